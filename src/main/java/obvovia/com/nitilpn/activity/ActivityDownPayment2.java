/*
 * Lists the customer's active rooms for down payment and opens the detail screen for the tapped
 * room. onCreate reads the stored profile, records a page view and calls UtilApps.getCustomer. It
 * then posts the profile's id card value to GET_LIST_ROOM_ACTIVE. The response callback creates
 * listRoomActiveAdapter and fills it. The click listener reads that same field, so taps depend on
 * the response having arrived. Each tap passes that room's run number, name and three amounts to
 * ActivityDownPaymentDetail as extras.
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

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.ListRoomActiveAdapter;
import obvovia.com.nitilpn.adapter.RoomDownPaymentAdapter;
import obvovia.com.nitilpn.model.InvoicePush;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityDownPayment2 extends AppCompatActivity {
    Context context;
    /**
     * TAG is the log tag for the profile name and id card lines written in onCreate.
     */
    String TAG = "Fenik Profile";
    Profile profile;
    ListView listView;

    RoomDownPaymentAdapter roomAdapter;
    ListRoomActiveAdapter listRoomActiveAdapter;

    InvoicePush invoicePush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_room);
        context = this;
        ServiceConnection serviceConnection = new ServiceConnection(this);
        listView = (ListView) findViewById(R.id.list);


        profile = UtilApps.getProfile(context);

        Utils.callPam(getApplication());
        // The page view is sent with the profile's first and last name, or null for both when no
        // profile is stored.
        Utils.pam.trackPageview("รายการชำระเงิน",null,profile!=null? profile.customerFirstName:null,profile!=null? profile.customerLastName:null);


        UtilApps.getCustomer(context);
        // The log lines are guarded because the profile may be null, and the request body below
        // handles that case separately.
        if (profile != null) {
            Log.d(TAG, profile.customerFirstName);
            Log.d(TAG, profile.customerLastName);
            Log.d(TAG, profile.customerIdCard);
        }


        /********************************************************** MENU *****************************************/
        ImageView btn = (ImageView) findViewById(R.id.btn_menu);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only personId carries a value (null without a profile). cs_code, first_name and last_name
        // are sent as empty strings, and the id card value is inserted without escaping.
        final String postDataParams = "{" +
                "\"personId\": \"" + (profile != null ? profile.customerIdCard : null) + "\"," +
                "\"cs_code\": \"\"," +
                "\"first_name\": \"\"," +
                "\"last_name\": \"\"" +
                "}";

        Log.d("API_Down",postDataParams);
        Log.d("API_Down",Constants.GET_LIST_ROOM_ACTIVE);
        serviceConnection.postJson(true, Constants.GET_LIST_ROOM_ACTIVE, postDataParams, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // The adapter is created and attached only when the response arrives, so
                // listRoomActiveAdapter stays null until then. Until that point the list has no
                // rows to tap.
                listRoomActiveAdapter = new ListRoomActiveAdapter(getApplicationContext());
                listView.setAdapter(listRoomActiveAdapter);
                // The parsed rooms are added in response order, so list positions match the order
                // of the response.
                listRoomActiveAdapter.addAll(JsonParser.parseListRoomActive(result));
            }

            @Override
            public void fail(String result) {
                // On failure only a log line is written. The adapter is never created, so the list
                // stays empty.
                Log.d("API_debug_result_error",result);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each extra is read from the row at the tapped position. The keys MA_RUNNO, UNIT,
                // AMT_ROOM_TOTAL, AMT_TOTAL and AMT_OVERT_DUE are what the detail screen receives.
                Intent intent = new Intent(context, ActivityDownPaymentDetail.class);
                intent.putExtra("MA_RUNNO",listRoomActiveAdapter.getItem(position).ma_runno);
                intent.putExtra("UNIT",listRoomActiveAdapter.getItem(position).room_name);
                intent.putExtra("AMT_ROOM_TOTAL",listRoomActiveAdapter.getItem(position).amt_room_total);
                intent.putExtra("AMT_TOTAL",listRoomActiveAdapter.getItem(position).amt_total);
                intent.putExtra("AMT_OVERT_DUE",listRoomActiveAdapter.getItem(position).amt_overt_due);
                startActivity(intent);
                Log.d("Fenik", "onItemClick: ");
            }
        });

    }



    /**
     * The override only calls super, so back behaves as the default and closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
