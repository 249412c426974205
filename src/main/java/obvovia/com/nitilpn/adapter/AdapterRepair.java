/*
 * Fills each repair row from the adapter's items, inflating a view only when the list offers none
 * to reuse and then overwriting every text field from the Repair at that position.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Repair;
import obvovia.com.nitilpn.utils.Utils;

/**
 * The rows of ActivityRepair: one repair request each, with its room, type, service date and status.
 */
public class AdapterRepair extends ArrayAdapter<Repair> {

    public AdapterRepair(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.adapter_repair, parent, false);
        // All four fields are set on every call, so a recycled row never keeps text from the
        // repair it showed before. The date field joins a date and a time that both come from the
        // same serviceDate.
        Repair repair = getItem(position);
        ((TextView) view.findViewById(R.id.tv_room)).setText(repair.projectName + " " + repair.roomname);
        ((TextView) view.findViewById(R.id.tv_cat)).setText(repair.typeName);
        ((TextView) view.findViewById(R.id.tv_date)).setText(Utils.convertDate(repair.serviceDate) + " " + Utils.convertTime(repair.serviceDate));
        ((TextView) view.findViewById(R.id.tv_status)).setText(repair.message);
        return view;
    }
}
