package obvovia.com.nitilpn.adapter;

/**
 * The type of a field that ActivityParcelDetail declares and never uses; nothing calls a member
 * of it.
 */
public class AdapterParcel {
}
