package obvovia.com.nitilpn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable named group of ParcelDetail entries; the list starts empty.
 */
public class Parcel implements Serializable {
    public String Name;
    public ArrayList<ParcelDetail> list = new ArrayList<>();
}
