/*
 * Shows the signed-in user's contact requests in one list with three tabs, and each tab sends a
 * different action to the contact endpoint. The tab buttons and onResume all go through getData.
 * It records the chosen action in type, empties the adapter, posts the request and refills the
 * adapter from the parsed reply. Because onResume passes the stored type, the last tab reloads
 * whenever the screen returns, for example from the add or detail screens it opens.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterContact;
import obvovia.com.nitilpn.model.Contact;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityContact extends AppCompatActivity {

    Context context;

    /**
     * Action of the tab being shown. It starts as the first tab's action so the first onResume
     * loads that tab, and getData overwrites it on each tab change.
     */
    String type = "get_new";
    Profile profile;
    private AdapterContact adapterContact;
    private ServiceConnection serviceConnection;
    private TextView tvNull;
    /**
     * Taken from the launching intent's "type" extra, 0 when absent, and passed on unchanged to
     * the add screen.
     */
    int intentType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        context = this;

        if(getIntent().hasExtra("type")){
            intentType = getIntent().getIntExtra("type",0);
        }
        profile = UtilApps.getProfile(ActivityContact.this);

        Utils.callPam(getApplication());
        // First and last name are sent only when a profile is stored; otherwise both are null.
        Utils.pam.trackPageview("ติดต่อนิติ", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);

        serviceConnection = new ServiceConnection(this);

        final TextView btnList = (TextView) findViewById(R.id.btn_list);
        final TextView btnAccept = (TextView) findViewById(R.id.btn_process);
        final TextView btnHistory = (TextView) findViewById(R.id.btn_history);
        tvNull = (TextView) findViewById(R.id.tv_null);

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context,ActivityContactNiti.class);
                mIntent.putExtra("type",intentType);
                startActivity(mIntent);
            }
        });
        ListView listView = (ListView) findViewById(R.id.listview);
        // The adapter is assigned inline so the item click listener and getData share the same
        // instance.
        listView.setAdapter(adapterContact = new AdapterContact(this));
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(context, ActivityContactNitiDetail.class);
                // The tapped row's item is handed to the detail screen under the "model" key.
                mIntent.putExtra("model", (Serializable) adapterContact.getItem(position));
                startActivity(mIntent);
            }
        });

        // Preselected to match the initial value of type, which onResume loads before any tap.
        btnList.setSelected(true);
        btnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab handler clears all three buttons and then selects the tapped one, so
                // only one tab shows as selected.
                btnAccept.setSelected(false);
                btnList.setSelected(false);
                btnHistory.setSelected(false);
                v.setSelected(true);
                getData("get_new");
            }
        });
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnAccept.setSelected(false);
                btnList.setSelected(false);
                btnHistory.setSelected(false);
                v.setSelected(true);
                getData("get_progress");

            }
        });
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnAccept.setSelected(false);
                btnList.setSelected(false);
                btnHistory.setSelected(true);
                v.setSelected(true);
                getData("get_history");

            }
        });

        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        getData(type);

    }


    /**
     * Builds the body by concatenation with unquoted keys: type get_progress and userId 42 give
     * {apiRequest:{action:"get_progress"},user:{userId:"42"}}. The adapter is cleared first, so
     * the previous tab's rows are gone before the reply arrives.
     */
    void getData(String type) {
        this.type = type;
        adapterContact.clear();
        String data = "{apiRequest:{action:\"" + type + "\"},user:{userId:\"" + profile.userId + "\"}}";
        Log.d( "API_debug",data);
        Log.d( "API_debug",Constants.URL_CONTACT);
        serviceConnection.postJson(true, Constants.URL_CONTACT, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {

                Log.d( "API_debug_result",response);

                ArrayList<Contact> contacts = JsonParser.parseContact(response);
                // The empty message is shown only when parsing yields no contacts, and the list is
                // appended either way.
                if (!contacts.isEmpty()) {
                    tvNull.setVisibility(View.GONE);
                } else {
                    tvNull.setVisibility(View.VISIBLE);
                }
                adapterContact.addAll(contacts);

            }

            @Override
            public void fail(String response) {

            }

        });

    }

}
