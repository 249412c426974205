/*
 * Robolectric tests for the repair screens, run against the stub server that StubServerTest
 * provides. They cover the list of repairs by state tab and the detail screen, and the new-repair
 * flow from room choice through the form to the stored record. They also cover the single-room
 * shortcut, the order in which the form refuses incomplete input, the signed-out alert and the
 * LINE connection guide. Each test follows the Intent one screen starts into the next by building
 * that activity from it. It then checks either the views or the record the server stored.
 */
package obvovia.com.nitilpn.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.model.Payment;
import obvovia.com.nitilpn.model.Repair;
import obvovia.com.nitilpn.spinnerhint.HintSpinner;
import obvovia.com.nitilpn.utils.WrapContentHeightViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityRepairTest extends StubServerTest {

    /**
     * Asks the adapter for a fresh view at position, passing no recycled view, and flattens all of
     * its texts into one string, so checks can use contains on any field of the row.
     */
    private static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list)).toString();
    }

    /**
     * Checks both the row count and the first row's text. Switching from one single-row tab to
     * another leaves the count at one, so a count-only check would pass before the new tab's rows
     * arrived.
     */
    private static void waitRows(ListView list, int count, String text) {
        waitFor(() -> list.getAdapter().getCount() == count && row(list, 0).contains(text));
    }

    @Test
    public void tabsListTheUsersRepairsByStateAndOpenOne() throws Exception {
        ActivityRepair activity = Robolectric.buildActivity(ActivityRepair.class,
                fromMenu("U-0001", R.id.btn_pre, R.id.menu_repair)).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // Each state tab is expected to hold exactly one repair for this user, told apart by its
        // category text.
        waitRows(list, 1, "ประปา");
        activity.findViewById(R.id.btn_process).performClick();
        waitRows(list, 1, "เครื่องปรับอากาศ");
        activity.findViewById(R.id.btn_history).performClick();
        waitRows(list, 1, "ไฟฟ้า");
        // The history row shows the unit with a hyphen, unlike the room list's "A105" form checked
        // in the next test.
        assertTrue(row(list, 0).contains("A-105"));

        // The row click starts the detail screen with the Repair in the "model" extra; building
        // the detail screen from that same Intent checks that what the list passed is what the
        // detail shows.
        shadowOf(list).performItemClick(0);
        Intent intent = nextStarted(activity);
        assertEquals("SV-3", ((Repair) intent.getSerializableExtra("model")).id);
        ActivityRepairDetail detail = Robolectric.buildActivity(ActivityRepairDetail.class, intent).setup().get();
        assertEquals("ปลั๊กไฟห้องครัวใช้งานไม่ได้", ((TextView) detail.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("5 มี.ค. 2562", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("09:00 น.", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("เสร็จสิ้น", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void newRepairOnAChosenRoomIsStoredWithItsPictureAndListed() throws Exception {
        // The controller is kept, not just the activity, so the list screen can later be paused
        // and resumed.
        ActivityController<ActivityRepair> repairs = Robolectric.buildActivity(ActivityRepair.class,
                fromMenu("U-0001", R.id.btn_pre, R.id.menu_repair)).setup();
        ListView repairList = repairs.get().findViewById(R.id.listview);
        waitRows(repairList, 1, "ประปา");
        repairs.get().findViewById(R.id.btn_add).performClick();
        ActivityRepairRoom rooms = Robolectric.buildActivity(ActivityRepairRoom.class, nextStarted(repairs.get())).setup().get();
        ListView roomList = rooms.findViewById(R.id.list);
        // Two rooms must load before one is picked; position 1 is the second room.
        waitFor(() -> roomList.getAdapter().getCount() == 2);
        assertTrue(row(roomList, 1).contains("A105"));
        shadowOf(roomList).performItemClick(1);
        ActivityRepairAdd form = Robolectric.buildActivity(ActivityRepairAdd.class, nextStarted(rooms)).setup().get();
        // The chosen room reaches the form through the started Intent and is shown as its unit.
        assertEquals("A105", ((TextView) form.findViewById(R.id.tv_unit)).getText().toString());

        LinearLayout keys = form.findViewById(R.id.layout_key);
        HintSpinner type = form.findViewById(R.id.spn_type);
        // Both the five key-owner choices and the type spinner's adapter arrive after setup, so
        // clicking or selecting before this wait could hit views that are not there yet.
        waitFor(() -> keys.getChildCount() == 5 && type.getAdapter() != null);
        // Child index 1 is expected to be stored as keyOwner "2".
        keys.getChildAt(1).performClick();
        // Spinner position 2 is expected to be stored as type "20".
        type.setSelection(2);
        form.findViewById(R.id.btn_date).performClick();
        // The day is taken from the current clock, and the same Calendar later builds the expected
        // serviceDate, so the check holds on any run date.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 3);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work of the date dialog's positive button before the time picker is
        // opened.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 10:30 gives the "T10:30:00" suffix of the stored serviceDate.
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) form.findViewById(R.id.edt_title)).setText("ท่อรั่ว");
        ((EditText) form.findViewById(R.id.edt_des)).setText("น้ำซึมจากท่อใต้ซิงก์");

        // Writes a real 8 by 6 PNG to a temp file, so the picture that is picked and uploaded is a
        // decodable image.
        File image = File.createTempFile("repair", ".png");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", image);
        pickPicture(form, image);
        form.findViewById(R.id.btn_post).performClick();
        waitFor(form::isFinishing);

        // The new record is found by its description text.
        JSONObject stored = server.first("repairs", "detail", "น้ำซึมจากท่อใต้ซิงก์");
        assertEquals("R-0105", stored.getString("roomId"));
        assertEquals("2", stored.getString("keyOwner"));
        assertEquals("20", stored.getString("type"));
        assertEquals("ท่อรั่ว", stored.getString("title"));
        // The %<t flags reuse the one Calendar argument, giving year-month-day with two-digit
        // month and day, followed by the fixed time.
        assertEquals(String.format("%tY-%<tm-%<tdT10:30:00", day), stored.getString("serviceDate"));
        // The stored image name must equal the name of the first upload the server recorded.
        assertEquals(server.table("uploads").getJSONObject(0).getString("name"),
                stored.getJSONArray("images").getJSONObject(0).getString("name"));

        // Pausing and resuming the kept list screen makes it load again, and the new repair then
        // shows as a second row.
        repairs.pause().resume();
        waitFor(() -> repairList.getAdapter().getCount() == 2);
        assertTrue(row(repairList, 1).contains("A-105"));
    }

    @Test
    public void oneRoomOpensTheFormAtOnce() throws Exception {
        signIn("U-0001");
        // Removing the second paying room leaves one, so the room screen skips its list, starts
        // the form with that room and finishes itself.
        server.table("paymentRooms").remove(1);
        ActivityRepairRoom rooms = Robolectric.buildActivity(ActivityRepairRoom.class).setup().get();
        Intent form = nextStarted(rooms);
        assertEquals(ActivityRepairAdd.class.getName(), form.getComponent().getClassName());
        assertEquals("R-0101", ((Payment) form.getSerializableExtra("model")).roomId);
        assertTrue(rooms.isFinishing());
    }

    @Test
    public void formRefusesAMissingKeyOwnerThenAnEmptyTitleThenAnUnpickedDate() throws Exception {
        signIn("U-0001");
        Payment room = new Payment();
        room.roomId = "R-0101";
        room.projectId = "P-001";
        // The form is built directly with a Payment carrying only roomId and projectId, skipping
        // the room screen.
        ActivityRepairAdd form = Robolectric.buildActivity(ActivityRepairAdd.class,
                new Intent().putExtra("model", room)).setup().get();
        LinearLayout keys = form.findViewById(R.id.layout_key);
        waitFor(() -> keys.getChildCount() == 5);
        ((EditText) form.findViewById(R.id.edt_title)).setText("ไฟดับ");
        ((EditText) form.findViewById(R.id.edt_des)).setText("ไฟห้องนอนดับ");
        // Title and description are filled but no key owner is chosen, so the first refusal is
        // about the key owner.
        form.findViewById(R.id.btn_post).performClick();
        assertEquals("กรุณาเลือกผู้ถือกุญแจ", alertMessage());

        // A key owner is now chosen and the title cleared, so the next refusal is about the title.
        keys.getChildAt(0).performClick();
        ((EditText) form.findViewById(R.id.edt_title)).setText("");
        form.findViewById(R.id.btn_post).performClick();
        assertEquals("กรุณากรอกหัวข้อ", alertMessage());

        ((EditText) form.findViewById(R.id.edt_title)).setText("ไฟดับ");
        HintSpinner type = form.findViewById(R.id.spn_type);
        waitFor(() -> type.getAdapter() != null);
        // Position 1 is used here; idling lets the selection take effect before posting, so the
        // only thing left missing is the date and time.
        type.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_post).performClick();
        assertEquals("กรุณาเลือกวันและเวลา", alertMessage());
        // The repairs table is expected to still hold four records, so none of the three refused
        // posts reached the server.
        assertEquals(4, server.table("repairs").length());
    }

    @Test
    public void signedOutIsAskedToSignIn() {
        // Built without signing in, so the sign-in alert appears during setup.
        ActivityRepair repair = Robolectric.buildActivity(ActivityRepair.class).setup().get();
        assertEquals("กรุณาเข้าสู่ระบบ", alertMessage());
        // Tapping a tab while signed out, then the menu button, finishes the screen.
        repair.findViewById(R.id.btn_process).performClick();
        repair.findViewById(R.id.btn_menu).performClick();
        assertTrue(repair.isFinishing());
    }

    @Test
    public void lineGuidePagesThroughItsStepsAndBothRoutesOpenLineAuthorization() throws Exception {
        // Both routes must open an Intent whose data starts with this LINE authorization prefix.
        String authorize = "https://access.line.me/oauth2/v2.1/authorize?";
        ActivityRepair2 prompt = Robolectric.buildActivity(ActivityRepair2.class,
                fromMenu("U-0001", R.id.btn_niti, R.id.menu_line_connect)).setup().get();
        // The prompt's btnLogin opens authorization directly; the second route goes through the
        // guide.
        prompt.findViewById(R.id.btnLogin).performClick();
        assertTrue(nextStarted(prompt).getDataString().startsWith(authorize));

        prompt = Robolectric.buildActivity(ActivityRepair2.class).setup().get();
        prompt.findViewById(R.id.btn).performClick();
        ActivityRegisterLineConnect guide = Robolectric.buildActivity(ActivityRegisterLineConnect.class,
                nextStarted(prompt)).setup().get();
        TextView step = guide.findViewById(R.id.btnLogin2);
        View lineBtn = guide.findViewById(R.id.LineBtn);
        WrapContentHeightViewPager slider = guide.findViewById(R.id.slider);
        // The guide has four slides; the step label reads "n. " followed by that step's string,
        // and the LINE button stays hidden until the last slide.
        assertEquals(4, slider.getAdapter().getCount());
        assertEquals("1. " + guide.getString(R.string.line_step1), step.getText().toString());
        assertEquals(View.GONE, lineBtn.getVisibility());
        slider.setCurrentItem(2);
        assertEquals("3. " + guide.getString(R.string.line_step3), step.getText().toString());
        slider.setCurrentItem(3);
        assertEquals("4. " + guide.getString(R.string.line_step4), step.getText().toString());
        assertEquals(View.VISIBLE, lineBtn.getVisibility());
        // At the first page the slider is expected to hold two child views, the current page and
        // its neighbour.
        slider.setCurrentItem(0);
        assertEquals(2, slider.getChildCount());
        // Returns to the last page so the LINE button is visible before it is tapped; tapping it
        // starts the authorization view and finishes the guide.
        slider.setCurrentItem(3);
        lineBtn.performClick();
        Intent line = nextStarted(guide);
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertTrue(line.getDataString().startsWith(authorize));
        assertTrue(guide.isFinishing());
    }
}
