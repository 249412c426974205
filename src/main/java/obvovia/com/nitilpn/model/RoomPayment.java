/*
 * One expense of a room: its type, total amount, summary date and active flag, all kept as
 * strings.
 */
package obvovia.com.nitilpn.model;

import java.io.Serializable;

public class RoomPayment implements Serializable {
    public String roomExpenseGuid;
    public String expenseType;
    public String roomId;
    public String totalAmount;
    public String summarizedDate;
    public String isActive;
}
