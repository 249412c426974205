/*
 * Runs the first step of password recovery. It checks the ID card or passport number and the phone
 * number the user typed against the account service, then asks the OTP service to text a code.
 * authen validates both fields locally, posts a "forgot" request to Constants.URL_ACCOUNT and, on
 * success, saves the returned userId in the userid field before calling otp. otp posts an "otp"
 * request to Constants.URL_OTP and, once the server reports Success, hands the user id and phone
 * to ActivityForgotPass2 and closes this screen. Server errors, parse errors and transport
 * failures all end in an alert under the forgot-password title.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityForgotPass extends AppCompatActivity {

    LinearLayout phoneL, cardL;
    LinearLayout layoutOTP;
    private EditText edtCard;
    private ImageView btn_back;
    private TextView txt_login,btnOTP;
    EditText edtPhone;
    Context context;
    private ServiceConnection serviceConnection;

    /**
     * Set only by the account lookup callback and read by otp's callback, so it must be filled
     * before otp is called.
     */
    String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);

        serviceConnection = new ServiceConnection(this);
        context = this;

        cardL = (LinearLayout) findViewById(R.id.card);
        phoneL = (LinearLayout) findViewById(R.id.phone);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtCard = (EditText) findViewById(R.id.edt_card);

        //Button Submit
        btnOTP = (TextView) findViewById(R.id.btn_otp);
        btnOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authen();
            }
        });

        btn_back = (ImageView) findViewById(R.id.btn_menu);
        txt_login = (TextView) findViewById(R.id.btn_redirect_login);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //redirect ActivityLogin
                Intent intent=new Intent(context, ActivityLogin.class);
                startActivity(intent);
            }
        });
    }

    //Authen ตรวจสอบด้วยเลขบัตร กับ เบอร์โทร
    private void authen() {
        // The card is checked before the phone, so when both are empty only the card box turns red
        // and only one alert shows.
        final String phone = edtPhone.getText().toString();
        String card = edtCard.getText().toString();

        // Each failed check marks its box with the red outline and stops. A passing check puts the
        // normal outline back, clearing any red left by an earlier attempt.
        if(card.isEmpty()){
            cardL.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
            UtilApps.alerDialogTitle(context,"ลืมรหัสผ่าน","กรุณาระบุหมายเลขบัตรประชาชนหรือหมายเลขหนังสือเดินทาง");
            return;
        }else{
            cardL.setBackgroundResource(R.drawable.bg_rec_corner_line);
        }


        if(phone.isEmpty()){
            phoneL.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
            UtilApps.alerDialogTitle(context,"ลืมรหัสผ่าน","กรุณาระบุหมายเลขโทรศัพท์");
            return;
        }else{
            phoneL.setBackgroundResource(R.drawable.bg_rec_corner_line);
        }

        // User input goes through JSONObject.quote, which wraps it in quotes and escapes inner
        // quotes and backslashes, so typed text cannot break the request body.
        final String data = "{" +
                "apiRequest:{action:\"forgot\"}," +
                "accounts: [{customerPhoneNumber:" + JSONObject.quote(phone) + ",customerIdCard:" + JSONObject.quote(card) + "}]" +
                "}";

        Log.d("API_debug", "forgot");
        Log.d("API_debug", Constants.URL_ACCOUNT);

        serviceConnection.postJson(true, Constants.URL_ACCOUNT, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject api = j.getJSONObject("apiResponse");

                    // Success is judged only by statusDescription being exactly "Success"; any
                    // other description is shown to the user as it came.
                    if (api.getString("statusDescription").equals("Success")) {

                        JSONArray accounts = j.getJSONArray("accounts");
                        // Only the first account in the reply is used.
                        JSONObject account = accounts.getJSONObject(0);
                        final String id = account.getString("userId");
                        // Even a Success reply cannot continue without a user id, so an empty
                        // userId sends the user to the call-center message.
                        if(id.isEmpty()){
                            UtilApps.alerDialogTitle(context,"ลืมรหัสผ่าน",getString(R.string.call_center));
                            return;
                        }
                        userid = id;

                        // Reads the phone field again at reply time rather than reusing the value
                        // captured when the request was sent.
                        otp(edtPhone.getText().toString());

                    } else {
                        UtilApps.alerDialogTitle(context, "ลืมรหัสผ่าน", api.getString("statusDescription"));
                    }

                } catch (JSONException e) {
                    // A reply that is not the expected JSON shape lands here and gets the same
                    // call-center alert as a transport failure.
                    e.printStackTrace();
                    UtilApps.alerDialogTitle(context,"ลืมรหัสผ่าน",getString(R.string.call_center));
                }
            }

            @Override
            public void fail(String result) {
                Log.d("API_debug_result_error", result);
                // fail is ServiceConnection's error path, so no response body is parsed here.
                UtilApps.alerDialogTitle(context,"ลืมรหัสผ่าน",getString(R.string.call_center));
            }
        });
    }

    private void otp(final String phone) {
        // the server makes the code, sends it to the phone and checks it
        String data = "{\"apiRequest\":{\"action\":\"otp\"},\"smses\":[{\"mobile\":" + JSONObject.quote(phone) + "}]}";

        Log.d("API_debug", Constants.URL_OTP);

        serviceConnection.postJson(true, Constants.URL_OTP, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                try {
                    JSONObject j = new JSONObject(result);
                    JSONObject api = j.getJSONObject("apiResponse");

                    if (api.getString("statusDescription").equals("Success")) {

                        // The next step needs both the user id saved by authen and the phone the
                        // code was sent to. finish removes this screen, so going back from the
                        // code screen skips it.
                        Intent intent = new Intent(context, ActivityForgotPass2.class);
                        intent.putExtra("user", userid);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        finish();

                    } else {
                        // The server's own description is shown, and the user stays here to try
                        // again.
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
                Log.d("API_debug_result_error", result);
                UtilApps.alerDialogTitle(context,"ลืมรหัสผ่าน",getString(R.string.call_center));
            }
        });
    }

}
