/*
 * Shows the user's complaints in one list, split into three tabs: new, in progress and history.
 * Each tab click marks its button as selected and calls getData with an action name. getData
 * stores that action in type, empties the adapter and posts a JSON request; the callback parses
 * the reply into Complain objects, toggles the empty-state text and fills the adapter. onResume
 * replays the stored action, so the first load and every return from the add or detail screens
 * refresh whichever tab was last chosen.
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
import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterComplaint;
import obvovia.com.nitilpn.model.Complain;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.SPUtils;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityComplaintUser extends AppCompatActivity {

    Profile profile;
    TextView btnList, btn_accept, btn_history;
    private AdapterComplaint adapterComplaint;
    private TextView tvNull;
    Context context;
    private ServiceConnection serviceConnection;
    /**
     * Last requested action; onResume reloads with it, and its starting value matches the tab
     * marked selected at startup.
     */
    String type = "get_new"; // get_new , get_progress , get_history


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_user);
        context = this;

        // Profile may be null here; the tracking call below then passes null for both name
        // arguments instead of reading the first name.
        profile = UtilApps.getProfile(this);
        Utils.callPam(getApplication());
        Utils.pam.trackPageview("สอบถาม",
                null,
                profile != null ? profile.customerFirstName : null,
                profile != null ? profile.customerFirstName : null);

        serviceConnection = new ServiceConnection(ActivityComplaintUser.this);

        btnList = (TextView) findViewById(R.id.btn_list);
        btn_accept = (TextView) findViewById(R.id.btn_process);
        btn_history = (TextView) findViewById(R.id.btn_history);
        tvNull = (TextView) findViewById(R.id.tv_null);

        ImageView btnAdd = (ImageView) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ActivityComplaintUserAdd.class);
                startActivity(intent);
            }
        });

        // set lv
        ListView lv = (ListView) findViewById(R.id.listview);
        adapterComplaint = new AdapterComplaint(ActivityComplaintUser.this);
        lv.setAdapter(adapterComplaint);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(context, ActivityComplaintDetail.class);
                // The tapped row's Complain goes to the detail screen as a Serializable extra,
                // together with from set to guest.
                intent.putExtra("model", (Serializable) adapterComplaint.getItem(i));
                intent.putExtra("from", "guest");
                startActivity(intent);
            }
        });


        // default = new complaints
        btnList.setSelected(true);

        btnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three tabs are cleared before the clicked one is selected, so only one
                // button shows as selected at a time.
                btn_accept.setSelected(false);
                btnList.setSelected(false);
                btn_history.setSelected(false);

                view.setSelected(true);

                getData("get_new");

            }
        });

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btn_accept.setSelected(false);
                btnList.setSelected(false);
                btn_history.setSelected(false);

                view.setSelected(true);

                getData("get_progress");

            }
        });

        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btn_accept.setSelected(false);
                btnList.setSelected(false);
                btn_history.setSelected(true);

                view.setSelected(true);

                getData("get_history");
            }
        });


        ImageView btnMenu = (ImageView) findViewById(R.id.btn_menu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first start as well as on return from other screens, so the list for the current
        // tab is fetched fresh each time.
        getData(type);
    }

    void getData(String type) {

        // Saved before the request so that a later onResume repeats this same tab.
        this.type = type;

        // The list is emptied before the request is sent, so no rows show while it is pending. If
        // it fails, fail only logs, leaving the list empty and the empty-state text as it was.
        adapterComplaint.clear();
        // Builds a body of the form {apiRequest:{action:"get_new"},user:{userId:...}}, with the
        // GUID value read through SPUtils inserted as is.
        String str = "{" +
                "apiRequest:{action:\"" + type + "\"}," +
                "user:{userId:" + SPUtils.getString(context, "GUID") + "}}";

        Log.d("API_debug", str);
        Log.d("API_debug", Constants.URL_COMPLAINT_USER);
        serviceConnection.postJson(true, Constants.URL_COMPLAINT_USER, str, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);

                ArrayList<Complain> datas = JsonParser.parseComplain(result);

                // An empty parse result shows the tvNull message, and any rows hide it; for
                // example, a reply with two complaints hides tvNull and adds both rows.
                if (!datas.isEmpty())
                    tvNull.setVisibility(View.GONE);
                else
                    tvNull.setVisibility(View.VISIBLE);

                adapterComplaint.addAll(datas);
            }

            @Override
            public void fail(String message) {
                Log.d("API_debug_result_error", message);
            }
        });
    }


}
