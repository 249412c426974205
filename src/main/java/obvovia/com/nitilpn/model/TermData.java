/*
 * Barcode payment data: barcode data and string, total amount, REF1 and REF2, a payment-system
 * status, and a LIST_TERM list that starts empty.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TermData implements Serializable {
    public String BARCODE_DATA;
    public String AMT_TOTAL;
    public String BARCODE_STRING;
    public String REF1;
    public String REF2;
    public String STATUS_USE_PAYMENT_SYSTEM;
    public ArrayList<LIST_TERM> LIST_TERM = new ArrayList<>();
}
