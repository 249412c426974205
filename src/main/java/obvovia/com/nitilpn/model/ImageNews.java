package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * One image in News.ImageList. OrderNo is an int; the other fields are strings.
 */
public class ImageNews implements Serializable {
    public String Id;
    public String ImageUrl;
    public String ImageId;
    public int OrderNo;
}
