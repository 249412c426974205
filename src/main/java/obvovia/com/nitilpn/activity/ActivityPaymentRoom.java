/*
 * Lists the room payments for the logged-in user and opens a detail screen for the room that is
 * tapped. On a fresh start, onCreate first calls getData; when the launch carries an invoice push
 * payload, getData starts ActivityPaymentRoomDetail2 with the parsed invoice. The list is filled
 * asynchronously: a JSON request holding the profile's userId is posted to the payment URL, and
 * the callback adds the parsed payments to the adapter. A row tap sends that room's ids to the
 * same detail screen.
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
import obvovia.com.nitilpn.adapter.RoomPaymentAdapter;
import obvovia.com.nitilpn.model.InvoicePush;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityPaymentRoom extends AppCompatActivity {
    Context context;
    InvoicePush invoicePush;
    Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_room);
        context = this;
        ServiceConnection serviceConnection = new ServiceConnection(this);
        // Runs after context is set, since a push launch uses it to start the detail screen at
        // once. This list then loads underneath, so back returns here. A screen recreated from
        // saved state has already started it.
        if (savedInstanceState == null) getData();
        ListView listView = (ListView) findViewById(R.id.list);
        profile = UtilApps.getProfile(context);

        Utils.callPam(getApplication());
        Utils.pam.trackPageview("รายการชำระเงิน", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);

        UtilApps.getCustomer(context);
        // Declared final so the service callback and the row listener can both reach the adapter.
        final RoomPaymentAdapter adapterPayment = new RoomPaymentAdapter(this);
        listView.setAdapter(adapterPayment);


        ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built by string concatenation, so userId "42" gives expenseRooms:[{userId:"42"}], and a
        // missing profile writes the text "null" as the id.
        String request = "{apiRequest:{action:\"get\"}, expenseRooms:[{userId:\"" + (profile != null ? profile.userId : null) + "\"}]}";
        Log.d("API_debug", request);
        Log.d("API_debug", Constants.URL_PAYMENT);
        // On success every parsed payment is appended; on failure nothing happens and the list
        // stays empty.
        serviceConnection.postJson(true, Constants.URL_PAYMENT, request, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String msg) {
                adapterPayment.addAll(JsonParser.parsePayments(msg));

            }

            @Override
            public void fail(String msg) {

            }
        });

        // A row tap sends separate "id", "cusID" and "project_id" extras, whereas the push path
        // sends the whole object under "invoicePush".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, ActivityPaymentRoomDetail2.class);
                intent.putExtra("id", adapterPayment.getItem(i).roomId);
                intent.putExtra("cusID", adapterPayment.getItem(i).customerId);
                intent.putExtra("project_id", adapterPayment.getItem(i).projectId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An ordinary launch has no extras, so b is null and the NullPointerException is caught; only
     * a push launch reaches startActivity.
     */
    void getData() {
        Bundle b = getIntent().getExtras();
        try {
            String json = b.getString("payload");
            invoicePush = JsonParser.parseInvoicePush(json);
            Log.d("notification_debug", "getData: " + json);
            Log.d("notification_debug", "getData: " + invoicePush.invoiceId);
            Log.d("notification_debug", "getData: " + invoicePush.roomID);
            Log.d("notification_debug", "getData: " + invoicePush.customerId);
            Log.d("notification_debug", "getData: " + invoicePush.projectId);

            Intent intent = new Intent(context, ActivityPaymentRoomDetail2.class);
            intent.putExtra("invoicePush",invoicePush);
            startActivity(intent);
        } catch (NullPointerException e) {
            Log.d("notification_debug", "Fuck");
        }

    }
}
