package obvovia.com.nitilpn.adapter;

/**
 * The type of a field that ActivityDownPayment2 declares and never fills (its list uses
 * ListRoomActiveAdapter).
 */
public class RoomDownPaymentAdapter {
}
