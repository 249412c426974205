package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable invoice row. Unlike HistoryDetail, its totalAmount is a double, and select starts
 * out false.
 */
public class InvoidDetail implements Serializable {
    public boolean select;
    public String invoiceId;
    public String type;
    public double totalAmount;
    public String invoiceDate;
    public String dueDate;
    public String invoiceProcessId;
    public String remark;
    public int expenseGroup;
}
