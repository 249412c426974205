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
import obvovia.com.nitilpn.model.PaymentComplete;
import obvovia.com.nitilpn.model.PaymentCompleteDetail;
import obvovia.com.nitilpn.utils.Utils;

/**
 * The room's receipts (PaymentComplete groups: type, date and total), each with its lines.
 */
public class ExpandableListAdapterHistoryComplete extends BaseExpandableListAdapter {
    private final Context context;
    private final List<PaymentComplete> receipts = new ArrayList<>();

    public ExpandableListAdapterHistoryComplete(Context context) {
        this.context = context;
    }

    public void addAll(List<PaymentComplete> items) {
        receipts.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return receipts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return receipts.get(groupPosition).details.size();
    }

    @Override
    public PaymentComplete getGroup(int groupPosition) {
        return receipts.get(groupPosition);
    }

    @Override
    public PaymentCompleteDetail getChild(int groupPosition, int childPosition) {
        return receipts.get(groupPosition).details.get(childPosition);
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
        PaymentComplete complete = getGroup(groupPosition);
        return row(convertView, complete.receiptType + "  " + Utils.convertDate(complete.receiptDate),
                complete.totalAmount, isExpanded ? R.drawable.arrowup : R.drawable.arrowdown);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PaymentCompleteDetail detail = getChild(groupPosition, childPosition);
        return row(convertView, detail.receiptName, detail.receiptAmount, 0);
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
