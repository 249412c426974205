/*
 * One bank transfer against an invoice process: date, bank code, account, amount and reference
 * image URL, all as strings.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class Transfer implements Serializable {
    public String invoiceProcessId;
    public String transferDate;
    public String bankCode;
    public String bankAccountNumber;
    public String transferAmount;
    public String referenceImageUrl;
}
