/*
 * Tests of the inquiry, room complaint and rating screens against the stub server. openFromMenu
 * signs in, stores the device GUID in SPUtils and opens a menu tab and entry. started then builds
 * whatever activity the last Intent names, so each screen is reached as a user would reach it. The
 * select, tapContact and alertTitle helpers each wait for asynchronously filled views or dialogs
 * before acting, so clicks never land on empty spinners or button rows. Checks read either the
 * rendered texts or the records in the server's tables.
 */
package obvovia.com.nitilpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.utils.ActivityImageTools;
import obvovia.com.nitilpn.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inquiries, room complaints and service rating, each from where a user reaches it. */
public class ComplaintsTest extends StubServerTest {
    /**
     * Stored under the "GUID" key; inquiries are saved with it as their userId, while room
     * complaints carry the user id U-0001 instead.
     */
    static final String GUID = "{0F8FAD5B-D9CB-469F-A165-70867728950E}";
    /**
     * Evaluation id handed to the rating screen, either as the "id" extra or as evalGuid inside a
     * "payload" JSON extra.
     */
    static final String EVAL = "6F9619FF-8B86-D011-B42D-00C04FC964FF";

    /** Signs in as U-0001 with the seed device GUID, opens tab, taps entry and builds the started screen. */
    private Activity openFromMenu(int tab, int entry) throws Exception {
        signIn("U-0001");
        SPUtils.set(RuntimeEnvironment.getApplication(), "GUID", GUID);
        ActivityMenuMain menu = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        menu.findViewById(tab).performClick();
        // The menu entry exists only after the tab has been clicked and its menu filled.
        waitFor(() -> menu.findViewById(entry) != null);
        menu.findViewById(entry).performClick();
        return started(menu);
    }

