/*
 * Robolectric tests, run against the stub server of StubServerTest, for the parcel list screen and
 * the parcel detail screen. openParcels signs in, starts the list from the menu intent and returns
 * the controller, so tests can pause and resume it; openGroup expands the single group and reads
 * every visible text; barcode decodes the image on the detail screen. The tests check which
 * parcels each tab lists, the empty state, what a tapped parcel shows, that resuming returns to
 * the waiting tab, and that a push payload alone fills the detail screen.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityParcelTest extends StubServerTest {

    ActivityController<ActivityParcel> openParcels() throws Exception {
        signIn("U-0001");
        Intent intent = ActivityNewsTest.fromMenuAtOnce(R.id.btn_niti, R.id.menu_parcel);
        ActivityController<ActivityParcel> parcel = Robolectric.buildActivity(ActivityParcel.class, intent).setup();
        // the waiting tab loads first; a tab tapped before its reply would get both lists
        ExpandableListView list = parcel.get().findViewById(R.id.listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        return parcel;
    }

    /** Waits for one group of parcels, opens it and answers what the list shows. */
    static List<String> openGroup(ExpandableListView list) {
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.expandGroup(0);
        // Expanding only queues the child rows, so the main looper is run for 100 ms before texts
        // reads them; without this the list would still show the group header alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts(list);
    }

    static String barcode(ActivityParcelDetail detail) throws Exception {
        // The cast chain expects the detail image to hold a BitmapDrawable; decoded reads the
        // barcode back out of its pixels, so the tests compare the encoded value rather than the
        // picture.
        return decoded(((BitmapDrawable) ((ImageView) detail.findViewById(R.id.image)).getDrawable()).getBitmap());
    }

    @Test
    public void tabsListTheUsersParcelsByStateAndEmptyShowsNone() throws Exception {
        ActivityParcel parcel = openParcels().get();
        ExpandableListView list = parcel.findViewById(R.id.listview);
        List<String> waiting = openGroup(list);
        assertTrue(waiting.contains("นิติบุคคลอาคารชุด เอ"));
        assertTrue(waiting.contains("PA-0001") && waiting.contains("PA-0002"));
        // PA-0003 belongs to the received tab, as the next block checks, so the waiting tab must
        // not show it.
        assertFalse(waiting.contains("PA-0003"));

        parcel.findViewById(R.id.btn_received).performClick();
        List<String> received = openGroup(list);
        assertTrue(received.contains("PA-0003"));
        assertFalse(received.contains("PA-0001"));

        parcel.findViewById(R.id.btn_return).performClick();
        // The return tab has no parcels for this user, so the test waits for the tv_null view and
        // then expects no groups at all.
        waitFor(() -> parcel.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void tappedParcelShowsDetailsAndBarcodeAndComingBackShowsTheWaitingTab() throws Exception {
        ActivityController<ActivityParcel> parcels = openParcels();
        ActivityParcel parcel = parcels.get();
        parcel.findViewById(R.id.btn_received).performClick();
        ExpandableListView list = parcel.findViewById(R.id.listview);
        openGroup(list);
        // In an expanded list, flat position 0 is the group header and position 1 is its first
        // parcel.
        list.performItemClick(list.getChildAt(1), 1, 0);
        ActivityParcelDetail detail = Robolectric.buildActivity(ActivityParcelDetail.class,
                shadowOf(parcel).getNextStartedActivity()).setup().get();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("พัสดุคุณ สมชาย ใจดี"));
        assertTrue(shown.contains("สถานะ  : รับแล้ว"));
        assertTrue(shown.contains("สมหญิง ใจดี"));
        assertEquals("PA-0003", barcode(detail));

        // Pausing and resuming must reload the waiting tab: PA-0001 is back, the received button
        // is no longer activated, and a tapped parcel carries type 0 (-1 would mean the extra is
        // missing).
        parcels.pause().resume();
        assertTrue(openGroup(list).contains("PA-0001"));
        assertFalse(parcel.findViewById(R.id.btn_received).isActivated());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(0, shadowOf(parcel).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void pushMessageOpensItsParcel() throws Exception {
        // The payload has the JSON fields a push delivers; RETURN_TYPE is null, yet the screen is
        // still expected to show the return reason checked below.
        String payload = "{\"ADDR\":\"99/1\",\"BARCODE\":\"EE123456789TH\",\"DATE_CREATE\":\"2024-05-06\",\"DATE_EXP\":\"2024-05-20\","
                + "\"FULLNAME\":\"สมชาย ใจดี\",\"NTIT_NAME\":\"นิติบุคคลอาคารชุด เอ\",\"PARCEL_TYPE\":\"กล่อง\",\"REFCODE\":\"PA-0009\","
                + "\"ROOM_NAME\":\"A-101\",\"TIME_CREATE\":\"08:30\",\"RETURN_DATE\":\"2024-05-21\",\"RETURN_TYPE\":null}";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ActivityParcelDetail.class)
                .putExtra("payload", payload).putExtra("action", "PARCEL_RETURN");
        ActivityParcelDetail detail = Robolectric.buildActivity(ActivityParcelDetail.class, push).setup().get();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("A-101"));
        assertTrue(shown.contains("สถานะ  : ส่งคืน"));
        assertTrue(shown.contains("ย้ายไม่ทราบที่อยู่ใหม่"));
        assertTrue(shown.contains("รหัสลงทะเบียน/EMS  : EE123456789TH"));
        // The BARCODE field lands in the static Utils.parcelBarcode, while the drawn barcode
        // encodes REFCODE (PA-0009), not BARCODE.
        assertEquals("EE123456789TH", Utils.parcelBarcode);
        assertEquals("PA-0009", barcode(detail));
    }
}
