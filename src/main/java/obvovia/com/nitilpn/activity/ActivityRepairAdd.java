/*
 * Collects and submits a repair request for one room. The Payment passed in as "model" supplies
 * the project, unit and ids, and the stored customer supplies the name and phone shown. onCreate
 * wires the views, then getKey and getType load key owners and repair types asynchronously into
 * the key row and the hint spinner; tapping those sets keyOwnerRoot and repairType. The date and
 * time pickers write their result onto their buttons, and onActivityResult decodes a chosen image
 * into bitmap. Posting validates these fields, then uploadImageAndPost uploads bitmap if there is
 * one, and postRepair sends the request and closes the screen on success.
 */
package obvovia.com.nitilpn.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Customer;
import obvovia.com.nitilpn.model.KeyOwner;
import obvovia.com.nitilpn.model.Payment;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.RepairType;
import obvovia.com.nitilpn.spinnerhint.HintSpinner;
import obvovia.com.nitilpn.spinnerhint.HintSpinnerAdapter;
import obvovia.com.nitilpn.utils.ActivityImageTools;
import obvovia.com.nitilpn.utils.BitmapUtils;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityRepairAdd extends AppCompatActivity {
    LinearLayout layoutKey;
    Profile profile;
    ImageView imageView,btn_back;

    Bitmap bitmap;
    Context context;
    int PICK_IMAGE_MULTIPLE = 1;
    String imageEncoded;
    List<String> imagesEncodedList;
    ServiceConnection serviceConnection;
    /**
     * Null until a key owner view built in getKey is tapped; the post handler refuses to submit
     * while it is null.
     */
    KeyOwner keyOwnerRoot;
    /**
     * Set by the spinner listener from repairTypeList; its serviceGroup is what gets posted as the
     * type.
     */
    RepairType repairType;
    private HintSpinner spnType;
    private HintSpinnerAdapter adapterRepairType;
    private ArrayList<RepairType> repairTypeList;
    /**
     * The room passed in as "model"; its projectName and roomCode are shown and its roomId and
     * projectId are posted.
     */
    Payment room;
    /**
     * Passed through to uploadImageAndPost as type_2 and not changed anywhere in this class.
     */
    String type="0";
    /**
     * Camera result code; the image tool uses 1234 instead, so onActivityResult can tell the two
     * sources apart.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Path of the image file to decode. createImageFile sets it before the camera runs, the image
     * tool result overwrites it, and a cancelled camera resets it to empty.
     */
    String mCurrentPhotoPath="";
    private DatePickerDialog fromDatePickerDialog;
    /**
     * The date and time formatters produce MM/dd/yyyy and HH:mm, the exact shapes the post
     * handler's patterns accept.
     */
    private SimpleDateFormat dateFormatter;
    private TimePickerDialog fromTimePickerDialog;
    private SimpleDateFormat timeFormatter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_add);
        // Permission results are delivered to onRequestPermissionsResult, not onActivityResult, so
        // reusing 1234 here does not collide with the image tool request.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1234);
        // Expects the caller to have put a Payment under "model", as the room list does; every
        // later use of room reads it.
        room= (Payment) getIntent().getSerializableExtra("model");
        this.context=this;
        profile=UtilApps.getProfile(this);
        dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
        timeFormatter = new SimpleDateFormat("HH:mm");
        serviceConnection=new ServiceConnection(this);
        final EditText edt_title= (EditText) findViewById(R.id.edt_title);
        final EditText edt_des= (EditText) findViewById(R.id.edt_des);
        final TextView tv_name= (TextView) findViewById(R.id.tv_name);
        TextView tv_phone= (TextView) findViewById(R.id.tv_phone);
        TextView tv_email= (TextView) findViewById(R.id.tv_email);
        TextView tv_project1= (TextView) findViewById(R.id.tv_project1);
        TextView tv_unit= (TextView) findViewById(R.id.tv_unit);
        TextView btn_post= (TextView) findViewById(R.id.btn_post);
        TextView btn_cancel= (TextView) findViewById(R.id.btn_cancel);
        final TextView btn_date= (TextView) findViewById(R.id.btn_date);
        final TextView btn_time= (TextView) findViewById(R.id.btn_time);
        TextView btn_image= (TextView) findViewById(R.id.btn_image);
        layoutKey= (LinearLayout) findViewById(R.id.layout_key);
        imageView= (ImageView) findViewById(R.id.image);
        TextView btn1= (TextView) findViewById(R.id.btn1);
        TextView btn2= (TextView) findViewById(R.id.btn2);
        TextView btn3= (TextView) findViewById(R.id.btn3);
        this.spnType= (HintSpinner) this.findViewById(R.id.spn_type);
        // This final local is the profile the post handler captures; the field set above is a
        // separate copy.
        final Profile profile=UtilApps.getProfile(context);
        Customer customer=UtilApps.getCustomer(context);

        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the hint, so a chosen row p is list item p - 1; the hint row reads the
                // first item.
                if (position > 0) {
                    repairType = repairTypeList.get(position - 1);

                } else {
                    repairType = repairTypeList.get(position);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Project and unit come from the room, while name and phone come from the stored customer.
        tv_project1.setText(room.projectName);
        tv_unit.setText(room.roomCode);
        tv_name.setText(customer.customerFirstName+" "+customer.customerLastName);
        tv_phone.setText(customer.customerPhoneNumber);

        // Captured once when the screen is created, so both pickers open at the date and time of
        // onCreate, not of the tap.
        final Calendar newCalendar = Calendar.getInstance();

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Calendar months are 0-based, so monthOfYear goes straight into set and
                // dateFormatter turns it back into a two-digit month.
                fromDatePickerDialog = new DatePickerDialog(ActivityRepairAdd.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        btn_date.setText(dateFormatter.format(newDate.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is now plus one day, so today and earlier days cannot be chosen in
                // the picker.
                Calendar newDate =Calendar.getInstance();
                newDate.add(Calendar.DAY_OF_YEAR,1);

                fromDatePickerDialog.getDatePicker().setMinDate(newDate.getTimeInMillis());
                fromDatePickerDialog.show();


            }
        });
        btn_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 24-hour picker (last argument true) starts at the hour and minute held by
                // newCalendar.
                int hour =newCalendar.get(Calendar.HOUR_OF_DAY);
                int minute =newCalendar.get(Calendar.MINUTE);

                fromTimePickerDialog = new TimePickerDialog(ActivityRepairAdd.this, new TimePickerDialog.OnTimeSetListener() {

                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // Display Selected time in textbox
                        String hourText="";
                        String minuteText="";
                        // Pads to two digits, so hour 9 and minute 5 become "09" and "05",
                        // matching the HH:mm pattern checked on post.
                        if (hour<=9){
                            hourText="0"+hour;
                        }else {
                            hourText=""+hour;
                        }
                        if (minute<=9){
                            minuteText="0"+minute;
                        }else{
                            minuteText=""+minute;
                        }
                        // Accepts any minute from 09:00 through 16:59 and, from hour 17, only
                        // 17:00 exactly; for example 08:30 and 17:05 are rejected.
                        if (hour>=9&&hour<=16){
                            btn_time.setText(hourText+":"+minuteText);
                        }else if (hour==17&&minute==0){
                            btn_time.setText(hourText+":"+minuteText);
                        }else {
                            Toast.makeText(getApplicationContext(), "นอกเวลาทำการ", Toast.LENGTH_SHORT).show();
                            // On a rejected time the button text stays as it was and the same
                            // dialog is shown again for another choice.
                            fromTimePickerDialog.show();
                        }

                    }
                }, hour, minute, true) {

                    @Override
                    public void onTimeChanged(TimePicker timePicker, int newHour, int newMinute) {
                        super.onTimeChanged(timePicker, newHour, newMinute);
                    }
                };

                fromTimePickerDialog.show();
            }
        });



        btn_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ActivityImageTools.class);
                // The image tool returns the chosen file under "imagePath", which onActivityResult
                // reads for request 1234.
                startActivityForResult(i, 1234);
            }
        });

        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: key owner, then title, then description, then repair type
                // (set once the types are loaded), then a picked date and time. Only the first
                // failure is reported.
                if (keyOwnerRoot==null) {
                    UtilApps.alerDialogTitle(context, "แจ้งซ่อม", "กรุณาเลือกผู้ถือกุญแจ");
                } else if (edt_title.getText().toString().isEmpty()) {
                    UtilApps.alerDialogTitle(context, "แจ้งซ่อม", "กรุณากรอกหัวข้อ");
                } else if (edt_des.getText().toString().isEmpty()) {
                    UtilApps.alerDialogTitle(context, "แจ้งซ่อม", "กรุณากรอกรายละเอียด");
                } else if (repairType == null) {
                    UtilApps.alerDialogTitle(context, "แจ้งซ่อม", "กรุณาเลือกประเภทแจ้งซ่อม");
                } else if (!btn_date.getText().toString().matches("\\d{2}/\\d{2}/\\d{4}") || !btn_time.getText().toString().matches("\\d{2}:\\d{2}")) {
                    UtilApps.alerDialogTitle(context, "แจ้งซ่อม", "กรุณาเลือกวันและเวลา");
                } else {
                    // Date and time are sent as the button text, which the pickers have set.
                    uploadImageAndPost(profile.userId, room.roomId, room.projectId,keyOwnerRoot.keyOwner, btn_date.getText().toString(), btn_time.getText().toString(),repairType.serviceGroup , edt_title.getText().toString(), edt_des.getText().toString(), bitmap,type);
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_back=(ImageView)findViewById(R.id.btn_home);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both requests run asynchronously; the key row and spinner fill in whenever each reply
        // arrives.
        getKey();
        getType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera was given the file path up front, so on success the photo is read back from
        // mCurrentPhotoPath rather than from data.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                bitmap = BitmapUtils.decodeFileExif(mCurrentPhotoPath);
                imageView.setImageBitmap(bitmap);
            } else {
                // Clearing the path makes a cancelled capture leave no stale file path behind; the
                // previous bitmap is kept.
                mCurrentPhotoPath = "";
            }
        }
        else if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            // Only an OK result from the image tool is read; on any other result, bitmap and the
            // preview stay unchanged.
            mCurrentPhotoPath = data.getStringExtra("imagePath");
            bitmap = BitmapUtils.decodeFileExif(mCurrentPhotoPath);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Creates an empty uniquely named .jpg under the LPN folder of external storage for the camera
     * to write into.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStorageDirectory() + "/LPN/");
        if (!storageDir.exists()) {
            // mkdir creates only this last folder level; a failure here surfaces as an IOException
            // from createTempFile.
            storageDir.mkdir();
        }
        // createTempFile adds digits after the prefix to keep the name unique, giving a name like
        // JPEG_<timestamp>_<digits>.jpg.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",   /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the result can be decoded later
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera only if an app can handle the capture intent; otherwise nothing happens.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                if (photoFile!=null){
                    // The file is shared through a FileProvider content URI under this authority
                    // rather than a file path.
                    Uri photoURI = FileProvider.getUriForFile(context,
                            "obvovia.com.nitilpn.provider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    List<ResolveInfo> resInfoList = context.getPackageManager()
                            .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Every app that can resolve the intent is granted read and write access to
                    // the URI so the camera can write the photo.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, photoURI,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // The result arrives in onActivityResult under REQUEST_TAKE_PHOTO.
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                }
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
        }
    }

    /**
     * Scales by the screen's horizontal pixels per inch over the 160 dpi baseline; with xdpi 320,
     * 120 dp gives 240 px.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().xdpi/DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp*density);
    }

    void getKey(){
        // One params object, 120 dp wide, is shared by every key owner view so each has the same
        // fixed width.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dpToPx(120), LinearLayout.LayoutParams.WRAP_CONTENT);
        String req="{apiRequest:{action:\"get\"}}";
        Log.d("API_debug", req);
        Log.d("API_debug", Constants.URL_REPAIR_KEY);
        // Each reply appends views to layoutKey; earlier children are not removed first.
        serviceConnection.postJson(false,Constants.URL_REPAIR_KEY, req, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                int index=0;
                // Icons for the first five key owners, in reply order.
                int[] arr_images={R.drawable.selector_repair_sale,R.drawable.selector_repair_customer,R.drawable.selector_repair_corporate,R.drawable.selector_repair_agent_sale,R.drawable.selector_repair_construction};

                for (final KeyOwner k:JsonParser.parseKeyOwners(result)){
                    TextView tvKeyOwner=new TextView(context);
                    tvKeyOwner.setText(k.keyOwnerName);
                    // Owners at index 0 to 4 get the matching icon; the sixth owner on (index 5
                    // and up) gets the generic user icon.
                    if (index<5){
                        tvKeyOwner.setCompoundDrawablesWithIntrinsicBounds( 0, arr_images[index], 0, 0);
                    }else {
                        tvKeyOwner.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_repair_user, 0, 0);
                    }
                    tvKeyOwner.setCompoundDrawablePadding(10);
                    tvKeyOwner.setLayoutParams(params);
                    tvKeyOwner.setGravity(Gravity.CENTER);
                    tvKeyOwner.setTextColor(Color.BLACK);
                    tvKeyOwner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears the selected state on every child and then sets it on the
                            // tapped one, so only one key owner appears selected and keyOwnerRoot
                            // matches it.
                            for (int i=0;i<layoutKey.getChildCount();i++){
                                layoutKey.getChildAt(i).setSelected(false);
                            }
                            view.setSelected(true);
                            keyOwnerRoot=k;
                        }
                    });
                    index++;
                    layoutKey.addView(tvKeyOwner);
                }
            }

            @Override
            public void fail(String result) {
                Log.d("API_debug_result_error", result);
            }
        });
    }
    void getType(){
        String req="{apiRequest:{action:\"get\"}}";
        Log.d("API_debug", req);
        Log.d("API_debug", Constants.URL_REPAIR_TYPE);
        serviceConnection.postJson(false,Constants.URL_REPAIR_TYPE, req, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                // Replaces repairTypeList; the spinner listener indexes into this list, offset by
                // one for the hint row.
                repairTypeList = JsonParser.parseRepairTypes(result);
                // The adapter shows the given hint text as row 0 and labels each type by its
                // serviceGroupName.
                adapterRepairType = new HintSpinnerAdapter<RepairType>(context, repairTypeList, "กรุณาเลือกประเภทแจ้งซ่อม") {
                    @Override
                    public String getLabelFor(RepairType type) {
                        return type.serviceGroupName;
                    }
                };
                spnType.setAdapter(adapterRepairType);
            }
            @Override
            public void fail(String result) {
                Log.d("API_debug_result_error", result);
            }
        });
    }

    /**
     * Only title and detail pass through JSONObject.quote. keyOwner and type go in unquoted and
     * must be valid JSON values on their own, and the ids must not contain double quotes.
     */
    void postRepair(String user_id,String room_id,String project_id,String key_owner,String date,String time,String type,String title,String detail,String img,String type_2){
        // The image array always holds one entry; with no upload its name is the empty string.
        String image="[{name:\""+img+"\"}]";
        String req="{apiRequest:{action:\"add\"}, ";
        String user="user:{userId:\""+user_id+"\",roomId:\""+room_id+"\"},";
        // serviceDate joins the date and time with a space, as MM/dd/yyyy HH:mm, and contact is
        // always 0.
        String stringService="{serviceDate:\""+date+" "+time+"\",keyOwner:"+key_owner+",type:"+type+",title:"+JSONObject.quote(title)+",detail:"+JSONObject.quote(detail)+",contact:0,images:"+image+"}";
        stringService="service:"+stringService;
        // Produces {apiRequest:{...}, user:{userId,roomId}, service:{...}} with unquoted keys,
        // sent as built.
        req=req+user+stringService+"}";
        Log.d("API_debug", req);
        Log.d("API_debug", Constants.URL_REPAIR);
        serviceConnection.postJson(true,Constants.URL_REPAIR, req, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                // Only a successful reply closes the screen; on failure the error is logged and
                // the user stays on the form.
                finish();
            }
            @Override
            public void fail(String result) {
                Log.d("API_debug_result_error", result);
            }
        });
    }

    /**
     * With no bitmap, posts at once with an empty image name. Otherwise it uploads the bitmap
     * under "image" and posts using images[0].name from the reply. On a JSON error or a failed
     * upload the repair is not posted and the user is told.
     */
    void uploadImageAndPost(final String user_id,final String room_id,final String project_id,final String key_owner,final String date,final String time,final String type,final String title,final String detail, Bitmap bitmap,final String type_2){
        if (bitmap==null){
            postRepair(user_id,room_id,project_id,key_owner,date,time,type,title,detail,"",type_2);
        }else {
            Map<String, Object> mRequestBody=new HashMap<>();
            mRequestBody.put("image", bitmap);
            // The bitmap is sent under the key "image" to the upload service.
            serviceConnection.post(true,Constants.URL_SERVICE_UPLOAD,mRequestBody, new ServiceConnection.CallBackListener() {
                @Override
                public void callback(String result) {
                    try {
                        JSONObject jsonRootObject = new JSONObject(result);
                        JSONArray jsonArray = jsonRootObject.getJSONArray("images");
                        // Uses the name of the first uploaded image; an empty or missing "images"
                        // array throws JSONException and falls to the alert below.
                        postRepair(user_id,room_id,project_id,key_owner,date,time,type,title,detail,jsonArray.getJSONObject(0).getString("name"),type_2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilApps.alerDialogTitle(context, "แจ้งซ่อม", getString(R.string.call_center));
                    }
                }
                @Override
                public void fail(String result) {
                    Log.i("asdasd",result);
                    // A failed upload shows the same alert as a bad reply and does not post the
                    // repair.
                    UtilApps.alerDialogTitle(context, "แจ้งซ่อม", getString(R.string.call_center));
                }
            });
        }
    }
}
