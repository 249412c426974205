/*
 * Lists the payment terms due on one unit and lets the user pick terms to pay, or open the payment
 * history. The unit number, contract number and amounts come from the launching intent. getData
 * shows them, then posts the contract number to GET_TERM_DUE; its callback fills the list adapter
 * and replaces termData. Tapping a row marks a run of terms starting at the first one. The pay
 * button sends the marked terms, and the pay-all button marks every term first; both put the same
 * extra keys, taken from the list rows and termData, into an intent for
 * ActivityPaymentRoomDetailSummary.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterDownPaymentDetail;
import obvovia.com.nitilpn.adapter.AdapterSpinnerRoom;
import obvovia.com.nitilpn.model.DownPaymentRow;
import obvovia.com.nitilpn.model.InvoidDetail;
import obvovia.com.nitilpn.model.TermData;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityDownPaymentDetail extends AppCompatActivity {
    AdapterSpinnerRoom adapterSpinnerPlan;
    AdapterDownPaymentDetail adapterDownPayment;
    Context context;
    ImageView back_btn;
    TextView tv_title, tv_price, tv_down, tv_sum, tv_sum2, btn_pay, btn_back, btn_history;

    /**
     * Filled from intent extras in getData. unit is copied into every InvoidDetail and into the
     * DownPaymentRow sent on, ma_runno is the body of both requests, and room_total, overt and
     * total are only shown.
     */
    String ma_runno, room_total, overt, total, unit;
    ServiceConnection serviceConnection;
    /**
     * Holds no terms until the GET_TERM_DUE response arrives, as a reply without terms does. The
     * pay and pay-all handlers read REF1, REF2, BARCODE_DATA, BARCODE_STRING and
     * STATUS_USE_PAYMENT_SYSTEM from it.
     */
    TermData termData = new TermData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_payment_detail);
        context = this;
        // Created before getData runs, because getData posts through it at once; the history
        // button reuses the same connection.
        serviceConnection = new ServiceConnection(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_down = (TextView) findViewById(R.id.tv_down);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_sum2 = (TextView) findViewById(R.id.tv_sum2);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_history = (TextView) findViewById(R.id.btn_history);
        back_btn = (ImageView) findViewById(R.id.btn_menu);

        // The handlers below read and write the term rows' select flags through this adapter, and
        // every handler that builds a payment walks it in list order.
        adapterDownPayment = new AdapterDownPaymentDetail(this);
        ListView lv = (ListView) findViewById(R.id.list);
        lv.setAdapter(adapterDownPayment);
        UtilApps.getProfile(this);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Fills the header from the extras and starts the term request whose reply fills the list
        // and termData.
        getData();

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // model gets one InvoidDetail per marked term and select_term the matching
                // TERM_NO, both in list order; paymentRows gets a single row shared by all of
                // them.
                ArrayList<InvoidDetail> model = new ArrayList<>();
                ArrayList<DownPaymentRow> paymentRows = new ArrayList<>();
                ArrayList<String> select_term = new ArrayList<>();


                for (int i = 0; i < adapterDownPayment.getCount(); i++) {

                    // Only rows marked by a tap are taken, in the order they are shown.
                    if (adapterDownPayment.getItem(i).select) {
                        InvoidDetail invoidDetail = new InvoidDetail();
                        invoidDetail.invoiceId = unit;
                        // Keeps only the text before the first space of DUE_DATE and drops
                        // whatever follows it.
                        invoidDetail.dueDate = adapterDownPayment.getItem(i).DUE_DATE.split(" ")[0];
                        // AMT_BASE arrives as a string; a value such as "1500.00" becomes 1500.0.
                        invoidDetail.totalAmount = Double.parseDouble(adapterDownPayment.getItem(i).AMT_BASE);

                        Log.d("Tavin pay with it", String.valueOf(invoidDetail.totalAmount));
                        model.add(invoidDetail);
                        select_term.add(adapterDownPayment.getItem(i).TERM_NO);
                        Log.d("Tavin add term_no", adapterDownPayment.getItem(i).TERM_NO);

                    }

                }
                // selected term numbers as a JSON array of strings
                String select_term_result = "";

                // Worked through: TERM_NO values "3" and "4" give ["3","4"]. A single "3" gives
                // ["3"], because the first and last tests both match index 0. With nothing marked
                // the loop never runs and the value stays empty.
                for (int i = 0; i < select_term.size(); i++) {

                    if (i == 0) {
                        select_term_result += "[";

                    }
                    select_term_result += "\"" + select_term.get(i) + "\"";
                    if (i == select_term.size() - 1) {
                        select_term_result += "]";
                        // continue skips the comma after the last element.
                        continue;
                    }
                    select_term_result += ",";
                }


                // Only one row is built, whatever the number of terms, because the references and
                // barcode come from termData as a whole, not from a single term.
                DownPaymentRow downPaymentRow = new DownPaymentRow();
                downPaymentRow.ref1 = termData.REF1;
                downPaymentRow.ref2 = termData.REF2;

                downPaymentRow.barcode = termData.BARCODE_DATA;
                downPaymentRow.unit = unit;
                paymentRows.add(downPaymentRow);


                // With nothing marked, the summary screen is not opened and a short toast is shown
                // instead.
                if (!model.isEmpty()) {

                    Intent intent = new Intent(context, ActivityPaymentRoomDetailSummary.class);
                    intent.putExtra("model", model);
                    // total is always the int 0 from this screen; the per-term amounts travel in
                    // model.
                    intent.putExtra("total", 0);
                    intent.putExtra("model2", paymentRows);
                    intent.putExtra("ma_runno", ma_runno);

                    // True only for the exact, case-sensitive text "YES"; any other value gives
                    // false.
                    intent.putExtra("payment_system", termData.STATUS_USE_PAYMENT_SYSTEM.equals("YES"));
                    // taxid is the text of BARCODE_STRING before its first space.
                    intent.putExtra("taxid", termData.BARCODE_STRING.split(" ")[0]);
                    intent.putExtra("select_term", select_term_result);
                    startActivity(intent);
                } else {Toast.makeText(getApplicationContext(),"กรุณาเลือกอย่างน้อย 1 รายการ",Toast.LENGTH_SHORT).show();}
            }
        });
        // Pay-all marks every term, then builds an intent with the same extra keys the pay button
        // uses.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<InvoidDetail> model = new ArrayList<>();
                ArrayList<String> select_term = new ArrayList<>();
                ArrayList<DownPaymentRow> paymentRows = new ArrayList<>();
                for (int i = 0; i < adapterDownPayment.getCount(); i++) {

                    // Marking happens before the test below, so every row passes it and the whole
                    // list is sent; notifyDataSetChanged redraws the marks.
                    adapterDownPayment.getItem(i).select = true;
                    adapterDownPayment.notifyDataSetChanged();
                    if (adapterDownPayment.getItem(i).select) {
                        InvoidDetail invoidDetail = new InvoidDetail();
                        invoidDetail.invoiceId = unit;
                        invoidDetail.dueDate = adapterDownPayment.getItem(i).DUE_DATE.split(" ")[0];
                        invoidDetail.totalAmount = Double.parseDouble(adapterDownPayment.getItem(i).AMT_BASE);

                        Log.d("Tavin pay with it", String.valueOf(invoidDetail.totalAmount));
                        Double.parseDouble(adapterDownPayment.getItem(i).AMT_BASE);


                        model.add(invoidDetail);

                        select_term.add(adapterDownPayment.getItem(i).TERM_NO);
                        Log.d("Tavin add term_no", adapterDownPayment.getItem(i).TERM_NO);

                    }

                }
                // selected term numbers as a JSON array of strings
                String select_term_result = "";

                for (int i = 0; i < select_term.size(); i++) {

                    if (i == 0) {
                        select_term_result += "[";

                    }
                    select_term_result += "\"" + select_term.get(i) + "\"";
                    if (i == select_term.size() - 1) {
                        select_term_result += "]";
                        continue;
                    }
                    select_term_result += ",";
                }


                DownPaymentRow downPaymentRow = new DownPaymentRow();
                downPaymentRow.ref1 = termData.REF1;
                downPaymentRow.ref2 = termData.REF2;

                downPaymentRow.barcode = termData.BARCODE_DATA;
                downPaymentRow.unit = unit;
                paymentRows.add(downPaymentRow);


                // An empty list, as before the term request has answered, leaves this click with
                // no effect and no toast.
                if (!model.isEmpty()) {
                    Intent intent = new Intent(context, ActivityPaymentRoomDetailSummary.class);
                    intent.putExtra("model", model);
                    intent.putExtra("model2", paymentRows);
                    intent.putExtra("total", 0);
                    intent.putExtra("ma_runno", ma_runno);



                    intent.putExtra("payment_system", termData.STATUS_USE_PAYMENT_SYSTEM.equals("YES"));
                    intent.putExtra("taxid", termData.BARCODE_STRING.split(" ")[0]);
                    intent.putExtra("select_term", select_term_result);

                    startActivity(intent);
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Log.d("Tavin ", "onItemClick: Sum!!!!");

                // toggle every term up to the tapped one, deselect the later ones
                for (int i = 0; i <= position; i++) {
                    // Each item up to the tapped one takes the opposite of the tapped item's flag
                    // as read in that pass. The tapped item comes last, so its flag changes only
                    // after the earlier items have read it. With four rows and none marked,
                    // tapping the third marks rows one to three and leaves the fourth clear;
                    // tapping it again clears all three.
                    adapterDownPayment.getItem(i).select = !adapterDownPayment.getItem(position).select;
                }
                // Later rows are always cleared, so after any tap the marked terms are either none
                // or an unbroken run from the first row.
                for (int i = position + 1; i < adapterDownPayment.getCount(); i++) {

                    adapterDownPayment.getItem(i).select = false;
                }
                // Redraws the rows so their marks match the flags just set.
                adapterDownPayment.notifyDataSetChanged();

                for (int i = 0; i < adapterDownPayment.getCount(); i++) {

                    if (adapterDownPayment.getItem(i).select) {
                        Double.parseDouble(adapterDownPayment.getItem(i).AMT_BASE);
                    }
                }


            }
        });

        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same body shape as the term request, built by string concatenation with ma_runno
                // inserted as it is.
                String json_history = "{\"MA_RUNNO\": \"" + ma_runno + "\"}";

                Log.d("API_Down", json_history);
                Log.d("API_Down", Constants.GET_HISTORY_PAYMENT);
                // On success the parsed history list, whatever its length, goes to
                // ActivityDownPaymentHistory2 as the extra "model". On failure the error is only
                // logged and no screen opens.
                serviceConnection.postJson(true, Constants.GET_HISTORY_PAYMENT, json_history, new ServiceConnection.CallBackListener() {
                    @Override
                    public void callback(String response) {


                        Log.d("Tavin ", "callback: " + response);


                        ArrayList model = JsonParser.parseHistoryData(response);
                        Log.d("Tavin", "parsed: " + model.size());
                        Intent intent = new Intent(context, ActivityDownPaymentHistory2.class);
                        intent.putExtra("model", model);
                        startActivity(intent);

                    }

                    @Override
                    public void fail(String error) {
                        Log.d("API_debug_result_error", error);

                    }
                });

            }
        });
    }

    /**
     * Reads the extras, shows the unit and its amounts, and asks GET_TERM_DUE for the unit's
     * terms.
     */
    private void getData() {
        /**
         * get data from intent
         */

        ma_runno = getIntent().getStringExtra("MA_RUNNO");
        unit = getIntent().getStringExtra("UNIT");
        room_total = getIntent().getStringExtra("AMT_ROOM_TOTAL");
        overt = getIntent().getStringExtra("AMT_OVERT_DUE");
        total = getIntent().getStringExtra("AMT_TOTAL");

        tv_title.setText("ยูนิต " + unit);
        tv_price.setText(Utils.formatMoney(room_total) + " บาท");
        tv_down.setText(Utils.formatMoney(overt) + " บาท");
        tv_sum2.setText(Utils.formatMoney(total + ""));


        // The request body is a one-field JSON object holding the contract number, inserted as it
        // is.
        String json_term_due = "{\"MA_RUNNO\": \"" + ma_runno + "\"}";

        Log.d("API_Down", json_term_due);
        Log.d("API_Down", Constants.GET_TERM_DUE);
        serviceConnection.postJson(true, Constants.GET_TERM_DUE, json_term_due, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                // Clearing first makes a repeated reply replace the rows rather than add to them,
                // and the old select flags go with the old rows.
                adapterDownPayment.clear();
                // The response is parsed here for the list and parsed again below for termData.
                adapterDownPayment.addAll(JsonParser.parseTermData(response).LIST_TERM);
                // termData gets the terms' references only here. The pay buttons depend on it.
                termData = JsonParser.parseTermData(response);

            }

            @Override
            public void fail(String error) {
                Log.d("API_debug_result_error", error);

            }
        });
    }
}
