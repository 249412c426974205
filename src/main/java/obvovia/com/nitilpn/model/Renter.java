package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable renter-to-room record with the same eleven fields, in the same order, as the start
 * of Customer. The one difference is that customerType is a string here rather than an int.
 */
public class Renter implements Serializable {
    public String customerId;
    public String roomId;
    public String projectId;
    public String roomName;
    public String customerFirstName;
    public String customerIdCard;
    public String customerLastName;
    public String customerPhoneNumber;
    public String customerTitle;
    public String customerType;
    public int customerRoomStatus;
}
