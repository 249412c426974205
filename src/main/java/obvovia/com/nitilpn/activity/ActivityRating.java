/*
 * Shows a repair-job evaluation form for one evaluation and submits the user's answers. onCreate
 * resolves the evaluation id, requires a stored profile, then calls getData, which posts a "get"
 * request and fills the layout with the returned service details. The send button gets its handler
 * only once that response has been parsed; the handler checks the status and the three ratings,
 * then uploadImageAndPost either posts at once or first uploads the chosen image and passes the
 * returned name to postEvaluation. The imagePath field links the picture chosen in
 * onActivityResult to the later upload.
 */
package obvovia.com.nitilpn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.ActivityImageTools;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityRating extends AppCompatActivity {
  ImageView imageView;
  String id;
  Context context;
  Profile profile;
  /**
   * Null until a picture comes back in onActivityResult; while null or empty, no upload is made
   * and the evaluation is posted with an empty image name.
   */
  String imagePath;
  ServiceConnection serviceConnection;
  TextView btn_send;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rating);
    id =getIntent().getStringExtra("id");
    // Without an "id" extra, the id comes from the "evalGuid" field of the JSON "payload" extra; a
    // JSONException there is only printed, leaving id null.
    if(id==null){
      try {
        getEvalguid();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    context = this;
    serviceConnection = new ServiceConnection(this);
    profile = UtilApps.getProfile(this);
    // Returning here skips all view wiring and getData, so without a profile the user sees only
    // the sign-in dialog.
    if (profile == null) {
      UtilApps.alerDialogTitle(context, "ประเมินแจ้งซ่อมห้องชุด", "กรุณาเข้าสู่ระบบ");
      return;
    }
    btn_send = (TextView) findViewById(R.id.btn_send);
    imageView = (ImageView) findViewById(R.id.image);
    TextView btn_image = (TextView) findViewById(R.id.btn_image);
    btn_image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent it = new Intent(context, ActivityImageTools.class);
        // Code 1234 matches the branch in onActivityResult that reads the "imagePath" extra from
        // the result.
        startActivityForResult(it, 1234);
      }
    });
    ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
    btn_menu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    getData();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        // Resolves the picked content URI to a file path through the MediaStore DATA column,
        // stores it with UtilApps and shows the decoded bitmap.
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(
            selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();

        UtilApps.setImagePath(context, picturePath);

        Bitmap image = BitmapFactory.decodeFile(picturePath);
        imageView.setImageBitmap(image);
        imagePath = picturePath;
      }
    } else if (requestCode == 1234) {
      if (resultCode == Activity.RESULT_OK) {
        imagePath = data.getStringExtra("imagePath");
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
      }
    }
  }

  void getEvalguid() throws JSONException {
    JSONObject payload = new JSONObject(this.getIntent().getExtras().getString("payload"));
    id = payload.getString("evalGuid");
  }

  void getData() {
    // Built by string concatenation with unquoted keys. For userId "u1" and id "e9" it ends in
    // user: {userId:"u1"}, eval:{evalGuid:"e9"}; a null id is inserted as the text null.
    String json =
        "{\"apiRequest\":{\"action\":\"get\"},user: {userId:\"" + profile.userId + "\"}, eval:{evalGuid:\"" + id + "\"}}";
    Log.d("API_debug", json);
    Log.d("API_debug", Constants.URL_RATING);
    serviceConnection.postJson(true, Constants.URL_RATING, json, new ServiceConnection.CallBackListener() {
      @Override
      public void callback(String data) {
        Log.d("API_debug_result", data);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        LinearLayout layout_detail = (LinearLayout) findViewById(R.id.layout_detail);
        try {
          JSONObject jsonObject = new JSONObject(data);
          JSONObject jsonObjectEvalInfo = jsonObject.getJSONObject("evalInfo");
          // This local id shadows the field, so the submission uses the id returned by the server,
          // not the one from the intent.
          String id = jsonObjectEvalInfo.getString("id");
          String evalGuid = jsonObjectEvalInfo.getString("evalGuid");
          String requestDate = jsonObjectEvalInfo.getString("requestDate");

          ArrayList<String> lstId = new ArrayList<>();
          ArrayList<String> lstServiceGroupName = new ArrayList<>();
          ArrayList<String> lstDetail = new ArrayList<>();

          JSONArray jsonArraySB = jsonObjectEvalInfo.getJSONArray("serviceDetail");
          int index = 0;
          for (int k = 0; k < jsonArraySB.length();k++) {
            // One row_rating view is inflated and appended per serviceDetail element. The
            // pre-increment numbers titles from 1, so two entries read "1. A" and "2. B".
            View v = View.inflate(context, R.layout.row_rating, null);
            JSONObject je = jsonArraySB.getJSONObject(k);
            lstId.add(je.getString("id"));
            lstServiceGroupName.add(je.getString("serviceGroupName"));
            lstDetail.add(je.getString("detail"));
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            TextView tv_detail = (TextView) v.findViewById(R.id.tv_detail);
            tv_title.setText(++index+". "+je.getString("serviceGroupName"));
            tv_detail.setText(je.getString("detail"));
            layout_detail.addView(v);
          }
          tv_date.setText(Utils.convertDate(requestDate));
          final RadioButton rd1 = (RadioButton) findViewById(R.id.rd1);
          final RadioButton rd2 = (RadioButton) findViewById(R.id.rd2);
          final RatingBar ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
          final RatingBar ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
          final RatingBar ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
          final EditText edt_message = (EditText) findViewById(R.id.edt_message);
          // The handler is set only after a successful parse. Before the response arrives, or
          // after a JSON error, this code gives the button no action.
          btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Checks run in a fixed order: status, then ratings one to three. The first gap
              // shows its own dialog and nothing is sent; a zero rating counts as missing.
              if (!(rd1.isChecked() || rd2.isChecked())) {
                UtilApps.alerDialogTitle(context, "ประเมินงานซ่อม", "กรุณาระบุสถานะงานซ่อม");
              } else if (ratingBar1.getRating() == 0) {
                UtilApps.alerDialogTitle(context, "ประเมินงานซ่อม", "กรุณาระบุคะแนนของการตรงต่อเวลา");
              } else if (ratingBar2.getRating() == 0) {
                UtilApps.alerDialogTitle(context, "ประเมินงานซ่อม", "กรุณาระบบคะแนนสำหรับความครบถ้วนสมบูรณ์ของงานซ่อม");
              } else if (ratingBar3.getRating() == 0) {
                UtilApps.alerDialogTitle(context, "ประเมินงานซ่อม", "กรุณาระบุคะแนนของความพึงพอใจจากการให้บริการและคุณภาพ");
              } else {
                // rd1 maps to "complete"; the only other accepted case, rd2, maps to
                // "not_complete".
                String serviceStatus = (rd1.isChecked()) ? "complete" : "not_complete";
                Bitmap b = null;
                if (imagePath != null && !imagePath.isEmpty()) {
                  b = serviceConnection.resizeImageForImageView( imagePath);
                }
                // Ratings are truncated to int, so a 3.5-star bar is sent as 3.
                uploadImageAndPost(id, evalGuid, requestDate, serviceStatus, edt_message.getText().toString(),
                    (int) ratingBar1.getRating(), (int) ratingBar2.getRating(), (int) ratingBar3.getRating(), b);
              }
            }
          });
        } catch (JSONException e) {
          e.printStackTrace();
          // Any missing key or malformed response lands here and shows the call-center message.
          UtilApps.alerDialogTitle(context, "ประเมินแจ้งซ่อมห้องชุด", getString(R.string.call_center));
        }
      }

      @Override
      public void fail(String str) {
        Log.d("API_debug_result_error", str);
      }
    });
  }


  /**
   * Only the message is escaped with JSONObject.quote; the other strings are inserted raw between
   * quotes. The images array always holds one entry, whose name is "" when no picture was
   * uploaded.
   */
  void postEvaluation(final String id, final String evalGuid, final String requestDate, String serviceStatus, String message, int rating1, int rating2, int rating3, String imageName) {
    String json =
        "{\"apiRequest\":{\"action\":\"add\"},user: {userId:\"" + profile.userId + "\"}," +
            "evalSubmit:{id:\"" + id + "\", evalGuid:\"" + evalGuid + "\"," +
            "requestDate:\"" + requestDate + "\",serviceStatus:\"" + serviceStatus + "\"," +
            "serviceStatusDescription:" + JSONObject.quote(message) + ",item1:" + rating1 + "," +
            "item2:" + rating2 + ",item3:" + rating3 + "," +
            "images:[{name:\"" + imageName + "\"}]}}";
    Log.d("API_debug", json);
    Log.d("API_debug", Constants.URL_RATING_POST);
    serviceConnection.postJson(true, Constants.URL_RATING_POST, json, new ServiceConnection.CallBackListener() {
      @Override
      public void callback(String data) {
        Log.d("API_debug_result", data);
        // A successful reply closes the screen; a failure below is only logged and leaves the form
        // open for another try.
        finish();
      }

      @Override
      public void fail(String str) {
        Log.d("API_debug_result_error", str);


      }
    });
  }

  void uploadImageAndPost(final String id, final String evalGuid, final String requestDate, final String serviceStatus,
                    final String message, final int rating1, final int rating2,
                    final int rating3, Bitmap img) {
    // With no bitmap, the upload step is skipped and the evaluation is posted directly.
    if (img == null) {
      postEvaluation(id, evalGuid, requestDate, serviceStatus, message, rating1, rating2, rating3, "");
    } else {
      Map<String, Object> data = new HashMap<>();
      data.put("image", img);
      // The bitmap goes under the key "image"; the evaluation is posted only from this success
      // callback, so an upload failure means nothing is submitted.
      serviceConnection.post(true, Constants.URL_SERVICE_UPLOAD, data, new ServiceConnection.CallBackListener() {
        @Override
        public void callback(String data) {
          try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray array = jsonObject.getJSONArray("images");
            // The name comes from images[0]. If that array is missing or empty, the evaluation is
            // not submitted and the user is told.
            postEvaluation(id, evalGuid, requestDate, serviceStatus, message, rating1, rating2, rating3,
                array.getJSONObject(0).getString("name"));
          } catch (JSONException e) {
            e.printStackTrace();
            UtilApps.alerDialogTitle(context, "ประเมินงานซ่อม", getString(R.string.call_center));
          }
        }

        @Override
        public void fail(String str) {
          Log.i("asdasd", str);
          UtilApps.alerDialogTitle(context, "ประเมินงานซ่อม", getString(R.string.call_center));

        }
      });
    }
  }
}
