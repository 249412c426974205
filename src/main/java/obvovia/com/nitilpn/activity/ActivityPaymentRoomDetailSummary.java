/*
 * Sums the selected invoice lines, shows the total, and sends the user to the payment flow chosen
 * by radio button. A bill payment either asks the server for a barcode or reuses the first
 * down-payment row. A credit card payment opens the card screen. The "other" option fetches a
 * payment URL and opens it. Any other choice opens the transfer/cash screen. Most inputs come as
 * intent extras read once in onCreate, and the total read from them is replaced by the recomputed
 * sum. A mail button opens a dialog with the run number and total.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.RoomPaymentDetailSumaryAdapter;
import obvovia.com.nitilpn.model.Bill;
import obvovia.com.nitilpn.model.BookBank;
import obvovia.com.nitilpn.model.DownPaymentRow;
import obvovia.com.nitilpn.model.InvoidDetail;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.CustomDialog;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityPaymentRoomDetailSummary extends AppCompatActivity {

    Context context;
    ArrayList<InvoidDetail> paymentDetails = new ArrayList<>();
    ArrayList<BookBank> bookBanks = new ArrayList<>();
    private ServiceConnection serviceConnection;
    private Spinner spinnerMethod;
    /**
     * Labels for the spinner; the submit handler routes on the radio buttons, not on these
     * entries.
     */
    String[] paymentMethods = {"Bill Payment", "Credit Card", "แจ้งโอนเงิน"};
    double total = 0;
    String taxid = "";
    String term_list = "";
    String roomID = "";
    String ma_runno = "";
    /**
     * Taken from the "payment_system" extra. It only controls whether the "other" radio button is
     * shown.
     */
    boolean payment_system = false;
    ArrayList<DownPaymentRow> downPayment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_room_detail_sumary);
        context = this;

        final Profile profile = UtilApps.getProfile(ActivityPaymentRoomDetailSummary.this);
        Utils.pam.trackPageview("การชำระ", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);

        paymentDetails = (ArrayList<InvoidDetail>) getIntent().getSerializableExtra("model");

        // A failed cast falls back to an empty list. A missing extra yields null, which the checks
        // below also replace with an empty list, so both lists are never null after these steps.
        try {
            downPayment = (ArrayList<DownPaymentRow>) getIntent().getSerializableExtra("model2");
        } catch (Exception d) {
            downPayment = new ArrayList<>();
        }
        try {
            bookBanks = (ArrayList<BookBank>) getIntent().getSerializableExtra("bookbank");
        } catch (Exception d) {
            bookBanks = new ArrayList<>();
        }

        if (downPayment == null) {
            downPayment = new ArrayList<>();
        }

        if (bookBanks == null) {
            bookBanks = new ArrayList<>();
        }
        // This value is overwritten by the recomputed sum after the adapter is filled, so the
        // "total" extra does not reach any payment call.
        total = getIntent().getDoubleExtra("total", 0);
        roomID = getIntent().getStringExtra("roomID");
        taxid = getIntent().getStringExtra("taxid");
        term_list = getIntent().getStringExtra("select_term");
        ma_runno = getIntent().getStringExtra("ma_runno");
        payment_system = getIntent().getBooleanExtra("payment_system", false);
        serviceConnection = new ServiceConnection(this);

        ListView listView = (ListView) findViewById(R.id.list);
        TextView btn_submit = (TextView) findViewById(R.id.btn_submit);
        TextView btn_mail = (TextView) findViewById(R.id.btn_mail);
        final RoomPaymentDetailSumaryAdapter adapter = new RoomPaymentDetailSumaryAdapter(this);
        listView.setAdapter(adapter);
        TextView tvTotal = (TextView) findViewById(R.id.tv_total);
        TextView btn_back = (TextView) findViewById(R.id.btn_back);

        final RadioButton rdbCredit = (RadioButton) findViewById(R.id.rdb_credit);
        final RadioButton rdbBill = (RadioButton) findViewById(R.id.rdb_bill);
        final RadioButton rdbOther = (RadioButton) findViewById(R.id.rdb_other);
        final RadioButton rdbTransfer = (RadioButton) findViewById(R.id.rdb_transfer);

        // The transfer option is hidden when no bank accounts were passed.
        if (bookBanks.size() <= 0) {
            rdbTransfer.setVisibility(View.GONE);
        }
        if (payment_system) {
            rdbOther.setVisibility(View.VISIBLE);
        } else {
            rdbOther.setVisibility(View.GONE);
        }
        // The mail button is hidden when no "select_term" extra was given.
        if (term_list == null) {
            btn_mail.setVisibility(View.GONE);
        }

        UtilApps.getCustomer(ActivityPaymentRoomDetailSummary.this);

        adapter.addAll(paymentDetails);
        double price = 0;
        // Sums the totalAmount of every row the adapter holds. For example, rows of 1500.0 and
        // 250.5 give 1750.5, which is shown formatted and stored in total.
        for (int i = 0; i < adapter.getCount(); i++) {
            InvoidDetail detail = adapter.getItem(i);
            price = price + detail.totalAmount;
        }
        tvTotal.setText(Utils.formatMoney("" + price));
        total = price;
        Log.d("Fenik ", "onCreate: " + total);

        spinnerMethod = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<String> methodAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, paymentMethods);
        methodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the methodAdapter to the spinner
        spinnerMethod.setAdapter(methodAdapter);

        // Copied into a final local so the anonymous click listener can capture it. It holds the
        // same sum as total.
        final double finalPrice = price;

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int position = spinnerMethod.getSelectedItemPosition();

                // The checks run in this order: bill, credit card, other, then everything else. So
                // the transfer/cash screen also opens when no radio button is checked.
                if (rdbBill.isChecked()) {

                    // With no invoice lines, choosing bill payment does nothing.
                    if (adapter.getCount() > 0) {

                        if (downPayment.isEmpty()) {
                            // Goes through BigDecimal and formats with Locale.US to two decimals
                            // with a dot separator, so 1750.5 is sent as "1750.50".
                            getBarcode(profile != null ? profile.userId : null, roomID, String.format(Locale.US, "%.2f", new BigDecimal(total)));
                        } else {

                            // Only the first down-payment row becomes the bill. The "amount" extra
                            // here is the plain double text, so 1750.5 is sent as "1750.5" and not
                            // as two decimals.
                            Bill bill = new Bill();
                            bill.barcode = downPayment.get(0).barcode;
                            bill.ref1 = downPayment.get(0).ref1;
                            bill.ref2 = downPayment.get(0).ref2;
                            bill.payerName = downPayment.get(0).unit;
                            bill.billAmount = downPayment.get(0).amount;
                            bill.taxid = taxid;

                            Intent intent = new Intent(context, ActivityQr.class);
                            intent.putExtra("model", bill);

                            intent.putExtra("amount", String.valueOf(total));
                            Log.d("Fenik", "onClick: " + total);

                            startActivity(intent);
                        }
                    }
                } else {

                    if (rdbCredit.isChecked()) {
                        Intent intent = new Intent(context, ActivityPaymentRoomCreditCard.class);
                        intent.putExtra("price", "" + finalPrice);
                        intent.putExtra("list", paymentDetails);
                        intent.putExtra("roomID", roomID);
                        startActivity(intent);
                    } else if (rdbOther.isChecked()) {
                        getUrl(term_list, ma_runno, String.valueOf(total));
                    } else {

                        // The two branches differ only in that the roomID extra is left out when
                        // down-payment rows exist.
                        if (downPayment.isEmpty()) {
                            Intent intent = new Intent(context, ActivityPaymentRoomCash.class);
                            intent.putExtra("price", "" + finalPrice);
                            intent.putExtra("list", paymentDetails);
                            intent.putExtra("bookbank", bookBanks);
                            intent.putExtra("roomID", roomID);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ActivityPaymentRoomCash.class);
                            intent.putExtra("price", "" + finalPrice);
                            intent.putExtra("list", paymentDetails);
                            intent.putExtra("bookbank", bookBanks);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives the run number and the recomputed total as text.
                CustomDialog customDialog = new CustomDialog(ActivityPaymentRoomDetailSummary.this, ma_runno, String.valueOf(total));
                customDialog.show();
            }
        });
    }

    /**
     * Requests a bill-payment barcode for the room and amount. On success it opens the QR screen
     * with the parsed Bill, the invoice lines, the room id and the formatted amount.
     */
    void getBarcode(String userId, final String roomID, final String price) {
        // The request body is built by string concatenation, so a null userId is sent as the
        // literal text null.
        String data = "{apiRequest:{action:\"create\"},userBillPayment:{userId:\"" + userId + "\",roomId:\"" + roomID + "\",billAmount:\"" + price + "\"}}";
        Log.d("API_Debug", data);
        Log.d("API_Debug", Constants.URL_PAYMENT_BARCODE);
        serviceConnection.postJson(true, Constants.URL_PAYMENT_BARCODE, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                Bill model = JsonParser.parseBill(response);
                Intent intent = new Intent(context, ActivityQr.class);
                intent.putExtra("model", model);
                intent.putExtra("list", paymentDetails);
                intent.putExtra("roomID", roomID);
                intent.putExtra("amount", price);
                startActivity(intent);
            }

            @Override
            public void fail(String message) {

            }
        });
    }

    /**
     * Asks the server for a payment page URL and opens it with an ACTION_VIEW intent, which lets
     * the system choose a browser or other handler.
     */
    void getUrl(final String term_list, final String ma_runno, final String amount) {
        // MA_RUNNO and AMT are quoted, but term_list is spliced in unquoted, so it must already be
        // JSON text such as an array or object.
        String data = "{" +
                "\"MA_RUNNO\": \"" + ma_runno + "\"," +
                "\"AMT\": \"" + amount + "\"," +
                "\"TERM_LIST\": " + term_list +
                "}";
        serviceConnection.postJson(true, Constants.GET_URL_PAYMENT, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                Log.d("Fenik", "callback: " + response);
                try {
                    // The response must be a JSON object with a "url_payment" string. If parsing
                    // fails, the exception is printed and nothing opens.
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("Fenik", "callback: " + jsonObject.getString("url_payment"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("url_payment")));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                // A failed request is only logged, and the user gets no message.
                Log.d("API_debug_result_error", message);
            }
        });
    }
}
