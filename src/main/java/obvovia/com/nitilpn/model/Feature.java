/*
 * Serializable record of string fields; ProjectDetail holds one in its feature field.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class Feature implements Serializable {
    public String brand;
    public String image;
    public String name;
    public String logo;
    public String description;
    public String saleContact;
    public String nitiContact;
    public String brochureLink;
}
