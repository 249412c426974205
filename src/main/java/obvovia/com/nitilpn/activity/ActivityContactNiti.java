/*
 * Lists the signed-in user's projects and forwards the chosen one to the contact form. The type
 * extra picks which endpoint supplies the list, and the same value is passed on to
 * ActivityContactAdd. When the reply holds exactly one project the form opens straight away; an
 * empty reply shows an alert and leaves this screen open.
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

import java.io.Serializable;
import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterProject;
import obvovia.com.nitilpn.model.CustomerProject;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityContactNiti extends AppCompatActivity {
    ListView listview;
    Profile profile;
    private ServiceConnection serviceConnection;
    Context context;
    private AdapterProject adapterProject;
    /**
     * Read from the launching intent: 0 selects the down-project list and any other value the
     * customer-project list.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        context = this;
        profile = UtilApps.getProfile(this);


        type = getIntent().getIntExtra("type", 0);

        serviceConnection = new ServiceConnection(this);
        ((ImageView) findViewById(R.id.btn_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String data;
        String url;
        // Both branches send the same body carrying profile.userId; only the URL differs.
        if (type == 0) {
            url = Constants.URL_DOWN_PROJECT;
            data = "{apiRequest:{action:\"get\"},user:{userId:\"" + profile.userId + "\"}}";
        } else {
            url = Constants.URL_CUSTOMER_PROJECT;
            data = "{apiRequest:{action:\"get\"},user:{userId:\"" + profile.userId + "\"}}";
        }

        // The adapter is attached empty, so taps only work once the reply has added projects.
        adapterProject = new AdapterProject(this);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapterProject);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                Intent intent = new Intent(context, ActivityContactAdd.class);
                // The tapped project goes as the model extra together with type. finish() takes
                // this list off the back stack, so backing out of the form skips it.
                intent.putExtra("model", (Serializable) adapterProject.getItem(position));
                intent.putExtra("type", type);
                startActivity(intent);
                finish();

            }
        });

        Log.d("API_debug", data);
        Log.d("API_debug", url);
        serviceConnection.postJson(true, url, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                ArrayList<CustomerProject> projects = JsonParser.parseCustomerProject(result);
                if (!projects.isEmpty()) {

                    adapterProject.addAll(projects);

                    // a single project opens the contact form directly
                    if (projects.size() == 1) {
                        Intent intent = new Intent(context, ActivityContactAdd.class);
                        intent.putExtra("model", (Serializable) adapterProject.getItem(0));
                        intent.putExtra("type", type);
                        startActivity(intent);
                        finish();
                    }





                }else {
                    // With no projects nothing is added and no row can be tapped, so only the menu
                    // button leaves.
                    UtilApps.alerDialogTitle(ActivityContactNiti.this.context, " เลือกโครงการสำหรับติดต่อ", "ไม่มีรายการห้อง");
                }
            }

            @Override
            public void fail(String error) {
                // A failed request leaves the list empty without any alert.
                Log.d("API_debug_result_error", error);
            }
        });


        ImageView btn_menu = findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
