package obvovia.com.nitilpn.model;

import java.io.Serializable;

/**
 * Serializable room-expense record. priority, isActive and expenseGroup are ints, while
 * totalAmount and isRentalExpense stay strings and need parsing before numeric use.
 */
public class PaymentDetail implements Serializable {
    public String roomExpenseGuid;
    public String roomId;
    public String expenseType;
    public String expenseGroupCode;
    public String totalAmount;
    public String summarizedDate;
    public int priority;
    public int isActive;
    public String productDescription;
    public String isRentalExpense;
    public int expenseGroup;
}
