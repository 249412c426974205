/*
 * An Android screen for editing the signed-in user's profile. It fills its inputs from the user
 * cached by UtilApps.getUser, keeps the gender spinner and the title radio buttons in step, and
 * shows the birth date with a Buddhist Era year while keeping a Gregorian copy in dateSend for the
 * server. A gallery pick is decoded, turned upright from its EXIF orientation and remembered in
 * imagePath. On submit, a picked image is uploaded first through imageProfile, whose callback
 * calls submitProfile with the returned image name; without a pick, submitProfile runs at once
 * with an empty name. A successful update closes the screen and refetches the user into the
 * SPUtils cache.
 */
package obvovia.com.nitilpn.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.User;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.SPUtils;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityProfileEdit2 extends AppCompatActivity {
    private EditText edtEmail,edtPhoneNumber;
    TextView edtFirstName, edtLastName, edtLine;
    private TextView edtFacebook;
    private TextView edtCard;
    Spinner gender;
    TextView birthDate;
    /**
     * The activity itself, set in onCreate. The network callbacks use it for toasts, dialogs and
     * the SPUtils write.
     */
    Context context;
    private TextView btnSubmitProfile;
    private CircleImageView btnImage;
    /**
     * Created in onCreate with this activity. It carries the profile update, the user refetch and
     * the image upload, and resizes the picked file on submit.
     */
    ServiceConnection serviceConnection;
    /**
     * Positions 0, 1 and 2 are what the radio listener, the restore in onCreate and the mapping in
     * submitProfile rely on. Reordering this array changes every one of them.
     */
    String genders[]= new String[]{"ชาย","หญิง","อื่นๆ"};
    private RadioGroup group;
    RadioButton rd1;
    private RadioButton rd2, rd3, rd4;
    /**
     * A new dialog is built on every tap of the birth date, so this holds only the latest one.
     */
    private DatePickerDialog fromDatePickerDialog;
    /**
     * The English locale keeps the digits and calendar in the plain Gregorian yyyy-MM-dd form, and
     * both dateSend writes use this format.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Stays empty until a gallery pick yields a file path. A non-empty value makes the submit
     * button upload the image before the profile.
     */
    String imagePath = "";
    /**
     * These are the rows around the name, last name and phone inputs. submitProfile gives a row a
     * red border when its check fails and resets it when the check passes.
     */
    LinearLayout name, lastname, phone;
    /**
     * Holds the Gregorian birth date for the request. It is set when loading the cached birthDate
     * and again on every date picked.
     */
    String dateSend ="";
    /**
     * Binds the views, fills them from the cached user, wires the listeners, and asks for storage
     * and camera permissions when any of them is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit2);
        context = this;
        serviceConnection = new ServiceConnection(this);
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));

        edtFirstName =(EditText) findViewById(R.id.edtName);
        edtLastName =(EditText) findViewById(R.id.edtLastName);
        edtPhoneNumber = (EditText) findViewById(R.id.edtPhone);
        edtLine = (EditText) findViewById(R.id.edtLine);
        btnImage = (CircleImageView) findViewById(R.id.btn_image);
        gender = (Spinner) findViewById(R.id.gender);
        birthDate = (TextView) findViewById(R.id.birthdate);
        edtFacebook = (TextView) findViewById(R.id.edtFacebook);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtCard = (TextView) findViewById(R.id.edtCard);

        group = (RadioGroup) findViewById(R.id.group);
        rd1 = (RadioButton) findViewById(R.id.rd_1);
        rd2 = (RadioButton) findViewById(R.id.rd_2);
        rd3 = (RadioButton) findViewById(R.id.rd_3);
        rd4 = (RadioButton) findViewById(R.id.rd_4);

        UtilApps.getProfile(context);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                genders);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(adapter);

        btnSubmitProfile = (TextView) findViewById(R.id.btn_submit);
        // The empty string passed on the no-image path makes submitProfile use the request
        // template without an imageUrl key.
        btnSubmitProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!imagePath.isEmpty()){
                    Bitmap bmp = serviceConnection.resizeImageForImageView(imagePath);
                    imageProfile(bmp);
                } else {
                    submitProfile("");
                }


            }
        });

        // The code below calls methods on gender, title, imageUrl and birthDate, so the cached
        // user is expected to have all four non-null.
        User user = UtilApps.getUser(context);

        // Any stored gender other than "M" selects position 1, so position 2 is never restored
        // from saved data. Selecting without animation lays the spinner out now, before its
        // listener is set, so the restore does not reach the radio buttons.
        if(user.gender.equals("M")) {
            gender.setSelection(0, false);
        } else {
            gender.setSelection(1, false);
        }

        // These exact strings must match the radio button labels, because submitProfile sends the
        // label text back as the title. Any other title checks rd4.
        if(user.title.equals("นาย")) {
            rd1.setChecked(true);
        } else if(user.title.equals("นาง")) {
            rd2.setChecked(true);
        } else if(user.title.equals("นางสาว")) {
            rd3.setChecked(true);
        } else {
            rd4.setChecked(true);
        }


        // The radio group and the spinner each update the other. Both middle radio buttons map to
        // spinner position 1, so the isChecked guards here and in the spinner listener keep a
        // position-1 selection from overriding whichever of rd2 and rd3 is already set.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // The argument is the id of the newly checked button. When a radio tap moves the
                // spinner, the spinner listener checks that same button again, which is already
                // checked and so starts no further change.
                switch (i) {
                    case R.id.rd_1:
                        gender.setSelection(0);
                        break;

                    case R.id.rd_2:
                        if (rd3.isChecked()){
                            return;
                        }
                        gender.setSelection(1);
                        break;
                    case R.id.rd_3:
                        if (rd2.isChecked()){
                            return;
                        }
                        gender.setSelection(1);
                        break;
                    case R.id.rd_4:
                        gender.setSelection(2);
                        break;

                }

            }
        });

        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The argument is the spinner position. For example, position 2 checks rd4, and
                // the radio listener then asks for position 2 again, where the spinner already is.
                switch (i) {
                    case 0:
                        rd1.setChecked(true);
                        break;

                    case 1:
                        // Position 1 checks rd3 unless rd2 is already checked.
                        if (rd2.isChecked()){
                            return;
                        }
                        rd3.setChecked(true);
                        break;
                    case 2:
                        rd4.setChecked(true);
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The spinner and radio state are already restored by this point, and only the free-text
        // inputs are filled here.
        edtFirstName.setText(user.firstName);
        edtLastName.setText(user.lastName);
        edtPhoneNumber.setText(user.mobile);
        edtFacebook.setText(user.facebookId);
        edtLine.setText(user.lineId);
        edtEmail.setText(user.email);

        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 2 is the one onActivityResult looks for. The pick goes through
                // MediaStore's external image collection.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
            }
        });

        name = (LinearLayout) findViewById(R.id.name);
        lastname = (LinearLayout) findViewById(R.id.lastname);
        phone = (LinearLayout) findViewById(R.id.phone);

        // An empty URL leaves the layout's own image in place, and a URL that fails to load shows
        // the profile_edit drawable.
        if(!user.imageUrl.isEmpty()){
           Picasso.with(context).load(user.imageUrl).error(R.drawable.profile_edit).into(btnImage);
        }

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        // These two formats build the shown text. For example, a stored birthDate of 1990-05-07
        // gives "7-05-" plus 1990 + 543 = 2533, which is shown as "7-05-2533", while dateSend
        // stays "1990-05-07".
        SimpleDateFormat dayMonthFormat = new SimpleDateFormat("d-MM-");
        try {
            Date date = inputFormat.parse(user.birthDate);
            String outputnoThai = dateFormatter.format(date);
            String yearS = yearFormat.format(date);
            // shown year is in the Buddhist Era
            int yearT = Integer.parseInt(yearS) + 543;
            String dateNow = dayMonthFormat.format(date);
            birthDate.setText(dateNow+yearT);
            // dateSend keeps the Gregorian yyyy-MM-dd form for the server. If parsing fails it
            // stays empty, and submit then stops at the birth date check.
            dateSend = outputnoThai;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar newCalendar = Calendar.getInstance();
        birthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fromDatePickerDialog = new DatePickerDialog(ActivityProfileEdit2.this, new DatePickerDialog.OnDateSetListener() {

                    // For example, picking 15 March 2000 arrives as monthOfYear 2. The screen then
                    // shows "15-03-2543" and dateSend becomes "2000-03-15".
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Calendar newDate = Calendar.getInstance();
                        // monthOfYear is zero-based like Calendar's month, so it is passed
                        // unchanged. The picker opens on the date captured in onCreate, not on
                        // the current birthDate.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        String yearS = yearFormat.format(newDate.getTime());
                        int yearT = Integer.parseInt(yearS) + 543;
                        String dateNow = dayMonthFormat.format(newDate.getTime());
                        birthDate.setText(dateNow+yearT);
                        dateSend = dateFormatter.format(newDate.getTime());


                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                fromDatePickerDialog.show();
            }
        });

        // This closes the screen without sending anything, so any edits are dropped.
        ImageView btnGoback;
        btnGoback = (ImageView) findViewById(R.id.btn_menu);
        btnGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        // The three permissions are asked for together whenever any of them is missing. Below API
        // 23 no runtime check is made. The answer arrives in onRequestPermissionsResult under code
        // 999.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA
                }, 999);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 999) {
            // The platform hands over an empty result array when the request is interrupted, and
            // this check then leaves the screen open.
            if (grantResults.length > 0) {
                // Index 2 is CAMERA because of the order of the request in onCreate. Only that
                // result is read, and refusing it closes the screen.
                boolean readAceptedCamera = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                if(!readAceptedCamera) {
                    Toast.makeText(this, "ไม่สามารถเข้าถึงภาพในเครื่องได้", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // A cancelled pick or one with no data leaves imagePath, the shown image and the stored
        // path unchanged.
        if(requestCode == 2 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // The DATA column yields a file path, which is used for decoding, for reading EXIF and
            // later for the upload resize on submit.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // a provider may answer no cursor or no file path: the picture is then not taken
            if(cursor == null) {
                return;
            }
            // The pick returns a single item, so only the first row is read. The cursor is closed
            // before any decoding work starts.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            if(picturePath == null) {
                return;
            }
            // UtilApps records the path as soon as it is known, before the image is decoded or
            // shown.
            UtilApps.setImagePath(context, picturePath);

            // The file is decoded at full size. This bitmap is only for display, since submit
            // resizes from imagePath again.
            bitmap = BitmapFactory.decodeFile(picturePath);

            ExifInterface ei = null;
            try {
                ei = new ExifInterface(picturePath);
                // A file without the tag reads as ORIENTATION_UNDEFINED, which falls to the
                // default branch and leaves the bitmap as decoded.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                // Only the three pure rotations are corrected, and mirrored orientations are shown
                // as decoded. For example, ROTATE_90 on a 4000x3000 photo yields a 3000x4000
                // bitmap that is upright on screen.
                switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
            btnImage.setImageBitmap(bitmap);
            // The path is stored only after the preview is set. The next submit then takes the
            // upload path.
            imagePath = picturePath;

    }
}
    /**
     * The rotation is taken about the origin, and createBitmap sizes the result to the rotated
     * bounds, so 90 and 270 swap width and height. The filter flag smooths the resampling. A new
     * bitmap is returned.
     */
    Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * The checks run in a fixed order and the first one that fails shows its dialog and returns.
     * So only one row is marked red at a time, and rows that passed earlier get their normal
     * border back.
     */
    private void submitProfile(String image_url_name) {
        // The profile supplies the userId for the update and for the refetch after success.
        Profile profile = UtilApps.getProfile(context);
        String line =edtLine.getText().toString();
        String name = edtFirstName.getText().toString();
        String lastName = edtLastName.getText().toString();
        final String phone = edtPhoneNumber.getText().toString();

        if(name.isEmpty()) {
            // The local variable name hides the row field, so this. is needed to reach the layout.
            this.name.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
            UtilApps.alerDialogTitle(context,"แก้ไขข้อมูลส่วนตัว","กรุณากรอกชื่อ");
            return;
        } else {
            this.name.setBackgroundResource(R.drawable.bg_rec_corner_line);
        }

        if(lastName.isEmpty()) {
            this.lastname.setBackgroundResource(R.drawable.bg_rec_corner_line_red);

            UtilApps.alerDialogTitle(context,"แก้ไขข้อมูลส่วนตัว","กรุณากรอกนามสกุล");
            return;
        } else {
            this.lastname.setBackgroundResource(R.drawable.bg_rec_corner_line);
        }

        if(phone.isEmpty()) {
            this.phone.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
            UtilApps.alerDialogTitle(context,"แก้ไขข้อมูลส่วนตัว","กรุณากรอกเบอร์โทร");
            return;
        } else {
            this.phone.setBackgroundResource(R.drawable.bg_rec_corner_line);
        }

        // The length check counts characters, not digits. For example, "08123" has length 5 and
        // fails, while any 10-character text passes.
        if(phone.length() != 10) {
            this.phone.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
            UtilApps.alerDialogTitle(context,"แก้ไขข้อมูลส่วนตัว","กรุณากรอกเบอร์โทรศัพท์ให้ครบ 10 หลัก");
            return;
        } else {
            this.phone.setBackgroundResource(R.drawable.bg_rec_corner_line);
        }
        if(dateSend.isEmpty()) {
            UtilApps.alerDialogTitle(context,"แก้ไขข้อมูลส่วนตัว","กรุณากรอกวันเดือนปีเกิด");
            return;
        }
        String gender;
        // Position 0 sends M, and positions 1 and 2 both send F.
        if(this.gender.getSelectedItemPosition() == 0) {
            gender = "M";
        } else {
            gender = "F";
        }
        String title = "";
        // The checked button's own label becomes the title, in the same order that onCreate
        // restores. When no button is checked, the rd4 label is sent.
        if(rd1.isChecked()) {
            title =  rd1.getText().toString();
        } else if (rd2.isChecked()) {
            title =  rd2.getText().toString();
        } else if (rd3.isChecked()) {
            title =  rd3.getText().toString();
        } else {
            title =  rd4.getText().toString();
        }


        String param = "";
         // The two templates differ only by the imageUrl key, which comes just before email.
         // Free-text fields go through JSONObject.quote, which adds the surrounding quotes and
         // escapes quotes, backslashes and control characters.
         if(image_url_name.isEmpty()) {
          param = "{\"apiRequest\":{\"action\":\"update\"},\"userProfile\":{\n" +
                             "\"title\":\""+title+"\"," +
                         "\"firstName\":"+JSONObject.quote(name)+"," +
                         "\"lastName\":"+JSONObject.quote(lastName)+"," +
                         "\"mobile\":"+JSONObject.quote(phone)+"," +
                         "\"userId\":\""+profile.userId+"\"," +
                         "\"gender\":\""+gender+"\"," +
                         "\"birthDate\":\""+dateSend+"\"," +
                         "\"facebookId\":"+JSONObject.quote(edtFacebook.getText().toString())+"," +
                         "\"lineId\":"+JSONObject.quote(edtLine.getText().toString())+"," +
                         "\"email\":"+JSONObject.quote(edtEmail.getText().toString())+"}}";
             } else {
             param = "{\"apiRequest\":{\"action\":\"update\"},\"userProfile\":{\n" +
                          "\"title\":\""+title+"\"," +
                          "\"firstName\":"+JSONObject.quote(name)+"," +
                          "\"lastName\":"+JSONObject.quote(lastName)+"," +
                          "\"mobile\":"+JSONObject.quote(phone)+"," +
                          "\"userId\":\""+profile.userId+"\"," +
                          "\"gender\":\""+gender+"\"," +
                          "\"birthDate\":\""+dateSend+"\"," +
                          "\"facebookId\":"+JSONObject.quote(edtFacebook.getText().toString())+"," +
                          "\"lineId\":"+JSONObject.quote(edtLine.getText().toString())+"," +
                          "\"imageUrl\":\""+image_url_name+"\"," +
                          "\"email\":"+JSONObject.quote(edtEmail.getText().toString())+"}}";
            }
        Log.d("API_debug", param);
        Log.d("API_debug", Constants.URL_USER_PROFILE);
        // On a reply, the callback reads apiResponse.statusDescription and treats only the exact
        // string "Success" as done. Any other status text is shown to the user, a reply that
        // cannot be parsed is only printed, and the fail callback does nothing.
        serviceConnection.postJson(true, Constants.URL_USER_PROFILE, param, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject responseResult = object.getJSONObject("apiResponse");
                    String status = responseResult.getString("statusDescription");
                    if (status.equals("Success")) {
                        Toast.makeText(context, "แก้ไขข้อมูลส่วนตัวเรียบร้อย", Toast.LENGTH_SHORT).show();
                        // finish only schedules the close, so the refetch on the next line still
                        // runs.
                        ActivityProfileEdit2.this.finish();
                        // Refreshes the cached user. getCustomer stores the raw response under
                        // "User" in SPUtils, where UtilApps.getUser reads it.
                        getCustomer(profile.userId);

                    } else {
                        UtilApps.alerDialogTitle(context,"แก้ไขข้อมูลส่วนตัว", responseResult.getString("statusDescription"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {

            }
        });
    }
    /**
     * Sends a get action for one user id. On a reply, the raw response string is stored under
     * "User" as it is, after JsonParser.parseUser has been called on it, and a failure is ignored.
     */
    void getCustomer(String userId){
        String param ="{\"apiRequest\":{\"action\":\"get\"},\n" +
                "\"userProfile\":{\"userId\":\"" + userId + "\"}}";
        serviceConnection.postJson(true, Constants.URL_USER_PROFILE, param, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                JsonParser.parseUser(response);
                SPUtils.set(context, "User", response);
            }

            @Override
            public void fail(String message) {

            }
        });
    }
    /**
     * Sends the bitmap under the key "image" to the image endpoint. The name of the first entry in
     * the reply's images array becomes the imageUrl in submitProfile. An empty array or a reply
     * that cannot be parsed is only printed, and a failure is only logged, so in these cases no
     * profile update is sent.
     */
    void imageProfile(Bitmap image){
        Map<String, Object> param = new HashMap<>();
        param.put("image", image);
        serviceConnection.post(true, Constants.URL_USER_PROFILE_IMAGE, param, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray images = object.getJSONArray("images");
                    JSONObject objectImage = images.getJSONObject(0);
                    submitProfile(objectImage.getString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                Log.i("asdasd",message);
            }
        });
    }


}
