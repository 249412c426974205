/*
 * Serializable record of one bank-account entry. Every field is a string, so any code, running
 * number or sort value held here stays text and must be parsed before arithmetic or numeric
 * ordering.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class BookBank implements Serializable {
    public String nt_code;
    public String bk_account_name;
    public String bk_runno;
    public String nt_runno;
    public String iprop;
    public String nt_tname;
    public String gp_id;
    public String gp_name;
    public String bk_id;
    public String bk_code;
    public String bankName;
    public String bk_branch;
    public String bk_account;
    public String bookTypeName;
    public String status_name;
    public String sort_data;
    public String usr;
    public String smtp;
}
