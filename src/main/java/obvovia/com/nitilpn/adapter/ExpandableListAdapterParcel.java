package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Parcel;
import obvovia.com.nitilpn.model.ParcelDetail;

/**
 * Expandable list of parcels: one group per juristic office (Parcel), its parcels as children.
 */
public class ExpandableListAdapterParcel extends BaseExpandableListAdapter {
    private Context context;
    private List<Parcel> groups = new ArrayList<>();

    public ExpandableListAdapterParcel(Context context) {
        this.context = context;
    }

    /**
     * Appends to what is there; call clear first to replace. Both refresh the list.
     */
    public void addAll(List<Parcel> items) {
        groups.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        groups.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).list.size();
    }

    @Override
    public Parcel getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ParcelDetail getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).list.get(childPosition);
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
        ParcelDetail parcel = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.ref)).setText(parcel.refCode);
        ((TextView) convertView.findViewById(R.id.type)).setText(parcel.parcelType + " · " + parcel.fullName);
        ((TextView) convertView.findViewById(R.id.date)).setText(parcel.dateReceived + " " + parcel.timeReceived);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
