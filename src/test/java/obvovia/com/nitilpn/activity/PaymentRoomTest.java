/*
 * Runs the room-bill payment flow from the Niti tab against the stub server. It covers the room
 * list, the room's pending invoices, the paid history and the e-invoices. It also covers the three
 * ways to pay a chosen bill: QR, bank transfer with a slip, and card. openRoom and summary build
 * the shared path up to the payment summary with the water bill ticked; each pay test then checks
 * the screen reached and the records left in the server's tables. One test starts the room list
 * from an invoice push payload instead of the menu and recreates it to check that the room opens
 * once.
 */
package obvovia.com.nitilpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.StubServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentRoomTest extends StubServerTest {

    /** Room bills on the Niti tab: the first room's detail screen, its invoices loaded. */
    ActivityPaymentRoomDetail2 openRoom() throws Exception {
        signIn("U-0001");
        Intent intent = fromMenu(R.id.btn_niti, R.id.menu_payment_room);
        ActivityPaymentRoom rooms = Robolectric.buildActivity(ActivityPaymentRoom.class, intent).setup().get();
        ListView list = rooms.findViewById(R.id.list);
        // There are two rooms, and the first row reads project, room and outstanding amount.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("เดอะ คอนโด ตัวอย่าง", "ห้อง A-101", "ยอดค้างชำระ 3,050.50 บาท"),
                texts(list.getAdapter().getView(0, null, list)));
        shadowOf(list).performItemClick(0);
        ActivityPaymentRoomDetail2 detail = Robolectric.buildActivity(ActivityPaymentRoomDetail2.class, nextStarted(rooms)).setup().get();
        // The pending invoice group and both bank accounts must load before the screen is
        // returned, so callers can tick bills at once.
        waitFor(() -> detail.adapter.getGroupCount() == 1 && detail.bookBanks.size() == 2);
        return detail;
    }

    /** Ticks the water bill (the outstanding common fee comes along) and goes on to the summary. */
    ActivityPaymentRoomDetailSummary summary() throws Exception {
        ActivityPaymentRoomDetail2 detail = openRoom();
        ExpandableListView list = detail.findViewById(R.id.list);
        // Child 1 is the water bill; its view is built here only to reach and click its checkbox.
        detail.adapter.getChildView(0, 1, false, null, list).findViewById(R.id.checkbox).performClick();
        assertEquals("1,850.50 บาท", ((TextView) detail.findViewById(R.id.tv_total)).getText().toString());
        detail.findViewById(R.id.btn_submit).performClick();
        ActivityPaymentRoomDetailSummary summary = Robolectric.buildActivity(ActivityPaymentRoomDetailSummary.class, nextStarted(detail)).setup().get();
        // The summary receives the same total.
        assertEquals("1,850.50", ((TextView) summary.findViewById(R.id.tv_total)).getText().toString());
        return summary;
    }

    @Test
    public void roomBillsShowDuesInvoicesHistoryReceiptsAndEInvoices() throws Exception {
        ActivityPaymentRoomDetail2 detail = openRoom();
        ExpandableListAdapter pending = ((ExpandableListView) detail.findViewById(R.id.list)).getExpandableListAdapter();
        // Group 0 holds three bills, and child 2 is the electricity bill.
        assertEquals(3, pending.getChildrenCount(0));
        assertTrue(texts(pending.getChildView(0, 2, false, null, null)).contains("ค่าไฟฟ้า"));
        View fee = pending.getChildView(0, 0, false, null, null);
        assertEquals(View.VISIBLE, fee.findViewById(R.id.tvRemark).getVisibility());
        // The fee row's view is passed back as convertView for the water row, checking that its
        // remark is hidden again when the view is reused.
        assertEquals(View.GONE, pending.getChildView(0, 1, false, fee, null).findViewById(R.id.tvRemark).getVisibility());

        // btn_received switches to paid history; both history adapters must reach two groups
        // before the first header is read.
        detail.findViewById(R.id.btn_received).performClick();
        ExpandableListView history = detail.findViewById(R.id.listHistory);
        waitFor(() -> history.getExpandableListAdapter().getGroupCount() == 2
                && detail.adapterHistoryComplete.getGroupCount() == 2);
        assertEquals("Transfer  20 ธ.ค. 2566", texts(history.getExpandableListAdapter().getGroupView(0, false, null, null)).get(0));

        // btn_waiting2 shows the e-invoices in a RecyclerView whose adapter appears only after the
        // reply.
        detail.findViewById(R.id.btn_waiting2).performClick();
        RecyclerView invoices = detail.findViewById(R.id.invoice_list);
        waitFor(() -> invoices.getAdapter() != null);
        assertEquals(5, invoices.getAdapter().getItemCount());

        // Group 0 is a transfer and opens its detail with bank, account, date, amount and item;
        // the shown texts go into the failure message.
        history.performItemClick(null, 0, 0);
        ActivityPaymentRoomDetailHistory transfer = Robolectric.buildActivity(ActivityPaymentRoomDetailHistory.class, nextStarted(detail)).setup().get();
        List<String> shown = texts(transfer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("SCB", "1234567890", "20-12-2023", "300.00", "ค่าน้ำประปา")));

        // Group 1 opens the QR screen for that payment; its barcode bitmap is drawn later and is
        // decoded for comparison.
        history.performItemClick(null, 1, 1);
        ActivityQr paid = Robolectric.buildActivity(ActivityQr.class, nextStarted(detail)).setup().get();
        assertEquals("280.00", ((TextView) paid.findViewById(R.id.tv_price)).getText().toString());
        waitFor(() -> paid.bitmapBar != null);
        assertEquals("|010555123456700\rA101\rB0002\r28000", decoded(paid.bitmapBar));
    }

    @Test
    public void payByQrDrawsTheBillAndKeepsThePaymentAsSubmitted() throws Exception {
        ActivityPaymentRoomDetailSummary summary = summary();
        // Submitting with the default choice goes to QR with both ticked bills in the list extra.
        summary.findViewById(R.id.btn_submit).performClick();
        Intent toQr = nextStarted(summary);
        assertEquals(2, ((List<?>) toQr.getSerializableExtra("list")).size());
        ActivityQr qr = Robolectric.buildActivity(ActivityQr.class, toQr).setup().get();
        assertEquals("010555123456700", ((TextView) qr.findViewById(R.id.tv_tax)).getText().toString());
        assertEquals("1,850.50", ((TextView) qr.findViewById(R.id.tv_price)).getText().toString());
        // The code button is tapped only once the QR bitmap exists and the progress dialog is
        // gone.
        waitFor(() -> qr.bitmapQR != null && !qr.progressDialog.isShowing());
        // After two taps on the code button, the image shown decodes to the same field layout as
        // the paid bill's barcode, this time with this payment's values.
        qr.findViewById(R.id.btn_code).performClick();
        qr.findViewById(R.id.btn_code).performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr)).getDrawable()).getBitmap();
        assertEquals("|010555123456700\rA101\rB0001\r185050", decoded(shown));

        // Submitting returns to the room detail and stores process IP-0003 as submitted with both
        // invoice ids, while INV-0101-02 still reads unpaid.
        qr.findViewById(R.id.btn_submit).performClick();
        assertEquals(ActivityPaymentRoomDetail2.class.getName(), nextStarted(qr).getComponent().getClassName());
        JSONObject kept = server.first("invoiceProcesses", "invoiceProcessId", "IP-0003");
        assertEquals("[\"INV-0101-01\",\"INV-0101-02\"]", kept.getJSONArray("invoiceIds").toString());
        assertEquals("submitted", kept.getString("status"));
        assertFalse(server.first("roomInvoices", "invoiceId", "INV-0101-02").getBoolean("paid"));
    }

    @Test
    public void payByTransferKeepsSlipAndTransfer() throws Exception {
        ActivityPaymentRoomDetailSummary summary = summary();
        ((RadioButton) summary.findViewById(R.id.rdb_transfer)).setChecked(true);
        summary.findViewById(R.id.btn_submit).performClick();
        ActivityPaymentRoomCash cash = Robolectric.buildActivity(ActivityPaymentRoomCash.class, nextStarted(summary)).setup().get();
        // Idling lets the bank account load, so edt_name is prefilled with 1234567890.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234567890", ((TextView) cash.findViewById(R.id.edt_name)).getText().toString());
        attachSlip(cash);
        cash.findViewById(R.id.btnSubmitPay).performClick();
        // The screen started on submit is taken but not inspected.
        nextStarted(cash);

        // One upload is kept and the notification points at it; the process records a transfer to
        // SCB for the formatted amount.
        assertEquals(1, server.table("uploads").length());
        assertEquals("upload-1.jpg", server.table("transferNotifications").getJSONObject(0).getString("referenceImageUrl"));
        JSONObject kept = server.first("invoiceProcesses", "invoiceProcessId", "IP-0003");
        assertEquals("Transfer", kept.getString("invoiceProcessType"));
        assertEquals("SCB", kept.getJSONObject("transfer").getString("bankCode"));
        assertEquals("1,850.50", kept.getJSONObject("transfer").getString("transferAmount"));
        assertEquals("submitted", kept.getString("status"));
    }

    @Test
    public void transferWithoutSlipOrAccountNumberIsRefused() throws Exception {
        ActivityPaymentRoomDetailSummary summary = summary();
        ((RadioButton) summary.findViewById(R.id.rdb_transfer)).setChecked(true);
        summary.findViewById(R.id.btn_submit).performClick();
        ActivityPaymentRoomCash cash = Robolectric.buildActivity(ActivityPaymentRoomCash.class, nextStarted(summary)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a slip the refusal is a toast, not an alert.
        cash.findViewById(R.id.btnSubmitPay).performClick();
        assertEquals("กรุณาแนบสลิป", ShadowToast.getTextOfLatestToast());

        attachSlip(cash);
        ((TextView) cash.findViewById(R.id.edt_name)).setText("");
        cash.findViewById(R.id.btnSubmitPay).performClick();
        assertEquals("กรุณากรอกเลขที่บัญชี", alertMessage());
        assertEquals(0, server.table("transferNotifications").length());
        assertEquals(2, server.table("invoiceProcesses").length());
    }

    @Test
    public void payByCardCreatesAndSavesTheOrderThenOpensTheBankPage() throws Exception {
        // A room code with an ampersand and a space checks the link's encoding: "A&B 101" must
        // appear as "A%26B%20101" in productDesc.
        server.first("paymentRooms", "roomId", "R-0101").put("roomCode", "A&B 101");
        ActivityPaymentRoomDetailSummary summary = summary();
        ((RadioButton) summary.findViewById(R.id.rdb_credit)).setChecked(true);
        summary.findViewById(R.id.btn_submit).performClick();
        ActivityPaymentRoomCreditCard card = Robolectric.buildActivity(ActivityPaymentRoomCreditCard.class, nextStarted(summary)).setup().get();
        // The card screen opens the web screen at once; the link's amount is plain 1850.50, with
        // no thousands separator.
        Intent web = nextStarted(card);
        assertEquals(ActivityNewsWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("https://payment.example/welcome?invoiceNo=CC000001&productDesc=Room-A%26B%20101&amount=1850.50", web.getStringExtra("link"));
        assertEquals("submitted", server.first("creditOrders", "invoiceNo", "CC000001").getString("status"));
        assertEquals("CreditCard", server.first("invoiceProcesses", "invoiceProcessId", "IP-0003").getString("invoiceProcessType"));
    }

    @Test
    public void invoicePushWithNoStoredProfileOpensTheRoomOnceThoughRecreated() throws Exception {
        // The payload carries project, customer, room and invoice ids; signIn is not called in
        // this test.
        String payload = "{\"projectId\":\"P-001\",\"customerId\":\"C-0001\",\"roomID\":\"R-0101\","
                + "\"invoiceId\":\"INV-0101-02\",\"customerType\":\"1\",\"fcIsRent\":\"N\"}";
        ActivityController<ActivityPaymentRoom> rooms = Robolectric.buildActivity(ActivityPaymentRoom.class,
                new Intent().putExtra("payload", payload).putExtra("action", "Invoice")).setup();
        // The room list opens the room detail, which in turn starts a screen whose data URI has
        // the pushed invoice id as a query parameter.
        ActivityPaymentRoomDetail2 detail = open(rooms.get(), ActivityPaymentRoomDetail2.class);
        assertEquals("INV-0101-02", nextStarted(detail).getData().getQueryParameter("invoiceId"));
        // After recreate and an idle the new instance starts nothing, so the push is acted on only
        // once.
        rooms.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(rooms.get()).getNextStartedActivity());
    }

    /** Answers the slip picker with a picture file. */
    static void attachSlip(ActivityPaymentRoomCash cash) throws Exception {
        // Clicking the evidence image starts a picker, and that intent is answered with RESULT_OK
        // and the path of a real 40 by 60 JPEG in the app's files dir.
        cash.findViewById(R.id.imgEvidenceOfTransfer).performClick();
        Intent picker = shadowOf(cash).getNextStartedActivity();
        File file = new File(cash.getFilesDir(), "slip.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(cash).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("imagePath", file.getPath()));
        // The placeholder icon hides once the slip has been taken.
        assertEquals(View.GONE, cash.findViewById(R.id.icon).getVisibility());
    }
}
