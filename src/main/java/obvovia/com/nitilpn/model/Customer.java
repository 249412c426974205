/*
 * Serializable customer-to-room record, mostly strings. customerType and customerRoomStatus are
 * ints, while Renter keeps customerType as a string.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class Customer implements Serializable {
    public String customerId;
    public String roomId;
    public String projectId;
    public String roomName;
    public String customerFirstName;
    public String customerIdCard;
    public String customerLastName;
    public String customerPhoneNumber;
    public String customerTitle;
    /**
     * As an int, this reads 0 whenever it is never set, so 0 cannot tell "unset" apart from a real
     * zero value.
     */
    public int customerType;
    public int customerRoomStatus;
    public String userId;
    public String customerSex;
    public String customerBirthDate;
    public String customerFacebook;
    public String customerLineId;
    public String customerEmail;
}
