/*
 * Fills the pre menu page. FragmentMenu inflates fragment_menu_pre and calls addEntries, which
 * gives each of the six menu views a click listener starting its activity.
 */
package obvovia.com.nitilpn.fragment;

import android.content.Intent;
import android.view.View;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.ActivityRepairRoom;
import obvovia.com.nitilpn.activity.ActivityComplaintUser;
import obvovia.com.nitilpn.activity.ActivityDownPayment;
import obvovia.com.nitilpn.activity.ActivityDownPayment2;
import obvovia.com.nitilpn.activity.ActivityRepair;
import obvovia.com.nitilpn.activity.ActivityProjectProcess;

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
        entry(layout, R.id.menu_inquiry, new Intent(getActivity(), ActivityComplaintUser.class));
        // This starts the same ActivityRepairRoom as the niti menu's complaint entry, but with
        // "type" 0 instead of 1.
        entry(layout, R.id.menu_complaint, new Intent(getActivity(), ActivityRepairRoom.class).putExtra("type", 0));
        // The two down-payment entries start two distinct activities, ActivityDownPayment and
        // ActivityDownPayment2.
        entry(layout, R.id.menu_down_payment, new Intent(getActivity(), ActivityDownPayment.class));
        entry(layout, R.id.menu_down_payment2, new Intent(getActivity(), ActivityDownPayment2.class));
        entry(layout, R.id.menu_repair, new Intent(getActivity(), ActivityRepair.class));
        entry(layout, R.id.menu_project_process, new Intent(getActivity(), ActivityProjectProcess.class));
    }
}
