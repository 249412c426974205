package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable set of project, customer, room and invoice identifiers. All are strings, including
 * customerType and fcIsRent.
 */
public class InvoicePush implements Serializable {
    public String projectId;
    public String customerId;
    public String roomID;
    public String invoiceId;
    public String customerType;
    public String fcIsRent;
}
