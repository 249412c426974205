package obvovia.com.nitilpn.spinnerhint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner whose adapter is a HintSpinnerAdapter: position 0 is the hint, so
 * getSelectedItemPosition() == 0 means nothing has been chosen.
 */
public class HintSpinner extends Spinner {

    public HintSpinner(Context context) {
        super(context);
    }

    public HintSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
