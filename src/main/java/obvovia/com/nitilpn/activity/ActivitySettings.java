/*
 * Shows and edits three push-notification switches for the signed-in user, along with the app's
 * version. onCreate reads the stored profile and posts a "get" request to the settings URL. On a
 * reply it ticks each switch whose value is 1. Only then is one shared listener attached. From
 * that point any toggle calls post with the current state of all three switches, so each change
 * sends the full set, not just the switch that moved. The profile and serviceConnection fields are
 * set in onCreate before any request and are reused by post.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivitySettings extends AppCompatActivity {
    Context context;
    ServiceConnection serviceConnection;
    Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        context = this;
        final Switch checkbox = (Switch) findViewById(R.id.checkbox);
        final Switch checkbox2 = (Switch) findViewById(R.id.checkbox2);
        final Switch checkbox3 = (Switch) findViewById(R.id.checkbox3);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        // The profile must be loaded before the requests below, because both request bodies embed
        // profile.userId.
        profile = UtilApps.getProfile(this);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Shows versionName followed by versionCode in brackets; for example, name 1.2 and
            // code 7 give "1.2 (7)". If the lookup fails, the text view keeps the text from the
            // layout.
            tv_version.setText(pInfo.versionName + " (" + pInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ((ImageView) findViewById(R.id.btn_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        serviceConnection = new ServiceConnection(this);

        // The keys here are unquoted, which org.json's JSONObject reader accepts, whereas post
        // quotes every key.
        String json = "{apiRequest:{action:\"get\"},user:{userId:\"" + profile.userId + "\"}}";
        Log.d("API_debug", json);
        Log.d("API_debug", Constants.URL_SETTING);
        serviceConnection.postJson(true, Constants.URL_SETTING, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                try {
                    JSONObject jobjAPI = new JSONObject(result);
                    // The reply must hold a "mobileSetting" object with all three integer fields.
                    // A missing key throws JSONException, which skips the listener setup below, so
                    // toggles then send nothing.
                    JSONObject jobj = jobjAPI.getJSONObject("mobileSetting");
                    int pushParcel = jobj.getInt("pushParcel");
                    int pushInvoice = jobj.getInt("pushInvoice");
                    int pushService = jobj.getInt("pushService");
                    // Only the value 1 ticks a switch; any other value leaves the switch as the
                    // layout defines it.
                    if (pushParcel == 1) {
                        checkbox.setChecked(true);
                    }
                    if (pushInvoice == 1) {
                        checkbox2.setChecked(true);
                    }
                    if (pushService == 1) {
                        checkbox3.setChecked(true);
                    }
                    // Set after the saved state is shown, so that loading it does not post it back.
                    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // For example, with checkbox and checkbox3 on, toggling checkbox2
                            // alone sends post(1, 1, 1) or post(1, 0, 1).
                            post(checkbox.isChecked() ? 1 : 0, checkbox2.isChecked() ? 1 : 0, checkbox3.isChecked() ? 1 : 0);
                        }
                    };
                    checkbox.setOnCheckedChangeListener(listener);
                    checkbox2.setOnCheckedChangeListener(listener);
                    checkbox3.setOnCheckedChangeListener(listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String result) {
                // On a failed request the switches keep their layout state and no listener is
                // attached.
                Log.d("API_debug_result", result);
            }
        });
    }

    /**
     * pushParcel, pushInvoice and pushService go out as strings under the keys of the same names.
     * For example, post(1, 0, 1) sends "1", "0", "1". Nothing is done with the reply or a failure.
     */
    void post(int pushParcel, int pushInvoice, int pushService) {
        String json = "{\"apiRequest\":{\"action\":\"set\"}, \"user\":{\"userId\":\"" + profile.userId + "\"}, \"mobileSetting\":{\"pushParcel\":\"" + pushParcel + "\",\"pushInvoice\":\"" + pushInvoice
                + "\",\"pushService\":\"" + pushService + "\"}}";
        Log.d("API_debug", json);
        Log.d("API_debug", Constants.URL_SETTING);
        serviceConnection.postJson(true, Constants.URL_SETTING, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

            }

            @Override
            public void fail(String result) {

            }
        });
    }
}
