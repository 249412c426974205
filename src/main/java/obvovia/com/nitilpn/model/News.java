/*
 * Serializable news item whose fields are mostly strings. displayOrder is an int, and ImageList
 * holds ImageNews entries.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable {
    public String Id;
    public String Title;
    public String PublicDate;
    public String PublicYear;
    public String HighlightStatus;
    public int displayOrder;
    public String UrlNews;
    public String PublicMonth;
    public String TypeNews;
    public String ProjectCode;
    public String UrlThumbnail;
    public String Description;
    public String ProjectName;
    public String LogId;
    public String UserIsView;
    /**
     * ImageList starts as an empty list, so an item with no images gives an empty list rather than
     * null.
     */
    public ArrayList<ImageNews> ImageList = new ArrayList<>();
}
