package obvovia.com.nitilpn.fragment;

import android.content.Intent;
import android.view.View;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.ActivityProject;

/**
 * The home tab's page of ActivityMenuMain.
 */
public class FragmentMenuHome extends FragmentMenu {

    @Override
    int layoutId() {
        return R.layout.fragment_menu_home;
    }

    @Override
    void addEntries(View layout) {
        entry(layout, R.id.menu_project, new Intent(getActivity(), ActivityProject.class));
    }
}
