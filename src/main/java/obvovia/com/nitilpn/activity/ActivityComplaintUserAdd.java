/*
 * Shows a form for sending a complaint or inquiry, prefilled from the stored customer, and posts
 * it with an optional image. onCreate fires three independent requests that fill the topic
 * spinner, the project spinner and a row of contact-method buttons. Their listeners keep shared
 * state in selectedTopic, selectedProject and contact. The post button validates the spinners and
 * text fields in order, then uploadImageAndPost either uploads the picked image first or goes
 * straight to postComplaint, which builds the JSON body from that state. onActivityResult sets
 * imagePath for the next post, and a success dialog closes the activity.
 */
package obvovia.com.nitilpn.activity;

import android.app.Dialog;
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
import android.view.Gravity;
import android.view.View;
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
import obvovia.com.nitilpn.model.Customer;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.spinnerhint.HintSpinner;
import obvovia.com.nitilpn.spinnerhint.HintSpinnerAdapter;
import obvovia.com.nitilpn.utils.ActivityImageTools;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.SPUtils;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityComplaintUserAdd extends AppCompatActivity {


    Context context;
    Profile profile;
    /**
     * Both adapters are created inside network callbacks, so they stay null until the matching
     * response has been parsed.
     */
    private HintSpinnerAdapter adapterComplainType;
    private HintSpinnerAdapter adapterProject;

    /**
     * Backing lists for the two spinners. Spinner positions are offset by one from these lists
     * because position 0 shows the hint. The project list reuses ComplainType, with complainTopic
     * holding the project id and complainTopicName holding its name.
     */
    private ArrayList<ComplainType> adapterComplainType_list;
    private ArrayList<ComplainType> adapterProject_list;


    ImageView imageView;
    /**
     * Sent as the contact value in the complaint body. It starts as "2" and is replaced by the
     * contactMethod of whichever contact button the user taps last.
     */
    String contact="2";
    EditText edt_name;
    EditText edt_phone;
    EditText edt_email;
    EditText edt_lastname;
    EditText edt_des;
    EditText edt_title;
    HintSpinner spinnerType;
    HintSpinner spinnerProject;

    private ServiceConnection serviceConnection;
    /**
     * File path of the picked image. It stays null until a pick returns, and the post button only
     * resizes and uploads when it is non-null and non-empty.
     */
    String imagePath;

    /**
     * Both selections are written by the spinner listeners and read by postComplaint.
     */
    ComplainType selectedProject;
    ComplainType selectedTopic;
    LinearLayout layoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_user_add);
        context = this;
        profile = UtilApps.getProfile(this);
        imageView = (ImageView) findViewById(R.id.image);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_lastname = (EditText) findViewById(R.id.edt_lastname);
        edt_des = (EditText) findViewById(R.id.edt_des);
        edt_title = (EditText) findViewById(R.id.edt_title);
        TextView btn_post = (TextView) findViewById(R.id.btn_post);
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        TextView btn_image = (TextView) findViewById(R.id.btn_image);
        layoutBtn = (LinearLayout) findViewById(R.id.layout_btn);
        // With no stored customer the four contact fields start empty and must be typed before the
        // post checks pass.
        Customer customer = UtilApps.getCustomer(this);
        if (customer != null) {
            edt_name.setText(customer.customerFirstName);
            edt_lastname.setText(customer.customerLastName);
            edt_email.setText(customer.customerEmail);
            edt_phone.setText(customer.customerPhoneNumber);
        }

        spinnerType = (HintSpinner) findViewById(R.id.spinner);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps spinner position to list index: position 3 selects list index 2. The hint
                // position 0 also maps to index 0, so a hint selection stores the first topic, but
                // the post button's position check keeps that from being sent.
                selectedTopic = adapterComplainType_list.get(i > 0 ? i - 1 : 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerProject = (HintSpinner) findViewById(R.id.spn);
        spinnerProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same position-to-index mapping as the topic spinner, applied to the project
                // list.
                selectedProject = adapterProject_list.get(i > 0 ? i - 1 : 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ImageView btnBack = (ImageView) findViewById(R.id.btn_menu);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // One ServiceConnection serves the three lookups, the upload and the final post, and every
        // call here passes true as the first argument.
        serviceConnection = new ServiceConnection(this);
        // Topic list request: the result is parsed by JsonParser.parseComplainTypes, and the
        // adapter shows the hint at position 0 and labels entries by complainTopicName. On failure
        // no adapter is set, so the selected position stays below 1 and the post check keeps
        // refusing.
        serviceConnection.postJson(true, Constants.URL_COMPLAINT_TYPE, "{apiRequest:{action:\"get\"}}", new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                adapterComplainType_list = JsonParser.parseComplainTypes(result);
                adapterComplainType = new HintSpinnerAdapter<ComplainType>(context, adapterComplainType_list, "กรุณาเลือกเรื่องที่สอบถาม") {
                    @Override
                    public String getLabelFor(ComplainType complainType) {
                        return complainType.complainTopicName;
                    }
                };
                spinnerType.setAdapter(adapterComplainType);

            }

            @Override
            public void fail(String error) {

            }
        });
        // Projects are read from the "projects" array, each vProjectId/projectName pair becoming
        // one ComplainType. If any element lacks either key, the JSONException is caught before an
        // adapter is set, so no project can be chosen and posting stays blocked.
        serviceConnection.postJson(true, Constants.URL_COMPLAINT_USER_PROJECT, "{apiRequest:{action:\"get\"}}", new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                adapterProject_list = new ArrayList<ComplainType>();
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONArray("projects");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ComplainType complainType = new ComplainType();
                        complainType.complainTopic = jsonObject.getString("vProjectId");
                        complainType.complainTopicName = jsonObject.getString("projectName");
                        adapterProject_list.add(complainType);
                    }
                    adapterProject = new HintSpinnerAdapter<ComplainType>(context, adapterProject_list, "กรุณาเลือกโครงการ") {
                        @Override
                        public String getLabelFor(ComplainType complainType) {
                            return complainType.complainTopicName;
                        }
                    };
                    spinnerProject.setAdapter(adapterProject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String error) {

            }
        });
        // Checks run in a fixed order: project, topic, then first name, last name, email, phone,
        // title and details. The first failure shows a dialog and returns. An empty field gets the
        // red border, and each field that passes has its normal border restored, so a field fixed
        // since the last attempt loses its red border. Only emptiness is tested, so text made only
        // of spaces passes.
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edt_name.getText().toString();
                String lastname = edt_lastname.getText().toString();
                String email = edt_email.getText().toString();
                String phone = edt_phone.getText().toString();
                String title = edt_title.getText().toString();
                String des = edt_des.getText().toString();
                // Position 0 is the hint entry, so nothing has been chosen yet (-1: list not loaded)
                if (spinnerProject.getSelectedItemPosition() <= 0) {
                    UtilApps.alerDialogTitle(context, "สอบถาม", "กรุณาเลือกโครงการ");
                    return;
                }
                if (spinnerType.getSelectedItemPosition() <= 0) {
                    UtilApps.alerDialogTitle(context, "สอบถาม", "กรุณาเลือกเรื่องสอบถาม");
                    return;
                }
                if (name.isEmpty()) {
                    edt_name.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "สอบถาม", "กรุณากรอกข้อมูลให้ครบทุกช่อง");
                    return;
                } else {
                    edt_name.setBackgroundResource(R.drawable.bg_rec_corner_line);
                }
                if (lastname.isEmpty()) {
                    edt_lastname.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "สอบถาม", "กรุณากรอกข้อมูลให้ครบทุกช่อง");
                    return;
                } else {
                    edt_lastname.setBackgroundResource(R.drawable.bg_rec_corner_line);
                }
                if (email.isEmpty()) {
                    edt_email.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "สอบถาม", "กรุณากรอกข้อมูลให้ครบทุกช่อง");
                    return;
                } else {
                    edt_email.setBackgroundResource(R.drawable.bg_rec_corner_line);
                }
                if (phone.isEmpty()) {
                    edt_phone.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "สอบถาม", "กรุณากรอกข้อมูลให้ครบทุกช่อง");
                    return;
                } else {
                    edt_phone.setBackgroundResource(R.drawable.bg_rec_corner_line);
                }
                if (title.isEmpty()) {
                    edt_title.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "สอบถาม", "กรุณากรอกข้อมูลให้ครบทุกช่อง");
                    return;
                } else {
                    edt_title.setBackgroundResource(R.drawable.bg_rec_corner_line);
                }
                if (des.isEmpty()) {
                    edt_des.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "สอบถาม", "กรุณากรอกข้อมูลให้ครบทุกช่อง");
                    return;
                } else {
                    edt_des.setBackgroundResource(R.drawable.bg_rec_corner_line);
                }

                // A null bitmap means no image was picked, and uploadImageAndPost then posts
                // without uploading.
                Bitmap bitmap = null;
                if (imagePath != null) {
                    if (!imagePath.isEmpty()) {
                        bitmap = serviceConnection.resizeImageForImageView(imagePath);
                    }
                }
                uploadImageAndPost(bitmap);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The image tool runs under request code 1234. Its result arrives in onActivityResult,
        // which reads the "imagePath" extra.
        btn_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ActivityImageTools.class);
                startActivityForResult(intent, 1234);
            }
        });
        // Fills layoutBtn with the contact-method buttons once that request returns.
        getContact();

    }

    /**
     * Reads selectedProject and selectedTopic, so it must only run after both spinners have a
     * non-hint selection, which the post button's checks ensure. name is the server-side image name
     * returned by the upload, or "" when there is no image.
     */
    void postComplaint(String name) {
        String firstName = edt_name.getText().toString();
        String lastName = edt_lastname.getText().toString();
        String email = edt_email.getText().toString();
        String phone = edt_phone.getText().toString();
        String title = edt_title.getText().toString();
        String details = edt_des.getText().toString();
        // The body is built by string concatenation. The six free-text values go through
        // JSONObject.quote, so a title typed as He said "hi" is sent as "He said \"hi\"". The
        // GUID, topic id and contact value are inserted as they are. The images array always holds
        // one entry, whose name is "" when no image was uploaded.
        String postJson = "{apiRequest:{action:\"add\"}, user:{userId:"+ SPUtils.getString(context,"GUID") +",firstName:"+JSONObject.quote(firstName)+",lastName:"+JSONObject.quote(lastName)+",email:"+JSONObject.quote(email)+",mobile:"+JSONObject.quote(phone)+"},complain:{vProjectId:\""+selectedProject.complainTopic+"\", topic:" + selectedTopic.complainTopic + ",title:"+JSONObject.quote(title)+",detail:"+JSONObject.quote(details)+",contact:"+ contact +",images:[{name:\""+name+"\"}]}}";
        Log.d("API_debug",postJson);
        Log.d("API_debug",Constants.URL_COMPLAINT_USER);
        // Success shows the dialog that closes the screen. A failure is only logged, so the form
        // stays open with its contents for another attempt.
        serviceConnection.postJson(true, Constants.URL_COMPLAINT_USER, postJson, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

                Log.d("API_debug_result",result);
                alertDialogClose(context,"สอบถาม","คำขอของท่านถูกส่งเรียบร้อยแล้ว โปรดรอเจ้าหน้าที่ติดต่อกลับ");
            }

            @Override
            public void fail(String error) {
                Log.d("API_debug_result_error",error);
            }
        });
    }
    /**
     * Unlike UtilApps.alerDialogTitle, its OK button dismisses the dialog and then finishes the
     * activity, so it is shown only after a successful post.
     */
    private void alertDialogClose(Context context, String title, String description) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_custom);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView tvDes = (TextView) dialog.findViewById(R.id.txt_body);
        tvTitle.setText(title);
        tvDes.setText(description);
        TextView btnOk = (TextView) dialog.findViewById(R.id.txt_button);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2, the returned content Uri is resolved to a file path through the
        // MediaStore DATA column. The path is then stored via UtilApps.setImagePath, previewed,
        // and kept in imagePath.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {

                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();


                UtilApps.setImagePath(context, picturePath);
                Bitmap mybitmap = BitmapFactory.decodeFile(picturePath);
                imageView.setImageBitmap(mybitmap);
                imagePath = picturePath;

            }
        }else if(requestCode == 1234){
            if(resultCode == RESULT_OK){
                imagePath = data.getStringExtra("imagePath");
                Bitmap mybitmap = BitmapFactory.decodeFile(imagePath);
                imageView.setImageBitmap(mybitmap);
            }
        }
    }
    /**
     * Either posts at once with an empty image name, or uploads the bitmap under the key "image"
     * first. The complaint is only sent after the upload reply yields a name, which is passed to
     * postComplaint.
     */
    void uploadImageAndPost(Bitmap bitmap) {

        if (bitmap == null) {
            postComplaint("");
            return;
        }
        Map<String, Object> mapService = new HashMap<String, Object>();
        mapService.put("image", bitmap);
        serviceConnection.post(true, Constants.URL_SERVICE_UPLOAD, mapService, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONArray("images");
                    // Only the first returned image is used. An empty array or a missing name
                    // throws JSONException: the complaint is not sent and the user is told.
                    JSONObject imgObj = jsonArray.getJSONObject(0);
                    String name = imgObj.getString("name");
                    postComplaint(name);
                } catch (JSONException e) {
                    e.printStackTrace();
                    UtilApps.alerDialogTitle(context, "สอบถาม", getString(R.string.call_center));
                }
            }

            // On an upload failure the complaint is not posted and the user is told.
            @Override
            public void fail(String error) {
                Log.i("asdasd", error);
                UtilApps.alerDialogTitle(context, "สอบถาม", getString(R.string.call_center));
            }
        });

    }

    /**
     * Builds one contact button per method returned by the server and appends them to layoutBtn.
     * Each button's click handler updates the contact field.
     */
    void getContact(){
        Log.d("API_debug","{apiRequest:{action:\"get\"}}");
        Log.d("API_debug",Constants.URL_CONTACT_METHOD);
        serviceConnection.postJson(true, Constants.URL_CONTACT_METHOD, "{apiRequest:{action:\"get\"}}", new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                    // Any earlier buttons in layoutBtn are not removed here, so a second call
                    // would add a second set.
                    Log.d("API_debug_result", result);
                    final ArrayList<ContactMethod> items = JsonParser.parseContactMethod(result);
                    // All buttons share this single LayoutParams instance: width 0 with weight 1
                    // splits the row equally, so three methods each take one third.
                    LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    lpBtn.gravity = Gravity.CENTER;
                    for (int i = 0; i < items.size(); i++) {
                        final ContactMethod contactMethod = items.get(i);
                        final TextView textView = new TextView(context);
                        textView.setTextColor(getResources().getColor(R.color.black));
                        textView.setTextSize(12f);
                        textView.setLines(2);
                        textView.setGravity(Gravity.CENTER);
                        textView.setLayoutParams(lpBtn);
                        // Two substring matches keep the server's name as the label, with the call
                        // or email icon. Names containing "FACEBOOK" get the facebook string
                        // resource. Any other name gets the line icon and the line string
                        // resource.
                        if (contactMethod.contactMethodName.contains("โทรศัพท์")) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_complain_call, 0, 0);
                            textView.setText(contactMethod.contactMethodName);
                        } else if (contactMethod.contactMethodName.contains("เมล")) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_complain_email, 0, 0);
                            textView.setText(contactMethod.contactMethodName);
                        }  else if (contactMethod.contactMethodName.contains("FACEBOOK")) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_complain_face, 0, 0);
                            textView.setText(getString(R.string.facebook));
                        } else {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_complain_line, 0, 0);
                            textView.setText(getString(R.string.line));
                        }
                        // The button is added before its listener is attached. No button starts
                        // selected, even though contact already holds "2".
                        layoutBtn.addView(textView);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clearing every child and then selecting this one makes the
                                    // row behave as a single choice. The tapped method's
                                    // contactMethod becomes the value that postComplaint sends.
                                    for (int i = 0; i < layoutBtn.getChildCount(); i++) {
                                        layoutBtn.getChildAt(i).setSelected(false);

                                    }
                                    textView.setSelected(true);
                                    contact = contactMethod.contactMethod;
                                }
                            });
                    }

            }

            @Override
            public void fail(String error) {
                Log.d("API_debug_result_error", error);
            }
        });
    }
}
