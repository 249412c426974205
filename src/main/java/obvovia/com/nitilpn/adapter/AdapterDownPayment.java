package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.DownPaymentRow;
import obvovia.com.nitilpn.utils.Utils;

/**
 * Rows of a down-payment table: term, date, amount and what was paid, in the row's colour when it
 * has one. History rows put the paid amount in amount and the way of paying in pay_amount.
 */
public class AdapterDownPayment extends ArrayAdapter<DownPaymentRow> {

    public AdapterDownPayment(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_down_payment_row, parent, false);
        }
        DownPaymentRow row = getItem(position);
        TextView term = (TextView) convertView.findViewById(R.id.tv_term);
        term.setText(row.term_name);
        term.setTextColor(row.row_color == null || row.row_color.isEmpty() ? Color.BLACK : Color.parseColor(row.row_color));
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(Utils.convertDate(row.due_date));
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(Utils.formatMoney(row.amount));
        ((TextView) convertView.findViewById(R.id.tv_pay)).setText(Utils.formatMoney(row.pay_amount));
        return convertView;
    }
}
