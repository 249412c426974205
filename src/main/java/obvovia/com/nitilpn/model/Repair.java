/*
 * Holds one repair request as public string fields, Serializable so it can go into a Bundle or
 * Intent extra; key owner and type names also come in English, and images is a single string.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class Repair implements Serializable {
    public String id;
    public String keyOwner;
    public String keyOwnerName;
    public String keyOwnerNameEnglish;
    public String requestDate;
    public String serviceDate;
    public String type;
    public String typeName;
    public String typeNameEnglish;
    public String title;
    public String detail;
    public String status;
    public String message;
    public String contact;
    public String userId;
    public String roomId;
    public String roomname;
    public String projectId;
    public String projectName;
    public String images;
}
