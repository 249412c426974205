/*
 * Lists the project progress entries for the stored profile's user and opens a detail screen for
 * the one tapped. onCreate wires the list and the back button, loads the profile and then calls
 * getProgressList. That method posts the user's id to the progress endpoint and fills the shared
 * adapter from the parsed reply. An empty-state text is shown when the reply parses to no entries
 * and hidden when it has some.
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

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterProjectProcress;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.ProjectProgress;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityProjectProcess extends AppCompatActivity {
    private AdapterProjectProcress adapterProcess;
    private TextView tvNull;
    private ImageView btn_back;
    Context context;
    Profile profile;
    private ServiceConnection serviceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_process);
        this.context = this;
        tvNull = (TextView)findViewById(R.id.tv_null);
        btn_back = (ImageView)findViewById(R.id.btn_menu);

        ListView lv = (ListView)findViewById(R.id.listview);
        // The adapter is assigned inline and later used by the click handler and getProgressList.
        lv.setAdapter(adapterProcess = new AdapterProjectProcress(this));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item is looked up by its position in the same adapter that backs the
                // list.
                Intent intent = new Intent(context,ActivityProjectProcessDetail.class);
                intent.putExtra("model",adapterProcess.getItem(position));
                startActivity(intent);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        serviceConnection = new ServiceConnection(this);
        // Must be non-null before getProgressList, which reads profile.userId.
        profile = UtilApps.getProfile(context);
        getProgressList();
    }

    /**
     * Clears the adapter before requesting, so a repeated call replaces the rows instead of
     * appending a second copy; the list stays blank until the reply arrives.
     */
    void getProgressList(){
        adapterProcess.clear();
        // The user id is inserted as a quoted string value; for example, userId 42 appears as "42"
        // in the request body.
        String request = "{\"apiRequest\":{\"action\":\"get\"},user:{userId:\""+profile.userId+"\"}\n}";
        Log.d("API_debug", request);
        Log.d("API_debug", Constants.URL_PROJECT_PROCESS);
        serviceConnection.postJson(true, Constants.URL_PROJECT_PROCESS, request, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String jsonResult) {
                Log.d("API_debug_result", jsonResult);
                ArrayList<ProjectProgress> list = JsonParser.parseProjectProgress(jsonResult);
                // An empty parsed list, whatever caused it, shows the empty-state text; a
                // non-empty one fills the list and hides that text.
                if (!list.isEmpty()) {
                    adapterProcess.addAll(list);
                    tvNull.setVisibility(View.GONE);
                } else {
                    tvNull.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String jsonResult) {
                // A failed request only logs the reply; the list stays cleared and the empty-state
                // text keeps its previous visibility.
                Log.d("API_debug_result_error", jsonResult);
            }
        });
    }
}
