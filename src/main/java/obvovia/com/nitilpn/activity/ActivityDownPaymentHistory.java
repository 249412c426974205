/*
 * Shows the payment history of the user's units, one unit at a time. On start it posts the user id
 * from the stored profile to URL_DOWN_PAYMENT. The callback fills the spinner with one label per
 * unit, then shows the history rows and their sum for the unit at spinner_position, which the
 * "spinposition" extra can set. Picking another unit in the spinner clears the list and fills it
 * again from listData. The btn_pay view and the back arrow both close the screen.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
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

public class ActivityDownPaymentHistory extends AppCompatActivity {
    Context context;
    ArrayList<DownPayment> listData = new ArrayList<>();
    /**
     * Index into listData of the unit on show. It defaults to 0 and is overwritten by the extra
     * and by every spinner pick.
     */
    int spinner_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_payment_history);
        context = this;
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_sum = (TextView) findViewById(R.id.tv_sum);

        TextView btn_pay = (TextView) findViewById(R.id.btn_pay);

        if (getIntent().hasExtra("spinposition"))
            spinner_position = getIntent().getIntExtra("spinposition", 0);
        Spinner spinner = (Spinner) findViewById(R.id.spn);

        final AdapterSpinnerRoom adapterSpinnerRoom = new AdapterSpinnerRoom(this);
        spinner.setAdapter(adapterSpinnerRoom);

        final AdapterDownPayment adapterDownPayment = new AdapterDownPayment(this);
        ListView lv = (ListView) findViewById(R.id.list);
        lv.setAdapter(adapterDownPayment);
        Profile profile = UtilApps.getProfile(this);

        // This view only closes the screen, as the back arrow below does.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ServiceConnection connection = new ServiceConnection(this);
        // Built by string concatenation with profile.userId inserted as it is.
        String json = "{apiRequest: {action:\"get\"},user: {userId:\"" + profile.userId + "\"}}";
        Log.d("API_debug", json);
        Log.d("API_debug", Constants.URL_DOWN_PAYMENT);
        connection.postJson(true, Constants.URL_DOWN_PAYMENT, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                Log.d("API_debug_result", response);
                ArrayList<String> projectNames = new ArrayList<>();

                // Project names are collected in response order. A JSONException is caught, which
                // can leave projectNames partly filled.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray p_info = jsonObject.getJSONObject("payment_info").getJSONArray("project_customer");

                    for (int i = 0; i < p_info.length(); i++) {

                        JSONObject project_customer = p_info.getJSONObject(i);
                        projectNames.add(project_customer.getString("pj_name"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // listData is parsed from the whole response and replaces the earlier list;
                // project names and units are then paired by index.
                listData = JsonParser.parseDownPayment(response);

                for (int i = 0; i < listData.size(); i++) {
                    DownPayment payment = listData.get(i);
                    // Each label is the project name at the same index plus the unit. When
                    // projectNames is shorter, the lookup throws and the catch uses the first name
                    // instead, or the unit alone when no name was read. For example, names ["A"]
                    // with units u1 and u2 give the labels "A u1" and "A u2".
                    try {
                        adapterSpinnerRoom.add(projectNames.get(i) + " " + payment.unit);
                    } catch (Exception e) {
                        adapterSpinnerRoom.add(projectNames.isEmpty() ? payment.unit : projectNames.get(0) + " " + payment.unit);
                    }
                }

                if (!listData.isEmpty()) {
                    // A unit with no history row yet shows nothing here.
                    tv_price.setText(listData.get(spinner_position).paymentRowsHistoty.isEmpty() ? "" : Utils.formatMoney(listData.get(spinner_position).paymentRowsHistoty.get(0).due_date) + " บาท");

                    adapterDownPayment.addAll(listData.get(spinner_position).paymentRowsHistoty);
                    // For example, "1000" and "2500.50" give "3500.5" before formatting.
                    double sum = 0;
                    for (DownPaymentRow row : listData.get(spinner_position).paymentRowsHistoty) {
                        sum += Double.parseDouble(row.amount);
                    }
                    tv_sum.setText(Utils.formatMoney(sum + ""));
                }
                // Runs even when listData is empty. The selection listener clears the adapter
                // before adding, so a selection event after the fill above replaces the rows
                // rather than doubling them.
                spinner.setSelection(spinner_position, true);
            }

            @Override
            public void fail(String error) {
                // Failure is only logged; the spinner and the list stay empty.
                Log.d("API_debug_result_error", error);

            }
        });

        // i indexes listData, which is empty until the response is parsed.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                adapterDownPayment.clear();
                tv_price.setText(listData.get(i).paymentRowsHistoty.isEmpty() ? "" : Utils.formatMoney(listData.get(i).paymentRowsHistoty.get(0).due_date) + " บาท");
                adapterDownPayment.addAll(listData.get(i).paymentRowsHistoty);
                double sum = 0;
                for (DownPaymentRow row : listData.get(i).paymentRowsHistoty) {
                    sum += Double.parseDouble(row.amount);
                }
                tv_sum.setText(Utils.formatMoney(sum + ""));
                // Stored so the index of the unit on show stays in step with the spinner.
                spinner_position = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ImageView back_btn = (ImageView) findViewById(R.id.btn_menu);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
