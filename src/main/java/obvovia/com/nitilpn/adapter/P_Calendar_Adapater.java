package obvovia.com.nitilpn.adapter;

import android.content.Context;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.P_CustomItemClickListener;

/**
 * Rows of the booking calendar lists (P_My_Calendar, P_Detail_Calendar); a tap goes to the
 * listener.
 */
public class P_Calendar_Adapater extends P_TextRowAdapter<String> {

    public P_Calendar_Adapater(List<String> list, Context context, P_CustomItemClickListener listener) {
        super(list, context, R.layout.p_row_text, listener);
    }

    @Override
    protected void bind(ViewHolder holder, String item) {
        holder.txt_name.setText(item);
    }
}
