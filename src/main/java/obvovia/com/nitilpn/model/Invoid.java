package obvovia.com.nitilpn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable named group of InvoidDetail rows with a double total; the list starts empty.
 */
public class Invoid implements Serializable {
    public String name;
    public ArrayList<InvoidDetail> list = new ArrayList<>();
    public double total;
}
