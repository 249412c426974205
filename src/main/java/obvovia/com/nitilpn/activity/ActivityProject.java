/*
 * Lists projects in three tabs: ready, under construction and new. Each tab posts to the same
 * filter URL with its own action, plus the location, name and order chosen in
 * ActivityProjectFilter. Tab clicks update the activated state, send a request and then set type.
 * A callback ignores its reply when type no longer names its tab. The starting tab comes from the
 * "page" extra, and a filter result re-clicks whichever tab is activated. Tapping an item opens
 * ActivityInfoDetail for text items. Any other item first fetches its project detail and then
 * opens ActivityProjectDetail.
 */
package obvovia.com.nitilpn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterProject2;
import obvovia.com.nitilpn.model.Customer;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.Project;
import obvovia.com.nitilpn.model.ProjectDetail;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityProject extends AppCompatActivity {
    /**
     * One adapter is shared by all tabs. Each get method clears it when the request is sent and
     * again when a matching reply arrives.
     */
    private AdapterProject2 adapterProject;
    private TextView btnReady, btnBuilding, btnNew;

    private TextView tvNull;
    private Customer customer;

    private ServiceConnection serviceConnection;
    Context context;
    /**
     * Selected tab: 0 ready, 1 under construction, 2 new. It is set after that tab's request has
     * been sent, and a reply for another tab than this one is dropped.
     */
    int type = 0;
    /**
     * page is null when the screen is started without that extra, and then the ready tab is
     * shown.
     */
    String page = "";
    /**
     * The three filter values start empty or 0, are changed only by onActivityResult, and are sent
     * with every tab request.
     */
    String location = "";
    String projectName = "";
    int order = 0;
    ProgressDialog dialog;
    LocationManager locationManager;
    Profile profile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        Utils.callPam(getApplication());
        page = getIntent().getStringExtra("page");
        context = this;
        profile=UtilApps.getProfile(this);
        btnReady = (TextView) findViewById(R.id.btn_waiting);
        btnBuilding = (TextView) findViewById(R.id.btn_received);
        btnNew = (TextView) findViewById(R.id.btn_return);
        tvNull = (TextView) findViewById(R.id.tv_null);
        ImageView btnFilter= (ImageView) findViewById(R.id.btn_filter);
        ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ActivityProjectFilter.class);
                // Request code 2222 is the one onActivityResult checks before applying the
                // returned filter.
                startActivityForResult(intent, 2222);
            }
        });
        ListView listView = (ListView) findViewById(R.id.listview);
        adapterProject = new AdapterProject2(ActivityProject.this);
        listView.setAdapter(adapterProject);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Items whose displayType is "text" are passed as they are to ActivityInfoDetail.
                // Any other type needs a detail request first.
                if (adapterProject.getItem(position).displayType.equals("text")){
                    Intent intent = new Intent(ActivityProject.this, ActivityInfoDetail.class);
                    intent.putExtra("model", adapterProject.getItem(position));
                    startActivity(intent);
                }else {
                    String brand =adapterProject.getItem(position).brand;
                    // The projectId is placed as it is between quotes in the request body.
                    String s = "{\"apiRequest\":{\"action\":\"get\"},project:{projectId:\"" + adapterProject.getItem(position).projectId + "\"}}";
                    Log.d("API_debug", s);
                    Log.d("API_debug", Constants.URL_PROJECT_DETAIL);
                    // Logs a page view under the project name, with the customer's names when a
                    // profile is stored and nulls otherwise.
                    Utils.pam.trackPageview(adapterProject.getItem(position).projectName, null,profile!=null?profile.customerFirstName:null,profile!=null?profile.customerLastName:null);
                    // The tapped item is held in a final local, so the later callback sends that
                    // item even if the adapter has since been cleared or refilled.
                    final Project project = adapterProject.getItem(position);
                    serviceConnection.postJson(true, Constants.URL_PROJECT_DETAIL, s, new ServiceConnection.CallBackListener() {
                        @Override
                        public void callback(String res) {
                            ProjectDetail detail = JsonParser.parseProjectDetail(res);
                            // A feature name equal to the text "null" counts as no project, so a
                            // toast is shown instead of opening the detail screen.
                            if (!(detail.feature.name.equals("null"))) {
                                Intent intent = new Intent(getApplicationContext(), ActivityProjectDetail.class);
                                intent.putExtra("detail", detail);
                                intent.putExtra("model", project);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "ไม่พบข้อมูลโครงการ", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Failure does nothing, so the tap has no visible result.
                        @Override
                        public void fail(String error) {


                        }
                    });
                }
            }
        });
        // Created after the item listener that uses it, but before setUpTabs, whose
        // performClick sends the first request at once.
        serviceConnection = new ServiceConnection(this);
        customer = UtilApps.getCustomer(ActivityProject.this);
        Utils.callPam(getApplication());
        Utils.pam.trackPageview("ข้อมูลโครงการ",null,profile!=null?profile.customerFirstName:null,profile!=null?profile.customerLastName:null);
        setUpTabs();

    }

    private void setUpTabs() {


        // Each tab handler sets the activated flags first, and onActivityResult later reads them
        // to find which tab to reload.
        btnReady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnReady.setActivated(true);
                btnBuilding.setActivated(false);
                btnNew.setActivated(false);
                getReady();
                type = 0;
            }
        });
        btnBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnReady.setActivated(false);
                btnBuilding.setActivated(true);
                btnNew.setActivated(false);
                getBuilding();
                type = 1;
            }
        });
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnReady.setActivated(false);
                btnBuilding.setActivated(false);
                btnNew.setActivated(true);
                getNew();
                type = 2;
            }
        });
        // "PARCEL_WAITING" selects the ready tab and "PARCEL_RECEIVED" selects the
        // under-construction tab.
        if (page != null && !page.isEmpty()) {
            // Any other non-empty page value selects the new tab.
            if (this.page.equals("PARCEL_WAITING")) {
                btnReady.performClick();
            } else if (this.page.equals("PARCEL_RECEIVED")) {
                btnBuilding.performClick();
            } else {
                btnNew.performClick();
            }
        } else {
            // Calls getReady directly instead of performClick, so type keeps its initial 0.
            getReady();
            // Marked activated so that a later filter result reloads the ready tab and not the new
            // tab.
            btnReady.setActivated(true);
        }
    }

    // Escapes a value for use inside a quoted JSON string; null stays "null"
    private static String escapeJson(String value) {
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled before quotes are escaped. Otherwise the backslashes added for
        // quotes would be doubled too. Example: a"b\c becomes a"b\\c and then a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * The three get methods build the same body and differ only in the action: get_progress here,
     * get_new and get_ready in the others.
     */
    void getBuilding() {
        adapterProject.clear();
        // LAT and LONG are appended as they are, while location and projectName are escaped and
        // quoted.
        String s = "{\"apiRequest\":{\"action\":\"get_progress\"}," +
                "projectFilter:{" +
                "currentLatitude:" + Constants.LAT + "," +
                "currentLongtitude:" + Constants.LONG + "," +
                "orderby:" + order + "," +
                "location:" + "\"" + escapeJson(location) + "\"" + "," +
                "projectName:" + "\"" + escapeJson(projectName) + "\"}}}}";
        Log.d("API_debug", s);
        Log.d("API_debug", Constants.URL_PROJECT_FILTERWITHNAME);
        serviceConnection.postJson(true, Constants.URL_PROJECT_FILTERWITHNAME, s, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String res) {
                Log.d("API_debug_result", res);
                ArrayList<Project> list = JsonParser.parseProject(res);
                // Drops the reply when another tab was chosen after this request was sent, so a
                // late reply cannot fill the wrong tab.
                if (type != 1) {
                    return;
                }
                // Cleared again because two clicks on the same tab both pass the type check. The
                // reply that arrives last replaces the list instead of adding to it.
                adapterProject.clear();
                // An empty result shows the tvNull message, and a non-empty one hides it.
                if (!list.isEmpty()) {
                    adapterProject.addAll(list);
                    tvNull.setVisibility(View.GONE);
                } else {
                    tvNull.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String error) {
                // Failure is only logged, and the list stays empty from the clear done at request
                // time.
                Log.d("API_debug_result_error", error);
            }
        });
    }

    /**
     * Same flow as getBuilding, but with the get_new action, type 2, and no request or reply
     * logging.
     */
    void getNew() {
        adapterProject.clear();
        String s = "{\"apiRequest\":{\"action\":\"get_new\"}," +
                "projectFilter:{" +
                "currentLatitude:" + Constants.LAT + "," +
                "currentLongtitude:" + Constants.LONG + "," +
                "orderby:" + order + "," +
                "location:" + "\"" + escapeJson(location) + "\"" + "," +
                "projectName:" + "\"" + escapeJson(projectName) + "\"}}}}";
        serviceConnection.postJson(true, Constants.URL_PROJECT_FILTERWITHNAME, s, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String res) {
                ArrayList<Project> list = JsonParser.parseProject(res);
                if (type != 2) {
                    return;
                }
                adapterProject.clear();
                if (!list.isEmpty()) {
                    adapterProject.addAll(list);
                    tvNull.setVisibility(View.GONE);
                } else {
                    tvNull.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String error) {

            }
        });
    }

    /**
     * Same flow as getBuilding, but with the get_ready action and type 0. It is also called
     * directly when no page extra is given.
     */
    void getReady() {
        adapterProject.clear();
        String s = "{\"apiRequest\":{\"action\":\"get_ready\"}," +
                "projectFilter:{" +
                "currentLatitude:" + Constants.LAT + "," +
                "currentLongtitude:" + Constants.LONG + "," +
                "orderby:" + order + "," +
                "location:" + "\"" + escapeJson(location) + "\"" + "," +
                "projectName:" + "\"" + escapeJson(projectName) + "\"}}}}";
        serviceConnection.postJson(true, Constants.URL_PROJECT_FILTERWITHNAME, s, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String res) {
                Log.d("API_debug", res);
                ArrayList<Project> list = JsonParser.parseProject(res);
                if (type != 0) {
                    return;
                }
                adapterProject.clear();
                if (!list.isEmpty()) {
                    adapterProject.addAll(list);
                    tvNull.setVisibility(View.GONE);
                } else {
                    tvNull.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String error) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the filter screen applies. Any other result leaves all filter
        // values unchanged.
        if (requestCode == 2222 && resultCode == Activity.RESULT_OK) {
            location = data.getStringExtra("location");
            // A location containing "ทั้งหมด" is sent as an empty string.
            if (location.contains("ทั้งหมด")) {
                location = "";
            }
            // order falls back to 0 when the result carries no "order" extra.
            order = data.getIntExtra("order", 0);
            projectName = data.getStringExtra("projectName");
            // Re-clicking the active tab reloads its list with the new filter. If no tab is
            // activated, the new tab is used.
            if (btnReady.isActivated()) {
                btnReady.performClick();
            } else if (btnBuilding.isActivated()) {
                btnBuilding.performClick();
            } else {
                btnNew.performClick();
            }
        }
    }

    /**
     * The dialog cannot be dismissed with back. OK opens the system location settings, and the
     * other button just cancels the dialog.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("กรุณาเปิด GPS")
                .setCancelable(false)
                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
