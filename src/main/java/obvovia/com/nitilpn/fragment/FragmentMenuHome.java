/*
 * Fills the home menu page. FragmentMenu.onCreateView inflates the layout named by layoutId and
 * then calls addEntries, which gives each menu view a click listener that starts its activity.
 */
package obvovia.com.nitilpn.fragment;

import android.content.Intent;
import android.view.View;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.ActivityOtherService;
import obvovia.com.nitilpn.activity.ActivityContactAddUser;
import obvovia.com.nitilpn.activity.ActivityProfileView;
import obvovia.com.nitilpn.activity.ActivityNews;
import obvovia.com.nitilpn.activity.ActivityProject;

/**
 * The home tab's page of ActivityMenuMain.
 */
public class FragmentMenuHome extends FragmentMenu {

    @Override
    int layoutId() {
        return R.layout.fragment_menu_home;
    }

    /**
     * Each Intent is built once, while the view is being created, and the same Intent is reused on
     * every tap of its view.
     */
    @Override
    void addEntries(View layout) {
        entry(layout, R.id.menu_other_service, new Intent(getActivity(), ActivityOtherService.class));
        entry(layout, R.id.menu_contact_us, new Intent(getActivity(), ActivityContactAddUser.class));
        entry(layout, R.id.menu_profile, new Intent(getActivity(), ActivityProfileView.class));
        // The news entry is the only one on this page that carries an extra, "page" set to 0.
        entry(layout, R.id.menu_news, new Intent(getActivity(), ActivityNews.class).putExtra("page", 0));
        entry(layout, R.id.menu_project, new Intent(getActivity(), ActivityProject.class));
    }
}
