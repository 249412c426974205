package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * One line of PaymentComplete.details: a name with a string amount.
 */
public class PaymentCompleteDetail implements Serializable {
    public String receiptName;
    public String receiptAmount;
}
