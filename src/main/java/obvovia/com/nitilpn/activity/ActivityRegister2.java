/*
 * Runs the second registration step: on first creation it opens ActivityTerm, and only a RESULT_OK
 * from that screen triggers an OTP request to the phone; any other result closes this screen. The
 * user can ask for the OTP again, then submits the OTP and a six-character PIN typed twice.
 * register() checks these locally, posts them with the userID to the account service and reads
 * apiResponse.statusDescription. On "Success" it stores the phone as the saved username, clears
 * the saved password and hands over to ActivityLoginPin. Both requests go through the one
 * ServiceConnection made in onCreate, and each failure shows an alert.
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
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

/**
 * The step after ActivityRegister, which hands over "userID" and "phone": the terms are accepted,
 * the server sends an OTP to the phone, and the OTP (which the server checks) and a new PIN create
 * the account, which then logs in with that PIN.
 */
public class ActivityRegister2 extends AppCompatActivity {
    /**
     * Request code for the terms screen; onActivityResult reacts only to this code.
     */
    static final int REQUEST_TERM = 1;
    Context context;
    ServiceConnection serviceConnection;
    /**
     * Both come from intent extras. phone serves two purposes: it is the OTP target, and after
     * success it becomes the username that ActivityLoginPin shows.
     */
    String userid, phone;
    EditText edtOtp, edtPin, edtPin2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        context = this;
        serviceConnection = new ServiceConnection(this);
        userid = getIntent().getStringExtra("userID");
        phone = getIntent().getStringExtra("phone");
        edtOtp = (EditText) findViewById(R.id.edt_otp);
        edtPin = (EditText) findViewById(R.id.edt_pin);
        edtPin2 = (EditText) findViewById(R.id.edt_pin2);
        ((TextView) findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        ((TextView) findViewById(R.id.btn_otp_regenrate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp();
            }
        });
        ((ImageView) findViewById(R.id.btn_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The terms are shown only on first creation. When the activity is recreated,
        // savedInstanceState is non-null, so the terms screen is not opened again and no second
        // OTP is requested from here.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(context, ActivityTerm.class), REQUEST_TERM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TERM) {
            // RESULT_OK means the terms were accepted, so the first OTP is sent now. Any other
            // result, including backing out of the terms screen, closes registration.
            if (resultCode == RESULT_OK) {
                otp();
            } else {
                finish();
            }
        }
    }

    private void otp() {
        // JSONObject.quote escapes the phone and wraps it in quotes, so characters such as a quote
        // mark cannot break the JSON body.
        String data = "{\"apiRequest\":{\"action\":\"otp\"},\"smses\":[{\"mobile\":" + JSONObject.quote(phone) + "}]}";
        serviceConnection.postJson(true, Constants.URL_OTP, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // A reply that arrives is only logged. Its content is not inspected, so the user
                // sees nothing unless the request fails outright.
                Log.d("API_debug_result", result);
            }

            @Override
            public void fail(String result) {
                UtilApps.alerDialogTitle(context, "ลงทะเบียน", getString(R.string.call_center));
            }
        });
    }

    /**
     * The checks run in order and the first failing one alerts and stops. An empty OTP is caught
     * first, then a PIN whose length is not 6, then a mismatch with the second field. For example,
     * "12345" typed in both fields stops at the length check. Only the length is tested, not
     * whether the characters are digits.
     */
    private void register() {
        final String pin = edtPin.getText().toString();
        if (edtOtp.getText().toString().isEmpty()) {
            UtilApps.alerDialogTitle(context, "ลงทะเบียน", "กรุณาใส่รหัส OTP ที่ได้รับจาก SMS");
            return;
        }
        if (pin.length() != 6) {
            UtilApps.alerDialogTitle(context, "ลงทะเบียน", "กรุณาระบุรหัส PIN ให้ครบ 6 หลัก");
            return;
        }
        if (!pin.equals(edtPin2.getText().toString())) {
            UtilApps.alerDialogTitle(context, "ลงทะเบียน", "รหัส PIN ที่ท่านระบุไม่ตรงกัน");
            return;
        }
        // Each value goes through JSONObject.quote. The OTP is sent as typed and is checked by the
        // server.
        String json = "{apiRequest:{action:\"register\"},accounts:[{userId:" + JSONObject.quote(userid)
                + ",accountPinCode:" + JSONObject.quote(pin) + ",otp:" + JSONObject.quote(edtOtp.getText().toString()) + "}]}";
        serviceConnection.postJson(true, Constants.URL_ACCOUNT, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String data) {
                try {
                    // The reply must contain apiResponse.statusDescription. If the body is not
                    // JSON or either key is missing, a JSONException is thrown and the catch shows
                    // the call-center alert.
                    JSONObject api = new JSONObject(data).getJSONObject("apiResponse");
                    // The match is exact and case-sensitive. Any other description is shown to the
                    // user as the server wrote it.
                    if (api.getString("statusDescription").equals("Success")) {
                        // Saving the phone as the username and an empty password means
                        // ActivityLoginPin opens with the username filled in and asks only for the
                        // new PIN.
                        UtilApps.setUsername(context, phone);
                        UtilApps.setPassword(context, "");
                        startActivity(new Intent(context, ActivityLoginPin.class));
                        // finish removes the registration screen, so Back from the PIN login does
                        // not return to it.
                        finish();
                    } else {
                        UtilApps.alerDialogTitle(context, "ลงทะเบียน", api.getString("statusDescription"));
                    }
                } catch (JSONException e) {
                    UtilApps.alerDialogTitle(context, "ลงทะเบียน", getString(R.string.call_center));
                }
            }

            @Override
            public void fail(String error) {
                UtilApps.alerDialogTitle(context, "ลงทะเบียน", getString(R.string.call_center));
            }
        });
    }
}
