/*
 * Fills each row with the project name, the room name after a "room" prefix, and the outstanding
 * amount from Utils.formatMoney with a baht suffix. It uses the same adapter_room_payment layout
 * as ListRoomActiveAdapter and inflates it only when no view is offered for reuse.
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
import obvovia.com.nitilpn.utils.Utils;

/**
 * The user's rooms on the room-bill list: project, room and the amount due.
 */
public class RoomPaymentAdapter extends ArrayAdapter<Payment> {

    public RoomPaymentAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_room_payment, parent, false);
        }
        // All three texts are rewritten on every call, so a recycled row never shows the previous
        // payment's values.
        Payment payment = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_project)).setText(payment.projectName);
        ((TextView) convertView.findViewById(R.id.tv_room)).setText("ห้อง " + payment.roomName);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText("ยอดค้างชำระ " + Utils.formatMoney(payment.amount) + " บาท");
        return convertView;
    }
}
