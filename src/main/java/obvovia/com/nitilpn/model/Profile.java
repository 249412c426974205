/*
 * Serializable account and customer profile. isNiti and isCustomer are ints rather than booleans
 * and read 0 when unset; every other field is a string, so tests on these two are numeric
 * comparisons.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class Profile implements Serializable {
    public String accountGuid;
    public String accountName;
    public String userId;
    public String accountEmail;
    public String accountPinCode;
    public String accountPhoneNumber;
    public String accountLineId;
    public String accountStatus;
    public String customerTitle;
    public String customerFirstName;
    public String customerLastName;
    public String customerPhoneNumber;
    public String customerIdCard;
    public int isNiti;
    public int isCustomer;
}
