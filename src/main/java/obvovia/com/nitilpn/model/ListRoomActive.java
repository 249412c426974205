/*
 * Serializable room record with customer, barcode, reference and amount fields. Every field is a
 * string, so the amount values must be parsed before any arithmetic or numeric comparison.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class ListRoomActive implements Serializable {
    public String amt_due_date;
    public String ma_runno;
    public String room_name;
    public String cs_full_name;
    public String cs_first_name;
    public String cs_last_name;
    public String mobile;
    public String room_area;
    public String barcode_string;
    public String barcode_data;
    public String ref1;
    public String ref2;
    public String amt_overt_due;
    public String amt_total;
    public String amt_room_total;
    public String project_name;
}
