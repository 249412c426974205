/*
 * Main menu screen that swaps four tab fragments into R.id.frame, driven by the buttons inside
 * layout_btn. Every tab except home first checks the stored profile: with no profile it opens PIN
 * login when a username is saved, or full login otherwise. On create it initialises Utils.pam,
 * sends the push token when a network is up, and fetches a GUID if the stored one does not pass
 * its check. Each onResume reloads the profile, re-fetches customer and user data into SPUtils,
 * registers the device for push, and rebinds the login/logout button. Logout marks the device
 * inactive on the server, then clears the cached data and restarts at the welcome screen.
 */
package obvovia.com.nitilpn.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.fragment.FragmentMenuHome;
import obvovia.com.nitilpn.fragment.FragmentMenuNiti;
import obvovia.com.nitilpn.fragment.FragmentMenuPre;
import obvovia.com.nitilpn.fragment.FragmentMenuSetting;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.SPUtils;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

/**
 * The click handlers read the profile field when they run, not a copy taken in onCreate, so they
 * see the value onResume last stored.
 */
public class ActivityMenuMain extends AppCompatActivity {
    String TAG = "Fenik";
    Context context;
    ServiceConnection serviceConnection;
    Profile profile;
    LocationManager locationManager;
    LinearLayout layout_btn;
    TextView menu_name,btnLogout;
    ImageView header_image;
    /**
     * Both values go to getPushNotificationToken, and the same alias is passed again to
     * trackPushToken, so the two calls stay paired.
     */
    private String FBSender = "YOUR_FCM_SENDER_ID";
    private String PAM_MEDIA_ALIAS = "YOUR_PAM_MEDIA_ALIAS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu2);
        context = this;
        serviceConnection = new ServiceConnection(this);
        // Null when no user is stored; the tab handlers and the logout button branch on this.
        profile = UtilApps.getProfile(this);
        // Runs before every Utils.pam call below and in the click handlers, which read that field
        // directly.
        Utils.callPam(this.getApplication());

        Log.d(TAG, "onCreate: has token " + (FirebaseInstanceId.getInstance().getToken() != null));

        Log.d(TAG, "onCreate: " + isNetworkConnected());

