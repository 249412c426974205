/*
 * Serializable project summary made entirely of strings. Coordinates, starting price and flags
 * such as isNewProject are all text, unlike CustomerProject's double coordinates.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class Project implements Serializable {
    public String address;
    public String brand;
    public String callCenter;
    public String facilitiesInside;
    public String facilitiesOutside;
    public String feature;
    public String isNewProject;
    public String latitude;
    public String link;
    public String locations;
    public String logo;
    public String longitude;
    public String map;
    /**
     * nearBy is a single string here, while ProjectDetail keeps nearBy as a list of places.
     */
    public String nearBy;
    public String nitiFax;
    public String nitiPhone;
    public String projectCode;
    public String projectId;
    public String projectName;
    public String projectNameEn;
    public String projectType;
    public String salesFax;
    public String salesPhone;
    public String shortName;
    public String startingPrice;
    public String projectImageURL;
    public String displayType;
    public String progressStatus;
}
