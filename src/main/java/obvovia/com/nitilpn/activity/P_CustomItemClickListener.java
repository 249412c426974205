package obvovia.com.nitilpn.activity;

import android.view.View;

/**
 * Tap on a row of the P_* lists: the row's view and its position.
 */
public interface P_CustomItemClickListener {
    void onItemClick(View v, int position);
}