    private static Activity started(Activity from) throws Exception {
        Intent next = nextStarted(from);
        // Loads the started component's class by name and narrows it with asSubclass, so any
        // screen the previous one starts can be built and set up the same way.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Picks a real small PNG through the form's btn_image (ActivityImageTools answers its path). */
    private static void pickPicture(Activity form) throws Exception {
        File png = File.createTempFile("picture", ".png");
        // The bytes come from a Base64 literal decoded with flags 0, which is Base64.DEFAULT.
        Files.write(png.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
        pickPicture(form, png);
    }

    private static void select(Spinner spinner, int position) {
        waitFor(() -> spinner.getAdapter() != null);
        spinner.setSelection(position);
        // Idling the main looper lets the spinner's selection callback run before the caller goes
        // on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void tapContact(Activity form, int index) {
        LinearLayout buttons = form.findViewById(R.id.layout_btn);
        // The contact row must hold its four buttons before one is tapped; index is 0-based.
        waitFor(() -> buttons.getChildCount() == 4);
        buttons.getChildAt(index).performClick();
    }

    private static List<String> listTexts(ListView list) {
        // Waits for at least one row and returns only the first row's texts, each as its own list
        // entry.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return texts(list.getAdapter().getView(0, null, list));
    }

    /** The title of the alert that shows; alertMessage() then reads its message. */
    private static String alertTitle() {
        // ProgressDialog is an AlertDialog subclass, so the busy dialog shown while posting is
        // skipped to reach the real alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void inquiriesOfTheDeviceByTabAndTappedOneShowsReplies() throws Exception {
        Activity inquiries = openFromMenu(R.id.btn_pre, R.id.menu_inquiry);
        ListView list = inquiries.findViewById(R.id.listview);
        // The first tab holds a single inquiry for this device.
        assertEquals("ค่าส่วนกลางปีนี้", listTexts(list).get(0));
        assertEquals(1, list.getAdapter().getCount());

        inquiries.findViewById(R.id.btn_process).performClick();
        // The check needs the new text as well as the count, because both tabs hold one row.
        waitFor(() -> list.getAdapter().getCount() == 1 && listTexts(list).get(0).equals("บัตรผ่านเข้าอาคาร"));
        // Calling performItemClick on the list invokes its item listener for position 0 with no
        // view.
        list.performItemClick(null, 0, 0);
        // The whole detail screen's texts must include the title, status, reply, formatted date
        // and time and the contact note.
        List<String> detail = texts(started(inquiries).getWindow().getDecorView());
        assertTrue(detail.toString(), detail.containsAll(Arrays.asList("รายละเอียดการสอบถาม", "บัตรผ่านเข้าอาคาร",
                "กำลังดำเนินการ", "รับเรื่องแล้ว กำลังตรวจสอบ", "3 พ.ค. 2562", "13:15 น.", "ติดต่อนิติบุคคลได้ที่ชั้น 1")));
    }

    @Test
    public void newInquiryWithPictureIsStoredAndListed() throws Exception {
        Activity inquiries = openFromMenu(R.id.btn_pre, R.id.menu_inquiry);
        inquiries.findViewById(R.id.btn_add).performClick();
        Activity form = started(inquiries);
        // Project position 2 is expected to be stored as vProjectId P-002, and topic position 1 by
        // its topicName.
        select(form.findViewById(R.id.spn), 2);
        select(form.findViewById(R.id.spinner), 1);
        ((EditText) form.findViewById(R.id.edt_title)).setText("ที่จอดรถ");
        ((EditText) form.findViewById(R.id.edt_des)).setText("มีที่จอดรถผู้มาติดต่อไหม");
        // Contact index 3 is expected to be stored as "4".
        tapContact(form, 3);
        pickPicture(form);
        form.findViewById(R.id.btn_post).performClick();

        // The success dialog is identified by its txt_button view; the record is looked up only
        // once that dialog shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_button) != null);
        JSONObject stored = server.first("complains", "title", "ที่จอดรถ");
        assertEquals(GUID, stored.getString("userId"));
        assertEquals("P-002", stored.getString("vProjectId"));
        assertEquals("ส่วนกลาง", stored.getString("topicName"));
        assertEquals("4", stored.getString("contact"));
        assertEquals("สมชาย", stored.getString("firstName"));
        assertEquals(server.table("uploads").getJSONObject(0).getString("name"),
                stored.getJSONArray("images").getJSONObject(0).getString("name"));
        // Tapping the dialog's button closes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_button).performClick();
        assertTrue(form.isFinishing());

        ListView list = inquiries.findViewById(R.id.listview);
        ((ActivityComplaintUser) inquiries).getData("get_new");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("ที่จอดรถ", texts(list.getAdapter().getView(1, null, list)).get(0));
    }

    @Test
    public void inquiryRefusesMissingChoiceOrFieldAndPostsWithoutPicture() throws Exception {
        Activity inquiries = openFromMenu(R.id.btn_pre, R.id.menu_inquiry);
        inquiries.findViewById(R.id.btn_add).performClick();
        Activity form = started(inquiries);
        select(form.findViewById(R.id.spn), 1);
        // A project is chosen but no topic, so the topic refusal comes first.
        form.findViewById(R.id.btn_post).performClick();
        assertEquals("กรุณาเลือกเรื่องสอบถาม", alertMessage());
        select(form.findViewById(R.id.spinner), 3);
        ((EditText) form.findViewById(R.id.edt_title)).setText("เสียงรบกวน");
        // Topic and title are set but the description is empty.
        form.findViewById(R.id.btn_post).performClick();
        assertEquals("กรุณากรอกข้อมูลให้ครบทุกช่อง", alertMessage());
        // The device still has its two earlier inquiries, so neither refused post was stored.
        assertEquals(2, server.where("complains", "userId", GUID).size());

        ((EditText) form.findViewById(R.id.edt_des)).setText("เสียงดังจากห้องข้างบน");
        form.findViewById(R.id.btn_post).performClick();
        waitFor(() -> server.first("complains", "title", "เสียงรบกวน") != null);
        JSONObject stored = server.first("complains", "title", "เสียงรบกวน");
        assertEquals("P-001", stored.getString("vProjectId"));
        // Project position 1 is stored as P-001 and topic position 3 as topic "3"; with no contact
        // tapped, contact "2" is expected.
        assertEquals("3", stored.getString("topic"));
        assertEquals("2", stored.getString("contact"));
        assertEquals("", stored.getJSONArray("images").getJSONObject(0).getString("name"));
        // No picture was picked, so nothing was uploaded.
        assertEquals(0, server.table("uploads").length());
    }

    @Test
    public void inquiryWhosePictureCannotBeSentSaysSo() throws Exception {
        Activity inquiries = openFromMenu(R.id.btn_pre, R.id.menu_inquiry);
        inquiries.findViewById(R.id.btn_add).performClick();
        Activity form = started(inquiries);
        select(form.findViewById(R.id.spn), 1);
        select(form.findViewById(R.id.spinner), 1);
        ((EditText) form.findViewById(R.id.edt_title)).setText("ที่จอดรถ");
        ((EditText) form.findViewById(R.id.edt_des)).setText("มีที่จอดรถไหม");
        pickPicture(form);
        // Binds a free port and closes it at once, so connections to that port are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        String port = System.getProperty("http.proxyPort");
        // no network: the proxy port refuses the upload
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            form.findViewById(R.id.btn_post).performClick();
            // A failed upload shows the call_center string.
            assertEquals(form.getString(R.string.call_center), alertMessage());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The post stops after the failed upload, so no complaint is stored.
        assertNull(server.first("complains", "title", "ที่จอดรถ"));
    }

    @Test
    public void formsWithNoTopicsFromTheServerAskForOne() throws Exception {
        // Replaces the complaint topics with an empty array before any form loads them.
        server.store.put("complainTopics", new JSONArray());
        Activity rooms = openFromMenu(R.id.btn_niti, R.id.menu_complaint);
        ListView list = rooms.findViewById(R.id.list);
        // Called only to wait until the room rows have loaded.
        listTexts(list);
        list.performItemClick(null, 0, 0);
        Activity form = started(rooms);
        ((EditText) form.findViewById(R.id.edt_des)).setText("ลิฟต์เสียบ่อย");
        // The spinner gets an adapter even with no topics, so posting is refused for the missing
        // topic rather than failing on an empty spinner.
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinner)).getAdapter() != null);
        form.findViewById(R.id.btn_post).performClick();
        assertEquals("กรุณาเลือกเรื่องร้องเรียน", alertMessage());

