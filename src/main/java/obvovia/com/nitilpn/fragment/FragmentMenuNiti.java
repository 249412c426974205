package obvovia.com.nitilpn.fragment;

import android.content.Intent;
import android.view.View;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.ActivityNewsNiti;
import obvovia.com.nitilpn.activity.ActivityParcel;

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
        entry(layout, R.id.menu_news_niti, new Intent(getActivity(), ActivityNewsNiti.class).putExtra("page", 0));
        entry(layout, R.id.menu_parcel, new Intent(getActivity(), ActivityParcel.class));
    }
}
