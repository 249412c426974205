/*
 * Runs the code-entry step of password recovery for the user id and phone passed in by
 * ActivityForgotPass. Submit posts a "check_otp" request with the typed code to
 * Constants.URL_ACCOUNT. A Success reply moves on to ActivityForgotPass3 with the user id, code
 * and phone; anything else marks the code box red. The resend link posts a new "otp" request for
 * the same phone and, on Success, reopens this screen with the same extras. Each screen change
 * calls finish, so only the current step stays on the back stack.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class ActivityForgotPass2 extends AppCompatActivity {

    LinearLayout otpL;
    EditText edtOtp;
    ServiceConnection serviceConnection;
    Context context;
    TextView otp_generate,btnOtpSubmit,txt_login;

    /**
     * userid and phone come from the "user" and "phone" extras; otp holds the code from the last
     * submit so the success callback can forward it.
     */
    String userid = "";
    String otp = "";
    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass2);
        serviceConnection = new ServiceConnection(this);
        context = this;

        Intent intent = getIntent();
        // getStringExtra returns null if the caller left the extra out.
        userid = intent.getStringExtra("user");
        phone = intent.getStringExtra("phone");

        otpL = (LinearLayout) findViewById(R.id.otp);
        edtOtp = (EditText) findViewById(R.id.edt_otp);
        btnOtpSubmit = (TextView) findViewById(R.id.btn_otp_submit);
        otp_generate = (TextView) findViewById(R.id.btn_otp_regenrate);

        btnOtpSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the server checks the code; ActivityForgotPass3 sends it again with the new PIN
                otp = edtOtp.getText().toString();
                String data = "{apiRequest:{action:\"check_otp\"},accounts:[{userId:" + JSONObject.quote(userid) + ",otp:" + JSONObject.quote(otp) + "}]}";
                serviceConnection.postJson(true, Constants.URL_ACCOUNT, data, new ServiceConnection.CallBackListener() {
                    @Override
                    public void callback(String result) {
                        // Starts false, so a reply that fails to parse is handled the same as a
                        // rejected code.
                        boolean checked = false;
                        try {
                            checked = new JSONObject(result).getJSONObject("apiResponse").getString("statusDescription").equals("Success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(checked){
                            otpL.setBackgroundResource(R.drawable.bg_rec_corner_line);
                            Intent intent = new Intent(context, ActivityForgotPass3.class);
                            intent.putExtra("user", userid);
                            intent.putExtra("otp", otp);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                            finish();
                        }else{
                            // A non-Success reply and an unparsable one both give the same prompt
                            // to enter the SMS code; the server's description is not shown here.
                            otpL.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                            UtilApps.alerDialogTitle(context,"ลืมรหัสผ่าน","กรุณาใส่รหัส OTP ที่ได้รับจาก SMS");
                            return;
                        }
                    }

                    @Override
                    public void fail(String result) {
                        // A transport failure gets the call-center message, and the typed code
                        // stays in the box for another try.
                        UtilApps.alerDialogTitle(context,"ลืมรหัสผ่าน",getString(R.string.call_center));
                    }
                });
            }
        });

        //back button
        ImageView btnMenu = (ImageView) findViewById(R.id.btn_menu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //link to login
        txt_login = (TextView) findViewById(R.id.btn_redirect_login);
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //redirect ActivityLogin
                Intent intent=new Intent(context, ActivityLogin.class);
                startActivity(intent);
            }
        });

        //ส่ง OTP อีกครั้ง
        otp_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otp(phone);
            }
        });
    }

    private void otp(final String phone) {
        // the server makes a new code and sends it to the phone
        String data = "{\"apiRequest\":{\"action\":\"otp\"},\"smses\":[{\"mobile\":" + JSONObject.quote(phone) + "}]}";

        serviceConnection.postJson(true, Constants.URL_OTP, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject api = j.getJSONObject("apiResponse");

                    if (api.getString("statusDescription").equals("Success")) {

                        // On Success this activity is restarted with the same user and phone and
                        // the current one is finished, so the fresh screen starts with an empty
                        // code box and a normal outline.
                        Intent intent = new Intent(context, ActivityForgotPass2.class);
                        intent.putExtra("user", userid);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        finish();

                    } else {
                        // A non-Success reply shows the server's description as it came, and the
                        // user stays on the current screen.
                        UtilApps.alerDialogTitle(context, "ลืมรหัสผ่าน", api.getString("statusDescription"));
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    UtilApps.alerDialogTitle(context,"ลืมรหัสผ่าน",getString(R.string.call_center));
                }
            }

            @Override
            public void fail(String result) {
                UtilApps.alerDialogTitle(context,"ลืมรหัสผ่าน",getString(R.string.call_center));
            }
        });
    }
}