        // The inquiry form is built directly, without an Intent; project 1 is chosen so that only
        // the topic is missing.
        Activity inquiry = Robolectric.buildActivity(ActivityComplaintUserAdd.class).setup().get();
        select(inquiry.findViewById(R.id.spn), 1);
        waitFor(() -> ((Spinner) inquiry.findViewById(R.id.spinner)).getAdapter() != null);
        inquiry.findViewById(R.id.btn_post).performClick();
        assertEquals("กรุณาเลือกเรื่องสอบถาม", alertMessage());
        // Three complaints in total, none added by the refused posts.
        assertEquals(3, server.table("complains").length());
    }

    @Test
    public void roomComplaintFromNitiIsStoredForTheChosenRoom() throws Exception {
        Activity rooms = openFromMenu(R.id.btn_niti, R.id.menu_complaint);
        ListView list = rooms.findViewById(R.id.list);
        // The first row shows the project name and unit; position 1 is the second room, shown on
        // the form as A105.
        assertEquals(Arrays.asList("เดอะ คอนโด ตัวอย่าง", "A101"), listTexts(list));
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Activity form = started(rooms);
        // Choosing a room finishes the room list.
        assertTrue(rooms.isFinishing());
        assertTrue(texts(form.getWindow().getDecorView()).containsAll(Arrays.asList(
                "สมชาย ใจดี", "0812345678", "somchai@example.com", "เดอะ คอนโด ตัวอย่าง", "A105")));

        form.findViewById(R.id.btn_post).performClick();
        // Opened from the btn_niti tab, the form titles its alerts "นิติ"; the next test shows the
        // other tab gives a different title.
        assertEquals("นิติ", alertTitle());
        assertEquals("กรุณากรอกรายละเอียด", alertMessage());
        ((EditText) form.findViewById(R.id.edt_des)).setText("ลิฟต์เสียบ่อย");
        form.findViewById(R.id.btn_post).performClick();
        assertEquals("กรุณาเลือกเรื่องร้องเรียน", alertMessage());

        select(form.findViewById(R.id.spinner), 2);
        // Contact index 2 is expected to be stored as "3"; the button texts include "Facebook".
        tapContact(form, 2);
        assertTrue(texts(form.findViewById(R.id.layout_btn)).contains("Facebook"));
        pickPicture(form);
        form.findViewById(R.id.btn_post).performClick();
        waitFor(form::isFinishing);
        // Found by the chosen room's id; unlike inquiries, the userId here is the signed-in user,
        // not the GUID.
        JSONObject stored = server.first("complains", "roomId", "R-0105");
        assertEquals("U-0001", stored.getString("userId"));
        assertEquals("ความปลอดภัย", stored.getString("topicName"));
        assertEquals("ลิฟต์เสียบ่อย", stored.getString("detail"));
        assertEquals("3", stored.getString("contact"));
        assertEquals(server.table("uploads").getJSONObject(0).getString("name"),
                stored.getJSONArray("images").getJSONObject(0).getString("name"));
    }

    @Test
    public void roomComplaintFromPreIsTitledForPreAndStoresTheContactShownSelected() throws Exception {
        Activity rooms = openFromMenu(R.id.btn_pre, R.id.menu_complaint);
        ListView list = rooms.findViewById(R.id.list);
        listTexts(list);
        list.performItemClick(null, 0, 0);
        Activity form = started(rooms);
        form.findViewById(R.id.btn_post).performClick();
        // Opened from the btn_pre tab, the alert title differs; alertMessage is called only to
        // read the shown alert, and its text is not checked.
        assertEquals("ผ่อนดาวน์", alertTitle());
        alertMessage();

        ((EditText) form.findViewById(R.id.edt_des)).setText("น้ำรั่วซึม");
        select(form.findViewById(R.id.spinner), 1);
        waitFor(() -> ((LinearLayout) form.findViewById(R.id.layout_btn)).getChildCount() == 4);
        // With no tap, the first contact button shows as selected, and that choice is stored as
        // contact "1".
        assertTrue(((LinearLayout) form.findViewById(R.id.layout_btn)).getChildAt(0).isSelected());
        form.findViewById(R.id.btn_post).performClick();
        waitFor(form::isFinishing);
        assertEquals("1", server.first("complains", "detail", "น้ำรั่วซึม").getString("contact"));
    }

    /**
     * Builds the rating screen and waits until its two evaluation items have been added to
     * layout_detail.
     */
    private static Activity rating(Intent intent) throws Exception {
        Activity rating = Robolectric.buildActivity(ActivityRating.class, intent).setup().get();
        LinearLayout detail = rating.findViewById(R.id.layout_detail);
        waitFor(() -> detail.getChildCount() == 2);
        return rating;
    }

    @Test
    public void ratingLoadsEvaluationAndPostsScoresTextAndPicture() throws Exception {
        signIn("U-0001");
        Activity rating = rating(new Intent().putExtra("id", EVAL));
        // The date and both numbered items with their descriptions come from the evaluation the
        // server returns.
        assertTrue(texts(rating.getWindow().getDecorView()).containsAll(Arrays.asList(
                "10 มิ.ย. 2562", "1. ประปา", "ก๊อกน้ำห้องครัวรั่ว", "2. ไฟฟ้า", "หลอดไฟห้องนอนดับ")));

        ((RadioButton) rating.findViewById(R.id.rd2)).setChecked(true);
        ((RatingBar) rating.findViewById(R.id.ratingBar1)).setRating(4);
        ((RatingBar) rating.findViewById(R.id.ratingBar2)).setRating(5);
        rating.findViewById(R.id.btn_send).performClick();
        assertEquals("กรุณาระบุคะแนนของความพึงพอใจจากการให้บริการและคุณภาพ", alertMessage());
        ((RatingBar) rating.findViewById(R.id.ratingBar3)).setRating(2);
        ((EditText) rating.findViewById(R.id.edt_message)).setText("ยังรั่ว \"นิดหน่อย\"");
        pickPicture(rating);
        rating.findViewById(R.id.btn_send).performClick();
        waitFor(rating::isFinishing);
        JSONObject sent = server.table("evalSubmits").getJSONObject(0);
        // The submission carries the evaluation's own id, EV-1, not the GUID used to open the
        // screen; radio button rd2 is sent as "not_complete".
        assertEquals("EV-1", sent.getString("id"));
        assertEquals("not_complete", sent.getString("serviceStatus"));
        assertEquals("ยังรั่ว \"นิดหน่อย\"", sent.getString("serviceStatusDescription"));
        assertEquals(4, sent.getInt("item1"));
        assertEquals(5, sent.getInt("item2"));
        assertEquals(2, sent.getInt("item3"));
        assertEquals(server.table("uploads").getJSONObject(0).getString("name"),
                sent.getJSONArray("images").getJSONObject(0).getString("name"));
    }

    @Test
    public void ratingFromPayloadAndSignedOutRefusal() throws Exception {
        // Signed out, the rating screen shows the sign-in alert instead of loading.
        Robolectric.buildActivity(ActivityRating.class, new Intent().putExtra("id", EVAL)).setup().get();
        assertEquals("กรุณาเข้าสู่ระบบ", alertMessage());
        signIn("U-0001");
        // A "payload" JSON extra with evalGuid loads the same two items as the "id" extra.
        rating(new Intent().putExtra("payload", "{\"evalGuid\":\"" + EVAL + "\"}"));
    }
}
