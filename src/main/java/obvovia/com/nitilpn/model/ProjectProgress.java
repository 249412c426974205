package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable progress entry with an image URL and HTML detail; ProjectProgressDetail extends it.
 */
public class ProjectProgress implements Serializable {
    public String imageUrl;
    public String htmlDetail;
    public String projectName;
    public String projectId;
}
