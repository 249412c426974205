/*
 * Exercises the down-payment screens against the stub server. It covers the unit spinner with its
 * term totals, the per-unit history and the due-term picker. It also covers the second flow, which
 * lists units, preselects terms and creates a payment order. Each screen is built from the intent
 * the menu or the previous screen started, so the chain follows real navigation while each
 * activity is set up by hand. One test edits fixtures before sign-in to cover fractional amounts,
 * a unit with no paid term and missing project names; another holds the server's lock so buttons
 * are tapped before any reply.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownPaymentTest extends StubServerTest {

    /**
     * Reads a TextView's text as a String; the id must resolve to a TextView or the cast fails.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void downPaymentShowsEachUnitsTermsTotalsHistoryAndChosenTerms() throws Exception {
        signIn("U-0001");
        // fromMenu yields the intent the menu entry starts, and the screen is built from it
        // directly.
        ActivityDownPayment down = Robolectric.buildActivity(ActivityDownPayment.class,
                fromMenu(R.id.btn_pre, R.id.menu_down_payment)).setup().get();
        Spinner units = down.findViewById(R.id.spn);
        ListView rows = down.findViewById(R.id.list);
        // Both units and the first unit's five term rows must be in before any text is read.
        waitFor(() -> units.getAdapter().getCount() == 2 && rows.getAdapter().getCount() == 5);
        assertEquals("เดอะ คอนโด ริเวอร์ 1205", units.getAdapter().getItem(0));
        // The figures tie together: 110,000.00 in tv_sum minus 40,000.00 in tv_sum2 is the
        // 70,000.00 shown in tv_down.
        assertEquals(Arrays.asList("พื้นที่ 32.5 ตรม.", "70,000.00 บาท", "110,000.00", "40,000.00"),
                Arrays.asList(text(down, R.id.tv_title), text(down, R.id.tv_down), text(down, R.id.tv_sum), text(down, R.id.tv_sum2)));

        // Picking the second unit reloads the rows and totals once the looper runs the selection,
        // giving two rows and a 30,000.00 sum.
        units.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("30,000.00", text(down, R.id.tv_sum));

        down.findViewById(R.id.btn_history).performClick();
        // The history opens for the unit now selected and shows one row of 15,000.00.
        ActivityDownPaymentHistory history = Robolectric.buildActivity(ActivityDownPaymentHistory.class, nextStarted(down)).setup().get();
        waitFor(() -> ((ListView) history.findViewById(R.id.list)).getAdapter().getCount() == 1);
        assertEquals("15,000.00", text(history, R.id.tv_sum));

        down.findViewById(R.id.btn_pay).performClick();
        // The picker lists one due term for the second unit; ticking it and submitting passes
        // 15,000.0 as the total extra.
        ActivityDownPaymenySelect select = Robolectric.buildActivity(ActivityDownPaymenySelect.class, nextStarted(down)).setup().get();
        ListView due = select.findViewById(R.id.list);
        assertEquals(1, due.getAdapter().getCount());
        shadowOf(due).performItemClick(0);
        select.findViewById(R.id.btn_submit).performClick();
        Intent chosen = nextStarted(select);
        assertEquals(15000.0, chosen.getDoubleExtra("total", 0), 0);
        ActivityPaymentRoomDetailSummary summary = Robolectric.buildActivity(ActivityPaymentRoomDetailSummary.class, chosen).setup().get();
        assertEquals("15,000.00", text(summary, R.id.tv_total));
        // The summary reached this way hides the transfer option.
        assertEquals(View.GONE, summary.findViewById(R.id.rdb_transfer).getVisibility());
    }

    @Test
    public void paymentListOpensUnitTermsAndHistoryAndPaysChosenOrAllTerms() throws Exception {
        signIn("U-0001");
        ActivityDownPayment2 rooms = Robolectric.buildActivity(ActivityDownPayment2.class,
                fromMenu(R.id.btn_pre, R.id.menu_down_payment2)).setup().get();
        ListView list = rooms.findViewById(R.id.list);
        // The adapter is set only after the reply, so null is checked before the count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The row's texts come in order: project, unit, outstanding amount.
        assertEquals(Arrays.asList("เดอะ คอนโด ริเวอร์", "ยูนิต 1205", "ยอดค้างชำระ 70,000.00 บาท"),
                texts(list.getAdapter().getView(0, null, list)));
        shadowOf(list).performItemClick(0);
        ActivityDownPaymentDetail detail = Robolectric.buildActivity(ActivityDownPaymentDetail.class, nextStarted(rooms)).setup().get();
        ListView terms = detail.findViewById(R.id.list);
        // Both the three term rows and termData must arrive before the header and buttons are
        // used.
        waitFor(() -> terms.getAdapter().getCount() == 3 && detail.termData != null);
        assertEquals(Arrays.asList("ยูนิต 1205", "20,000.00 บาท", "70,000.00"),
                Arrays.asList(text(detail, R.id.tv_title), text(detail, R.id.tv_down), text(detail, R.id.tv_sum2)));

        // the overdue term comes chosen
        detail.findViewById(R.id.btn_pay).performClick();
        Intent some = nextStarted(detail);
        // Only term 3 is preselected, and one model row is passed with it.
        assertEquals("[\"3\"]", some.getStringExtra("select_term"));
        assertEquals(1, ((ArrayList<?>) some.getSerializableExtra("model")).size());
        // Clicking that row unticks it, and pay with nothing chosen shows a toast.
        shadowOf(terms).performItemClick(0);
        detail.findViewById(R.id.btn_pay).performClick();
        assertEquals("กรุณาเลือกอย่างน้อย 1 รายการ", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btn_history).performClick();
        // History lists two paid terms; tapping the first opens a receipt URL carrying MA-0001 and
        // term 1.
        ActivityDownPaymentHistory2 history = Robolectric.buildActivity(ActivityDownPaymentHistory2.class, nextStarted(detail)).setup().get();
        ListView paid = history.findViewById(R.id.list);
        assertEquals(2, paid.getAdapter().getCount());
        assertTrue(texts(paid.getAdapter().getView(0, null, paid)).contains("งวดที่ 1"));
        shadowOf(paid).performItemClick(0);
        assertEquals("https://receipt.example/MA-0001/1", nextStarted(history).getDataString());

        // btn_back pays every remaining term, 3 to 5, whatever is ticked.
        detail.findViewById(R.id.btn_back).performClick();
        Intent all = nextStarted(detail);
        assertEquals("[\"3\",\"4\",\"5\"]", all.getStringExtra("select_term"));
        // The summary totals all three at 70,000.00, the same as the outstanding amount in the
        // list row.
        ActivityPaymentRoomDetailSummary summary = Robolectric.buildActivity(ActivityPaymentRoomDetailSummary.class, all).setup().get();
        assertEquals("70,000.00", text(summary, R.id.tv_total));
        ((RadioButton) summary.findViewById(R.id.rdb_other)).setChecked(true);
        summary.findViewById(R.id.btn_submit).performClick();
        assertEquals("https://payment.example/pay?order=PO-0001", nextStarted(summary).getDataString());
        assertEquals("[\"3\",\"4\",\"5\"]", server.first("paymentOrders", "orderId", "PO-0001").getJSONArray("terms").toString());
    }

    @Test
    public void historyTakesFractionalAmountsUnitsWithNoPaidTermAndNoProjectNames() throws Exception {
        // MA-0001 gains 0.50, MA-0002 stops counting as paid and the project names go away, all
        // before sign-in so the first load sees them.
        server.first("downPaymentTerms", "ma_runno", "MA-0001").put("amount", "20000.50");
        server.first("downPaymentTerms", "ma_runno", "MA-0002").put("paid", false);
        server.store.put("downPaymentProjects", new JSONArray());
        signIn("U-0001");
        ActivityDownPayment down = Robolectric.buildActivity(ActivityDownPayment.class,
                fromMenu(R.id.btn_pre, R.id.menu_down_payment)).setup().get();
        Spinner units = down.findViewById(R.id.spn);
        waitFor(() -> units.getAdapter().getCount() == 2);
        // Without project names the spinner shows only the unit number, and the extra 0.50 shows
        // in both the total and the paid sum.
        assertEquals(Arrays.asList("1205", "110,000.50", "40,000.50"),
                Arrays.asList(units.getAdapter().getItem(0), text(down, R.id.tv_sum), text(down, R.id.tv_sum2)));

        down.findViewById(R.id.btn_history).performClick();
        ActivityDownPaymentHistory history = Robolectric.buildActivity(ActivityDownPaymentHistory.class, nextStarted(down)).setup().get();
        // The first unit's history now has two rows summing to 40,000.50, matching tv_sum2.
        waitFor(() -> ((ListView) history.findViewById(R.id.list)).getAdapter().getCount() == 2);
        assertEquals("40,000.50", text(history, R.id.tv_sum));

        units.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        down.findViewById(R.id.btn_history).performClick();
        // With MA-0002 unpaid, the second unit has no paid term; the history waits for its own
        // unit spinner, then shows no rows and 0.00.
        ActivityDownPaymentHistory none = Robolectric.buildActivity(ActivityDownPaymentHistory.class, nextStarted(down)).setup().get();
        waitFor(() -> ((Spinner) none.findViewById(R.id.spn)).getAdapter().getCount() == 2);
        assertEquals(0, ((ListView) none.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("0.00", text(none, R.id.tv_sum));
    }

    @Test
    public void payTappedBeforeTheRepliesArriveOpensNothing() throws Exception {
        signIn("U-0001");
        // The intent is taken before the lock so the down-payment screen can be built inside it.
        Intent toDown = fromMenu(R.id.btn_pre, R.id.menu_down_payment);
        ActivityDownPayment2 rooms = Robolectric.buildActivity(ActivityDownPayment2.class,
                fromMenu(R.id.btn_pre, R.id.menu_down_payment2)).setup().get();
        ListView list = rooms.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        Intent toDetail = nextStarted(rooms);
        ActivityDownPayment down;
        ActivityDownPaymentDetail detail;
        synchronized (server) { // the stub server answers no request while its lock is held
            down = Robolectric.buildActivity(ActivityDownPayment.class, toDown).setup().get();
            // Pay is tapped on both screens before their replies; the detail toasts because no
            // term is chosen yet, and pay-all is tapped too.
            down.findViewById(R.id.btn_pay).performClick();
            detail = Robolectric.buildActivity(ActivityDownPaymentDetail.class, toDetail).setup().get();
            detail.findViewById(R.id.btn_pay).performClick();
            assertEquals("กรุณาเลือกอย่างน้อย 1 รายการ", ShadowToast.getTextOfLatestToast());
            detail.findViewById(R.id.btn_back).performClick();
        }
        // After the lock is released and the replies arrive, neither screen has started anything,
        // so taps made before the data loaded are not carried out later.
        assertNull(shadowOf(down).getNextStartedActivity());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void detail2ShowsTheTermDuesOfTheGivenContract() {
        // Built only from an MA_RUNNO extra; MA-0002 yields one term row, labelled as term 2.
        ActivityDownPaymentDetail2 detail = Robolectric.buildActivity(ActivityDownPaymentDetail2.class,
                new Intent().putExtra("MA_RUNNO", "MA-0002")).setup().get();
        ListView terms = detail.findViewById(R.id.list);
        waitFor(() -> terms.getAdapter().getCount() == 1);
        assertTrue(texts(terms.getAdapter().getView(0, null, terms)).contains("งวดที่ 2"));
    }
}
