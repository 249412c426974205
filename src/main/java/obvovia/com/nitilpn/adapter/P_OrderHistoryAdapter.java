package obvovia.com.nitilpn.adapter;

import android.content.Context;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.P_CustomItemClickListener;

/**
 * Rows of P_OrderHistory: each order with its state, done (history) or in progress; a tap goes to
 * the listener.
 */
public class P_OrderHistoryAdapter extends P_TextRowAdapter<String> {
    private final boolean history;

    public P_OrderHistoryAdapter(List<String> list, Context context, boolean history, P_CustomItemClickListener listener) {
        super(list, context, R.layout.p_row_text, listener);
        this.history = history;
    }

    @Override
    protected void bind(ViewHolder holder, String item) {
        holder.txt_name.setText(item);
        holder.txt_detail.setText(history ? "เสร็จสิ้น" : "กำลังดำเนินการ");
    }
}
