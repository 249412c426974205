/*
 * Drives the contact screens through Robolectric against the stub server and checks what they show
 * and what reaches server.store. Most tests enter through the signed-in main menu and pick spinner
 * rows once their adapters have loaded. They then post a form and either read back the fifth
 * stored contact or confirm that an alert left the fixture's four contacts untouched. Lists,
 * spinners and dialogs fill only after server replies, so progress is polled with waitFor, and the
 * main looper is idled wherever a click's effect is posted rather than run at once.
 */
package obvovia.com.nitilpn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.model.Contact;
import obvovia.com.nitilpn.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactTest extends StubServerTest {

    /** Signs in as U-0001, taps the main menu's tab and its entry; answers the screen it starts. */
    private <T extends Activity> T fromMenu(int tab, int entry, Class<T> screen) throws Exception {
        signIn("U-0001");
        ActivityMenuMain menu = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        // The tabs are tapped only after the menu has stored a non-empty GUID preference, so the
        // entry screens start once that value exists.
        waitFor(() -> !SPUtils.getString(menu, "GUID").isEmpty());
        menu.findViewById(tab).performClick();
        // Idling runs the work the tab click posted before the menu entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(entry).performClick();
        return open(menu, screen);
    }

    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        // Each adapter item is cast to Contact, so the list must be backed by Contact rows; ids
        // come back in list order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((Contact) list.getAdapter().getItem(i)).id);
        }
        return ids;
    }

    /** Waits for the spinners' lists, then picks the given row of each (row 0 is the hint). */
    private static void choose(Activity a, int[] spinners, int... rows) {
        // Every adapter is awaited first because spinners are filled from server replies, so each
        // selection below lands on loaded rows.
        for (int id : spinners) {
            waitFor(() -> ((Spinner) a.findViewById(id)).getAdapter() != null);
        }
        // rows pairs with spinners by index, so rows[i] goes to spinners[i] and rows needs at
        // least as many entries as spinners.
        for (int i = 0; i < spinners.length; i++) {
            ((Spinner) a.findViewById(spinners[i])).setSelection(rows[i]);
        }
        // Selection listeners are delivered through the looper; idling 100 ms lets them run before
        // the caller fills fields or posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for an alert with message, and checks that nothing new was stored. */
    private static void refused(String message) throws Exception {
        // The newest alert is matched on its exact message, so an earlier alert that is still the
        // latest cannot satisfy a call expecting a different text.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        // Four is the fixture's contact count; any accepted post would raise it to five.
        assertEquals(4, server.store.getJSONArray("contacts").length());
    }

    private static String stored(String... fields) throws Exception {
        // The array is fetched once, so the wait relies on the server appending to this same array
        // object until it holds five.
        JSONArray contacts = server.store.getJSONArray("contacts");
        waitFor(() -> contacts.length() == 5);
        List<String> values = new ArrayList<>();
        for (String f : fields) {
            // Index 4 is the added fifth contact; getString throws if a requested field is absent.
            values.add(contacts.getJSONObject(4).getString(f));
        }
        // Values are joined by single spaces, so userId U-0001 and vProjectId P-002 give "U-0001
        // P-002".
        return String.join(" ", values);
    }

    private static TextView dialogView(int id) {
        // The view is polled on the newest dialog until it exists there, then looked up again on
        // that dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void requestsListByStateAndOpenInDetail() throws Exception {
        ActivityContact contacts = fromMenu(R.id.btn_niti, R.id.menu_contact_niti, ActivityContact.class);
        ListView list = contacts.findViewById(R.id.listview);
        // The default state lists only CT-1; the process and history buttons reload the same
        // ListView with CT-2 and CT-3.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(List.of("CT-1"), ids(list));
        contacts.findViewById(R.id.btn_process).performClick();
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(List.of("CT-2"), ids(list));
        contacts.findViewById(R.id.btn_history).performClick();
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(List.of("CT-3"), ids(list));
        // After history is chosen, the list button no longer reads as selected.
        assertFalse(contacts.findViewById(R.id.btn_list).isSelected());

        // Row 0 is now CT-3, so the detail opened is that contact's.
        list.performItemClick(null, 0, 0);
        ActivityContactNitiDetail detail = open(contacts, ActivityContactNitiDetail.class);
        assertEquals("ข้อเสนอแนะ", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("เสร็จสิ้น", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("2 มี.ค. 2562", ((TextView) detail.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void contactUsIsStoredAndListed() throws Exception {
        ActivityContactAddUser form = fromMenu(R.id.btn_home, R.id.menu_contact_us, ActivityContactAddUser.class);
        // Row 0 is the hint, so rows 2, 3 and 1 pick the second project, the third topic and the
        // first type; they are stored as P-002, topic 3 and type 1.
        choose(form, new int[]{R.id.spn, R.id.spinner, R.id.spinner2}, 2, 3, 1);
        ((EditText) form.findViewById(R.id.edt_des)).setText("ขอเบอร์นิติ");
        form.findViewById(R.id.btn_post).performClick();
        // mobile is never typed in this test yet is stored, so the form supplies it.
        assertEquals("U-0001 P-002 3 1 ขอเบอร์นิติ 0812345678",
                stored("userId", "vProjectId", "topic", "type", "detail", "mobile"));
        // Tapping the success dialog's button ends the form.
        dialogView(R.id.txt_button).performClick();
        assertTrue(form.isFinishing());

        // A fresh contact list shows the new request as CT-5, after the fixture's CT-1, in the
        // default state.
        ActivityContact contacts = Robolectric.buildActivity(ActivityContact.class).setup().get();
        ListView list = contacts.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals(List.of("CT-1", "CT-5"), ids(list));
    }

    @Test
    public void contactUsRefusesMissingProjectOrText() throws Exception {
        ActivityContactAddUser form = fromMenu(R.id.btn_home, R.id.menu_contact_us, ActivityContactAddUser.class);
        // spn stays on its hint row, so no project is chosen even though topic, type and text are
        // filled.
        choose(form, new int[]{R.id.spn, R.id.spinner, R.id.spinner2}, 0, 1, 1);
        ((EditText) form.findViewById(R.id.edt_des)).setText("ขอเบอร์นิติ");
        form.findViewById(R.id.btn_post).performClick();
        refused("กรุณาเลือกโครงการ");

        // Picking a real project gets past the first refusal; the emptied phone then trips the
        // general completeness alert.
        choose(form, new int[]{R.id.spn}, 1);
        ((EditText) form.findViewById(R.id.edt_phone)).setText("");
        form.findViewById(R.id.btn_post).performClick();
        refused("กรุณากรอกข้อมูลให้ครบ");
    }

    @Test
    public void formsRefuseToPostWhenTheServerListsNoContactCodes() throws Exception {
        signIn("U-0001");
        // With no contact codes the topic spinner gets an adapter but no codes, so only spn and
        // spinner2 are chosen.
        server.store.put("contactCodes", new JSONArray());
        ActivityContactAddUser us = Robolectric.buildActivity(ActivityContactAddUser.class).setup().get();
        // The topic spinner is awaited on its own because choose is not given it.
        waitFor(() -> ((Spinner) us.findViewById(R.id.spinner)).getAdapter() != null);
        choose(us, new int[]{R.id.spn, R.id.spinner2}, 1, 1);
        ((EditText) us.findViewById(R.id.edt_des)).setText("ขอเบอร์นิติ");
        us.findViewById(R.id.btn_post).performClick();
        refused("กรุณากรอกข้อมูลให้ครบ");

        // With the first customer project dropped only one is left, so ActivityContactNiti goes
        // straight to the juristic form, as the last test also shows.
        server.store.getJSONArray("customerProjects").remove(0);
        ActivityContactAdd form = open(Robolectric.buildActivity(ActivityContactNiti.class).setup().get(), ActivityContactAdd.class);
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinner)).getAdapter() != null);
        choose(form, new int[]{R.id.spinner2}, 1);
        ((EditText) form.findViewById(R.id.edt_des)).setText("ขอใบเสร็จ");
        form.findViewById(R.id.btn_post).performClick();
        // The juristic form refuses with its own, longer completeness message.
        refused("กรุณากรอกข้อมูลให้ครบทุกช่อง");
    }

    @Test
    public void juristicOfficeProjectsListAndRequestIsStored() throws Exception {
        ActivityContact contacts = fromMenu(R.id.btn_niti, R.id.menu_contact_niti, ActivityContact.class);
        // btn_add leads to the project list, and its second row is picked once both rows are in.
        contacts.findViewById(R.id.btn_add).performClick();
        ActivityContactNiti projects = open(contacts, ActivityContactNiti.class);
        ListView list = projects.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        ActivityContactAdd form = open(projects, ActivityContactAdd.class);
        // pj_tel shows the chosen project's phone.
        assertEquals("022345678", ((TextView) form.findViewById(R.id.pj_tel)).getText().toString());
        choose(form, new int[]{R.id.spinner, R.id.spinner2}, 3, 3);
        ((EditText) form.findViewById(R.id.edt_des)).setText("ขอใบเสร็จ");
        form.findViewById(R.id.btn_post).performClick();
        // Rows 3 and 3 store topic 3 and type 3; the second project row maps to vProjectId V-002,
        // and the record starts with status new.
        assertEquals("U-0001 V-002 3 3 ขอใบเสร็จ new", stored("userId", "vProjectId", "topic", "type", "detail", "status"));
        assertEquals("ติดต่อนิติ", dialogView(R.id.txt_title).getText().toString());
    }

    @Test
    public void juristicOfficeOneProjectOpensFormNoneAlertsEmptyTextRefused() throws Exception {
        signIn("U-0001");
        server.store.getJSONArray("customerProjects").remove(0);
        // With type 1 and a single project, the list screen finishes itself and starts the form
        // for that project.
        Intent type1 = new Intent().putExtra("type", 1);
        ActivityContactNiti one = Robolectric.buildActivity(ActivityContactNiti.class, type1).setup().get();
        ActivityContactAdd form = open(one, ActivityContactAdd.class);
        assertTrue(one.isFinishing());
        assertEquals("022345678", ((TextView) form.findViewById(R.id.pj_tel)).getText().toString());
        // Topic and type are set, but edt_des is left empty.
        choose(form, new int[]{R.id.spinner, R.id.spinner2}, 1, 1);
        form.findViewById(R.id.btn_post).performClick();
        refused("กรุณากรอกข้อมูลให้ครบทุกช่อง");

        // With no projects the list screen only alerts, and refused confirms that nothing was
        // stored.
        server.store.put("customerProjects", new JSONArray());
        Robolectric.buildActivity(ActivityContactNiti.class, type1).setup();
        refused("ไม่มีรายการห้อง");
    }
}
