/*
 * Logs a user in with a phone number and PIN against the account service, and offers links to
 * registration, PIN reset, the website and social pages. Clicking login checks that both fields
 * are non-empty and calls authen, which posts a logon request. On Success, authen stores the
 * credentials and the first returned account as the saved profile, fires getSetting for that
 * profile, reports RESULT_OK and closes. Errors, unparsable replies and network failures show an
 * alert and leave the screen open.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.SPUtils;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityLogin extends AppCompatActivity {
    Context context;
    ServiceConnection serviceConnection;
    Profile profile;
    int register = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        serviceConnection = new ServiceConnection(this);
        context = this;
        register = getIntent().getIntExtra("register",0);

        TextView btnLogin = (TextView) findViewById(R.id.btnLogin);
        TextView tv_web = (TextView) findViewById(R.id.tv_web);
        // The underline covers the whole text, from index 0 to its length, with no span flags.
        SpannableString content = new SpannableString("เข้าสู่เว็บไซต์ examplecondo.example");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_web.setText(content);
        TextView btnForgot = (TextView) findViewById(R.id.btn_forgot);
        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot and register are started on top of this screen without finishing it, so
                // pressing back returns here.
                Intent intent = new Intent(context, ActivityForgotPass.class);
                startActivity(intent);
            }
        });

        TextView btnRegister = (TextView) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityRegister.class);
                startActivity(intent);
            }
        });

        final EditText edtEmail = (EditText) findViewById(R.id.edtEmail);
        final EditText edtPassword = (EditText) findViewById(R.id.edtPassword);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here, so a PIN of any length is sent to the server.
                if(edtEmail.getText().toString().isEmpty()){
                    UtilApps.alerDialogTitle(context, "เข้าสู่ระบบ", "กรุณาระบุเบอร์โทรศัพท์");
                    return;
                }
                if(edtPassword.getText().toString().isEmpty()){
                    UtilApps.alerDialogTitle(context, "เข้าสู่ระบบ", "กรุณาระบุรหัส PIN");
                    return;
                }
                authen(edtEmail.getText().toString(),edtPassword.getText().toString());
            }
        });

        ImageView btn_face = (ImageView) findViewById(R.id.btn_face);
        ImageView btn_tw = (ImageView) findViewById(R.id.btn_twitter);
        ImageView btn_yt = (ImageView) findViewById(R.id.btn_youtube);
        ImageView btn_inst = (ImageView) findViewById(R.id.btn_instagram);
        ImageView btn_line = (ImageView) findViewById(R.id.btn_line);
        TextView txt_home = (TextView) findViewById(R.id.text_home);
        // Each link button fires ACTION_VIEW with a web URL, letting the system choose a browser
        // or app that handles it.
        btn_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.facebook.com/examplecondo/"));
                startActivity(intent);
            }
        });

        btn_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://twitter.com/examplecondo/"));
                startActivity(intent);
            }
        });

        btn_yt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(intent);
            }
        });

        btn_inst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.instagram.com/examplecondo/"));
                startActivity(intent);
            }
        });

        btn_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://line.me/ti/p/@examplecondo"));
                startActivity(intent);
            }
        });

        tv_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.examplecondo.example/"));
                startActivity(intent);
            }
        });

        txt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to whichever screen started login, without setting RESULT_OK.
                finish();
            }
        });
    }

    /**
     * username and password are final so the asynchronous callback can still store them after this
     * method has returned. JSONObject.quote escapes both values inside the request.
     */
    private void authen(final String username, final String password) {
        String json = "{apiRequest:{action:\"logon\"},accounts:[{accountName:" + JSONObject.quote(username) + ",accountPassword:" + JSONObject.quote(password) + "}]}";
        Log.d("API_debug", Constants.URL_ACCOUNT);
        serviceConnection.postJson(true, Constants.URL_ACCOUNT, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String data) {
                Log.d("API_debug_result", data);
                try {
                    JSONObject strJson = new JSONObject(data);
                    String status = strJson.getJSONObject("apiResponse").getString("statusDescription");
                    // Only the exact text "Success" is treated as success; any other
                    // statusDescription becomes the alert message.
                    if (status.equals("Success")) {
                        // The phone number and PIN are stored exactly as they were typed.
                        UtilApps.setUsername(context, username);
                        UtilApps.setPassword(context, password);
                        // Only the first entry of accounts is kept. If accounts is missing or
                        // empty, getJSONArray or getJSONObject throws JSONException, which leads
                        // to the call-center alert.
                        String account = strJson.getJSONArray("accounts").getJSONObject(0).toString();
                        // The account is saved under "profile" before getProfile runs; getSetting
                        // then takes its userId from the Profile that getProfile returns.
                        SPUtils.set(context, "profile", account);
                        profile = UtilApps.getProfile(context);
                        // getSetting is not awaited; finish runs right after it, so its reply
                        // arrives after this screen has closed.
                        getSetting(profile);
                        // RESULT_OK reaches a caller that used startActivityForResult; a caller
                        // that used startActivity does not receive it.
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        UtilApps.alerDialogTitle(context, "เข้าสู่ระบบ", strJson.getJSONObject("apiResponse").getString("statusDescription"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UtilApps.alerDialogTitle(context, "เข้าสู่ระบบ", getString(R.string.call_center));
                }
            }

            @Override
            public void fail(String error) {
                Log.d("API_debug_result_error", error);
                UtilApps.alerDialogTitle(context, "เข้าสู่ระบบ", getString(R.string.call_center));
            }
        });
    }

    /**
     * Replaces the shared serviceConnection with a new one built on context, then posts a get
     * request for the user's settings to URL_SETTING. Both outcomes are written to the log only.
     */
    private void getSetting(final Profile profile) {
        serviceConnection = new ServiceConnection(context);
        // Example: a userId of 42 produces {apiRequest:{action:"get"},user:{userId:"42"}}.
        String json = "{apiRequest:{action:\"get\"},user:{userId:\"" + profile.userId + "\"}}";
        Log.d("API_debug", json);
        Log.d("API_debug", Constants.URL_SETTING);
        serviceConnection.postJson(true, Constants.URL_SETTING, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String data) {
                Log.d("API_debug_result", data);
            }

            @Override
            public void fail(String error) {
                Log.d("API_debug_result_error", error);
            }
        });
    }
}
