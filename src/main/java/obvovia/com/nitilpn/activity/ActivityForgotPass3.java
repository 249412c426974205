/*
 * Lets a user who is resetting a forgotten PIN type a new six-character PIN twice and send it to
 * the account service. onCreate copies the user id, phone and otp from the launching intent into
 * fields. The button then calls resetPin, which validates both entries in order and posts a
 * change_pin request carrying the id, the new PIN and the otp. On a Success status it saves the
 * phone as the stored username, blanks the stored password and closes; any other status, an
 * unparsable reply or a network failure shows an alert instead.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityForgotPass3 extends AppCompatActivity {

    /**
     * pinL and pinL2 wrap the two inputs; their backgrounds switch between the red-outline
     * drawable and the normal one to mark which entry failed validation.
     */
    LinearLayout pinL, pinL2;
    private TextView btnPin;
    EditText edtPin, edtPin2;
    private ServiceConnection serviceConnection;
    Context context;
    /**
     * Overwritten from intent extras in onCreate; getStringExtra returns null for an absent extra,
     * so these defaults do not survive a missing extra.
     */
    String userid = "", phone = "", otp = "";

    TextView txt_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass3);
        serviceConnection = new ServiceConnection(this);
        context = this;
        userid = getIntent().getStringExtra("user");
        phone = getIntent().getStringExtra("phone");
        // the code that the server checked on ActivityForgotPass2, the proof that this reset is the phone owner's
        otp = getIntent().getStringExtra("otp");
        pinL = (LinearLayout) findViewById(R.id.pin);
        pinL2 = (LinearLayout) findViewById(R.id.pin2);
        btnPin = (TextView) findViewById(R.id.btn_pin);
        edtPin = (EditText) findViewById(R.id.edt_pin);
        edtPin2 = (EditText) findViewById(R.id.edt_pin2);
        btnPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userid is read when the click happens, so it is whatever onCreate stored from
                // the intent.
                resetPin(userid);
            }
        });
        ImageView btnMenu = (ImageView) findViewById(R.id.btn_menu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_login = (TextView) findViewById(R.id.btn_redirect_login);
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login as a new screen and finishes this one, so pressing back from login
                // does not return to the reset form.
                Intent intent = new Intent(context, ActivityLogin.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The checks run in a fixed order and stop at the first failure. A failing check paints its
     * box red, and each passed check restores the normal outline, so only the current problem
     * stays highlighted. Example: with pin "123456" and pin2 "12345", the first three checks pass
     * and the fourth paints pinL2 red and returns without posting anything.
     */
    private void resetPin(String id) {
        String pin = edtPin.getText().toString();
        String pin2 = edtPin2.getText().toString();
        if (pin.isEmpty()) {
            pinL.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
            UtilApps.alerDialogTitle(context, "ลืมรหัสผ่าน", "กรุณาระบุรหัส PIN");
            return;
        } else {
            pinL.setBackgroundResource(R.drawable.bg_rec_corner_line);
        }
        // length() counts characters, not digits, so a value such as "12ab56" passes this check.
        if (pin.length() != 6) {
            pinL.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
            UtilApps.alerDialogTitle(context, "ลืมรหัสผ่าน", "กรุณาระบุรหัส PIN ให้ครบ 6 หลัก");
            return;
        } else {
            pinL.setBackgroundResource(R.drawable.bg_rec_corner_line);
        }
        if (pin2.isEmpty()) {
            pinL2.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
            UtilApps.alerDialogTitle(context, "ลืมรหัสผ่าน", "กรุณากรอกยืนยัน PIN");
            return;
        } else {
            pinL2.setBackgroundResource(R.drawable.bg_rec_corner_line);
        }
        if (pin2.length() != 6) {
            pinL2.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
            UtilApps.alerDialogTitle(context, "ลืมรหัสผ่าน", "กรุณายืนยันรหัส PIN ให้ครบ 6 หลัก");
            return;
        } else {
            pinL2.setBackgroundResource(R.drawable.bg_rec_corner_line);
        }
        // Equality is compared only after both lengths are six, so a failure here means two
        // six-character values that differ, and both boxes go red.
        if (!pin.equals(pin2)) {
            pinL.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
            pinL2.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
            UtilApps.alerDialogTitle(context, "ลืมรหัสผ่าน", "รหัส PIN ที่ท่านระบุไม่ตรงกัน");
            return;
        } else {
            pinL.setBackgroundResource(R.drawable.bg_rec_corner_line);
            pinL2.setBackgroundResource(R.drawable.bg_rec_corner_line);
        }
        // Only pin is sent, because pin2 served only as confirmation. JSONObject.quote escapes
        // quotes and backslashes, so each value stays a single JSON string.
        String json = "{" +
                "apiRequest:{action:\"change_pin\"}," +
                "accounts: [" +
                "{" +
                "userId:" + JSONObject.quote(id) + "," +
                "accountPinCode:" + JSONObject.quote(pin) + "," +
                "otp:" + JSONObject.quote(otp) +
                "}" +
                "]}";
        Log.d("API_debug", Constants.URL_ACCOUNT);
        // postJson returns at once; the outcome arrives later through callback or fail.
        serviceConnection.postJson(true, Constants.URL_ACCOUNT, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String data) {
                Log.d("API_debug_result", data);
                try {
                    JSONObject strJson = new JSONObject(data);
                    String status = strJson.getJSONObject("apiResponse").getString("statusDescription");
                    // Only the exact text "Success" counts as success; any other statusDescription
                    // is shown to the user as the alert message.
                    if (status.equals("Success")) {
                        // Saves the phone number, not userid, as the username, and clears the
                        // stored password because it held the PIN that was just replaced.
                        UtilApps.setUsername(context, phone);
                        UtilApps.setPassword(context, "");
                        finish();
                    } else {
                        UtilApps.alerDialogTitle(context, "ลืมรหัสผ่าน", strJson.getJSONObject("apiResponse").getString("statusDescription"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UtilApps.alerDialogTitle(context, "ลืมรหัสผ่าน", getString(R.string.call_center));
                }
            }

            @Override
            public void fail(String error) {
                Log.d("API_debug_result_error", error);
                UtilApps.alerDialogTitle(context, "ลืมรหัสผ่าน", getString(R.string.call_center));
            }
        });
    }
}
