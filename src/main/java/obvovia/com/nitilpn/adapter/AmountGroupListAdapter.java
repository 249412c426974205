package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.utils.Utils;

/**
 * An expandable list whose groups and children are all head rows with a title and an amount
 * (a room's payments and receipts); rows cannot be selected.
 */
public abstract class AmountGroupListAdapter<G, C> extends GroupListAdapter<G, C> {

    AmountGroupListAdapter(Context context) {
        super(context);
    }

    /**
     * A head row with title and amount; arrow 0 hides the arrow.
     */
    protected View row(View convertView, String title, String amount, int arrow) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_room_payment_detail2_head, null);
        }
        ((TextView) convertView.findViewById(R.id.tvTitleDrawer)).setText(title);
        ((TextView) convertView.findViewById(R.id.tvPrice)).setText(Utils.formatMoney(amount) + " บาท");
        ImageView image = (ImageView) convertView.findViewById(R.id.arrow);
        image.setVisibility(arrow == 0 ? View.GONE : View.VISIBLE);
        if (arrow != 0) {
            image.setImageResource(arrow);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
