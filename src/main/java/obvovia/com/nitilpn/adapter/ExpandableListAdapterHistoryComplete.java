/*
 * Lists PaymentComplete receipts, each expanding into its PaymentCompleteDetail lines, and draws
 * both levels through row. A group shows the receipt type and date, the total, and an up or down
 * arrow that follows its expansion state. A line shows its receipt name and amount, with the arrow
 * hidden.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.PaymentComplete;
import obvovia.com.nitilpn.model.PaymentCompleteDetail;
import obvovia.com.nitilpn.utils.Utils;

/**
 * The room's receipts (PaymentComplete groups: type, date and total), each with its lines.
 */
public class ExpandableListAdapterHistoryComplete extends AmountGroupListAdapter<PaymentComplete, PaymentCompleteDetail> {

    public ExpandableListAdapterHistoryComplete(Context context) {
        super(context);
    }

    @Override
    protected List<PaymentCompleteDetail> children(PaymentComplete group) {
        // The base class counts and fetches lines through this method, so details must be non-null
        // for every receipt that is added.
        return group.details;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PaymentComplete complete = getGroup(groupPosition);
        return row(convertView, complete.receiptType + "  " + Utils.convertDate(complete.receiptDate),
                complete.totalAmount, isExpanded ? R.drawable.arrowup : R.drawable.arrowdown);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PaymentCompleteDetail detail = getChild(groupPosition, childPosition);
        return row(convertView, detail.receiptName, detail.receiptAmount, 0);
    }
}
