/*
 * A room plan: its description, its view360 string and an image list that starts empty, not null.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomPlan implements Serializable {
    public String des;
    public String view360;
    public ArrayList<String> image = new ArrayList<>();
}
