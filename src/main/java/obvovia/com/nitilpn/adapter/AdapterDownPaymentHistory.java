/*
 * Binds each HistoryData to the same adapter_down_payment_row layout as the down-payment table. It
 * shows TERM_TEXT, the date part of PAY_DATE formatted by Utils.convertDateYear, AMT_PAY_IN as
 * money and TYPE_PAY as plain text.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.HistoryData;
import obvovia.com.nitilpn.utils.Utils;

/**
 * Paid down-payment terms: term, pay date, amount paid in and the way of paying.
 */
public class AdapterDownPaymentHistory extends ArrayAdapter<HistoryData> {

    public AdapterDownPaymentHistory(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Because the layout is shared, tv_amount holds the amount paid in and tv_pay holds
            // the way of paying. PAY_DATE must be non-null, and only its text before the first
            // space reaches convertDateYear, so a value of the form "<date> <time>" drops the
            // time.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_down_payment_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_term)).setText(getItem(position).TERM_TEXT);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(Utils.convertDateYear(getItem(position).PAY_DATE.split(" ")[0]));
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(Utils.formatMoney(getItem(position).AMT_PAY_IN));
        ((TextView) convertView.findViewById(R.id.tv_pay)).setText(getItem(position).TYPE_PAY);
        // getItem is called once per field, and each call returns the same item for this position.
        return convertView;
    }
}
