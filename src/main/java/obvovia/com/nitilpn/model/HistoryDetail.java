package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable line of a History entry; totalAmount here is a string, not a number.
 */
public class HistoryDetail implements Serializable {
    public String invoiceDate;
    public String type;
    public String invoiceId;
    public String totalAmount;
    public String invoiceProcessId;
}
