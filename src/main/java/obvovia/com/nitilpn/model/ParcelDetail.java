package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable parcel record made entirely of strings. Dates and times are kept as separate text
 * fields, and receipt and return details sit beside the arrival ones, so any date arithmetic or
 * time ordering needs parsing first.
 */
public class ParcelDetail implements Serializable {
    public String barcode;
    public String dateExpire;
    public String dateReceived;
    public String fullName;
    public String parcelType;
    public String refCode;
    public String roomId;
    public String roomNo;
    public String timeReceived;
    public String nitiName;
    public String suCode;
    public String receiveCondition;
    public String receivedDate;
    public String receivedTime;
    public String receivedFullName;
    public String receivedType;
    public String returnDate;
    public String returnType;
    public String datewaiting;
}
