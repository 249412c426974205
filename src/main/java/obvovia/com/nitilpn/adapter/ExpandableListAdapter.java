/*
 * Drives a two-level expandable list of bills. Each group is an Invoid with a name, a total and a
 * list of InvoidDetail rows. Each child row shows its type, due date, amount, type icon and an
 * optional remark, along with a selectable checkbox. The host fills the list with addAll and
 * empties it with clear, and both refresh the view; it hears about selection changes through
 * setOnEventListener. Selection is stored in each detail's select flag rather than in the views,
 * so it survives view recycling and the host can read it back from the same objects. Rows with a
 * non-empty invoiceProcessId are greyed out and ignore taps.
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

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context _context;

    /**
     * Groups in display order. Group positions index into this list, and child positions index
     * into each group's list.
     */
    private List<Invoid> _listDataHeader = new ArrayList<>();

    /**
     * Optional. When it is null, selection still toggles on the models, but no one is notified.
     */
    private OnEventListener mOnEventListener;

    /**
     * On Event Listener : reports selection changes of a child item.
     */
    public interface OnEventListener {
        /**
         * isSelected is the new state. groupId and childId are the positions the row had when it
         * was bound.
         */
        public void onEvent(boolean isSelected, int groupId, int childId);
    }

    public void setOnEventListener(OnEventListener listener) {
        this.mOnEventListener = listener;
    }

    public ExpandableListAdapter(Context context) {
        this._context = context;
    }

    /**
     * Appends rather than replaces, so call clear first to show a new set. The Invoid references
     * are stored, so changes to their select flags are visible to the caller.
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
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final InvoidDetail detail = getChild(groupPosition,
                childPosition);

        // A recycled row is reused as it is, so every view below is reset on each bind, not only
        // after inflation.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.adapter_room_payment_detail2, null);
        }

        final TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitleDrawer);

        final TextView tvCountNotiDrawer = (TextView) convertView.findViewById(R.id.tvCountNotiDrawer);
        final TextView txtAmount = (TextView) convertView.findViewById(R.id.tvPrice);
        final ImageView image_type = (ImageView) convertView.findViewById(R.id.image_type);
        final TextView tvRemark = (TextView) convertView.findViewById(R.id.tvRemark);

        // Picks the water icon when the type contains either of two fixed Thai words, and the
        // electric icon for any other type.
        if (detail.type.contains("ประปา") || detail.type.contains("น้ำ")) {
            image_type.setImageResource(R.drawable.type_water);
        } else {
            image_type.setImageResource(R.drawable.type_electric);
        }

        tvTitle.setText(detail.type);
        // Keeps only the text before the first T, so a value shaped like yyyy-MM-ddThh:mm:ss shows
        // just its date part. A value without T is shown whole.
        tvCountNotiDrawer.setText("กำหนดชำระ : " + (detail.dueDate.split("T")[0]));
        // The amount is turned into a string by concatenation and then formatted, and a currency
        // word is appended after it.
        txtAmount.setText(Utils.formatMoney(detail.totalAmount + "")
                + " บาท");
        // Shows the remark only when the type equals one exact Thai label. Every other type hides
        // it, so a recycled row cannot keep an old remark.
        if (detail.type.equals("ค่าส่วนกลาง")){
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(detail.remark);
        } else {
            tvRemark.setVisibility(View.GONE);
        }

        final ImageView checkBox = (ImageView) convertView
                .findViewById(R.id.checkbox);

        //process in process
        if (!detail.invoiceProcessId.isEmpty()) {
            tvTitle.setTextColor(_context.getResources().getColor(
                    R.color.gray3));
            txtAmount.setTextColor(_context.getResources().getColor(
                    R.color.gray3));
            tvCountNotiDrawer.setTextColor(_context.getResources().getColor(
                    R.color.gray3));
        } else {
            tvTitle.setTextColor(_context.getResources().getColor(
                    R.color.black));
            txtAmount.setTextColor(Color.RED);
            tvCountNotiDrawer.setTextColor(_context.getResources().getColor(
                    R.color.black));
        }


        // Rows with expenseGroup 1 hide the icon, the due date and the checkbox. Their click
        // handler depends on whether the row was already selected when it was bound.
        if (detail.expenseGroup == 1) {
            image_type.setVisibility(View.GONE);
            tvCountNotiDrawer.setVisibility(View.GONE);

            checkBox.setVisibility(View.GONE);

            // For an already selected row, a tap only marks the checkbox selected again. It leaves
            // the flag unchanged and fires no event.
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

                        // Toggle: flips detail.select, shows the new state on the checkbox, then
                        // reports it with this row's positions.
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
            image_type.setVisibility(View.VISIBLE);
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
        // row's selection.
        if (detail.select) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataHeader.get(groupPosition).list
                .size();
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
            convertView = infalInflater.inflate(R.layout.adapter_room_payment_detail2_head, null);
        }

        final ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);

        final TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitleDrawer);

        final TextView txtAmount = (TextView) convertView.findViewById(R.id.tvPrice);

        tvTitle.setText(group.name);
        // The header shows the group name and its formatted total, followed by the same currency
        // word as the child rows.
        txtAmount.setText(Utils.formatMoney(group.total + "") + " บาท");

        // The arrow follows the expansion state: arrowup while expanded, arrowdown while
        // collapsed.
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
        // Returning true lets child rows receive the list's own click events, separately from the
        // checkbox listener.
        return true;
    }

}
