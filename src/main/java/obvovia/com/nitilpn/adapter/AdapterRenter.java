/*
 * Binds each Renter to a row_renter view. The name line is customerTitle, first name and last name
 * joined by spaces, and customerPhoneNumber is shown below it. Each row's delete button calls the
 * listener stored by setOnEventListener with that row's Renter. The listener type is
 * AdapterRenter2's OnEventListener, and both adapters use it.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Renter;

/**
 * A room's renters or residents: each row shows the name and phone and a remove button that hands
 * the renter to the listener.
 */
public class AdapterRenter extends ArrayAdapter<Renter> {

    /**
     * It is null until setOnEventListener is called. The delete click uses it without a check, so
     * it must be set before a row can be tapped.
     */
    AdapterRenter2.OnEventListener onEventListener;

    public AdapterRenter(Context context) {
        super(context, 0);
    }

    /**
     * This can be called at any time. Rows already shown read this field on click, so they pick up
     * the newest listener.
     */
    public void setOnEventListener(AdapterRenter2.OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_renter, parent, false);
        // renter is final so the click listener can capture the Renter of this bind.
        final Renter renter = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(renter.customerTitle + " "
                + renter.customerFirstName + " " + renter.customerLastName);
        ((TextView) view.findViewById(R.id.tv_phone)).setText(renter.customerPhoneNumber);
        // A new click listener is attached on every bind, so a reused row removes the renter it
        // currently shows and not an earlier one.
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEventListener.onEvent(renter);
            }
        });
        return view;
    }
}
