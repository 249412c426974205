/*
 * First registration step: collects a first name, last name and ID or passport number, checks them
 * with the account service, and on success opens ActivityRegister2 with the returned userId and
 * phone number. onCreate binds the views, fills the two spinners and changes the input rules of
 * the ID field whenever its type changes. authen validates the fields, builds a "check" request
 * and, for a "Success" status, moves on; any other status is shown to the user as the server's own
 * text. A login link instead restarts at ActivityWelcome.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityRegister extends AppCompatActivity {
  TextView edtName, edtLastName, edtCard;
  Context context;
  ServiceConnection serviceConnection;
  LinearLayout layoutCard, layoutName, layoutLastName;
  private Spinner spinner,spinner2;
  String pre[] = {"เลือกคำนำหน้า", "นาย", "นาง", "นางสาว", "อื่นๆ"};
  /**
   * The order matters: the spinner2 listener treats position 0 as the 13-digit numeric ID.
   */
  String idTypes[] = {"บัตรประชาชน", "พาสปอร์ต"};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    context = this;
    serviceConnection = new ServiceConnection(this);
    TextView btn_next = (TextView) findViewById(R.id.btn_next);
    btn_next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        authen();
      }
    });
    // authen sends its text as customerFirstName.
    edtName = (TextView) findViewById(R.id.edt_name);
    edtLastName = (TextView) findViewById(R.id.edt_lastname);
    edtCard = (TextView) findViewById(R.id.edt_card);
    spinner = (Spinner) findViewById(R.id.spinner);
    spinner2 = (Spinner) findViewById(R.id.spinner2);
    ArrayAdapter adapter = new ArrayAdapter(this,
        android.R.layout.simple_spinner_item, pre);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    ArrayAdapter adapter2 = new ArrayAdapter(this,
        android.R.layout.simple_spinner_item, idTypes);
    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner2.setAdapter(adapter2);
    layoutCard = (LinearLayout) findViewById(R.id.layout_card);
    layoutName = (LinearLayout) findViewById(R.id.layout_name);
    layoutLastName = (LinearLayout) findViewById(R.id.layout_last_name);
    TextView btn_login = (TextView) findViewById(R.id.btn_login);
    btn_login.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent it = new Intent(context, ActivityWelcome.class);
        // Clears the task so ActivityWelcome becomes the only screen, with "register" set to 1.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        it.putExtra("register", 1);
        startActivity(it);
      }
    });

    spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 of idTypes allows at most 13 digits with a numeric keyboard. The other choice
        // allows up to 100 characters of free text.
        if (position == 0) {
          InputFilter[] FilterArray = new InputFilter[1];
          FilterArray[0] = new InputFilter.LengthFilter(13);
          // setFilters replaces the whole filter array, so each selection swaps the previous
          // length limit rather than adding to it.
          edtCard.setFilters(FilterArray);
          edtCard.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
          InputFilter[] FilterArray = new InputFilter[1];
          FilterArray[0] = new InputFilter.LengthFilter(100);
          edtCard.setFilters(FilterArray);
          edtCard.setInputType(InputType.TYPE_CLASS_TEXT);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
    btn_menu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }


  /**
   * Fields are checked in order: first name, last name, then card. The first empty one turns its
   * frame red, shows a dialog and stops. Every field checked before it is reset to the normal
   * frame. Example: with both names empty only the name frame goes red; once the name is filled,
   * its frame resets and the last-name frame goes red. Only isEmpty is tested, so whitespace-only
   * input passes.
   */
  private void authen() {

    final String firstName = edtName.getText().toString();
    final String lastName = edtLastName.getText().toString();
    final String card = edtCard.getText().toString();

    if (firstName.isEmpty()) {
      layoutName.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
      UtilApps.alerDialogTitle(context, "ลงทะเบียน", "กรุณากรอกข้อมูลให้ครบ");
      return;
    } else {
      layoutName.setBackgroundResource(R.drawable.bg_rec_corner_line);
    }
    if (lastName.isEmpty()) {
      layoutLastName.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
      UtilApps.alerDialogTitle(context, "ลงทะเบียน", "กรุณากรอกข้อมูลให้ครบ");
      return;
    } else {
      layoutLastName.setBackgroundResource(R.drawable.bg_rec_corner_line);
    }
    if (card.isEmpty()) {
      layoutCard.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
      UtilApps.alerDialogTitle(context, "ลงทะเบียน", "กรุณากรอกข้อมูลให้ครบ");
      return;
    } else {
      layoutCard.setBackgroundResource(R.drawable.bg_rec_corner_line);
    }

    // Every user value goes through JSONObject.quote, so quotes and line breaks are escaped;
    // accounts holds exactly one object.
    String json =
        "{apiRequest:{action:\"check\"},accounts: [{customerFirstName:" + JSONObject.quote(firstName) + ",customerLastName:" + JSONObject.quote(lastName)
            + ",customerIdCard:" + JSONObject.quote(card) + "}]}";
    Log.d("API_debug", "authen: check");
    Log.d("API_debug", "authen: " + Constants.URL_ACCOUNT);
    serviceConnection.postJson(true, Constants.URL_ACCOUNT, json, new ServiceConnection.CallBackListener() {
      @Override
      public void callback(String data) {
        try {
          JSONObject jsonObject = new JSONObject(data);
          JSONObject apiResponse = jsonObject.getJSONObject("apiResponse");
          String statusDescription = apiResponse.getString("statusDescription");

          // The match is exact and case-sensitive. Any other description, such as an account not
          // found, is shown to the user verbatim.
          if (statusDescription.equals("Success")) {
            JSONArray jsonArray = jsonObject.getJSONArray("accounts");
            // Only the first returned account is used; an empty array throws and ends in the
            // call-center dialog.
            JSONObject obj = jsonArray.getJSONObject(0);
            String userId = obj.getString("userId");
            String phoneNumber = obj.getString("customerPhoneNumber");
            Intent it = new Intent(context, ActivityRegister2.class);
            it.putExtra("userID", userId);
            it.putExtra("phone", phoneNumber);
            startActivity(it);
          } else {
            UtilApps.alerDialogTitle(context, "ลงทะเบียน", apiResponse.getString("statusDescription"));
          }
        } catch (JSONException e) {
          e.printStackTrace();
          UtilApps.alerDialogTitle(context, "ลงทะเบียน", getString(R.string.call_center));
        }
      }

      @Override
      public void fail(String str) {
        // Network failures and JSON errors both end in the same call-center message.
        UtilApps.alerDialogTitle(context, "ลงทะเบียน", getString(R.string.call_center));
      }
    });
  }

}
