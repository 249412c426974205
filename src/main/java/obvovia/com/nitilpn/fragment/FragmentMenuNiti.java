/*
 * Fills the niti menu page. FragmentMenu inflates fragment_menu_niti and then calls addEntries,
 * which ties each of the nine menu views to the activity it starts when tapped. Each Intent is
 * created once and reused for every tap.
 */
package obvovia.com.nitilpn.fragment;

import android.content.Intent;
import android.view.View;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.ActivityRepairRoom;
import obvovia.com.nitilpn.activity.P_ActivityProductService;
import obvovia.com.nitilpn.activity.P_OrderHistory;
import obvovia.com.nitilpn.activity.ActivityPaymentRoom;
import obvovia.com.nitilpn.activity.ActivityContact;
import obvovia.com.nitilpn.activity.ActivityRepair2;
import obvovia.com.nitilpn.activity.ActivityProfile;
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
        entry(layout, R.id.menu_product_service, new Intent(getActivity(), P_ActivityProductService.class));
        entry(layout, R.id.menu_order_history, new Intent(getActivity(), P_OrderHistory.class));
        // FragmentMenuPre opens the same ActivityRepairRoom with "type" 0. The 1 here is the only
        // difference between the two menus' complaint entries.
        entry(layout, R.id.menu_complaint, new Intent(getActivity(), ActivityRepairRoom.class).putExtra("type", 1));
        entry(layout, R.id.menu_payment_room, new Intent(getActivity(), ActivityPaymentRoom.class));
        // ActivityContact also receives "type" 1 from this menu.
        entry(layout, R.id.menu_contact_niti, new Intent(getActivity(), ActivityContact.class).putExtra("type", 1));
        entry(layout, R.id.menu_line_connect, new Intent(getActivity(), ActivityRepair2.class));
        entry(layout, R.id.menu_household, new Intent(getActivity(), ActivityProfile.class));
        // The niti news screen opens with "page" 0, the same extra the home menu passes to
        // ActivityNews.
        entry(layout, R.id.menu_news_niti, new Intent(getActivity(), ActivityNewsNiti.class).putExtra("page", 0));
        entry(layout, R.id.menu_parcel, new Intent(getActivity(), ActivityParcel.class));
    }
}
