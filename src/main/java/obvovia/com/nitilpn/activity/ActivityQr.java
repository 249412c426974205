/*
 * Shows a bill's payment codes and confirms the payment. The barcode text from the Bill extra is
 * loaded as a barcode image from a remote service and also encoded locally into a QR bitmap on a
 * background task, behind a progress dialog. One button swaps the shown image between the two.
 * Submit branches on the extras: with an invoice list it posts a bill-payment save and then opens
 * the room payment detail; with only a room id it opens that screen directly; otherwise it opens
 * the down-payment screen. Creation also tracks a page view with the profile's name.
 */
package obvovia.com.nitilpn.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Bill;
import obvovia.com.nitilpn.model.Customer;
import obvovia.com.nitilpn.model.InvoidDetail;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityQr extends AppCompatActivity {

    Context context;
    /**
     * From the "model" extra; its barcode feeds both images, and its ref and tax fields fill the
     * labels and the save request.
     */
    Bill bill;
    Profile profile;
    private Customer customer;
    private ServiceConnection serviceConnection;
    ProgressDialog progressDialog;
    /**
     * Replaced in onCreate by the "list" extra, so it is null when that extra is absent, which
     * decides the submit path.
     */
    ArrayList<InvoidDetail> paymentDetails=new ArrayList<>();
    String roomID;
    /**
     * Picks which image the next tap shows; it flips on each tap.
     */
    boolean isBarcode=true;

    /**
     * bitmapBar stays null until the remote image arrives, and bitmapQR until the background
     * encode ends; showing either earlier passes a null bitmap to the image view.
     */
    Bitmap bitmapBar,bitmapQR;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;

        setContentView(R.layout.activity_qrcode);


        Utils.callPam(getApplication());
        // This local shadows the profile field, which is assigned later from the same source.
        Profile profile=UtilApps.getProfile(context);
        Utils.pam.trackPageview("BillPayment",null,profile.customerFirstName,profile.customerLastName);

        bill= (Bill) getIntent().getSerializableExtra("model");
        paymentDetails= (ArrayList<InvoidDetail>) getIntent().getSerializableExtra("list");
        roomID= getIntent().getStringExtra("roomID");

        progressDialog=new ProgressDialog(this);
        serviceConnection=new ServiceConnection(this);

        TextView btnCode=(TextView) findViewById(R.id.btn_code);
        TextView tvName=(TextView) findViewById(R.id.tv_name);
        TextView tvTax=(TextView) findViewById(R.id.tv_tax);
        TextView tvRef1=(TextView) findViewById(R.id.tv_ref);
        TextView tvRef2=(TextView) findViewById(R.id.tv_ref2);


        final ImageView img= (ImageView) findViewById(R.id.qr);


        // The barcode text is URL-encoded before it goes into the query; the loaded image is kept
        // in bitmapBar as well as shown, so the toggle can show it again.
        Glide.with(this).load("http://barcode.tec-it.com/barcode.ashx?translate-esc=on&data="+ Uri.encode(bill.barcode)+"&code=EANUCC128&unit=Fit&dpi=160&imagetype=Gif&rotation=0&color=000000&bgcolor=FFFFFF&qunit=Mm&quiet=0")
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        bitmapBar=resource;
                        img.setImageBitmap(resource);
                    }
                });

        customer= UtilApps.getCustomer(this);
        this.profile= UtilApps.getProfile(this);

        tvName.setText(customer.customerFirstName+" "+customer.customerLastName);
        tvTax.setText(bill.taxid);
        tvRef1.setText(bill.ref1);
        tvRef2.setText(bill.ref2);

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While true, a tap shows the barcode bitmap and relabels the button "QR Code";
                // otherwise it shows the QR bitmap and relabels it "Barcode".
                if(isBarcode){
                    btnCode.setText("QR Code");
                    img.setImageBitmap(bitmapBar);
                    isBarcode=false;
                }else{
                    btnCode.setText("Barcode");
                    img.setImageBitmap(bitmapQR);
                    isBarcode=true;
                }
            }
        });

        TextView btn_submit= (TextView) findViewById(R.id.btn_submit);
        TextView tv_price= (TextView) findViewById(R.id.tv_price);
        // Every caller passes the amount to show under "amount".
        amount=getIntent().getStringExtra("amount");
        // Prefixing "" turns a missing extra into the text "null" before formatMoney receives it.
        tv_price.setText(Utils.formatMoney(""+amount));

        ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of checks matters: an invoice list wins over a room id even when both
                // are present.
                if(paymentDetails!=null){
                    paySave();
                }else if(roomID!=null){
                    Intent intent = new Intent(context, ActivityPaymentRoomDetail2.class);
                    intent.putExtra("id", roomID);
                    // With CLEAR_TOP and finish, if the target is already in the back stack, the
                    // screens above it are removed, so going back does not land here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(context, ActivityDownPayment.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });


        // Created on the main thread and captured by the task below.
        QRCodeWriter writer = new QRCodeWriter();
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown on the UI thread before encoding and dismissed in
                // onPostExecute, both when encoding succeeds and when it throws.
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... v) {
                try {
                    // Encodes a 1024 by 1024 matrix, then copies it pixel by pixel into an RGB_565
                    // bitmap, black for set modules; that is 1,048,576 setPixel calls. A
                    // WriterException leaves bitmapQR null.
                    BitMatrix bitMatrix = writer.encode(bill.barcode, BarcodeFormat.QR_CODE, 1024, 1024);
                    int width = bitMatrix.getWidth();
                    int height = bitMatrix.getHeight();
                    bitmapQR = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            bitmapQR.setPixel(x, y, bitMatrix.get(x, y) ? BLACK : WHITE);
                        }
                    }
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();

    }

    /**
     * Opaque ARGB colours for unset and set modules.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    /**
     * Filled from the "amount" extra and used only for the price label.
     */
    String amount;

    void paySave() {
        // Each selected invoice becomes one object with its invoiceId, in list order; an empty
        // list gives an empty array.
        JSONArray jsonArray=new JSONArray();
        try {
            for(InvoidDetail invoidDetail:paymentDetails){
                JSONObject object=new JSONObject();
                object.put("invoiceId",invoidDetail.invoiceId);
                jsonArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The invoices array is spliced in; ids and bill fields go between quotes as they are, so
        // a null roomID becomes the text "null".
        String json = "{" +
                "apiRequest:{" +
                "action:\"add\"" +
                "}," +
                "user:{" +
                "userId:\""+profile.userId+"\"" +
                ",roomId:\""+roomID+"\"" +
                "}," +
                "invoices:"+jsonArray.toString()+"," +
                "billPayment:{" +
                "barcode:\""+bill.barcode+"\"" +
                ",ref1:\""+bill.ref1+"\"" +
                ",ref2:\""+bill.ref2+"\"" +
                ",taxid:\""+bill.taxid+"\"" +
                ",payerName:\""+bill.payerName+"\"" +
                ",billAmount:\""+bill.billAmount+"\"" +
                "}" +
                "}";
        Log.d("API_debug", json);
        Log.d("API_debug", Constants.URL_PAYMENT_INVOID_BILL_SAVE);

        serviceConnection.postJson(true, Constants.URL_PAYMENT_INVOID_BILL_SAVE, json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // Any reply text counts as success; it is only logged before moving on.
                Log.d("API_debug_result", result);
                Intent intent = new Intent(context, ActivityPaymentRoomDetail2.class);
                intent.putExtra("id", roomID);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            @Override
            public void fail(String error) {
                // Only logged; the screen stays open with nothing shown to the user.
                Log.d("API_debug_result_error", error);
            }
        });
    }


    /**
     * Renders contents in the given format into an ARGB_8888 bitmap; null contents, or a format
     * the writer rejects with IllegalArgumentException, give null. A character set hint is added
     * only when the text needs one.
     */
    Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Fills rows in order: pixel (x, y) lands at y * width + x, so with width 200 the
            // pixel (3, 2) goes to index 403, matching the stride of width passed to setPixels.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * @param contents The contents that you intend to encode in the barcode.
     * @return "UTF-8" if the contents string contains non ISO-8859-1 characters, otherwise null.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            // Any char above 0xFF lies outside ISO-8859-1; for example 'é' (0xE9) passes, but '€'
            // (0x20AC) returns "UTF-8" at once.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

}
