/*
 * Robolectric tests for the household screens, run against the stub server. householdFromNiti
 * reaches the household screen through the main menu and waits for its rooms. members then taps
 * the renters or residents button on the first room and waits for that list. The tests check the
 * room summary, each member list, which add buttons are hidden, adding and removing renters on the
 * server, add-form validation, and that a resident user gets no add buttons.
 */
package obvovia.com.nitilpn.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;
import obvovia.com.nitilpn.model.Room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityProfileTest extends StubServerTest {

    /**
     * Builds a new row through the adapter with no recycled view, so it does not depend on what
     * the ListView has laid out; taps on its buttons still run the listeners the adapter wires up.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns null until the screen has set an adapter; the waits below use this as the sign that
     * members have loaded, and an empty list leaves it null again.
     */
    private static ListAdapter adapter(ActivityController<?> c) {
        return ((ListView) c.get().findViewById(R.id.listview)).getAdapter();
    }

    /** Signs in, opens the Niti tab's household entry and waits for the rooms. */
    private ActivityProfile householdFromNiti() throws Exception {
        signIn("U-0001");
        ActivityMenuMain menu = Robolectric.buildActivity(ActivityMenuMain.class).setup().get();
        menu.findViewById(R.id.btn_niti).performClick();
        // Idling lets the tab switch finish, so the household entry of the Niti tab is in place
        // before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.menu_household).performClick();
        ActivityProfile household = Robolectric.buildActivity(ActivityProfile.class, nextStarted(menu)).setup().get();
        waitFor(() -> ((ListView) household.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        return household;
    }

    /** From the household's first room, taps the renters (R.id.btn_renter) or residents button. */
    private ActivityController<ActivityProfileRenter> members(int button) throws Exception {
        ActivityProfile household = householdFromNiti();
        row((ListView) household.findViewById(R.id.listview), 0).findViewById(button).performClick();
        ActivityController<ActivityProfileRenter> renter = Robolectric.buildActivity(ActivityProfileRenter.class, nextStarted(household)).setup();
        // The adapter appears only after the member reply arrives, so any check made before this
        // would see nothing.
        waitFor(() -> adapter(renter) != null);
        return renter;
    }

    @Test
    public void householdShowsRoomsAndEachRoomsRentersAndResidents() throws Exception {
        ActivityProfile household = householdFromNiti();
        assertEquals("ชื่อ : สมชาย", ((TextView) household.findViewById(R.id.edtName)).getText().toString());
        ListView rooms = household.findViewById(R.id.listview);
        assertEquals(1, rooms.getAdapter().getCount());
        // Row texts come in order: building, room name, renter count (2), resident count (1).
        assertEquals(List.of("คอนโดริมสวน", "ห้อง A-101", "ผู้เช่า 2 คน", "ผู้อาศัย 1 คน"), texts(row(rooms, 0)));

        row(rooms, 0).findViewById(R.id.btn_renter).performClick();
        Intent intent = nextStarted(household);
        // The renters button passes the renter count (2) as the "renter" extra to the member
        // screen.
        assertEquals(2, intent.getIntExtra("renter", 0));
        ActivityController<ActivityProfileRenter> renters = Robolectric.buildActivity(ActivityProfileRenter.class, intent).setup();
        waitFor(() -> adapter(renters) != null);
        ListView list = renters.get().findViewById(R.id.listview);
        assertEquals("จัดการผู้เช่า", ((TextView) renters.get().findViewById(R.id.title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("นางสาว วิไล รักดี", texts(row(list, 0)).get(0));
        // The renters screen hides btn_add2, and the residents screen below hides btn_add; each
        // screen keeps only its own add button.
        assertEquals(View.GONE, renters.get().findViewById(R.id.btn_add2).getVisibility());

        // A new row is built again from the same household screen, because the first screen is
        // still open.
        row(rooms, 0).findViewById(R.id.btn_resident).performClick();
        ActivityController<ActivityProfileRenter> residents = Robolectric.buildActivity(ActivityProfileRenter.class, nextStarted(household)).setup();
        waitFor(() -> adapter(residents) != null);
        assertEquals(1, adapter(residents).getCount());
        assertEquals("นาง สมศรี ใจดี", texts(row(residents.get().findViewById(R.id.listview), 0)).get(0));
        assertEquals(View.GONE, residents.get().findViewById(R.id.btn_add).getVisibility());
    }

    @Test
    public void addedRenterIsStoredAndListed() throws Exception {
        ActivityController<ActivityProfileRenter> renters = members(R.id.btn_renter);
        renters.get().findViewById(R.id.btn_add).performClick();
        ActivityProfileRenterAdd add = Robolectric.buildActivity(ActivityProfileRenterAdd.class, nextStarted(renters.get())).setup().get();
        // spinner2 is read as plain text here: it shows the member type fixed by the renters
        // screen, not a choice.
        assertEquals("ผู้เช่า", ((TextView) add.findViewById(R.id.spinner2)).getText().toString());
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) add.findViewById(R.id.edt_name)).setText("ดารา");
        ((TextView) add.findViewById(R.id.edt_lastname)).setText("แสงทอง");
        ((TextView) add.findViewById(R.id.edt_card)).setText("1500600700088");
        ((TextView) add.findViewById(R.id.edt_phone)).setText("0891234567");
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("เพิ่มผู้เช่าเรียบร้อย", alertMessage());
        assertTrue(add.isFinishing());

        // The new record is found by its id card; roomId comes from the first room and
        // customerType 2 marks a renter.
        JSONObject stored = server.first("customers", "customerIdCard", "1500600700088");
        assertEquals("R-0101", stored.getString("roomId"));
        assertEquals("นางสาว", stored.getString("customerTitle"));
        assertEquals(2, stored.getInt("customerType"));
        // Resuming reloads the list, so the count grows from 2 to 3 and the new renter appears
        // last, at position 2.
        renters.pause().resume();
        waitFor(() -> adapter(renters).getCount() == 3);
        assertEquals("นางสาว ดารา แสงทอง", texts(row(renters.get().findViewById(R.id.listview), 2)).get(0));
    }

    @Test
    public void removingRentersAfterConfirmingTakesThemAway() throws Exception {
        ActivityController<ActivityProfileRenter> renters = members(R.id.btn_renter);
        // The first renter row is customer C-0003; deleting asks for confirmation, and only the
        // positive button removes the record on the server.
        row(renters.get().findViewById(R.id.listview), 0).findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.first("customers", "customerId", "C-0003") == null);
        waitFor(() -> adapter(renters).getCount() == 1);
        assertEquals("นาย ประเสริฐ มั่นคง", texts(row(renters.get().findViewById(R.id.listview), 0)).get(0));

        row(renters.get().findViewById(R.id.listview), 0).findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the last renter is removed the screen drops its adapter instead of keeping an
        // empty one.
        waitFor(() -> adapter(renters) == null);
    }

    @Test
    public void addRefusesMissingFieldsAndAnIdCardAlreadyInTheRoom() throws Exception {
        signIn("U-0001");
        // The add form is started directly with room R-0101 and type 3, with no list screen in
        // front of it.
        Intent intent = new Intent().putExtra("id", "R-0101").putExtra("type", 3);
        ActivityProfileRenterAdd add = Robolectric.buildActivity(ActivityProfileRenterAdd.class, intent).setup().get();
        ((TextView) add.findViewById(R.id.edt_name)).setText("ดารา");
        ((TextView) add.findViewById(R.id.edt_lastname)).setText("แสงทอง");
        add.findViewById(R.id.btn_add).performClick();
        // With only the name and last name filled, the form refuses with its missing-fields
        // message.
        assertEquals("กรุณากรอกข้อมูลให้ครบ", alertMessage());

        // Reset clears the old dialog, so alertMessage reports the next one rather than the first.
        ShadowAlertDialog.reset();
        ((TextView) add.findViewById(R.id.edt_card)).setText("1400500600077");
        ((TextView) add.findViewById(R.id.edt_phone)).setText("0891234567");
        add.findViewById(R.id.btn_add).performClick();
        // 1400500600077 already belongs to someone in R-0101, so the form refuses it, the server
        // keeps exactly one such record and the form stays open.
        assertEquals("มีผู้อาศัยเลขบัตรนี้ในห้องแล้ว", alertMessage());
        assertEquals(1, server.where("customers", "customerIdCard", "1400500600077").size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aResidentUserCannotAddMembers() throws Exception {
        // The stored record is changed before sign-in, so the signed-in user is a resident (type
        // 3).
        server.first("customers", "userId", "U-0001").put("customerType", 3);
        signIn("U-0001");
        Room room = new Room();
        room.roomId = "R-0101";
        room.roomName = "A-101";
        // Room goes in as the parcelable "model" extra, with the renter count, just as the
        // household screen would pass it.
        Intent intent = new Intent().putExtra("model", room).putExtra("renter", 2);
        ActivityProfileRenter renters = Robolectric.buildActivity(ActivityProfileRenter.class, intent).setup().get();
        assertEquals(View.GONE, renters.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.GONE, renters.findViewById(R.id.btn_add2).getVisibility());
    }
}
