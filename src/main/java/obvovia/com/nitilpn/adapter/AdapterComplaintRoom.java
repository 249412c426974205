/*
 * Binds each Payment, used here as a room, to an adapter_complaint_room row that shows its
 * projectName and roomCode. Items are added by the caller.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Payment;

/**
 * The user's rooms to choose from: the project and the room code of each.
 */
public class AdapterComplaintRoom extends ArrayAdapter<Payment> {

    public AdapterComplaintRoom(Context context) {
        // The 0 resource is never read, because getView inflates its own layout.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is refilled. A new one is inflated unattached because the list attaches
        // it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.adapter_complaint_room, parent, false);
        Payment room = getItem(position);
        ((TextView) view.findViewById(R.id.tv_project)).setText(room.projectName);
        ((TextView) view.findViewById(R.id.tv_unit)).setText(room.roomCode);
        return view;
    }
}
