/*
 * Shows the signed-in user's profile as read-only text. onCreate binds the views, loads the stored
 * profile, and wires the submit button to open ActivityProfileEdit2 and the menu button to close
 * the screen. Each onResume posts a "get" request for the stored profile's userId. The reply is
 * parsed into a User, saved raw in SPUtils and copied into the views. Because of this, coming back
 * from the edit screen shows the server's current data.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.User;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.SPUtils;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityProfileView extends AppCompatActivity
{
  String TAG = "Nok";
  TextView edtFirstName,edtLastName;
  TextView edtLine,gender;
  TextView birthDate;
  private TextView edtFacebook;
  private TextView edtEmail;
  private TextView edtCard;
  private TextView edtTitle;
  private CircleImageView btnImage;
  private TextView btnSubmitProfile;
  private TextView edtPhoneNumber;
  private SimpleDateFormat dateFormatter;
  Profile profile;
  ServiceConnection serviceConnection;
  Context context;
  LinearLayout name, lastname, phone;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile_view);
    context = this;
    // Created here because onResume, which always runs after onCreate, sends its request through
    // this connection.
    serviceConnection=new ServiceConnection(this);
    dateFormatter = new SimpleDateFormat("dd-MMMM-yyyy", new Locale("en"));

    edtFirstName = (TextView) findViewById(R.id.edtName);
    edtLastName = (TextView) findViewById(R.id.edtLastName);
    edtPhoneNumber = (TextView) findViewById(R.id.edtPhone);
    edtLine = (TextView) findViewById(R.id.edtLine);
    btnImage = (CircleImageView) findViewById(R.id.btn_image);
    gender= (TextView) findViewById(R.id.gender);
    birthDate= (TextView) findViewById(R.id.birthdate);

    edtFacebook = (TextView) findViewById(R.id.edtFacebook);
    edtEmail = (TextView) findViewById(R.id.edtEmail);
    edtCard = (TextView) findViewById(R.id.edtCard);
    edtTitle = (TextView) findViewById(R.id.edtTitle);

    btnSubmitProfile = (TextView) findViewById(R.id.btn_submit);
    btnSubmitProfile.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent=new Intent(context, ActivityProfileEdit2.class);
        startActivity(intent);
      }
    });
    // onResume reads profile.userId from this object to build its request, so the screen expects a
    // profile to be stored already.
    profile = UtilApps.getProfile(this);
    Utils.callPam(getApplication());
    ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
    btn_menu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    String s = "{\"apiRequest\":{\"action\":\"get\"},\n" +
        "\"userProfile\":{\"userId\":\""+profile.userId+"\"}}";
    Log.d("API_debug", s);
    Log.d("API_debug", Constants.URL_USER_PROFILE);
    serviceConnection.postJson(true, Constants.URL_USER_PROFILE, s, new ServiceConnection.CallBackListener() {
      @Override
      public void callback(String res) {
        Log.d("API_debug_result", res);
        User user = JsonParser.parseUser(res);
        // The raw reply text is stored under the key "User", not the parsed User, so readers of
        // that key get the server's JSON.
        SPUtils.set(context,"User",res);
        // "M" shows the male label and any other non-null value shows the female label. A null
        // gender leaves the layout's text unchanged.
        if (user.gender!=null){
          if (user.gender.equals("M")){
            gender.setText("ชาย");
          }else {
            gender.setText("หญิง");
          }
        }

        // An empty imageUrl keeps the layout's image. If Picasso fails to load the URL, it shows
        // the profile_edit drawable instead.
        if (!user.imageUrl.isEmpty()) {
          Picasso.with(getApplicationContext())
                  .load(user.imageUrl)
                  .error(R.drawable.profile_edit)
                  .into(btnImage);
        }
        edtFirstName.setText(user.firstName);
        edtLastName.setText(user.lastName);
        edtPhoneNumber.setText(user.mobile);
        edtFacebook.setText(user.facebookId);
        edtLine.setText(user.lineId);
        edtEmail.setText(user.email);
        edtTitle.setText(user.title);

        name= (LinearLayout) findViewById(R.id.name);
        lastname= (LinearLayout) findViewById(R.id.lastname);
        phone= (LinearLayout) findViewById(R.id.phone);

        // Shows the birth date in the Buddhist era (Gregorian year + 543)
        SimpleDateFormat inputFormat=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat yearFormat=new SimpleDateFormat("yyyy");
        SimpleDateFormat dayMonthFormat=new SimpleDateFormat("d/MM/");
        Date newDate= null;
        // A birthDate not in yyyy-MM-dd form throws ParseException. The trace is printed and the
        // birth date view keeps its previous text.
        try {
          newDate = inputFormat.parse(user.birthDate);
          String year=yearFormat.format(newDate);
          String dayMonth=dayMonthFormat.format(newDate);
          // Example: "2000-05-07" gives dayMonth "7/05/" (day unpadded, month padded) and 2000 +
          // 543 = 2543, so the view shows 7/05/2543.
          int buddhistYear=Integer.parseInt(year)+543;
          String thai_date =dayMonth+buddhistYear;
          birthDate.setText(thai_date);

        } catch (ParseException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void fail(String error) {
        // Failure is only logged, and every view keeps what it showed before.
        Log.d("API_debug_result_error", error);
      }
    });
  }
}
