/*
 * Fills each row from an InvoidDetail and inflates the row only when none is offered for reuse.
 * The first text is the type, or for an item with a null type a "unit" prefix and the invoice id.
 * Next come the due date without its time part and the formatted amount, and the pay field is
 * cleared.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.InvoidDetail;
import obvovia.com.nitilpn.utils.Utils;

/**
 * The invoices or terms chosen for payment: what (the type, or the unit for a down payment), due
 * date and amount.
 */
public class RoomPaymentDetailSumaryAdapter extends ArrayAdapter<InvoidDetail> {

    public RoomPaymentDetailSumaryAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_down_payment_row, parent, false);
        }
        // dueDate must be non-null. Splitting at "T" keeps the text before the first T, so an ISO
        // date-time loses its time and a value with no T is shown whole. totalAmount is turned
        // into text before formatMoney sees it.
        InvoidDetail detail = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_term)).setText(detail.type != null ? detail.type : "ยูนิต " + detail.invoiceId);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText("กำหนดชำระ : " + detail.dueDate.split("T")[0]);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(Utils.formatMoney(detail.totalAmount + "") + " บาท");
        ((TextView) convertView.findViewById(R.id.tv_pay)).setText("");
        return convertView;
    }
}
