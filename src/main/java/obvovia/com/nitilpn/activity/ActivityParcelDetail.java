/*
 * Shows the details of one parcel, taken from a serialized "model" extra with a "type" extra, or,
 * when "model" is absent, from a push payload that getData parses and turns into a type. onCreate
 * fills the text views from the parcel, shows or hides the status section according to type, and
 * draws the reference code as a CODE_128 barcode bitmap as wide as the screen and 200 pixels high.
 * Every view step reads parcel, so getData has to run before them. When this screen is the task
 * root, back opens the main menu instead of closing the app.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterParcel;
import obvovia.com.nitilpn.model.Customer;
import obvovia.com.nitilpn.model.ParcelDetail;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityParcelDetail extends AppCompatActivity {

    private ServiceConnection serviceConnection;
    ParcelDetail parcel;
    private Customer customer;
    private AdapterParcel adapterParcel;
    Context context;
    int type = 0;//0=wait,1=receive,2=return


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parcel_detail);
        // A screen opened from a list passes the parcel directly; a push launch leaves this null,
        // and getData fills it below.
        parcel = (ParcelDetail) getIntent().getSerializableExtra("model");
        // Defaults to 0 (waiting) when the extra is absent; getData overwrites it on a push
        // launch.
        type = getIntent().getIntExtra("type", 0);
        context = this;
        Profile profile = UtilApps.getProfile(this);

        // callPam has to run before Utils.pam is used; with no stored profile, the page view is
        // tracked with null names.
        Utils.callPam(getApplication());
        Utils.pam.trackPageview("รายละเอียดพัสดุ", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);


        if (parcel == null) {
            getData();

        }

        TextView tv_project = (TextView) findViewById(R.id.tv_project);
        TextView title = (TextView) findViewById(R.id.title);
        TextView niti = (TextView) findViewById(R.id.niti);
        TextView date = (TextView) findViewById(R.id.date);
        TextView date2 = (TextView) findViewById(R.id.date2);
        TextView ref = (TextView) findViewById(R.id.ref);
        TextView room = (TextView) findViewById(R.id.room);
        TextView tv_receive2 = (TextView) findViewById(R.id.tv_receive2);
        TextView tv_receive = (TextView) findViewById(R.id.tv_receive);


        ref.setText(parcel.refCode);
        title.setText("พัสดุคุณ " + parcel.fullName);
        tv_project.setText(parcel.nitiName);
        if (parcel.receivedDate != null && !parcel.receivedDate.isEmpty()) {
            tv_receive2.setText("รับภายในวันที่  : ");
        } else {

            tv_receive2.setText("รับภายในวันที่  : ");

        }
        date.setText(parcel.dateReceived);
        date2.setText(parcel.dateExpire);
        niti.setText(parcel.barcode);
        room.setText(parcel.roomNo);

        ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout layout_status = (LinearLayout) findViewById(R.id.layout_status);
        TextView edt_name = (TextView) findViewById(R.id.edt_name);
        TextView btn_calendar = (TextView) findViewById(R.id.btn_calendar);
        TextView tv_status = (TextView) findViewById(R.id.tv_status);
        TextView tv_condition = (TextView) findViewById(R.id.tv_condition);
        TextView tv_id = (TextView) findViewById(R.id.tv_id);
        TextView tv_type = (TextView) findViewById(R.id.tv_type);

        TextView tv_code = (TextView) findViewById(R.id.tv_code);

        // Type 0 hides the status block, type 1 shows the received date and receiver, and any
        // other value is treated as returned.
        if (type == 0) {
            layout_status.setVisibility(View.GONE);
        } else if (type == 1) {
            layout_status.setVisibility(View.VISIBLE);
            tv_status.setText("สถานะ  : รับแล้ว");
            btn_calendar.setText(parcel.receivedDate);
            edt_name.setText(parcel.receivedFullName);
        } else {
            layout_status.setVisibility(View.VISIBLE);
            tv_status.setText("สถานะ  : ส่งคืน");
            try {
                // returnType can hold the literal text "null" as well as an empty string, and both
                // show the fallback text; a null returnType throws on equals, is caught, and
                // leaves the name field as laid out.
                if (!parcel.returnType.equals("null") && !parcel.returnType.isEmpty())
                    edt_name.setText(parcel.returnType);
                else
                    edt_name.setText("ย้ายไม่ทราบที่อยู่ใหม่");
            } catch (Exception e) {

            }
            btn_calendar.setText(parcel.returnDate);
        }


        tv_condition.setText(parcel.receiveCondition);
        tv_id.setText("รหัสลงทะเบียน/EMS  : " + parcel.barcode);
        tv_type.setText("ประเภทพัสดุ  : " + parcel.parcelType);

        ImageView img = (ImageView) findViewById(R.id.image);


        tv_code.setText(parcel.refCode);
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // The matrix is requested at exactly the bitmap's size, so the loops below can read
            // every cell from (0,0) to (width-1,199).
            BitMatrix bitMatrix = multiFormatWriter.encode(Uri.encode(parcel.refCode, "utf-8"), BarcodeFormat.CODE_128, Utils.getScreenWidth(getWindowManager()), 200);

            Bitmap bitmap = Bitmap.createBitmap(Utils.getScreenWidth(getWindowManager()), 200, Bitmap.Config.ARGB_8888);
            // Copies the matrix cell by cell, with set cells black and the rest white; on a
            // 1080-pixel-wide screen this is 1080 × 200 = 216,000 setPixel calls.
            for (int i = 0; i < Utils.getScreenWidth(getWindowManager()); i++) {//width
                for (int j = 0; j < 200; j++) {//height
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
            img.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Reads the "payload" and "action" extras of a push launch. PARCEL_WAITING maps to type 0,
     * PARCEL_RECEIVED to 1, and any other action to 2.
     */
    void getData() {
        Bundle b = getIntent().getExtras();

        String json = b.getString("payload");

        parcel = JsonParser.parseParcelDetailPush(json);

        // Kept as text: registered and EMS barcodes hold letters.
        Utils.parcelBarcode = parcel.barcode;

        String action = b.getString("action");
        if (action.equals("PARCEL_WAITING")) {
            type = 0;
        } else if (action.equals("PARCEL_RECEIVED")) {
            type = 1;
        } else {
            type = 2;
        }
    }


    @Override
    public void onBackPressed() {
        // A screen opened from a notification has no activity beneath it, so the menu is started
        // first to keep the user inside the app.
        if (isTaskRoot()) {
            startActivity(new Intent(context, ActivityMenuMain.class));
            finish();
        } else
            super.onBackPressed();
    }
}
