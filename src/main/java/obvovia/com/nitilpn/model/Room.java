/*
 * Holds one customer's room with its building, project, address, bank account, counts and contact
 * phones, as public Serializable fields.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class Room implements Serializable {
    public String customerId;
    public String roomId;
    public String roomCode;
    public String buildingId;
    public String projectId;
    public String roomName;
    public String roomType;
    public String roomSize;
    public String roomFloor;
    public String projectCode;
    public String projectName;
    public String projectDescription;
    public String zipCode;
    public String province;
    public String aumphur;
    public String tumbon;
    public String address;
    public String groupID;
    public String groupName;
    public String bankID;
    public String bankName;
    public String bankBookNo;
    public String bankBranch;
    /**
     * The two counts and customerType are the only int fields; everything else, sizes and
     * coordinates included, is text and must be parsed before arithmetic.
     */
    public int residentCount;
    public int rentalCount;
    public int customerType;
    public String salesPhone;
    public String nitiPhone;
    public String latitude;
    public String longitude;
}
