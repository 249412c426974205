/*
 * Lists the signed-in user's repair requests under three tabs: new, in progress and history. Each
 * tab posts a JSON request to the repair endpoint and fills AdapterRepair with the parsed reply.
 * The profile is read once in onCreate. The field type remembers the latest action asked for, so
 * onResume reloads the same tab and replies for a tab the user has already left are dropped.
 * Tapping a row opens the detail screen with that item, and the add button opens
 * ActivityRepairRoom.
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

import java.io.Serializable;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterRepair;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityRepair extends AppCompatActivity {


    private ServiceConnection serviceConnection;

    private AdapterRepair adapterRepair;

    private Profile profile;

    Context context;

    /**
     * The default "get_new" matches the list tab selected at start. onResume passes this value to
     * getData, so the first load happens there rather than in onCreate.
     */
    String type = "get_new";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);

        context = this;


        serviceConnection = new ServiceConnection(this);

        final TextView btnList = (TextView) findViewById(R.id.btn_list);
        final TextView btnProcess = (TextView) findViewById(R.id.btn_process);
        final TextView btnHistory = (TextView) findViewById(R.id.btn_history);
        ListView listView = (ListView) findViewById(R.id.listview);
        // The adapter is stored in the field while it is attached, because onResume and getData
        // clear and fill it later.
        listView.setAdapter(adapterRepair = new AdapterRepair(this));


        btnList.setSelected(true);


        ((ImageView) findViewById(R.id.btn_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityRepairRoom.class);
                startActivity(intent);
            }
        });


        profile = UtilApps.getProfile(context);

        // Utils.callPam runs before any Utils.pam call in this class. The page view carries the
        // customer's first and last names, or null for both when no profile is stored.
        Utils.callPam(getApplication());
        Utils.pam.trackPageview("แจ้งซ่อม", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);
        // Without a stored profile there are no repairs to list: the user is asked to sign in, and
        // the tabs fetch nothing.
        if (profile == null) {
            UtilApps.alerDialogTitle(context, "แจ้งซ่อม", "กรุณาเข้าสู่ระบบ");
        }



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ActivityRepairDetail.class);
                // The cast picks the Serializable overload of putExtra, so the item has to be
                // Serializable to travel under the key "model".
                intent.putExtra("model", (Serializable) adapterRepair.getItem(position));
                startActivity(intent);
            }
        });

        btnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the list tab records a page view when it is tapped.
                Utils.pam.trackPageview("รายการแจ้งซ่อม", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);

                // All three tabs are deselected before the tapped view is selected, so exactly one
                // tab ends up highlighted.
                btnList.setSelected(false);
                btnProcess.setSelected(false);
                btnHistory.setSelected(false);
                v.setSelected(true);
                if (profile != null) {
                    getData(profile.userId, "get_new");
                }
            }
        });

        btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnList.setSelected(false);
                btnProcess.setSelected(false);
                btnHistory.setSelected(false);
                v.setSelected(true);
                if (profile != null) {
                    getData(profile.userId, "get_progress");
                }
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnList.setSelected(false);
                btnProcess.setSelected(false);
                btnHistory.setSelected(false);
                v.setSelected(true);
                if (profile != null) {
                    getData(profile.userId, "get_history");
                }
            }
        });

        ((ImageView) findViewById(R.id.btn_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on return from the detail or add screens, so the
        // current tab is reloaded each time. The list is cleared before the profile check, which
        // leaves it empty when no one is signed in.
        adapterRepair.clear();
        if (profile != null) {
            getData(profile.userId, type);
        }
    }

    void getData(String userId, String type) {
        // The list is emptied before posting, so rows from the previous tab disappear at once.
        // Results are shown when the callback arrives, unless another tab was asked for since.
        adapterRepair.clear();
        // The field is updated before the request is posted, so the comparison in the callback
        // always sees the newest tab.
        this.type = type;
        // Example: type "get_new" and userId "42" give
        // {apiRequest:{action:"get_new"},user:{userId:"42"}}.
        String json = "{" +
                "apiRequest:{" +
                "action:\"" + type + "\"" +
                "}," +
                "user:{" +
                "userId:\"" + userId + "\"" +
                "}" +
                "}";
        Log.d("API_debug", json);

        Log.d("API_debug", Constants.URL_REPAIR);
        serviceConnection.postJson(true, Constants.URL_REPAIR, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                // The inner type is the method parameter, captured when the request was made,
                // while ActivityRepair.this.type is the current tab. For example, if the user taps
                // the progress tab and then the history tab, the "get_progress" reply arrives
                // while the field holds "get_history", and it is ignored.
                if (type.equals(ActivityRepair.this.type)) {
                    adapterRepair.clear();
                    adapterRepair.addAll(JsonParser.parseRepairs(result));
                }

            }

            @Override
            public void fail(String message) {
                // A failure is only logged, so the list stays empty after the clear made before
                // posting.
                Log.d("API_debug_result_error", message);

            }
        });
    }
}
