/*
 * Serializable record of a project linked to a customer, holding address, bank and project
 * details. Most fields are strings.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class CustomerProject implements Serializable {
    public String address;
    public String aumphur;
    public String bankBookNo;
    public String bankBranch;
    public String bankCode;
    public String bankID;
    public String bankName;
    public String customerId;
    public String groupID;
    public String groupName;
    public int id;
    /**
     * latitude and longitude are doubles here, while Project keeps its coordinates as strings, so
     * moving values between the two needs parsing or formatting.
     */
    public double latitude;
    public double longitude;
    public String projectCode;
    public String projectDescription;
    public String projectEmail;
    public String projectFacility;
    public String projectId;
    public String projectInfo;
    public String projectName;
    public String projectPhone;
    public String projectRegularity;
    public String projectRule;
    /**
     * projectStatus is an int and reads 0 when unset.
     */
    public int projectStatus;
    public String province;
    public String tumbon;
    public String vservice;
    public String zipCode;
}
