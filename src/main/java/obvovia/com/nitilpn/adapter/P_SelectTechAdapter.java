package obvovia.com.nitilpn.adapter;

import android.content.Context;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.P_CustomItemClickListener;
import obvovia.com.nitilpn.model.P_MaidPackage;

/**
 * Rows of P_SelectRoomTechnician: each maid package's name, price and description; a tap goes to
 * the listener.
 */
public class P_SelectTechAdapter extends P_TextRowAdapter<P_MaidPackage> {

    public P_SelectTechAdapter(List<P_MaidPackage> list, Context context, P_CustomItemClickListener listener) {
        super(list, context, R.layout.p_row_text, listener);
    }

    @Override
    protected void bind(ViewHolder holder, P_MaidPackage item) {
        holder.txt_name.setText(item.packageName + "  " + item.price + " บาท");
        holder.txt_detail.setText(item.packageDescription);
    }
}
