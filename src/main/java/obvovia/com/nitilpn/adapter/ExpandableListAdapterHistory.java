/*
 * Lists History groups, each expanding into its HistoryDetail list, and draws both levels through
 * row. A group row's title is the process type and the converted date, separated by two spaces,
 * followed by the group total. Its arrow points up while the group is expanded and down while it
 * is collapsed. A child row shows its type and amount with no arrow.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.History;
import obvovia.com.nitilpn.model.HistoryDetail;
import obvovia.com.nitilpn.utils.Utils;

/**
 * The room's submitted payments (History groups: type, date and total), each with its invoices.
 */
public class ExpandableListAdapterHistory extends AmountGroupListAdapter<History, HistoryDetail> {
    private final String roomID;
    private OnEventListener mOnEventListener;

    public interface OnEventListener {
        void onEvent();
    }

    public ExpandableListAdapterHistory(Context context, String roomID) {
        super(context);
        this.roomID = roomID;
    }

    public void setOnEventListener(OnEventListener listener) {
        this.mOnEventListener = listener;
    }

    @Override
    protected List<HistoryDetail> children(History group) {
        // The base class counts and fetches details through this method, so lists must not be null
        // for any group that is added.
        return group.lists;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        History history = getGroup(groupPosition);
        return row(convertView, history.invoiceProcessType + "  " + Utils.convertDate(history.processDate),
                history.totalAmount, isExpanded ? R.drawable.arrowup : R.drawable.arrowdown);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HistoryDetail detail = getChild(groupPosition, childPosition);
        return row(convertView, detail.type, detail.totalAmount, 0);
    }
}
