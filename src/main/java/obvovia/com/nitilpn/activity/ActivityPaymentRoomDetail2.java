/*
 * Shows a room's payment screen with three tabs: outstanding charges the user can select and pay,
 * a history list, and a completed-payments list, plus an e-invoice list. onCreate takes the room
 * and project IDs from intent extras. When both are missing, it takes them from an InvoicePush
 * payload and opens that invoice at once. onCreate then wires the views and starts requests whose
 * ServiceConnection callbacks fill each adapter. Selecting a charge rebuilds paymentDetails and
 * sum, and the submit button passes those with bookBanks to the summary screen. Tapping a history
 * row fetches bill or transfer detail, and tapping a completed row opens its receipt download in
 * an external viewer.
 */
package obvovia.com.nitilpn.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterInvoiceList;
import obvovia.com.nitilpn.adapter.ExpandableListAdapter;
import obvovia.com.nitilpn.adapter.ExpandableListAdapterHistory;
import obvovia.com.nitilpn.adapter.ExpandableListAdapterHistoryComplete;
import obvovia.com.nitilpn.model.Bill;
import obvovia.com.nitilpn.model.BillDetail;
import obvovia.com.nitilpn.model.BookBank;
import obvovia.com.nitilpn.model.E_Invoice;
import obvovia.com.nitilpn.model.History;
import obvovia.com.nitilpn.model.InvoicePush;
import obvovia.com.nitilpn.model.Invoid;
import obvovia.com.nitilpn.model.InvoidDetail;
import obvovia.com.nitilpn.model.PaymentComplete;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.Transfer;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityPaymentRoomDetail2 extends AppCompatActivity {
    ExpandableListView listView;
    private ExpandableListView listViewHistory, listViewHistoryComplete;
    ExpandableListAdapter adapter;
    ExpandableListAdapterHistory adapterHistory;
    ExpandableListAdapterHistoryComplete adapterHistoryComplete;

    /**
     * Always overwritten in onCreate by the "id" extra or by the push payload, so requests never
     * use this initializer; it may end up null.
     */
    String roomID = "O%WAF(T)R6";
    /**
     * Used only in the book-bank request body; a null value is concatenated as the text null.
     */
    String projectId = "";
    /**
     * The charges chosen for payment, rebuilt from scratch on each adapter selection event and
     * sent to the summary screen on submit.
     */
    ArrayList<InvoidDetail> paymentDetails = new ArrayList<>();
    /**
     * Stays the empty list until the book-bank request returns at least one entry.
     */
    ArrayList<BookBank> bookBanks = new ArrayList<>();
    ArrayList<E_Invoice> invoices = new ArrayList<>();
    Context context;
    /**
     * Running total of paymentDetails; reset to zero and recomputed on every selection event.
     */
    double sum = 0;
    private ServiceConnection serviceConnection;
    private Profile profile;
    LinearLayout layoutBtn;
    TextView tv_null, tv_null2;
    RecyclerView invoiceRecyclerView;
    /**
     * Set only by getPayload, so it stays null when the activity is opened with room or project
     * extras.
     */
    InvoicePush invoicePush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_room_detail);
        // getStringExtra returns null for an absent extra, which is what the check below relies
        // on.
        roomID = getIntent().getStringExtra("id");
        projectId = getIntent().getStringExtra("project_id");

        // The push path runs only when both extras are absent; getPayload then requires an
        // "invoicePush" extra, or reading its fields fails.
        if (roomID == null && projectId == null) {
            getPayload();

        }

        context = this;
        serviceConnection = new ServiceConnection(this);
        // Every request body below inserts profile.userId, or the text null when no profile is
        // stored.
        profile = UtilApps.getProfile(ActivityPaymentRoomDetail2.this);
        Utils.pam.trackPageview("รายการชำระเงิน", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);

        // Built after roomID is final, including the value getPayload may have just set.
        adapterHistory = new ExpandableListAdapterHistory(this, roomID);
        listView = (ExpandableListView) findViewById(R.id.list);
        final TextView btnWating = (TextView) findViewById(R.id.btn_waiting);
        final TextView btnInvoice = (TextView) findViewById(R.id.btn_waiting2);
        final TextView btnComplete = (TextView) findViewById(R.id.btn_received);
        layoutBtn = (LinearLayout) findViewById(R.id.layout_btn);
        final TextView btnSubmit = (TextView) findViewById(R.id.btn_submit);
        final TextView tvTotal = (TextView) findViewById(R.id.tv_total);
        final LinearLayout layoutInvoid = (LinearLayout) findViewById(R.id.layout_invoid);
        final LinearLayout layout_wait = (LinearLayout) findViewById(R.id.layout_wait);
        final LinearLayout layout_history = (LinearLayout) findViewById(R.id.layout_history);
        tv_null = (TextView) findViewById(R.id.tv_null);
        tv_null2 = (TextView) findViewById(R.id.tv_null2);
        invoiceRecyclerView = (RecyclerView) findViewById(R.id.invoice_list);
        ImageView btnMenu = (ImageView) findViewById(R.id.btn_menu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listViewHistoryComplete = (ExpandableListView) findViewById(R.id.listComplete);
        listViewHistory = (ExpandableListView) findViewById(R.id.listHistory);
        listViewHistory.setAdapter(adapterHistory);

        adapter = new ExpandableListAdapter(this);
        adapterHistoryComplete = new ExpandableListAdapterHistoryComplete(this);


        listView.setAdapter(adapter);
        listViewHistoryComplete.setAdapter(adapterHistoryComplete);
        // Marks the first tab as active at start; no visibility is changed here, so the layouts
        // start as the XML declares them.
        btnWating.setActivated(true);

        // Both requests are asynchronous, so bookBanks may still be empty if the user submits
        // before the book-bank callback runs.
        getData();
        getBookBank();

        listViewHistoryComplete.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                PaymentComplete complete = adapterHistoryComplete.getGroup(groupPosition);
                try {
                    String url;
                    // A customer type other than "1" adds customerId to the receipt download
                    // query; type "1" sends only receiptId and outputName, both set to
                    // receiptRefId.
                    if (!complete.customerType.equals("1")) {
                        url = "https://backend.example/api/I-PROP/E-Receipt/download?receiptId=" + complete.receiptRefId + "&outputName=" + complete.receiptRefId + "&customerId=" + complete.customerId;
                    } else {
                        url = "https://backend.example/api/I-PROP/E-Receipt/download?receiptId=" + complete.receiptRefId + "&outputName=" + complete.receiptRefId;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No Application Available to view this file type", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the click, so the group neither expands nor collapses.
                return true;

            }
        });
        listViewHistory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Fetches the bill or transfer detail for the tapped history row and opens the
                // matching screen.
                getBarcode(adapterHistory.getGroup(groupPosition));
                return true;
            }
        });
        adapterHistory.setOnEventListener(new ExpandableListAdapterHistory.OnEventListener() {
            @Override
            public void onEvent() {
                // The history adapter signals a change, and the outstanding-charges list is
                // reloaded from the server.
                getData();
            }
        });
        btnWating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWating.setActivated(true);
                btnInvoice.setActivated(false);
                btnComplete.setActivated(false);
                layoutInvoid.setVisibility(View.VISIBLE);
                layout_wait.setVisibility(View.GONE);
                layout_history.setVisibility(View.GONE);

                // Only this tab shows layoutBtn, which holds the submit and back buttons; the
                // other two tabs hide it.
                layoutBtn.setVisibility(View.VISIBLE);
            }
        });
        btnInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWating.setActivated(false);
                btnInvoice.setActivated(true);
                btnComplete.setActivated(false);
                // The e-invoice list is fetched again on every click of this tab, not once in
                // onCreate.
                getInvoice();
                layoutInvoid.setVisibility(View.GONE);
                layout_wait.setVisibility(View.VISIBLE);
                layout_history.setVisibility(View.GONE);
                layoutBtn.setVisibility(View.GONE);
            }
        });
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWating.setActivated(false);
                btnInvoice.setActivated(false);
                btnComplete.setActivated(true);
                layoutInvoid.setVisibility(View.GONE);
                layout_wait.setVisibility(View.GONE);
                layout_history.setVisibility(View.VISIBLE);
                layoutBtn.setVisibility(View.GONE);
            }
        });
        // Both lists are filled once here; their callbacks append without clearing, so calling
        // these again would duplicate rows.
        getHistory();
        getHistoryComplete();
        adapter.setOnEventListener(new ExpandableListAdapter.OnEventListener() {
            @Override
            public void onEvent(boolean state, int groupPosition, int childPosition) {
                // The selection is rebuilt from the adapter's flags on each event instead of
                // adding or removing only the toggled item.
                sum = 0;
                paymentDetails.clear();
                // Only the tapped child's group decides whether anything is collected; an event
                // for a child outside group 2 leaves the selection empty and the total at 0.
                InvoidDetail detail = adapter.getChild(groupPosition, childPosition);
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage("คุณมีค่าใช้จ่ายค้างชำระ ซึ่งจำเป็นต้องชำระก่อนจึงจะสามารถชำระรายการอื่นได้ ระบบจะเลือกค่าใช้จ่ายค้างชำระให้อัตโนมัติ")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Once the user presses OK, the notice is not shown again for this
                                // activity instance.
                                isShow = true;
                            }
                        })
                        .create();

                // Outstanding items (group 1) must be paid together with any selected group 2 item
                if (detail.expenseGroup == 2) {
                    // Scans every child of every group, so outstanding items from any group are
                    // collected together with the selected ones.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        for (int j = 0; j < adapter.getGroup(i).list.size(); j++) {
                            InvoidDetail detail2 = adapter.getChild(i, j);
                            // A group 1 item with an empty invoiceProcessId counts as outstanding
                            // and is always included, whether or not it is flagged as selected.
                            if (detail2.expenseGroup == 1 && detail2.invoiceProcessId.isEmpty()) {
                                sum += detail2.totalAmount;
                                tvTotal.setText(Utils.formatMoney(sum + "") + " บาท");
                                paymentDetails.add(detail2);
                                // The dialog appears at most once per event, even when several
                                // outstanding items are found, because isShowing is checked first.
                                if (!isShow) {
                                    if (!dialog.isShowing()) {
                                        dialog.show();
                                    }
                                }
                            }
                            // Group 2 items are included only when their select flag is set. For
                            // example, outstanding items of 100 and 50 plus one selected group 2
                            // item of 200 give sum 350.
                            if (detail2.expenseGroup == 2 && detail2.select) {
                                sum += detail2.totalAmount;
                                tvTotal.setText(Utils.formatMoney(sum + "") + " บาท");
                                paymentDetails.add(detail2);
                            }

                        }
                    }
                }

                // Runs in every case, so a non-group-2 event resets the shown total to the
                // formatted zero.
                tvTotal.setText(Utils.formatMoney(sum + "") + " บาท");
            }
        });

        TextView btnBack = (TextView) findViewById(R.id.btn_back);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does nothing when no charge is collected, for example after an event for
                // a non-group-2 child.
                if (!paymentDetails.isEmpty()) {
                    Intent intent = new Intent(context, ActivityPaymentRoomDetailSummary.class);
                    intent.putExtra("model", paymentDetails);
                    intent.putExtra("bookbank", bookBanks);
                    intent.putExtra("roomID", roomID);
                    startActivity(intent);
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests outstanding charges for the current user and room. The body uses unquoted JSON keys
     * with the IDs embedded as strings.
     */
    void getData() {
        // The adapter is cleared before the request, so a failed load leaves the list empty.
        // Results from parseInvoid and parseInvoidRental are appended in that order.
        adapter.clear();
        String data = "{" +
                "apiRequest:{action:\"get\"}," +
                "user:{userId:\"" + (profile != null ? profile.userId : null) + "\",roomId:\"" + roomID + "\"}" +
                "}";
        Log.d("API_debug", data);
        Log.d("API_debug", Constants.URL_PAYMENT_INVOID);
        serviceConnection.postJson(true, Constants.URL_PAYMENT_INVOID, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                ArrayList<Invoid> invoids = JsonParser.parseInvoid(result);
                ArrayList<Invoid> invoids2 = JsonParser.parseInvoidRental(result);
                adapter.addAll(invoids);
                adapter.addAll(invoids2);
                // Expands every group, so all charges are visible without tapping a header.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            }

            @Override
            public void fail(String result) {

            }
        });
    }


    /**
     * Requests the history list and appends it to adapterHistory, newest first, without clearing
     * earlier rows.
     */
    void getHistory() {
        String data = "{" +
                "apiRequest:{action:\"get\"}," +
                "user:{userId:\"" + (profile != null ? profile.userId : null) + "\",roomId:\"" + roomID + "\"}" +
                "}";
        Log.d("API_debug", data);
        Log.d("API_debug", Constants.URL_PAYMENT_INVOID_HISTORY);
        serviceConnection.postJson(true, Constants.URL_PAYMENT_INVOID_HISTORY, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_history", result);
                ArrayList<History> list = JsonParser.parseHistoryDetail(result);
                // Newest process date first
                Collections.sort(list, new Comparator<History>() {
                    // Belongs to this comparator instance, which lives only for this one sort.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


                    @Override
                    public int compare(History o1, History o2) {
                        try {
                            // Splitting at "T" keeps only the date part of processDate, so two
                            // entries from the same day compare equal and keep the parser's order,
                            // because Collections.sort is stable.
                            return dateFormat.parse(o2.processDate.split("T")[0]).compareTo(dateFormat.parse(o1.processDate.split("T")[0]));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // An unparsable date makes the pair compare equal instead of stopping the
                        // sort.
                        return 0;
                    }
                });
                adapterHistory.addAll(list);
            }

            @Override
            public void fail(String result) {

            }
        });
    }

    /**
     * Fills the completed-payments list, or shows tv_null2 when the response holds no entries.
     */
    void getHistoryComplete() {
        String data = "{" +
                "apiRequest:{action:\"get\"}," +
                "user:{userId:\"" + (profile != null ? profile.userId : null) + "\",roomId:\"" + roomID + "\"}" +
                "}";
        Log.d("API_debug", data);
        Log.d("API_debug", Constants.URL_PAYMENT_COMPLETE);
        serviceConnection.postJson(false, Constants.URL_PAYMENT_COMPLETE, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result_com", result);
                ArrayList<PaymentComplete> list = JsonParser.parseComplete(result);
                // tv_null2 is only ever made visible here, never hidden again.
                if (list.size() != 0) {
                    adapterHistoryComplete.addAll(list);
                } else {
                    tv_null2.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void fail(String result) {
                // On failure the list stays empty and tv_null2 stays as the layout set it.
                Log.d("API_debug_result_error", result);
            }
        });
    }

    /**
     * Loads the project's bank accounts, keyed by projectId rather than the user or room, for the
     * payment summary screen.
     */
    void getBookBank() {

        String data = "{" +
                "apiRequest:{action:\"get\"}," +
                "project:{projectId:\"" + projectId + "\"}" +
                "}";
        Log.d("API_debug", data);
        Log.d("API_debug", Constants.URL_PROJECT_BOOKBANK);
        serviceConnection.postJson(false, Constants.URL_PROJECT_BOOKBANK, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                ArrayList<BookBank> bookBank = JsonParser.parseBookBank(result);
                // An empty result keeps the previous bookBanks list instead of replacing it.
                if (bookBank.size() > 0) {
                    Log.d("Rowan :","book size"+bookBank.size());
                    bookBanks = bookBank;
                } else {
                    Log.d("Rowan : ","no book");

                }
            }

            @Override
            public void fail(String result) {
                Log.d("API_debug_result_error", result);
            }
        });
    }

    /**
     * Loads the e-invoice list. On a non-empty result it rebuilds the RecyclerView with a new
     * adapter and hides tv_null; otherwise it shows tv_null.
     */
    void getInvoice() {
        String data = "{" +
                "apiRequest:{action:\"get\"}," +
                "user:{userId:\"" + (profile != null ? profile.userId : null) + "\",roomId:\"" + roomID + "\"}" +
                "}";
        Log.d("API_debug", data);
        Log.d("API_debug", Constants.URL_E_INVOICE);
        serviceConnection.postJson(false, Constants.URL_E_INVOICE, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                ArrayList<E_Invoice> invoice = JsonParser.parseE_invoice(result);
                if (invoice.size() > 0) {
                    invoices = invoice;

                    // The layout manager and animator are set again on each successful load, since
                    // this runs on every tab click.
                    invoiceRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                    invoiceRecyclerView.setItemAnimator(new DefaultItemAnimator());

                    // A new adapter replaces the old one on each load, so earlier rows are not
                    // kept.
                    AdapterInvoiceList invoiceAdapter = new AdapterInvoiceList(context, invoices, new AdapterInvoiceList.OnItemClickListener() {
                        @Override
                        public void onItemClick(String invoiceId, String customerType, String isRent) {
                            try {
                                Intent intent;
                                String url;
                                // As with the push path, fcIsRent is added only for a customer
                                // type other than "1" with isRent "Y".
                                if (!customerType.equals("1") && isRent.equals("Y")) {
                                    // Customer type "2" with isRent "Y" adds fcIsRent=Y to the
                                    // query, while type "1" or isRent "N" omits it.
                                    url = "https://backend.example/api/I-PROP/E-Invoice/downloadV2?invoiceId=" + invoiceId + "&outputName=Invoice" + "&fcIsRent=" + isRent;

                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));

                                } else {
                                    url = "https://backend.example/api/I-PROP/E-Invoice/downloadV2?invoiceId=" + invoiceId + "&outputName=Invoice";

                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                }
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "No Application Available to view this file type", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    invoiceRecyclerView.setAdapter(invoiceAdapter);
                    invoiceRecyclerView.setNestedScrollingEnabled(true);
                    tv_null.setVisibility(View.GONE);
                } else {
                    tv_null.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String result) {
                // On failure the previous list and the tv_null state stay as they were.
                Log.d("API_debug_result_error", result);
            }
        });
    }

    /**
     * Opens the invoice named in the push payload right away. It also sets roomID and projectId
     * from the payload, so the requests in onCreate use them.
     */
    void getPayload() {
        invoicePush = (InvoicePush) getIntent().getSerializableExtra("invoicePush");
        roomID = invoicePush.roomID;
        projectId = invoicePush.projectId;

        try {
            Intent intent;
            String url;
            // Uses the same rule as the invoice list: fcIsRent is added only when customerType is
            // not "1" and fcIsRent is "Y".
            if (!invoicePush.customerType.equals("1") && invoicePush.fcIsRent.equals("Y")) {
                url = "https://backend.example/api/I-PROP/E-Invoice/downloadV2?invoiceId=" + invoicePush.invoiceId + "&outputName=Invoice" + "&fcIsRent=" + invoicePush.fcIsRent;

                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));

            } else {
                url = "https://backend.example/api/I-PROP/E-Invoice/downloadV2?invoiceId=" + invoicePush.invoiceId + "&outputName=Invoice";

                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            }
            // Starts the viewer during onCreate, before the views are set up; this activity still
            // finishes setup and stays underneath.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application Available to view this file type", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by the selection dialog's OK handler and the selection event handler; it is never
     * reset.
     */
    boolean isShow = false;


    /**
     * Chooses the endpoint and request key by invoiceProcessType. "BillPayment" posts a
     * billPayment object, and any other type posts a transfer object, both keyed by the row's
     * invoiceProcessId.
     */
    void getBarcode(final History history) {
        String data;
        String url;
        if (history.invoiceProcessType.equals("BillPayment")) {
            data = "{" +
                    "apiRequest:{action:\"get\"}," +
                    "user:{userId:\"" + (profile != null ? profile.userId : null) + "\",roomId:\"" + roomID + "\"}," +
                    "billPayment:{invoiceProcessId:\"" + history.invoiceProcessId + "\"}" +
                    "}";
            url = Constants.URL_PAYMENT_INVOID_BILL_SAVE;
        } else {
            data = "{" +
                    "apiRequest:{action:\"get\"}," +
                    "user:{userId:\"" + (profile != null ? profile.userId : null) + "\",roomId:\"" + roomID + "\"}," +
                    "transfer:{invoiceProcessId:\"" + history.invoiceProcessId + "\"}" +
                    "}";
            url = Constants.URL_PAYMENT_INVOID_TRANSFER_SAVE;
        }
        Log.d("API_debug", data);
        Log.d("API_debug", url);
        serviceConnection.postJson(true, url, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                // The type is checked again in the callback to pick the matching parser for the
                // response.
                if (history.invoiceProcessType.equals("BillPayment")) {
                    BillDetail billDetail = JsonParser.parseHistoryBill(result);
                    if (billDetail != null) {
                        // Copies the bill detail into a Bill for ActivityQr. The amount is also
                        // sent as its own "amount" extra.
                        Bill bill = new Bill();
                        bill.billAmount = billDetail.billAmount;
                        bill.ref1 = billDetail.ref1;
                        bill.barcode = billDetail.barcode;
                        bill.taxid = billDetail.taxid;
                        bill.ref2 = billDetail.ref2;
                        bill.payerName = billDetail.payerName;
                        Intent intent = new Intent(context, ActivityQr.class);
                        intent.putExtra("model", bill);
                        intent.putExtra("amount", bill.billAmount);
                        intent.putExtra("roomID", roomID);
                        startActivity(intent);
                    }
                } else {

                    Transfer transfer = JsonParser.parseTransfer(result);
                    // A null parse result means nothing is opened; the same holds for a null bill
                    // detail above.
                    if (transfer != null) {
                        Intent intent = new Intent(context, ActivityPaymentRoomDetailHistory.class);
                        intent.putExtra("roomID", roomID);
                        intent.putExtra("model", transfer);
                        // Passes the history row's own line items along with the fetched transfer.
                        intent.putExtra("details", history.lists);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void fail(String result) {
                // A failed request only logs, so the tap has no visible effect.
                Log.d("API_debug_result_error", result);
            }
        });

    }
}
