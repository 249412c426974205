package obvovia.com.nitilpn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable receipt record with string totals and dates. Its details list of
 * PaymentCompleteDetail lines starts empty rather than null.
 */
public class PaymentComplete implements Serializable {
    public String receiptId;
    public String receiptType;
    public String totalAmount;
    public String receiptDate;
    public String receiptPDFUrl;
    public String customerId;
    public String customerType;
    public String receiptRefId;
    public ArrayList<PaymentCompleteDetail> details = new ArrayList<>();
}
