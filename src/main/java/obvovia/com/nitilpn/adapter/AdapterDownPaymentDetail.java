/*
 * Fills adapter_down_payment rows from LIST_TERM items, showing the term text, the due date
 * formatted by Utils.convertDateYear and the base amount with a currency suffix. The title turns
 * red only when STATUS_OVER_DUE is exactly "over_due". The checkbox view's selected state mirrors
 * each term's select flag.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.LIST_TERM;
import obvovia.com.nitilpn.utils.Utils;

/**
 * A unit's unpaid terms: text, due date and amount, overdue ones in red; the check mark follows
 * each term's select flag.
 */
public class AdapterDownPaymentDetail extends ArrayAdapter<LIST_TERM> {

    public AdapterDownPaymentDetail(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_down_payment, parent, false);
        }
        // A term needs a non-null STATUS_OVER_DUE and DUE_DATE, because both are dereferenced
        // below.
        LIST_TERM term = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.tvTitleDrawer);
        title.setText(term.TERM_TEXT);
        // The match is exact, so any other status, including a different spelling or case, shows
        // black.
        title.setTextColor(term.STATUS_OVER_DUE.equals("over_due") ? Color.RED : Color.BLACK);
        ((TextView) convertView.findViewById(R.id.tvCountNotiDrawer)).setText("กำหนดชำระ : " + Utils.convertDateYear(term.DUE_DATE.split(" ")[0]));
        ((TextView) convertView.findViewById(R.id.tvPrice)).setText(Utils.formatMoney(term.AMT_BASE) + " บาท");
        // The flag is read on every bind, so a change to term.select shows only after the list
        // redraws, for example after notifyDataSetChanged.
        convertView.findViewById(R.id.checkbox).setSelected(term.select);
        return convertView;
    }
}
