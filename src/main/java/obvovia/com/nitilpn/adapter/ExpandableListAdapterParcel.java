/*
 * Shows juristic-office groups, each expanding into its parcels, and inflates rows only when no
 * view is offered for reuse. Data comes in through the base class's addAll, which appends, and
 * leaves through clear, which empties the groups. Both notify the list so that it redraws. Group
 * rows show only the office's Name; parcel rows show the reference code, the type and recipient,
 * and the date and time received.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Parcel;
import obvovia.com.nitilpn.model.ParcelDetail;

/**
 * Expandable list of parcels: one group per juristic office (Parcel), its parcels as children.
 */
public class ExpandableListAdapterParcel extends GroupListAdapter<Parcel, ParcelDetail> {

    public ExpandableListAdapterParcel(Context context) {
        super(context);
    }

    /**
     * Appends to what is there (addAll); call clear first to replace. Both refresh the list.
     */
    public void clear() {
        // Only the group list is emptied; the Parcel objects and their child lists are left
        // untouched.
        groups.clear();
        notifyDataSetChanged();
    }

    @Override
    protected List<ParcelDetail> children(Parcel group) {
        return group.list;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_parcel_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getGroup(groupPosition).Name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_parcel, parent, false);
        }
        // The type line joins parcelType and fullName with a middle dot, so "Box" and "A B" read
        // "Box · A B". Date and time are shown as received, without conversion.
        ParcelDetail parcel = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.ref)).setText(parcel.refCode);
        ((TextView) convertView.findViewById(R.id.type)).setText(parcel.parcelType + " · " + parcel.fullName);
        ((TextView) convertView.findViewById(R.id.date)).setText(parcel.dateReceived + " " + parcel.timeReceived);
        return convertView;
    }

    /**
     * Returning true lets ExpandableListView deliver child click events for parcel rows.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
