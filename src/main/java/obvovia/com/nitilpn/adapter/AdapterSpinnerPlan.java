package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The plan spinner of FragmentRoomPlan and FragmentFloorPlan: one row per plan name.
 */
public class AdapterSpinnerPlan extends ArrayAdapter<String> {

    public AdapterSpinnerPlan(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
