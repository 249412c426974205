/*
 * Shows a form for filing a complaint about the unit passed in as a Payment, with the signed-in
 * profile's name, phone and email filled in. onCreate starts two requests. One loads complaint
 * topics into a spinner with a hint row. The other loads contact methods and builds a row of
 * single-choice buttons that set contact. A photo can be attached through ActivityImageTools,
 * whose returned path is kept in imagePath. Tapping post checks the description and topic, then
 * uploadImageAndPost uploads the photo if there is one, and postComplaint sends the complaint and
 * closes the screen when the server answers.
 */
package obvovia.com.nitilpn.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.ComplainType;
import obvovia.com.nitilpn.model.ContactMethod;
import obvovia.com.nitilpn.model.Payment;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.spinnerhint.HintSpinner;
import obvovia.com.nitilpn.spinnerhint.HintSpinnerAdapter;
import obvovia.com.nitilpn.utils.ActivityImageTools;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityComplaintAdd extends AppCompatActivity {
    /**
     * Set to this activity in onCreate, and used as the context for dialogs, the topic adapter and
     * the buttons built in getContact.
     */
    Context context;
    Payment room;
    Profile profile;
    /**
     * Preview of the attached photo, updated from onActivityResult.
     */
    ImageView imageView;
    /**
     * Contact method code sent with the complaint. It starts at "2" and is replaced by the
     * contactMethod of the first button once shown, then of whichever button is tapped.
     */
    String contact = "2";
    /**
     * File path of the attached photo, set in onActivityResult. When it is null or empty, the post
     * handler sends the complaint without an image.
     */
    String imagePath;
    /**
     * Container that getContact fills with one button per contact method.
     */
    LinearLayout layoutBtn;
    private HintSpinnerAdapter adapterComplainType;
    /**
     * Topics parsed from the server, in the order the adapter shows them after its hint row. It
     * stays null until the topic request returns.
     */
    private ArrayList<ComplainType> adapterComplainType_list;
    private ServiceConnection serviceConnection;
    /**
     * Taken from the intent's "type" extra. A value of 1 picks one alert dialog title, and any
     * other value, including the default 0, picks the other.
     */
    int type = 0;
    /**
     * Topic chosen in the spinner. The post handler reads its complainTopic.
     */
    ComplainType selectedTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_add);
        // Storage permissions are requested at once, and the rest of the screen is set up without
        // waiting for the answer. The grant result arrives through onRequestPermissionsResult, not
        // onActivityResult, so sharing code 1234 with the image tool request does not mix the two.
        ActivityCompat.requestPermissions(ActivityComplaintAdd.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 1234);
        // room is dereferenced below for projectName, roomCode and roomId, so callers must pass
        // a Payment under "model".
        room = (Payment) getIntent().getSerializableExtra("model");
        context = this;
        profile = UtilApps.getProfile(this);

        // Without the extra, type stays 0 and the second alert title is used.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }
        imageView = findViewById(R.id.image);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_phone = findViewById(R.id.tv_phone);
        TextView tv_email = findViewById(R.id.tv_email);
        TextView tv_project = findViewById(R.id.tv_project);
        TextView tv_unit = findViewById(R.id.tv_unit);
        EditText edt_des = findViewById(R.id.edt_des);
        EditText edt_title = findViewById(R.id.edt_title);
        TextView btn_post = findViewById(R.id.btn_post);
        TextView btn_cancel = findViewById(R.id.btn_cancel);
        TextView add_image = findViewById(R.id.btn_image);
        layoutBtn = findViewById(R.id.layout_btn);
        HintSpinner spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions run one ahead of the list because the hint sits at position 0,
                // so position 3 selects list element 2.
                if (position > 0) {
                    selectedTopic = adapterComplainType_list.get(position - 1);
                } else {
                    selectedTopic = adapterComplainType_list.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }


        });
        ImageView btn_menu = findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Must be created before the topic request, the post handler and getContact, which all go
        // through it.
        serviceConnection = new ServiceConnection(this);
        // This local profile shadows the field, and it is the one the post handler reads for
        // userId.
        Profile profile = UtilApps.getProfile(context);
        UtilApps.getCustomer(context);
        UtilApps.getUser(this);
        tv_email.setText(profile.accountEmail);
        tv_project.setText(room.projectName);
        tv_unit.setText(room.roomCode);
        tv_name.setText(profile.customerFirstName + " " + profile.customerLastName);
        tv_phone.setText(profile.accountPhoneNumber);
        // The request body is a JSON-like string with unquoted keys that asks the topic endpoint
        // for its list.
        serviceConnection.postJson(true, Constants.URL_COMPLAINT_TYPE, "{" +
                "apiRequest:{action:\"get\"}" +
                "}", new ServiceConnection.CallBackListener() {

            @Override
            public void callback(String string) {

                // The adapter is created only after the topics arrive. Until then the spinner has
                // no adapter and selectedTopic stays null.
                adapterComplainType_list = JsonParser.parseComplainTypes(string);


                // The hint label occupies position 0, which is why the post handler rejects
                // position 0 (and -1, no topics yet) as "no topic chosen".
                adapterComplainType = new HintSpinnerAdapter<ComplainType>(context, adapterComplainType_list, "กรุณาเลือกเรื่องร้องเรียน") {
                    @Override
                    public String getLabelFor(ComplainType complainType) {
                        return complainType.complainTopicName;
                    }
                };
                spinner.setAdapter(adapterComplainType);
            }

            @Override
            public void fail(String string) {

            }
        });


        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, so an empty description is reported before a missing
                // topic, and each tap shows at most one dialog. The dialog title depends on type.
                if (edt_des.getText().toString().isEmpty()) {
                    if (type == 1) {
                        UtilApps.alerDialogTitle(context, "นิติ", "กรุณากรอกรายละเอียด");

                    } else {
                        UtilApps.alerDialogTitle(context, "ผ่อนดาวน์", "กรุณากรอกรายละเอียด");
                    }
                } else if (spinner.getSelectedItemPosition() <= 0) {
                    if (type == 1) {
                        UtilApps.alerDialogTitle(context, "นิติ", "กรุณาเลือกเรื่องร้องเรียน");
                    } else {
                        UtilApps.alerDialogTitle(context, "ผ่อนดาวน์", "กรุณาเลือกเรื่องร้องเรียน");
                    }
                } else {
                    Bitmap bitmap = null;
                    // The image is resized only when a path was chosen. A null bitmap makes
                    // uploadImageAndPost post the complaint without uploading anything.
                    if (imagePath != null && !imagePath.isEmpty()) {
                        bitmap = serviceConnection.resizeImageForImageView(imagePath);
                    }
                    // selectedTopic is set by the spinner listener, so once the selected position
                    // is above zero (topics loaded, one chosen) it holds the chosen topic.
                    uploadImageAndPost(profile.userId, room.roomId, selectedTopic.complainTopic, edt_title.getText().toString(), edt_des.getText().toString(), contact, bitmap);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        // The result comes back under code 1234, and onActivityResult reads the chosen path from
        // the "imagePath" extra.
        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityImageTools.class);
                startActivityForResult(intent, 1234);
            }
        });
        // Contact methods load alongside the topics. Until they arrive, contact keeps its starting
        // value.
        getContact();
    }

    /**
     * Builds the add request from the given ids and text and posts it. path becomes the name of
     * the single entry in the images array, and uploadImageAndPost passes an empty string here
     * when there is no image.
     */
    void postComplaint(String id, String roomID, String topicId, String title, String detail, String contact, String path) {
        // user-entered text is escaped so it cannot break out of the JSON string
        String data = "{" +
                "apiRequest:{action:\"add\"}," +
                "user:{userId:\"" + id + "\",roomId:\"" + roomID + "\"}," +
                "complain:{" +
                "topic:\"" + topicId + "\"," +
                "title:" + JSONObject.quote(title) + "," +
                "detail:" + JSONObject.quote(detail) + "," +
                "contact:\"" + contact + "\"," +
                "images:" + "[{name:\"" + path + "\"}]" +
                "}}";
        // Logs the whole body, including the user's text, under the API_debug tag.
        Log.d("API_debug", data);
        Log.d("API_debug", Constants.URL_COMPLAINT);
        // On success the screen closes. On failure only a log line is written, and the form stays
        // open with its input intact.
        serviceConnection.postJson(true, Constants.URL_COMPLAINT, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String string) {
                Log.d("API_debug_result", string);
                finish();
            }

            @Override
            public void fail(String string) {
                Log.d("API_debug_result_error", string);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 handles a result carrying a content URI. The URI is resolved to a file path
        // through the MediaStore DATA column, and that path is stored with UtilApps.setImagePath,
        // previewed and kept as imagePath.
        if (requestCode == 2) {

            if (resultCode == RESULT_OK && data != null) {

                // Get the uri of the image from data
                Uri selectedImageUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor imageCursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                // The path is read from the first row of the query.
                imageCursor.moveToFirst();

                int columnIndex = imageCursor.getColumnIndex(filePathColumn[0]);
                String picturePath = imageCursor.getString(columnIndex);
                imageCursor.close();

                UtilApps.setImagePath(context, picturePath);
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                imageView.setImageBitmap(bitmap);
                imagePath = picturePath;
            }
        } else if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                imagePath = data.getStringExtra("imagePath");
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                imageView.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Posting happens in two steps. With an image, the upload runs first, and the complaint is
     * posted only after the upload response names the stored file. A parse error or an upload
     * failure means no complaint is sent, and the user is told.
     */
    void uploadImageAndPost(String userID, String roomID, String topicID, String title, String des, String contact, Bitmap bitmap) {
        // Without an image the complaint is posted directly, with an empty image name.
        if (bitmap == null) {
            postComplaint(userID,roomID,topicID,title,des,contact,"");
        }else{
            Map<String, Object> param = new HashMap<>();

            // The bitmap is sent under the "image" key.
            param.put("image", bitmap);
            serviceConnection.post(true, Constants.URL_SERVICE_UPLOAD, param, new ServiceConnection.CallBackListener() {
                @Override
                public void callback(String string) {
                    try {
                        JSONObject object = new JSONObject(string);
                        // Only the first entry of the response's images array is used, and its
                        // name is what the complaint refers to.
                        JSONArray images = object.getJSONArray("images");

                        postComplaint(userID, roomID, topicID, title, des, contact, images.getJSONObject(0).getString("name"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilApps.alerDialogTitle(context, type == 1 ? "นิติ" : "ผ่อนดาวน์", getString(R.string.call_center));
                    }

                }

                @Override
                public void fail(String string) {
                    Log.i("asdasd", string);
                    UtilApps.alerDialogTitle(context, type == 1 ? "นิติ" : "ผ่อนดาวน์", getString(R.string.call_center));
                }
            });
        }
    }

    /**
     * Fetches contact methods and turns each one into a TextView button in layoutBtn, which then
     * work as a single choice that sets contact.
     */
    void getContact() {
        String data = "{" +
                "apiRequest:{action:\"get\"}}";
        Log.d("API_debug", data);
        Log.d("API_debug", Constants.URL_CONTACT_METHOD);
        serviceConnection.postJson(true, Constants.URL_CONTACT_METHOD, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String string) {
                Log.d("API_debug_result", string);
                ArrayList<ContactMethod> contactMethodArrayList = JsonParser.parseContactMethod(string);
                // One params object is shared by every button. Zero width with weight 1 gives each
                // button an equal share of the row, so with three methods each takes a third.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.gravity = Gravity.CENTER;
                for (int i = 0; i < contactMethodArrayList.size(); i++) {
                    final ContactMethod model = contactMethodArrayList.get(i);
                    final TextView textView = new TextView(context);
                    textView.setText(model.contactMethodName);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    textView.setTextSize(12);
                    textView.setLines(2);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(params);

                    // Icons are chosen by a substring of the server's name. The FACEBOOK case and
                    // the fallback also replace the server's text with a string resource. A name
                    // that matches none of the first three gets the selector_complain_line icon
                    // and the R.string.line label.
                    if (model.contactMethodName.contains("โทรศัพท์")) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_complain_call, 0, 0);
                        textView.setText(model.contactMethodName);
                    } else if (model.contactMethodName.contains("เมล")) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_complain_email, 0, 0);
                        textView.setText(model.contactMethodName);
                    } else if (model.contactMethodName.contains("FACEBOOK")) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_complain_face, 0, 0);
                        textView.setText(getString(R.string.facebook));
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_complain_line, 0, 0);
                        textView.setText(getString(R.string.line));
                    }
                    layoutBtn.addView(textView);
                    // The first button is shown selected, and contact takes its method until a
                    // button is tapped.
                    if (layoutBtn.getChildCount() > 0) {
                        if (i == 0) {
                            layoutBtn.getChildAt(0).setSelected(true);
                            contact = model.contactMethod;
                        }
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Every child is cleared first, so only the tapped button stays
                            // selected, whichever one was selected before.
                            for (int j = 0; j < layoutBtn.getChildCount(); j++) {
                                layoutBtn.getChildAt(j).setSelected(false);
                            }
                            textView.setSelected(true);

                            contact = model.contactMethod;
                        }
                    });

                }
            }

            @Override
            public void fail(String string) {
                Log.d("API_debug_result_error", string);

            }
        });

    }
}
