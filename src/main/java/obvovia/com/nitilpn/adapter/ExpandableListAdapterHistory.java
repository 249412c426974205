package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.History;
import obvovia.com.nitilpn.model.HistoryDetail;
import obvovia.com.nitilpn.utils.Utils;

/**
 * The room's submitted payments (History groups: type, date and total), each with its invoices.
 */
public class ExpandableListAdapterHistory extends BaseExpandableListAdapter {
    private final Context context;
    private final String roomID;
    private final List<History> histories = new ArrayList<>();
    private OnEventListener mOnEventListener;

    public interface OnEventListener {
        void onEvent();
    }

    public ExpandableListAdapterHistory(Context context, String roomID) {
        this.context = context;
        this.roomID = roomID;
    }

    public void setOnEventListener(OnEventListener listener) {
        this.mOnEventListener = listener;
    }

    public void addAll(List<History> items) {
        histories.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return histories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return histories.get(groupPosition).lists.size();
    }

    @Override
    public History getGroup(int groupPosition) {
        return histories.get(groupPosition);
    }

    @Override
    public HistoryDetail getChild(int groupPosition, int childPosition) {
        return histories.get(groupPosition).lists.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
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

    /**
     * A head row with title and amount; arrow 0 hides the arrow.
     */
    private View row(View convertView, String title, String amount, int arrow) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_room_payment_detail2_head, null);
        }
        ((TextView) convertView.findViewById(R.id.tvTitleDrawer)).setText(title);
        ((TextView) convertView.findViewById(R.id.tvPrice)).setText(Utils.formatMoney(amount) + " บาท");
        ImageView image = (ImageView) convertView.findViewById(R.id.arrow);
        image.setVisibility(arrow == 0 ? View.GONE : View.VISIBLE);
        if (arrow != 0) {
            image.setImageResource(arrow);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
