package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable package record with mixed numeric types. price and discountRate are ints while
 * discountPrice is a double, so arithmetic that mixes them widens to double.
 */
public class P_MaidPackage implements Serializable {
    public String packageId;
    public String packageCode;
    public String packageName;
    public String packageDescription;
    public String serviceTypeCode;
    public String serviceTypeName;
    public String serviceTypeDescription;
    public int price;
    public double discountPrice;
    public String discountType;
    public int discountRate;
}
