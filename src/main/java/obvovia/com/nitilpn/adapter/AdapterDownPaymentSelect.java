/*
 * Shows DownPaymentRow items in the adapter_down_payment layout, the same one
 * AdapterDownPaymentDetail uses. Each row shows term_name, "due" plus due_date formatted by
 * Utils.convertDate, and the amount with a currency suffix. The checkbox view's selected state
 * follows row.select.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.DownPaymentRow;
import obvovia.com.nitilpn.utils.Utils;

/**
 * Due down-payment terms to choose from; the check mark follows each row's select flag.
 */
public class AdapterDownPaymentSelect extends ArrayAdapter<DownPaymentRow> {

    public AdapterDownPaymentSelect(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_down_payment, parent, false);
        }
        // due_date goes to convertDate whole, unlike the detail adapter, which first cuts a date
        // string at the first space.
        DownPaymentRow row = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvTitleDrawer)).setText(row.term_name);
        ((TextView) convertView.findViewById(R.id.tvCountNotiDrawer)).setText("กำหนดชำระ : " + Utils.convertDate(row.due_date));
        ((TextView) convertView.findViewById(R.id.tvPrice)).setText(Utils.formatMoney(row.amount) + " บาท");
        // setSelected is used rather than a checked state, so the look depends on the layout's
        // selector. A change to row.select shows only after the list redraws.
        convertView.findViewById(R.id.checkbox).setSelected(row.select);
        return convertView;
    }
}
