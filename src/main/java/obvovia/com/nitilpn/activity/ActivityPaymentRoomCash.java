/*
 * Collects a bank-transfer notice for a room's invoices: it shows the amount, a transfer date and
 * a bank chosen from the accounts passed in, and it needs a slip image before it will submit.
 * Submitting resizes and uploads the slip in postImage, then posts a transfer notification that
 * carries the returned image name, and on success paySave posts the invoice ids with the transfer
 * details and opens the room detail screen. The fields are shared state between the listeners and
 * callbacks. imagePath comes from the picked image, bankCode from the spinner, transferDate from
 * the date picker, and price is re-read from the amount field at submit time.
 */
package obvovia.com.nitilpn.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.BookBank;
import obvovia.com.nitilpn.model.InvoidDetail;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.ActivityImageTools;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityPaymentRoomCash extends AppCompatActivity {
    /**
     * Holds the bk_code of the bank selected in the spinner. It stays null until the first
     * selection event and is sent in both the notification and the save request.
     */
    String bankCode;
    /**
     * Built in the same order as bookBanks, so spinner position i always refers to
     * bookBanks.get(i).
     */
    ArrayList<String> bankLabels = new ArrayList<String>();
    private ServiceConnection serviceConnection;
    private TextView tvDate;
    private EditText tvPrice;
    private EditText edtName;
    Context context;
    String roomId;
    /**
     * Request codes for the camera and gallery intents. The image tool screen uses the separate
     * code 1234.
     */
    public int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private ImageView imgEvidenceOfTransfer;
    private ImageView icon;

    private Bitmap bitmap;
    /**
     * Path of the slip image. Empty means no slip has been picked, and submit stops with a toast.
     */
    private String imagePath = "";
    private DatePickerDialog fromDatePickerDialog;
    private Spinner spinnerBank;
    private SimpleDateFormat dateFormatter, serverDateFormat;
    private Profile profile;
    /**
     * price starts as the intent value and is replaced by the normalized text of the amount field
     * on submit. total keeps the original intent value and is sent as totalAmount.
     */
    String price = "";
    String transferDate = "";
    String total;

    ArrayList<InvoidDetail> paymentDetails = new ArrayList<>();
    ArrayList<BookBank> bookBanks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.callPam(getApplication());
        context = this;
        profile = UtilApps.getProfile(this);
        Utils.pam.trackPageview("แจ้งโอนเงิน", null, profile.customerFirstName, profile.customerLastName);
        setContentView(R.layout.activity_payment_with_cash);

        price = getIntent().getStringExtra("price");
        total = getIntent().getStringExtra("price");
        // The caller must supply "bookbank", because it is iterated right away and a null list
        // would throw.
        paymentDetails = (ArrayList<InvoidDetail>) getIntent().getSerializableExtra("list");
        bookBanks = (ArrayList<BookBank>) getIntent().getSerializableExtra("bookbank");
        roomId = getIntent().getStringExtra("roomID");
        serviceConnection = new ServiceConnection(this);

        // Spinner label: bank name followed by the last five digits of the account
        for (BookBank bookBank : bookBanks) {
            // For an account "1234567890" the label ends in "(67890)". An account shorter than
            // five characters makes substring throw.
            bankLabels.add(bookBank.bankName + " (" + bookBank.bk_account.substring(bookBank.bk_account.length() - 5, bookBank.bk_account.length()) + ")");
        }

        tvDate = (TextView) findViewById(R.id.tv_date);
        tvPrice = (EditText) findViewById(R.id.tv_price);
        edtName = (EditText) findViewById(R.id.edt_name);
        imgEvidenceOfTransfer = (ImageView) findViewById(R.id.imgEvidenceOfTransfer);
        icon = (ImageView) findViewById(R.id.icon);
        tvPrice.setText(Utils.formatMoney(price));
        Date today = new Date();
        // Two formats of the same day: dd-MM-yyyy is shown to the user and yyyy-MM-dd goes to the
        // server as transferDate.
        final String dateToStr = new SimpleDateFormat("dd-MM-yyyy", new Locale("th")).format(today);
        serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("th"));
        String datetrans = serverDateFormat.format(today);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", new Locale("th"));
        ImageView btnBack = (ImageView) findViewById(R.id.btn_menu);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Captured once, so the picker always opens on the day the screen was created, not on the
        // last date picked.
        final Calendar newCalendar = Calendar.getInstance();
        tvDate.setText(dateToStr);
        transferDate = datetrans;
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outer listener replaces itself with the picker listener, so every later tap
                // goes straight to the inner one.
                tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fromDatePickerDialog = new DatePickerDialog(ActivityPaymentRoomCash.this, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                // The picker's month is zero-based like Calendar's, so it is
                                // passed through unchanged.
                                newDate.set(year, monthOfYear, dayOfMonth);
                                tvDate.setText(dateFormatter.format(newDate.getTime()));
                                // The label and transferDate are updated together, so the shown
                                // date and the sent date stay the same day.
                                transferDate = serverDateFormat.format(newDate.getTime());
                            }

                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                        fromDatePickerDialog.show();
                    }
                });
                // The first tap opens the picker too.
                tvDate.performClick();
            }
        });

        imgEvidenceOfTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityImageTools.class);
                // The result comes back in onActivityResult under code 1234 with the file path in
                // the "imagePath" extra.
                startActivityForResult(intent, 1234);

            }
        });

        TextView btnSubmitPay = (TextView) findViewById(R.id.btnSubmitPay);
        TextView btnCancel = (TextView) findViewById(R.id.btnCancelPay);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        profile = UtilApps.getProfile(this);
        btnSubmitPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user can edit the amount. The normalized text becomes transferAmount, while
                // total stays at the passed value.
                price = Utils.formatMoney(tvPrice.getText().toString());

                // Without a room id nothing is uploaded. The down payment screen is brought
                // forward with CLEAR_TOP and this screen closes.
                if (roomId == null) {
                    Intent intent = new Intent(context, ActivityDownPayment.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    if (imagePath.isEmpty()) {
                        Toast.makeText(context, "กรุณาแนบสลิป", Toast.LENGTH_SHORT).show();
                    } else if (spinnerBank.getSelectedItem() == null || spinnerBank.getSelectedItem().equals("เลือกธนาคารนิติฯ ที่แจ้งโอน")) {
                        Toast.makeText(context, "กรุณาเลือกธนาคาร", Toast.LENGTH_SHORT).show();
                    } else {
                        // The image is resized from the file at imagePath before upload, not taken
                        // from the preview bitmap.
                        Bitmap bm = serviceConnection.resizeImageForImageView(imagePath);
                        postImage(bm);
                    }
                }


            }
        });


        // spinnerBank is assigned after the submit listener is attached. The listener reads the
        // field only when clicked, and no click can occur before onCreate finishes.
        spinnerBank = (Spinner) findViewById(R.id.spn);

        // Spinner rows are the bankLabels strings, so getSelectedItem returns a label, not a
        // BookBank.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bankLabels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBank.setAdapter(dataAdapter);
        spinnerBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The position indexes bookBanks directly, because the labels were built in the
                // same order.
                Log.d("Fenik : ", bookBanks.get(i).bankName);
                bankCode = bookBanks.get(i).bk_code;
                Log.d("Fenik : ", "bankCode : " + bankCode);
                // The account number of the chosen bank is written into edtName. Later that text
                // is sent as bankAccountNumber and checked for emptiness before the notification.
                edtName.setText(bookBanks.get(i).bk_account);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Final step of the submit chain, called with the uploaded image name after the notification
     * succeeds. Each invoice goes in only by its invoiceId, next to the user, room and transfer
     * fields.
     */
    void paySave(String imageUrl) {
        JSONArray invoides = new JSONArray();
        JSONObject request = new JSONObject();
        try {
            for (InvoidDetail pay : paymentDetails) {
                JSONObject o = new JSONObject();
                o.put("invoiceId", pay.invoiceId);
                invoides.put(o);
                Log.d("Fenikkusu", "paySave: " + total);
            }

            JSONObject apiRequest = new JSONObject();
            apiRequest.put("action", "add");

            JSONObject user = new JSONObject();
            user.put("userId", String.valueOf(profile.userId));
            user.put("roomId", String.valueOf(roomId));

            JSONObject transfer = new JSONObject();
            transfer.put("bankCode", String.valueOf(bankCode));
            transfer.put("bankAccountNumber", edtName.getText().toString());
            // totalAmount is the amount passed in and transferAmount is what the user entered, so
            // the two can differ.
            transfer.put("totalAmount", String.valueOf(total));
            transfer.put("transferAmount", String.valueOf(price));
            transfer.put("transferDate", String.valueOf(transferDate));
            transfer.put("referenceImageUrl", String.valueOf(imageUrl));

            request.put("apiRequest", apiRequest);
            request.put("user", user);
            request.put("invoices", invoides);
            request.put("transfer", transfer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is only printed, so whatever part of the request was already built is
        // still serialized and posted.
        String inputJson = request.toString();
        Log.d("Fenikkusu", inputJson);
        Log.d("Fenikkusu", Constants.URL_PAYMENT_INVOID_TRANSFER_SAVE);

        // On success a toast confirms, the room detail screen for roomId comes forward with
        // CLEAR_TOP and this screen closes. A failure is only logged and the user stays here.
        serviceConnection.postJson(true, Constants.URL_PAYMENT_INVOID_TRANSFER_SAVE, inputJson, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                Intent intent = new Intent(context, ActivityPaymentRoomDetail2.class);
                intent.putExtra("id", roomId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Toast.makeText(context, "แจ้งโอนเงินเรียบร้อย", Toast.LENGTH_LONG).show();
                startActivity(intent);
                finish();
            }

            @Override
            public void fail(String result) {
                Log.d("Fenikkusu", result);
            }
        });
    }

    /**
     * First step of submit. The bitmap goes under the key "image", and the reply must hold an
     * "images" array whose first element's "name" becomes the reference image of the transfer.
     */
    void postImage(Bitmap bp) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("image", bp);
        serviceConnection.post(true, Constants.URL_PAYMENT_IMAGE, map, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                String path = "";
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray arr = object.getJSONArray("images");
                    JSONObject obj = arr.getJSONObject(0);
                    path = obj.getString("name");
                    // An empty account number shows an alert and stops, although the image has
                    // already been uploaded at this point.
                    if(edtName.getText().toString().isEmpty()){
                        UtilApps.alerDialogTitle(context,"แจ้งโอนเงิน","กรุณากรอกเลขที่บัญชี");
                    }else {
                        JSONObject apiRequest = new JSONObject();
                        apiRequest.put("action", "add");

                        JSONObject notification = new JSONObject();
                        notification.put("userId", String.valueOf(profile.userId));
                        notification.put("roomId", String.valueOf(roomId));
                        // notificationDate is the shown dd-MM-yyyy text, while transferDate is the
                        // yyyy-MM-dd form of the same pick.
                        notification.put("notificationDate", tvDate.getText().toString());
                        notification.put("transferDate", String.valueOf(transferDate));
                        notification.put("bankCode", String.valueOf(bankCode));
                        notification.put("bankAccountNumber", edtName.getText().toString());
                        notification.put("tranferAmount", String.valueOf(price));
                        notification.put("referenceImageUrl", String.valueOf(path));

                        JSONArray notifications = new JSONArray();
                        notifications.put(notification);

                        JSONObject request = new JSONObject();
                        request.put("apiRequest", apiRequest);
                        request.put("transferNotifications", notifications);
                        String inputJson = request.toString();
                        Log.d("Fenikkusu", inputJson);
                        Log.d("Fenikkusu", Constants.URL_PAYMENT_TRANSFER);
                        // path is assigned inside the try block, so it is copied to a final local
                        // before the anonymous callback can capture it.
                        final String finalPath = path;
                        serviceConnection.postJson(true, Constants.URL_PAYMENT_TRANSFER, inputJson, new ServiceConnection.CallBackListener() {


                            @Override
                            public void callback(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // The first element of "transferNotifications" must carry a
                                    // "transferId". Otherwise the JSONException is printed and
                                    // paySave is never reached.
                                    String transferRefID = jsonObject.getJSONArray("transferNotifications")
                                            .getJSONObject(0).getString("transferId");

                                    JSONArray invoides = new JSONArray();

                                    // Each invoice is recorded as fully paid by transfer, with
                                    // actual equal to total, "0.00" remaining, status "checking"
                                    // and the transferId as reference.
                                    for (InvoidDetail pay : paymentDetails) {

                                        Map<String, Object> o = new HashMap<>();
                                        o.put("roomId", roomId);
                                        o.put("roomExpenseGuid", pay.invoiceId);
                                        o.put("totalPayment", pay.totalAmount);
                                        o.put("actualPayment", pay.totalAmount);
                                        o.put("remainPayment", "0.00");

                                        o.put("paymentMethod", "transfer");
                                        o.put("paymentStatus", "checking");
                                        o.put("paymentUserId", profile.userId);
                                        o.put("paymentReferenceCode", transferRefID);
                                        o.put("transferDate", Utils.getCurrDate());
                                        invoides.put(new JSONObject(o));
                                    }

                                    // Hands the uploaded image name to the final save request.
                                    paySave(finalPath);
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                            }

                            // A failed notification post is ignored, so the user gets no message
                            // and stays on the screen.
                            @Override
                            public void fail(String result) {

                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String result) {

            }
        });
    }


    /**
     * Returns a new bitmap rotated by the given degrees, with filtering on. For 90 and 270 the
     * width and height swap.
     */
    Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Non-cancelable, so the dialog closes only when one of its two buttons starts the camera or
     * the gallery.
     */
    private void evidenceOfTransfer() {
        final Dialog dialogSelectImage = new Dialog(this);
        dialogSelectImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectImage.setContentView(R.layout.dialog_select_image_issue);
        dialogSelectImage.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogSelectImage.setCancelable(false);

        Button btnTakePhoto = (Button) dialogSelectImage.findViewById(R.id.btnTakePhoto);
        Button btnChoosePhoto = (Button) dialogSelectImage.findViewById(R.id.btnChoosePhoto);


        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                dialogSelectImage.dismiss();
            }
        });

        btnChoosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                dialogSelectImage.dismiss();
            }
        });


        dialogSelectImage.show();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the image tool's result is handled here. Results for REQUEST_CAMERA and SELECT_FILE
        // fall through.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // imagePath is set before decoding, so submit is allowed even if the file cannot be
            // decoded for the preview.
            imagePath = data.getStringExtra("imagePath");
            Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);


            ExifInterface ei = null;
            try {
                ei = new ExifInterface(imagePath);
                // Only the three rotation tags are corrected. Undefined, normal or mirrored
                // orientations leave the bitmap as decoded.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        myBitmap = rotateImage(myBitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        myBitmap = rotateImage(myBitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        myBitmap = rotateImage(myBitmap, 270);
                        break;
                }

            } catch (IOException e) {
                // If the EXIF data cannot be read, the preview is shown without rotation.
                e.printStackTrace();
            }

            imgEvidenceOfTransfer.setImageBitmap(myBitmap);
            icon.setVisibility(View.GONE);

        }
    }

    /**
     * Saves the camera's thumbnail as JPEG at quality 90 under the external storage folder and
     * records that file as the slip.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (thumbnail != null) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        }

        // mkdir creates only this one folder level under the external storage root.
        File destination = new File(Environment.getExternalStorageDirectory() + "/niti24");
        if (!destination.isDirectory()) {
            destination.mkdir();
        }

        // The current time in milliseconds as file name gives each capture its own file.
        File destination2 = new File(Environment.getExternalStorageDirectory() + "/niti24", System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination2.createNewFile();
            fo = new FileOutputStream(destination2);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imagePath = destination2.getPath();
        imgEvidenceOfTransfer.setImageBitmap(thumbnail);
        icon.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bp = null;


        // Resolves the content URI to a file path through the DATA column. If the query returns no
        // cursor, thePath stays null.
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
        String thePath = null;

        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            thePath = cursor.getString(column_index);
        }

        final int IMAGE_MAX_SIZE = 200;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thePath, options);

        // Calculate inSampleSize
        int scale = 1;
        // Doubles the sample size while both halved sides stay at least 200. For 1600x1200: scale
        // 1 gives 800/600 and becomes 2, then 400/300 becomes 4, then 200/150 fails on height, so
        // scale is 4 and the preview decodes at 400x300.
        while (options.outWidth / scale / 2 >= IMAGE_MAX_SIZE &&
                options.outHeight / scale / 2 >= IMAGE_MAX_SIZE) {
            scale *= 2;
        }

        // Decode bitmap with inSampleSize set
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;

        bp = BitmapFactory.decodeFile(thePath, options);
        // The full-size file path is kept for upload, while only the subsampled bitmap is shown.
        imagePath = thePath;

        imgEvidenceOfTransfer.setImageBitmap(bp);
        icon.setVisibility(View.GONE);
    }
}
