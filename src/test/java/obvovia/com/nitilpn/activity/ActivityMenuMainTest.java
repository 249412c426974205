/*
 * Tests the main menu's four tabs, the account data the menu fetches on opening, logout, the
 * notification switches on the settings tab and on ActivitySettings, and the terms screen.
 * Signed-in tests seed the account through signIn and read what the stub server received through
 * server.sent.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Switch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.fragment.FragmentMenuHome;
import obvovia.com.nitilpn.fragment.FragmentMenuNiti;
import obvovia.com.nitilpn.fragment.FragmentMenuPre;
import obvovia.com.nitilpn.fragment.FragmentMenuSetting;
import obvovia.com.nitilpn.utils.SPUtils;
import obvovia.com.nitilpn.utils.UtilApps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityMenuMainTest extends StubServerTest {

    private static Fragment shown(ActivityMenuMain activity) {
        // Fragment transactions commit through the main looper, so it is idled before the fragment
        // in R.id.frame is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static String started(ActivityMenuMain activity) {
        // Reads only a screen already started. If none was started, getNextStartedActivity gives
        // null and this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutHomeShowsAndMembersTabsAskForLogin() {
        // Signed out, home is shown and each member tab starts a login screen instead of
        // switching. Without a stored username that is ActivityLogin; with one it is
        // ActivityLoginPin.
        ActivityMenuMain activity = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        assertTrue(shown(activity) instanceof FragmentMenuHome);
        activity.findViewById(R.id.btn_pre).performClick();
        assertEquals(ActivityLogin.class.getName(), started(activity));
        UtilApps.setUsername(activity, "0812345678");
        activity.findViewById(R.id.btn_niti).performClick();
        assertEquals(ActivityLoginPin.class.getName(), started(activity));
        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(ActivityLoginPin.class.getName(), started(activity));
        assertTrue(shown(activity) instanceof FragmentMenuHome);
    }

    @Test
    public void signedInFetchesAccountDataSwitchesTabsAndTracksPages() throws Exception {
        signIn("U-0001");
        Context context = RuntimeEnvironment.getApplication();
        // signIn has stored customer and User. Blanking them makes the menu fetch both from the
        // server, which the wait below checks along with the stored GUID and a device post.
        SPUtils.set(context, "customer", "");
        SPUtils.set(context, "User", "");
        ActivityMenuMain activity = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        waitFor(() -> SPUtils.getString(context, "GUID").length() == 38
                && UtilApps.getCustomer(context) != null && UtilApps.getUser(context) != null
                && !server.sent("device").isEmpty());
        assertEquals("C-0001", UtilApps.getCustomer(context).customerId);
        assertEquals("สมชาย", UtilApps.getUser(context).firstName);
        JSONObject device = server.sent("device").get(0);
        // The first device post registers the device as "active" for the signed-in user.
        assertEquals("active", device.getString("action"));
        assertEquals("U-0001", device.getString("userId"));

        activity.findViewById(R.id.btn_pre).performClick();
        assertTrue(shown(activity) instanceof FragmentMenuPre);
        activity.findViewById(R.id.btn_niti).performClick();
        assertTrue(shown(activity) instanceof FragmentMenuNiti);
        activity.findViewById(R.id.btn_setting).performClick();
        assertTrue(shown(activity) instanceof FragmentMenuSetting);
        activity.findViewById(R.id.btn_home).performClick();
        assertTrue(shown(activity) instanceof FragmentMenuHome);
        // Signed in, tab taps only swap fragments, so no screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Waits for at least four tracking posts, then checks that the newest is a page_view
        // carrying the title of the home tab shown last.
        waitFor(() -> server.sent("pam").size() >= 4);
        List<JSONObject> pam = server.sent("pam");
        JSONObject page = pam.get(pam.size() - 1);
        assertEquals("page_view", page.getString("event"));
        assertEquals("หน้าหลัก", page.getJSONObject("form_fields").getString("page_title"));
    }

    @Test
    public void logoutPostsInactiveClearsTheAccountAndReturnsToWelcome() throws Exception {
        signIn("U-0001");
        ActivityMenuMain activity = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        activity.findViewById(R.id.btn_logout).performClick();
        Intent welcome;
        // Logout may start other screens first, so intents are skipped until ActivityWelcome
        // appears. nextStarted fails after 10 s if it never does.
        do {
            welcome = nextStarted(activity);
        } while (!welcome.getComponent().getClassName().equals(ActivityWelcome.class.getName()));
        List<JSONObject> devices = server.sent("device");
        // The last device post marks the device "inactive", and both the profile and the username
        // are cleared.
        assertEquals("inactive", devices.get(devices.size() - 1).getString("action"));
        assertNull(UtilApps.getProfile(activity));
        assertEquals("", UtilApps.getUsername(activity));
    }

    @Test
    public void settingsTabShowsTheServersSwitchesAndPostsAChange() throws Exception {
        signIn("U-0001");
        ActivityMenuMain activity = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        activity.findViewById(R.id.btn_setting).performClick();
        Switch parcel = shown(activity).getView().findViewById(R.id.checkbox);
        Switch invoice = shown(activity).getView().findViewById(R.id.checkbox2);
        Switch service = shown(activity).getView().findViewById(R.id.checkbox3);
        // The switches start unchecked until the server's settings arrive. In the seed, parcel and
        // service are on and invoice is off.
        waitFor(parcel::isChecked);
        assertFalse(invoice.isChecked());
        assertTrue(service.isChecked());
        service.performClick();
        JSONObject setting = server.first("mobileSettings", "userId", "U-0001");
        // Polls the row taken from the store until pushService reads 0. The other two flags must
        // stay as they were.
        waitFor(() -> setting.getInt("pushService") == 0);
        assertEquals(1, setting.getInt("pushParcel"));
        assertEquals(0, setting.getInt("pushInvoice"));
    }

    @Test
    public void settingsScreenShowsTheServersSwitchesAndPostsAChange() throws Exception {
        signIn("U-0001");
        // Same flow on the standalone settings screen, this time turning the invoice switch on.
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        Switch invoice = activity.findViewById(R.id.checkbox2);
        waitFor(((Switch) activity.findViewById(R.id.checkbox))::isChecked);
        assertFalse(invoice.isChecked());
        invoice.performClick();
        JSONObject setting = server.first("mobileSettings", "userId", "U-0001");
        waitFor(() -> setting.getInt("pushInvoice") == 1);
        assertEquals(1, setting.getInt("pushService"));
    }

    @Test
    public void termsNeedTheTickToAnswerOk() {
        ActivityTerm activity = Robolectric.buildActivity(ActivityTerm.class).setup().get();
        // Without the tick, OK only shows a toast and the screen stays. With it, the screen
        // finishes with RESULT_OK.
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("กรุณายอมรับเงื่อนไข", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
