/*
 * Shows the user's parcels in three tabs (waiting, received and returned), each loaded into one
 * expandable list. Every tab click tracks a page view, marks its button activated and calls the
 * matching get method. That method clears the list, posts the user id to the tab's endpoint and
 * fills the adapter from the named array in the reply. onResume picks the opening tab from the
 * page extra each time the screen comes forward. The type field follows the selected tab and is
 * passed with the tapped parcel to ActivityParcelDetail.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.ExpandableListAdapterParcel;
import obvovia.com.nitilpn.model.Customer;
import obvovia.com.nitilpn.model.Parcel;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityParcel extends AppCompatActivity {
    private TextView btnWating, btnReceived, btnReturn;
    private ExpandableListAdapterParcel adapterParcel;
    private ServiceConnection serviceConnection;
    private TextView tvNull;
    private Customer customer;
    Profile profile;
    Context context;
    /**
     * Selected tab: 0 waiting, 1 received, 2 returned. It is read only when a child row is tapped.
     */
    int type = 0;
    /**
     * Page extra naming the opening tab; it is null when the extra is absent, which onResume
     * handles.
     */
    String page = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parcel2);

        context = this;

        Utils.callPam(getApplication());
        profile = UtilApps.getProfile(context);
        Utils.pam.trackPageview("พัสดุ", null, profile != null ? profile.customerFirstName : null,
                profile != null ? profile.customerLastName : null);

        page = getIntent().getStringExtra("page");
        btnWating = (TextView) findViewById(R.id.btn_waiting);
        btnReceived = (TextView) findViewById(R.id.btn_received);
        btnReturn = (TextView) findViewById(R.id.btn_return);
        tvNull = (TextView) findViewById(R.id.tv_null);

        ((ImageView) findViewById(R.id.btn_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.listview);

        listView.setAdapter(adapterParcel = new ExpandableListAdapterParcel(this));
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(context, ActivityParcelDetail.class);
                // The tapped parcel and the current tab index are passed along together to the
                // detail screen.
                intent.putExtra("model", adapterParcel.getChild(groupPosition, childPosition));
                intent.putExtra("type", type);
                startActivity(intent);
                return false;
            }
        });


        serviceConnection = new ServiceConnection(this);
        profile = UtilApps.getProfile(context);
        customer = UtilApps.getCustomer(context);

        btnWating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.pam.trackPageview("พัสดุรอรับ", null, profile != null ? profile.customerFirstName : null,
                        profile != null ? profile.customerLastName : null);
                btnWating.setActivated(true);
                btnReceived.setActivated(false);
                btnReturn.setActivated(false);
                getWating();
                // Set after getWating returns. Only the child-click handler reads it, so the order
                // has no effect on the fetch.
                type = 0;

            }
        });
        btnReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.pam.trackPageview("พัสดุรับแล้ว", null, profile != null ? profile.customerFirstName : null,
                        profile != null ? profile.customerLastName : null);
                btnWating.setActivated(false);
                btnReceived.setActivated(true);
                btnReturn.setActivated(false);
                getReceived();
                type = 1;

            }
        });
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Utils.pam.trackPageview("พัสดุส่งคืน", null, profile != null ? profile.customerFirstName : null,
                        profile != null ? profile.customerLastName : null);
                btnWating.setActivated(false);
                btnReceived.setActivated(false);
                btnReturn.setActivated(true);
                getReturn();
                type = 2;
            }
        });


    }

    void getReceived() {
        // Clearing first removes the previous tab's rows while this request is in flight.
        adapterParcel.clear();
        String postParams;
        postParams = "{apiRequest:{action:\"get\"}, user:{userId:\"" + profile.userId + "\"}}";
        Log.d("API_debug", postParams);
        Log.d("API_debug", Constants.URL_PARCEL_RECEIVED);
        serviceConnection.postJson(true, Constants.URL_PARCEL_RECEIVED, postParams, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                // parseParcels reads the array under the given key, and each endpoint has its own
                // key: parcelReceiveds here.
                final ArrayList<Parcel> parcels = JsonParser.parseParcels(result, "parcelReceiveds");
                // An empty result leaves the list empty, since it was cleared before posting, and
                // shows the empty-state text.
                if (!parcels.isEmpty()) {

                    adapterParcel.addAll(parcels);
                    tvNull.setVisibility(View.GONE);
                } else {
                    tvNull.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String error) {
                // On failure the list stays empty and the empty-state text is left as it was.
                Log.d("API_debug_result_error", error);
            }
        });
    }

    void getReturn() {
        // Same flow as getReceived, using the returns endpoint and the parcelReturns key.
        adapterParcel.clear();
        String postParams;
        postParams = "{apiRequest:{action:\"get\"}, user:{userId:\"" + profile.userId + "\"}}";
        Log.d("API_debug", postParams);
        Log.d("API_debug", Constants.URL_PARCEL_RETURN);
        serviceConnection.postJson(true, Constants.URL_PARCEL_RETURN, postParams, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                final ArrayList<Parcel> parcels = JsonParser.parseParcels(result, "parcelReturns");
                if (!parcels.isEmpty()) {

                    adapterParcel.addAll(parcels);
                    tvNull.setVisibility(View.GONE);
                } else {
                    tvNull.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String error) {
                Log.d("API_debug_result_error", error);
            }
        });
    }

    void getWating() {
        // Same flow again, with waiting parcels under the parcelWaitings key.
        adapterParcel.clear();
        String postParams;
        postParams = "{apiRequest:{action:\"get\"}, user:{userId:\"" + profile.userId + "\"}}";
        Log.d("API_debug", postParams);
        Log.d("API_debug", Constants.URL_PARCEL_WAITING);
        serviceConnection.postJson(true, Constants.URL_PARCEL_WAITING, postParams, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                final ArrayList<Parcel> parcels = JsonParser.parseParcels(result, "parcelWaitings");
                if (!parcels.isEmpty()) {

                    adapterParcel.addAll(parcels);
                    tvNull.setVisibility(View.GONE);
                } else {
                    tvNull.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String error) {
                Log.d("API_debug_result_error", error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset every time this screen comes to the front.
        Utils.parcelBarcode = null;

        // Runs on every resume and page never changes, so coming back from the detail screen
        // refetches the opening tab, not the one last clicked.
        if (page != null && !page.isEmpty()) {

            if (page.equals("PARCEL_WAITING")) {
                // performClick runs the tab's own listener, so the tracking, button states, fetch
                // and type all follow as for a real tap.
                btnWating.performClick();
            } else if (page.equals("PARCEL_RECEIVED")) {
                btnReceived.performClick();
            } else {
                // Any other non-empty value opens the returns tab.
                btnReturn.performClick();
            }
        } else {
            // Without a page extra, the waiting parcels are fetched directly. The tab's tracking
            // call is skipped; the waiting tab alone is shown activated and type follows it.
            getWating();
            btnWating.setActivated(true);
            btnReceived.setActivated(false);
            btnReturn.setActivated(false);
            type = 0;
        }

    }

}
