package obvovia.com.nitilpn.fragment;

import android.content.Intent;
import android.view.View;

import obvovia.com.nitilpn.R;

/**
 * The niti tab's page of ActivityMenuMain.
 */
public class FragmentMenuNiti extends FragmentMenu {

    @Override
    int layoutId() {
        return R.layout.fragment_menu_niti;
    }

    @Override
    void addEntries(View layout) {
    }
}
