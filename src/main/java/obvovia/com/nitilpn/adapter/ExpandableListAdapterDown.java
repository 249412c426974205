/*
 * Drives a two-level expandable list of bills for the down-payment screen. Each group is an Invoid
 * with a name, a total and a list of InvoidDetail rows. Each child row shows its type, invoice
 * date and amount, with a selectable checkbox. The host fills the list with addAll and empties it
 * with clear, both of which refresh the view, and hears about selection changes through
 * setOnEventListener. Selection lives in each detail's select flag, so it survives view recycling
 * and can be read back by the host. Rows with a non-empty invoiceProcessId are greyed out and
 * ignore taps.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Invoid;
import obvovia.com.nitilpn.model.InvoidDetail;
import obvovia.com.nitilpn.utils.Utils;

public class ExpandableListAdapterDown extends BaseExpandableListAdapter {
    private Context _context;

    /**
     * Groups in display order. Group and child positions index into this list and into each
     * group's list.
     */
    private List<Invoid> _listDataHeader = new ArrayList<>();

    /**
     * Optional. When it is null, selection still toggles on the models silently.
     */
    private OnEventListener mOnEventListener;

    /**
     * On Event Listener : reports selection changes of a child item.
     */
    public interface OnEventListener {
        /**
         * isSelected is the new state, and the ids are the row's positions at bind time.
         */
        public void onEvent(boolean isSelected, int groupId, int childId);
    }

    public void setOnEventListener(OnEventListener listener) {
        this.mOnEventListener = listener;
    }

    public ExpandableListAdapterDown(Context context) {
        this._context = context;
    }

    /**
     * Appends rather than replaces, so call clear first to show a different set of invoices.
     */
    public void addAll(List<Invoid> items) {
        _listDataHeader.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        _listDataHeader.clear();
        notifyDataSetChanged();
    }

    @Override
    public InvoidDetail getChild(int groupPosition, int childPosititon) {
        return this._listDataHeader.get(groupPosition).list
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final InvoidDetail detail = getChild(groupPosition,
                childPosition);

        // Recycled rows are reused as they are, so every view below is reset on each bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.adapter_down_payment, null);
        }
        final TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitleDrawer);

        final TextView tvCountNotiDrawer = (TextView) convertView.findViewById(R.id.tvCountNotiDrawer);
        final TextView txtAmount = (TextView) convertView.findViewById(R.id.tvPrice);

        tvTitle.setText(detail.type);
        // Shows the invoice date, not the due date, keeping only the text before the first T. A
        // value without T is shown whole.
        tvCountNotiDrawer.setText(detail.invoiceDate.split("T")[0]);
        // The amount is turned into a string by concatenation, formatted, and followed by a
        // currency word.
        txtAmount.setText(Utils.formatMoney(detail.totalAmount + "") + " บาท");

        final ImageView checkBox = (ImageView) convertView
                .findViewById(R.id.checkbox);

        //process in process
        if (!detail.invoiceProcessId.isEmpty()) {
            tvTitle.setTextColor(_context.getResources().getColor(
                    R.color.gray3));
            txtAmount.setTextColor(_context.getResources().getColor(
                    R.color.gray3));
        } else {
            tvTitle.setTextColor(_context.getResources().getColor(
                    R.color.black));
            txtAmount.setTextColor(Color.RED);
        }


        // Rows with expenseGroup 1 hide the date and the checkbox. Their handler depends on the
        // select flag at bind time.
        if (detail.expenseGroup == 1) {
            tvCountNotiDrawer.setVisibility(View.GONE);

            checkBox.setVisibility(View.GONE);

            // For an already selected row, a tap only marks the checkbox selected again, with no
            // flag change and no event.
            if (detail.select) {
                checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // : process in process
                        if (!detail.invoiceProcessId.isEmpty()) {
                            return;
                        }
                        checkBox.setSelected(true);
                    }
                });
            } else {
                checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // : process in process
                        if (!detail.invoiceProcessId.isEmpty()) {
                            return;
                        }

                        // Toggle: flips detail.select, shows it on the checkbox, then reports the
                        // new state with this row's positions.
                        if (detail.select) {
                            detail.select = false;
                            checkBox.setSelected(false);

                            if (mOnEventListener != null)
                                mOnEventListener.onEvent(false, groupPosition,
                                        childPosition);
                        } else {
                            detail.select = true;
                            checkBox.setSelected(true);

                            if (mOnEventListener != null)
                                mOnEventListener.onEvent(true, groupPosition,
                                        childPosition);
                        }

                    }
                });
            }

        } else {
            tvCountNotiDrawer.setVisibility(View.VISIBLE);

            checkBox.setVisibility(View.VISIBLE);
            // All other rows show the checkbox, and each tap toggles the selection unless the row
            // is in processing.
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // : process in process
                    if (!detail.invoiceProcessId.isEmpty()) {
                        return;
                    }

                    if (detail.select) {
                        detail.select = false;
                        checkBox.setSelected(false);

                        if (mOnEventListener != null)
                            mOnEventListener.onEvent(false, groupPosition,
                                    childPosition);
                    } else {
                        detail.select = true;
                        checkBox.setSelected(true);

                        if (mOnEventListener != null)
                            mOnEventListener.onEvent(true, groupPosition,
                                    childPosition);
                    }

                }
            });
        }


        // Syncs the checkbox with the model last, so a recycled view never shows the previous
        // row's state.
        if (detail.select) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataHeader.get(groupPosition).list.size();
    }

    @Override
    public Invoid getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        final Invoid group = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reuses the same header layout as the bill list: group name, formatted total and an
            // expand arrow.
            convertView = infalInflater.inflate(R.layout.adapter_room_payment_detail2_head, null);
        }

        final ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);

        final TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitleDrawer);

        final TextView txtAmount = (TextView) convertView.findViewById(R.id.tvPrice);

        tvTitle.setText(group.name);
        txtAmount.setText(Utils.formatMoney(group.total + "") + " บาท");

        // arrowup while expanded, arrowdown while collapsed, set on every bind because header
        // views are recycled.
        if (isExpanded) {

            arrow.setImageResource(R.drawable.arrowup);

        } else {
            arrow.setImageResource(R.drawable.arrowdown);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows also take the list's own click events, apart from the
        // checkbox listener.
        return true;
    }

}
