package obvovia.com.nitilpn.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable history entry with string totals and a list of HistoryDetail rows that starts
 * empty.
 */
public class History implements Serializable {
    public String invoiceProcessId;
    public String invoiceProcessType;
    public String processDate;
    public String totalAmount;
    public ArrayList<HistoryDetail> lists = new ArrayList<>();
}
