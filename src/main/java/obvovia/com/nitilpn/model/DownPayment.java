/*
 * Serializable down-payment summary with string amounts and four lists of DownPaymentRow.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DownPayment implements Serializable {
    public String area;
    public String date_booking;
    public String pj_code;
    public String price;
    public String total_balance;
    public String unit;
    /**
     * All four lists use the same row type and start empty rather than null when the object is
     * created.
     */
    public ArrayList<DownPaymentRow> paymentRows = new ArrayList<>();
    public ArrayList<DownPaymentRow> paymentRowsDue = new ArrayList<>();
    public ArrayList<DownPaymentRow> paymentRowsOver = new ArrayList<>();
    public ArrayList<DownPaymentRow> paymentRowsHistoty = new ArrayList<>();
}
