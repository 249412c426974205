package obvovia.com.nitilpn.adapter;

import android.content.Context;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.P_CustomItemClickListener;

/**
 * Cells of P_SelectProduct's horizontal drinking-water rows; a tap goes to the listener.
 */
public class P_SelectWaterAdapter extends P_TextRowAdapter<String> {

    public P_SelectWaterAdapter(List<String> list, Context context, P_CustomItemClickListener listener) {
        super(list, context, R.layout.p_row_water, listener);
    }

    @Override
    protected void bind(ViewHolder holder, String item) {
        holder.txt_name.setText(item);
    }
}
