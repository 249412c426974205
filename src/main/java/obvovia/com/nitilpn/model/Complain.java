/*
 * Serializable complaint record made of string fields plus a list of ComplainReturn entries.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Complain implements Serializable {
    public String id;
    public String topic;
    public String title;
    public String detail;
    public String status;
    public String message;
    public String messageDetail;
    public String contact;
    public String userId;
    public String complainDate;
    public String topicName;
    public String images;
    /**
     * The list starts empty rather than null, so callers can add to it or iterate it right after
     * construction.
     */
    public ArrayList<ComplainReturn> complainReturns = new ArrayList<>();
}
