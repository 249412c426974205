/*
 * Shows the terms due for one contract. getData reads MA_RUNNO from the launching intent and posts
 * it to GET_TERM_DUE, and the reply fills the list adapter with the parsed terms. No click handler
 * is set on the list or on the text buttons; only the back arrow has one, and it closes the
 * screen.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterDownPaymentDetail;
import obvovia.com.nitilpn.adapter.AdapterSpinnerRoom;
import obvovia.com.nitilpn.model.DownPayment;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityDownPaymentDetail2 extends AppCompatActivity {
    AdapterSpinnerRoom adapterSpinnerPlan;
    AdapterDownPaymentDetail adapterDownPayment;
    Context context;
    ImageView back_btn;
    TextView tv_title, tv_price, tv_down, tv_sum, tv_sum2, btn_pay,btn_back,btn_history;
    DownPayment listData;
    String ma_runno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_payment_detail);
        context = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_down = (TextView) findViewById(R.id.tv_down);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_sum2 = (TextView) findViewById(R.id.tv_sum2);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_history = (TextView) findViewById(R.id.btn_history);
        back_btn = (ImageView) findViewById(R.id.btn_menu);

        // The adapter is attached before getData runs, so the rows added in the callback appear in
        // the list.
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

        getData();
    }

    private void getData() {
        /**
         * get data from intent
         */

         ma_runno = getIntent().getStringExtra("MA_RUNNO");


        // The body is a one-field JSON object holding the contract number, inserted as it is.
        String json_term_due = "{\"MA_RUNNO\": \"" + ma_runno + "\"}";

        // A new connection is made for each call and is held only by this method.
        ServiceConnection serviceConnection = new ServiceConnection(this);

        serviceConnection.postJson(true, Constants.GET_TERM_DUE, json_term_due, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                // Clearing first means a second reply replaces the rows instead of adding to them;
                // only the term list is kept from the reply.
                adapterDownPayment.clear();
                adapterDownPayment.addAll(JsonParser.parseTermData(response).LIST_TERM);

            }

            @Override
            public void fail(String error) {
                // Errors are only logged, so the list stays empty if the request fails.
                Log.d("API_debug_result_error", error);

            }
        });
    }
}