        // Token tracking only happens when a network is active at creation; nothing here retries
        // it later.
        if (isNetworkConnected()) {
            // The token arrives asynchronously in invoke and is forwarded to trackPushToken under
            // the same alias.
            Utils.pam.getPushNotificationToken(FBSender, PAM_MEDIA_ALIAS, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String token) {
                    Log.d(TAG, "invoke: has token " + (token != null));
                    Utils.pam.trackPushToken(PAM_MEDIA_ALIAS, token);
                    return null;
                }
            });
        }

        layout_btn = findViewById(R.id.layout_btn);
        final TextView btn_home = findViewById(R.id.btn_home);
        final TextView btn_pre = findViewById(R.id.btn_pre);
        final TextView btn_niti = findViewById(R.id.btn_niti);
        final TextView btn_setting = findViewById(R.id.btn_setting);
        header_image = findViewById(R.id.header_image);
        menu_name = findViewById(R.id.menu_name);

        // One instance per tab, created once and captured by the listeners, so switching back to a
        // tab replaces the frame with the same fragment object.
        final FragmentMenuHome fragmentMenuHome = new FragmentMenuHome();
        final FragmentMenuPre fragmentMenuPre = new FragmentMenuPre();
        FragmentMenuNiti fragmentMenuNiti = new FragmentMenuNiti();
        FragmentMenuSetting fragmentMenuSetting = new FragmentMenuSetting();


        // The home tab is shown and highlighted at start without a pageview; pageviews are tracked
        // only on clicks.
        btn_home.setActivated(true);
        replaceFragment(fragmentMenuHome);

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + btn_home.getText());
                // Clears the activated state on every child of layout_btn first, so only the
                // clicked button stays highlighted.
                defBtn();
                v.setActivated(true);
                header_image.setImageDrawable(ContextCompat.getDrawable(ActivityMenuMain.this, R.drawable.home));
                menu_name.setText("หน้าหลัก");
                // Name fields are sent only when a profile exists; otherwise both are null.
                Utils.pam.trackPageview("หน้าหลัก", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);
                replaceFragment(fragmentMenuHome);
            }
        });

        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + btn_pre.getText());

                // Tracked before the login check, so a pageview is recorded even when the user is
                // sent to a login screen instead.
                Utils.pam.trackPageview("ผ่อนดาวน์", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);

                // Without a profile the tab does not switch; the saved username decides between
                // PIN login and full login.
                if (profile == null) {
                    if (!UtilApps.getUsername(context).isEmpty()) {
                        Intent intent = new Intent(context, ActivityLoginPin.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ActivityLogin.class);
                        startActivity(intent);
                    }

                } else {
                    // When isCustomer is not 1 an alert is shown, but the code still continues to
                    // switch to the installments fragment.
                    if (profile.isCustomer != 1) {
                        UtilApps.alerDialogTitle(context, "ผ่อนดาวน์", "ไม่พบห้องที่อยู่ระหว่างผ่อนดาวน์");
                    }
                    defBtn();
                    v.setActivated(true);
                    menu_name.setText("ผ่อนดาวน์");
                    header_image.setImageDrawable(ContextCompat.getDrawable(ActivityMenuMain.this, R.drawable.installments));
                    replaceFragment(fragmentMenuPre);
                }
            }
        });

        btn_niti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + btn_niti.getText());
                Utils.pam.trackPageview("นิติ", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);

                if (profile == null) {
                    if (!UtilApps.getUsername(context).isEmpty()) {
                        Intent intent = new Intent(context, ActivityLoginPin.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ActivityLogin.class);
                        startActivity(intent);
                    }
                } else {
                    // As with the installments tab, a user whose isNiti is not 1 sees the alert
                    // and still reaches the fragment.
                    if (profile.isNiti != 1) {
                        UtilApps.alerDialogTitle(context, "นิติ", "ไม่พบห้องที่คุณเป็นเจ้าของหรือพักอาศัย");
                    }
                    defBtn();
                    v.setActivated(true);
                    menu_name.setText("นิติ");
                    header_image.setImageDrawable(ContextCompat.getDrawable(ActivityMenuMain.this, R.drawable.corporate));
                    replaceFragment(fragmentMenuNiti);
                }
            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other tabs, this one checks login before tracking, so logged-out
                // clicks record no pageview.
                if (profile == null) {
                    if (!UtilApps.getUsername(context).isEmpty()) {
                        Intent intent = new Intent(context, ActivityLoginPin.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ActivityLogin.class);
                        startActivity(intent);
                    }
                } else {
                    Log.d(TAG, "onClick: " + btn_setting.getText());
                    Utils.pam.trackPageview("ตั้งค่า", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);
                    defBtn();
                    v.setActivated(true);
                    menu_name.setText("ตั้งค่า");
                    header_image.setImageDrawable(ContextCompat.getDrawable(ActivityMenuMain.this, R.drawable.setting));
                    replaceFragment(fragmentMenuSetting);
                }

            }
        });

        // onResume sets this label again and attaches the click listener, since it runs after
        // onCreate.
        btnLogout = findViewById(R.id.btn_logout);
        if (profile == null) {
            btnLogout.setText("เข้าสู่ระบบ");
        } else {
            btnLogout.setText("ออกจากระบบ");
        }

        // Fetch a new GUID when none is stored or the stored one is malformed
        String guid = SPUtils.getString(context, "GUID");
        if (guid.isEmpty()) {
            getGUID();
        }
        // A stored GUID passes only when it is exactly 38 characters long; any other length,
        // including 0, triggers a fetch.
        if(guid.length() != 38){
            getGUID();
        }
    }

    /**
     * Posts an empty body and stores the raw response as the GUID without checking it; on failure
     * nothing is stored, so the next onCreate runs the check again.
     */
    void getGUID() {
        serviceConnection.postJson(true, Constants.URL_GUID, "", new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String data) {
                SPUtils.set(context, "GUID", data);

            }

            @Override
            public void fail(String data) {

            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a login or logout done in another activity shows here on
        // return.
        profile = UtilApps.getProfile(context);
        if (profile != null) {
            getCustomer(profile.userId);
        }

        if (profile == null) {
            btnLogout.setText("เข้าสู่ระบบ");
        } else {
            btnLogout.setText("ออกจากระบบ");
        }

        // The listener reads the profile field at click time, so it follows the value loaded just
        // above.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile == null) {
                    if (!UtilApps.getUsername(context).isEmpty()) {
                        Intent intent = new Intent(context, ActivityLoginPin.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ActivityLogin.class);
                        startActivity(intent);
                    }
                } else {
                    logout();
                }

            }
        });
    }

    /**
     * Deactivates every child of layout_btn, so any view placed in that layout is treated as a tab
     * button.
     */
    void defBtn() {
        for (int i = 0; i < layout_btn.getChildCount(); i++) {
            layout_btn.getChildAt(i).setActivated(false);
        }
    }

    /**
     * The transaction is not added to the back stack, so Back never steps through tabs and goes
     * straight to onBackPressed's exit logic; commit applies the swap asynchronously.
     */
    void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame, fragment);
        ft.commit();
    }

    /**
     * Set by a first Back press and reset 2000 ms later: presses at 0 s and 1.5 s exit, while
     * presses at 0 s and 2.5 s show the toast twice.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is created on the UI thread here, so the reset runs on that thread and needs
        // no synchronisation with onBackPressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Sends three independent requests with no ordering between them; customer and user results
     * are cached in SPUtils under "customer" and "User".
     */
    void getCustomer(String userId) {
        // Built by string concatenation with unquoted keys, unlike the two quoted bodies below.
        String eRequest = "{apiRequest:{action:\"get_info\"},customers:[{userId:\"" + userId + "\"}]}";
        serviceConnection.postJson(true, Constants.URL_CUSTOMER, eRequest, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject apiResponse = json.getJSONObject("apiResponse");
                    String statusDescription = apiResponse.getString("statusDescription");
                    // Only a "Success" status caches the first customer; any other status, or a
                    // JSONException from a missing field or empty array, leaves the previous cache
                    // in place.
                    if (statusDescription.equals("Success")) {
                        JSONArray customers = json.getJSONArray("customers");
                        JSONObject cus = customers.getJSONObject(0);
                        SPUtils.set(context, "customer", cus.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String data) {

            }

        });

        // Get User
        String userProfile = "{\"apiRequest\":{\"action\":\"get\"},\n" + "\"userProfile\":{\"userId\":\"" + userId + "\"}}";

        serviceConnection.postJson(true, Constants.URL_USER_PROFILE, userProfile, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String data) {
                // The whole raw response is cached, with no parsing or status check.
                SPUtils.set(context, "User", data);

            }

            @Override
            public void fail(String data) {

            }

        });

        // Push notices

        String token = FirebaseInstanceId.getInstance().getToken();

        Log.d("Debug_token", "getCustomer: has token " + (token != null));

        // Registers the device as active. A null token is concatenated as the text null inside
        // quotes, and the user comes from the profile field rather than the userId parameter.
        String request =
                "{\"apiRequest\":" +
                        "{\"action\":\"active\"}," +
                        "\"device\": {\"token\":\"" + token + "\",\"deviceId\":\"\",\"type\":\"A\",\"userId\":\"" + profile.userId + "\"}" +
                        "}";

        serviceConnection.postJson(true, Constants.URL_PUSH, request, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String data) {

            }

            @Override
            public void fail(String data) {

            }

        });
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which yields false here.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * Reached only from the logout button when profile is non-null, which the profile.userId read
     * below depends on.
     */
    void logout(){
        String token = FirebaseInstanceId.getInstance().getToken();

        // Same device body as the active registration in getCustomer, but with action "inactive",
        // posted to URL_LOGOUT.
        String request = "{\"apiRequest\":" +
                "{\"action\":\"inactive\"}," +
                "\"device\": {\"token\":\"" + token + "\",\"deviceId\":\"\",\"type\":\"A\",\"userId\":\"" + profile.userId + "\"}" +
                "}";

        serviceConnection.postJson(true, Constants.URL_LOGOUT, request, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String data) {
                //Clear data
                SPUtils.set(context, "customer", "");
                // Local data is cleared only after the server call succeeds; on fail the user
                // keeps the stored profile and stays logged in.
                SPUtils.set(context, "User", "");
                UtilApps.saveJsonProfile(context, "");
                UtilApps.setUsername(context, "");
                UtilApps.setPassword(context, "");
                UtilApps.setImagePath(context, "");

                //Start the welcome screen in a fresh task
                Intent intent = new Intent(context, ActivityWelcome.class);
                // CLEAR_TASK with NEW_TASK finishes every activity in the current task, so Back
                // from the welcome screen cannot return to this menu.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("register", 1);
                startActivity(intent);

            }

            @Override
            public void fail(String data) {
                // Failure only shows the call_center message; the logout is not retried.
                UtilApps.alerDialogTitle(context, "ออกจากระบบ", getString(R.string.call_center));
            }
        });
    }

    private void buildAlertMessageNoGps() {
        // Not cancelable, so only the buttons close it: the positive one opens the system location
        // settings and the negative one cancels the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("กรุณาเปิด GPS")
                .setCancelable(false)
                .setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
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
