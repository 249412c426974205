package obvovia.com.nitilpn.adapter;

/**
 * The type of ActivityContactNitiDetail's adapter field, which that screen declares but never
 * sets or calls.
 */
public class AdapterRoomInfo {
}
