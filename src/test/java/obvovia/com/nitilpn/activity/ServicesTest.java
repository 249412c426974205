/*
 * Robolectric tests that walk the app's service screens from one activity to the next and check
 * what each one shows. Each test reaches its first screen through the inherited menu helper, or by
 * building the activity directly, then clicks rows, buttons and grid cells, asserting which
 * activity opens next and what its views contain. The three private helpers wrap the RecyclerView
 * steps the tests share: row waits for a laid-out child, tapRow clicks it and expects a given
 * activity, and rows reads the adapter's count. List contents come from the base class's server
 * data, so any change to that data must come before the activity is built.
 */
package obvovia.com.nitilpn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.spinnerhint.HintSpinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other services (Home), product services, the booking calendar and the order history (Niti). */
public class ServicesTest extends StubServerTest {

    /**
     * Always uses the user id "U-0001", then passes the menu path to build, which expects an
     * activity of class cls.
     */
    private Activity fromMenu(int tab, int entry, Class<? extends Activity> cls) throws Exception {
        return build(fromMenu("U-0001", tab, entry), cls);
    }

    /**
     * Returns a laid-out child by its index among the list's children, not by adapter position.
     * The two agree only while no earlier row has scrolled out of view.
     */
    private static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // Waits rather than reading straight away, because the rows may not be attached yet when
        // the activity is returned. Asking for position 2 waits until at least three children
        // exist.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static Activity tapRow(Activity a, int listId, int position, Class<? extends Activity> cls) {
        row(a, listId, position).performClick();
        return open(a, cls);
    }

    private static int rows(Activity a, int listId) {
        // Counts the adapter's items, including rows not drawn, and does not wait. The tests
        // therefore call row on the same list first, so the data has already arrived.
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void otherServicesFromServerOpenTheStorePage() throws Exception {
        Activity a = fromMenu(R.id.btn_home, R.id.menu_other_service, ActivityOtherService.class);
        assertEquals(Arrays.asList("ซักรีด", "เรียกรถ", "สั่งอาหาร"),
                Arrays.asList(texts(row(a, R.id.list, 0)).get(0), texts(row(a, R.id.list, 1)).get(0), texts(row(a, R.id.list, 2)).get(0)));
        // The second row starts an external intent, not an app activity. getNextStartedActivity
        // takes that intent and checks its Play Store data URI.
        row(a, R.id.list, 1).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.taxi", store.getDataString());
    }

    @Test
    public void noOtherServicesShowsTheEmptyText() throws Exception {
        // An empty array replaces the server's other-services data before fromMenu builds the
        // activity. Making the change afterwards would come too late for the first load.
        server.store.put("exservices", new JSONArray());
        Activity a = fromMenu(R.id.btn_home, R.id.menu_other_service, ActivityOtherService.class);
        // Polls until the empty text appears, then checks that the list itself is hidden.
        waitFor(() -> a.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void unitsServicesPromotionAndPay() throws Exception {
        Activity units = fromMenu(R.id.btn_niti, R.id.menu_product_service, P_ActivityProductService.class);
        assertEquals(Arrays.asList("คอนโดริมสวน", "ห้อง A-101"), texts(row(units, R.id.rec_list, 0)));
        assertEquals(2, rows(units, R.id.rec_list));

        Activity services = tapRow(units, R.id.rec_list, 0, P_Productservice.class);
        Activity promotions = open(services, R.id.rel_promotion, P_AllPromotions.class);
        RecyclerView list = promotions.findViewById(R.id.ac_recycleview);
        View first = row(promotions, R.id.ac_recycleview, 0);
        assertEquals("ทำความสะอาดลด 50%", texts(first).get(0));
        assertEquals(2, rows(promotions, R.id.ac_recycleview));
        // Coordinates are the centre of the first row within the list, since getX and getY are
        // relative to the parent. For example, a row at x 0 that is 1080 wide gives x 540.
        float x = first.getX() + first.getWidth() / 2f, y = first.getY() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down and up pair, 50 ms apart, goes to the list itself rather than to performClick
        // on the row, so the list's own touch handling sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        // With no view id, open expects the activity started by the touch events above.
        Activity detail = open(promotions, P_DetailsPromotion.class);
        Activity cart = open(detail, R.id.btn_order, P_YourCart.class);
        Activity pay = open(cart, R.id.btn_confirm, P_BluePay.class);
        Activity done = open(pay, R.id.btn_confirm, P_HistoryDetails.class);
        // Straight after payment, the history detail shows its buttons and hides the description.
        // This is the reverse of what an in-progress order from the history list shows later in
        // this file.
        assertEquals(View.VISIBLE, done.findViewById(R.id.rel_btns).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.txt_desc).getVisibility());
        open(done, R.id.btn_confirm, P_Productservice.class);
    }

    @Test
    public void servicesLeadToMaidPackagesAcTechnicianAndDrinkingWater() {
        // Built directly, with no menu path or intent extras, so the same services activity can be
        // reused for each grid cell below.
        Activity services = Robolectric.buildActivity(P_Productservice.class).setup().get();
        GridView grid = services.findViewById(R.id.gridview);

        // Grid positions 0 to 3 lead to maid packages, the AC technician, drinking water and a "No
        // Service" toast.
        grid.performItemClick(null, 0, 0);
        Activity maids = open(services, P_SelectRoomTechnician.class);
        waitFor(() -> ((TextView) maids.findViewById(R.id.txt_count)).getText().toString().equals("2"));
        // The expected text has two spaces before the price, and the comparison is exact.
        assertEquals("แม่บ้าน 2 ชั่วโมง  500 บาท", texts(row(maids, R.id.recycleview, 0)).get(0));
        Activity date = tapRow(maids, R.id.recycleview, 1, P_TodoCalender.class);
        Activity info = open(date, R.id.btn_confirm, P_SelectInformation.class);
        open(info, R.id.btn_confirm, P_YourCart.class);

        grid.performItemClick(null, 1, 1);
        Activity ac = open(services, P_SelectACTechnician.class);
        HintSpinner type = ac.findViewById(R.id.type_spinner);
        assertEquals(3, type.getAdapter().getCount());
        open(ac, R.id.img_cart, P_YourCart.class);

        grid.performItemClick(null, 2, 2);
        Activity water = open(services, P_SelectProduct.class);
        Activity waterCart = tapRow(water, R.id.idRecyclerViewHorizontalList2, 1, P_WaterCart.class);
        waterCart.findViewById(R.id.btn_confirm).performClick();
        // Confirming the water cart opens a dialog, and only its own confirm button leads on to
        // the payment activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        open(waterCart, P_BluePay.class);

        grid.performItemClick(null, 3, 3);
        assertEquals("No Service", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingDateIsChosenAndConfirmed() throws Exception {
        Activity units = fromMenu(R.id.btn_niti, R.id.menu_product_service, P_ActivityProductService.class);
        Activity calendar = open(units, R.id.header_calender, P_My_Calendar.class);
        // Both taps start from the same calendar activity. Row 1 opens booking details, and row 0
        // then opens the day view.
        tapRow(calendar, R.id.recycleview, 1, P_My_Details_Calendar.class);
        Activity day = tapRow(calendar, R.id.recycleview, 0, P_Detail_Calendar.class);
        Activity booking = tapRow(day, R.id.recycleview, 1, P_My_Details_Calendar.class);
        Activity date = open(booking, R.id.btn_confirm, P_TodoCalender.class);
        Activity confirm = open(date, R.id.btn_confirm, P_Confirm_Date.class);
        confirm.findViewById(R.id.btn_ok).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("ทางบริษัทฯ รับทราบการเปลี่ยนวันและเวลา\nรับบริการของท่านเรียบร้อยแล้ว",
                ((TextView) notice.findViewById(R.id.txt_happy)).getText().toString());
        // The notice is shown with a single confirm button, and its cancel button is hidden.
        assertEquals(View.GONE, notice.findViewById(R.id.btn_cancel).getVisibility());
        notice.findViewById(R.id.btn_confirm).performClick();
        // Confirming the notice returns to the calendar activity.
        open(confirm, P_My_Calendar.class);
    }

    @Test
    public void orderHistoryTabsAndDetail() throws Exception {
        Activity orders = fromMenu(R.id.btn_niti, R.id.menu_order_history, P_OrderHistory.class);
        // The in-progress tab is selected when the order history opens.
        assertTrue(orders.findViewById(R.id.btn_progress).isSelected());
        assertEquals(Arrays.asList("test", "กำลังดำเนินการ"), texts(row(orders, R.id.recycleview, 0)));
        // An in-progress order's detail shows the description and hides the review section.
        Activity open = tapRow(orders, R.id.recycleview, 0, P_HistoryDetails.class);
        assertEquals(View.VISIBLE, open.findViewById(R.id.txt_desc).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.lin_review).getVisibility());

        // Switching to the history tab deselects the progress tab. The next assertion reads row 1,
        // so row waits for at least two rows in the refreshed list.
        orders.findViewById(R.id.btn_history).performClick();
        assertFalse(orders.findViewById(R.id.btn_progress).isSelected());
        assertEquals(Arrays.asList("test1", "เสร็จสิ้น"), texts(row(orders, R.id.recycleview, 1)));
        Activity done = tapRow(orders, R.id.recycleview, 1, P_HistoryDetails.class);
        // A finished order's detail shows the review section and hides the description, the
        // reverse of the in-progress case.
        assertEquals(View.VISIBLE, done.findViewById(R.id.lin_review).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.txt_desc).getVisibility());
    }
}
