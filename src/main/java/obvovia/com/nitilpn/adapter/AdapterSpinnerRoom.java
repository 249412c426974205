package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The unit labels of the down-payment spinners, one text each.
 */
public class AdapterSpinnerRoom extends ArrayAdapter<String> {

    public AdapterSpinnerRoom(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
