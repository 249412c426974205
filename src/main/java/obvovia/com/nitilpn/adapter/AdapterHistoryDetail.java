package obvovia.com.nitilpn.adapter;

/**
 * The type of a field that ActivityPaymentRoomDetailHistory declares and never fills (that screen
 * adds its rows itself).
 */
public class AdapterHistoryDetail {
}
