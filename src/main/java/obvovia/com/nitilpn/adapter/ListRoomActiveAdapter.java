/*
 * Fills each row with the project name, the unit name after a "unit" prefix, and the outstanding
 * amount formatted by Utils.formatMoney with a baht suffix. A view is inflated only when none is
 * offered for reuse. All three texts are set on every call, so a recycled row shows only the
 * current item.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.ListRoomActive;
import obvovia.com.nitilpn.utils.Utils;

/**
 * The buyer's active units on the payment list: project, unit and the amount due.
 */
public class ListRoomActiveAdapter extends ArrayAdapter<ListRoomActive> {

    public ListRoomActiveAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_room_payment, parent, false);
        }
        ListRoomActive room = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_project)).setText(room.project_name);
        ((TextView) convertView.findViewById(R.id.tv_room)).setText("ยูนิต " + room.room_name);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText("ยอดค้างชำระ " + Utils.formatMoney(room.amt_total) + " บาท");
        return convertView;
    }
}
