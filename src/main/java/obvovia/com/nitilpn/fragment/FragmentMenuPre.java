package obvovia.com.nitilpn.fragment;

import android.content.Intent;
import android.view.View;

import obvovia.com.nitilpn.R;

/**
 * The pre tab's page of ActivityMenuMain.
 */
public class FragmentMenuPre extends FragmentMenu {

    @Override
    int layoutId() {
        return R.layout.fragment_menu_pre;
    }

    @Override
    void addEntries(View layout) {
    }
}
