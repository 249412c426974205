package obvovia.com.nitilpn.adapter;

import obvovia.com.nitilpn.model.Renter;

/**
 * Holds the listener that a renter row calls to remove its renter (AdapterRenter takes it).
 */
public class AdapterRenter2 {

    public interface OnEventListener {
        void onEvent(Renter renter);
    }
}
