package obvovia.com.nitilpn.adapter;

import android.content.Context;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.P_CustomItemClickListener;

/**
 * Item rows of a cart or an order (P_WaterCart, P_HistoryDetails); a tap goes to the listener.
 */
public class P_WaterCartAdapter extends P_TextRowAdapter<String> {

    public P_WaterCartAdapter(List<String> list, Context context, P_CustomItemClickListener listener) {
        super(list, context, R.layout.p_row_text, listener);
    }

    @Override
    protected void bind(ViewHolder holder, String item) {
        holder.txt_name.setText(item);
    }
}
