package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable record of a customer's unit and its project. All fields are strings except
 * unitSize, an int that reads 0 when unset.
 */
public class P_ProductData implements Serializable {
    public String customerId;
    public String unitId;
    public String unitCode;
    public String unitName;
    public int unitSize;
    public String projectId;
    public String projectCode;
    public String projectName;
    public String projectAddress;
    public String projectImageUrl;
    public String id;
}
