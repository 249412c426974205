package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable down-payment term row; its amounts and dates are strings.
 */
public class DownPaymentRow implements Serializable {
    /**
     * select is false until something sets it.
     */
    public boolean select;
    public String term_no;
    public String term_name;
    public String due_date;
    public String amount;
    public String pay_amount;
    public String row_color;
    public String ref1;
    public String ref2;
    public String barcode;
    public String unit;
    public String pay_date;
}
