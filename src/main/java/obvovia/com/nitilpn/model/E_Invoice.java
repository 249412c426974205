package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable invoice record in which every field is a string, including fcIsPaid and fcIsRent.
 * Those two must be compared as text, not tested as booleans.
 */
public class E_Invoice implements Serializable {
    public String fcID;
    public String fcCode;
    public String fcIsPaid;
    public String ftDate;
    public String ftDueDate;
    public String customerId;
    public String customerType;
    public String fcIsRent;
}
