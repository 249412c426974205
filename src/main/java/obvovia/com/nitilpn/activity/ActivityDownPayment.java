/*
 * Loads the user's down-payment schedules and shows one at a time. onCreate posts the stored
 * profile's userId to URL_DOWN_PAYMENT. The callback reads project names from
 * payment_info.project_customer, parses the list of DownPayment entries and adds one spinner label
 * per entry. It then shows entry 0: area, price, balance, rows and two column totals. Choosing
 * another spinner entry redraws the same views for that entry. The pay and history buttons read
 * listData when they are clicked. Until the response replaces it, listData is empty, so pay does
 * nothing and history shows an alert.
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
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterDownPayment;
import obvovia.com.nitilpn.adapter.AdapterSpinnerRoom;
import obvovia.com.nitilpn.model.DownPayment;
import obvovia.com.nitilpn.model.DownPaymentRow;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

/**
 * Down-payment schedule screen. There is one spinner entry per DownPayment in listData, and the
 * rows, totals and the history and pay buttons follow the selected entry.
 */
public class ActivityDownPayment extends AppCompatActivity {
    Context context;
    ImageView back_btn;
    /**
     * The callback replaces this list rather than adding to it. Listeners read the field when they
     * run, so they see the new list after the response arrives.
     */
    ArrayList<DownPayment> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_payment);
        context = this;
        final TextView tv_title = (TextView) findViewById(R.id.tv_title);
        final TextView tv_price = (TextView) findViewById(R.id.tv_price);
        final TextView tv_down = (TextView) findViewById(R.id.tv_down);
        final TextView tv_sum = (TextView) findViewById(R.id.tv_sum);
        final TextView tv_sum2 = (TextView) findViewById(R.id.tv_sum2);
        TextView btnPay = (TextView) findViewById(R.id.btn_pay);
        TextView btnBack = (TextView) findViewById(R.id.btn_back);
        final TextView btn_history = (TextView) findViewById(R.id.btn_history);
        back_btn = (ImageView) findViewById(R.id.btn_menu);
        final Spinner spinner = (Spinner) findViewById(R.id.spn);
        final AdapterSpinnerRoom adapterSpinnerRoom = new AdapterSpinnerRoom(this);
        spinner.setAdapter(adapterSpinnerRoom);
        final AdapterDownPayment adapterDownPayment = new AdapterDownPayment(this);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapterDownPayment);

        Profile profile = UtilApps.getProfile(this);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listData.isEmpty()) return;
                Intent intent = new Intent(context , ActivityDownPaymenySelect.class);
                // The spinner labels are added in listData order, one per entry, so the selected
                // position indexes the matching DownPayment directly.
                intent.putExtra("model",listData.get(spinner.getSelectedItemPosition()).paymentRowsDue);
                startActivity(intent);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This first listener always opens the history of entry 0. onItemSelected later replaces
        // it with a listener bound to the chosen position.
        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!listData.isEmpty()) {
                    Intent intent = new Intent(context, ActivityDownPaymentHistory.class);
                    intent.putExtra("model", listData.get(0).paymentRowsHistoty);
                    intent.putExtra("spinposition", 0);
                    startActivity(intent);
                }else {
                    UtilApps.alerDialogTitle(context,"ตารางผ่อนดาวน์","ไม่มีประวัติการชำระเงิน");
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                if(!listData.isEmpty()) {
                    // The adapter is cleared before rows are added, so rows from the previously
                    // shown entry do not remain.
                    adapterDownPayment.clear();
                    tv_title.setText("พื้นที่ " + listData.get(position).area + " ตรม.");
                    tv_price.setText(Utils.formatMoney(listData.get(position).price) + " บาท");
                    tv_down.setText(Utils.formatMoney(listData.get(position).total_balance) + " บาท");
                    adapterDownPayment.addAll(listData.get(position).paymentRows);
                    // The totals are sums of amount and pay_amount. For example, amounts "10000"
                    // and "15000.50" give 25000.5.
                    double sum_amount = 0;
                    double sum_balance = 0;
                    // Every amount and pay_amount must parse as a double. A non-numeric value
                    // makes parseDouble throw, and this handler does not catch it.
                    for (DownPaymentRow row : listData.get(position).paymentRows) {
                        sum_amount = sum_amount + Double.parseDouble(row.amount);
                        sum_balance = sum_balance + Double.parseDouble(row.pay_amount);
                    }
                    // Adding "" turns the double sum into text, which is the form formatMoney is
                    // given here.
                    tv_sum.setText(Utils.formatMoney(sum_amount+""));
                    tv_sum2.setText(Utils.formatMoney(sum_balance+""));
                    // A new history listener is set on each selection and overwrites the previous
                    // one. It keeps the final position, so history always opens the entry that was
                    // last selected.
                    btn_history.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!listData.isEmpty()) {
                                Intent intent = new Intent(context, ActivityDownPaymentHistory.class);
                                intent.putExtra("model", listData.get(position).paymentRowsHistoty);
                                intent.putExtra("spinposition", position);
                                startActivity(intent);
                            }else {
                                UtilApps.alerDialogTitle(context,"ตารางผ่อนดาวน์","ไม่มีประวัติการชำระเงิน");
                            }
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ServiceConnection serviceConnection = new ServiceConnection(this);
        // The body uses unquoted keys and inserts userId without escaping. profile must not be
        // null here, because its field is read directly.
        String data = "{apiRequest: {action:\"get\"},"+
                "user: {userId:\""+profile.userId+"\"}}";
        Log.d("API_debug",data);
        Log.d("API_debug",Constants.URL_DOWN_PAYMENT);
        serviceConnection.postJson(true, Constants.URL_DOWN_PAYMENT, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result",result);
                ArrayList<String> project_name = new ArrayList<String>();
                ArrayList<String> project_code = new ArrayList<String>();
                // Project names are parsed apart from JsonParser. If a JSONException occurs, the
                // names already added stay, and parsing of the entries still goes ahead.
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject paymentInfo = json.getJSONObject("payment_info");
                    JSONArray projectCustomers = paymentInfo.getJSONArray("project_customer");
                    for(int a=0; a<projectCustomers.length();a++){
                        JSONObject projectCustomer = projectCustomers.getJSONObject(a);
                        project_name.add(projectCustomer.getString("pj_name"));
                        project_code.add(projectCustomer.getString("pj_code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listData = JsonParser.parseDownPayment(result);
                for(int i=0; i<listData.size(); i++){
                    DownPayment dp = listData.get(i);
                    // Entry i is labelled with project name i. When there are fewer names than
                    // entries, get throws and the label uses the first name, or the unit alone if
                    // there are no names. For example, with one name "A" and units u1 and u2, the
                    // labels are "A u1" and "A u2".
                    try {
                        adapterSpinnerRoom.add(project_name.get(i)+" "+dp.unit);
                    }catch (Exception e){
                        adapterSpinnerRoom.add(project_name.isEmpty() ? dp.unit : project_name.get(0)+" "+dp.unit);
                    }
                }
                // This repeats the selection display for entry 0 without clearing the adapter
                // first, so it relies on the adapter still being empty when the response arrives.
                if(!listData.isEmpty()) {
                    tv_title.setText("พื้นที่ " + listData.get(0).area + " ตรม.");
                    tv_price.setText(Utils.formatMoney(listData.get(0).price) + " บาท");
                    tv_down.setText(Utils.formatMoney(listData.get(0).total_balance) + " บาท");
                    adapterDownPayment.addAll(listData.get(0).paymentRows);
                    double sum_amount = 0;
                    double sum_balance = 0;
                    for (DownPaymentRow row : listData.get(0).paymentRows) {
                        sum_amount = sum_amount + Double.parseDouble(row.amount);
                        sum_balance = sum_balance + Double.parseDouble(row.pay_amount);
                    }
                    tv_sum.setText(Utils.formatMoney(sum_amount + ""));
                    tv_sum2.setText(Utils.formatMoney(sum_balance + ""));
                }
            }

            @Override
            public void fail(String result) {
                // A failed request is only logged, so the spinner and list stay empty and the
                // buttons keep their empty-list behaviour.
                Log.d("API_debug_result_error",result);
            }
        });

    }


}
