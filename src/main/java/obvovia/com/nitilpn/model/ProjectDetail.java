/*
 * Serializable bundle of one project's details that the project-detail tabs read from their
 * "modelDetail" argument.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectDetail implements Serializable {
    public ArrayList<String> nearBy = new ArrayList<>();
    public String latitude;
    public String longitude;
    public String location;
    public String imageMap;
    public String detail;
    public ArrayList<FloorPlan> plans = new ArrayList<>();
    public ArrayList<RoomPlan> rooms = new ArrayList<>();
    /**
     * feature, facility and information start null, unlike the lists. The tabs read facility and
     * information directly, so both must be set before the bundle is passed on.
     */
    public Feature feature;
    public Facility facility;
    public Information information;
}
