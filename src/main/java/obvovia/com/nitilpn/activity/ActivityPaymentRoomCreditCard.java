/*
 * Starts a card payment for a room in three steps. On open it posts a create request with the
 * user, room and amount. From the "creditCard" object in the reply it reads invoiceNo, productDesc
 * and amount, and postSave then records these with the invoice ids. When that save succeeds, a web
 * screen opens on a payment page whose query carries the same three values. Either failure
 * callback does nothing, so the screen stays open with no message.
 */
package obvovia.com.nitilpn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import io.card.payment.CreditCard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.InvoidDetail;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityPaymentRoomCreditCard extends Activity {

    private EditText edtName, edtNumber;
    private EditText edtExMonth, edtExYear, edtCvv;


    private static final int REQUEST_SDK = 1;
    private int MY_SCAN_REQUEST_CODE = 100;
    CreditCard scanResul;
    ProgressDialog dia;
    Profile profile;
    Context context;
    String roomID = "";
    String amount = "";
    ServiceConnection serviceConnection;
    ArrayList<InvoidDetail> paymentDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_card);
        context = this;

        // The extras are read as passed. A missing roomID is written into the JSON as the text
        // null by the string concatenation.
        paymentDetails = (ArrayList<InvoidDetail>) getIntent().getSerializableExtra("list");
        roomID = getIntent().getStringExtra("roomID");
        amount = getIntent().getStringExtra("price");
        dia = new ProgressDialog(this);
        profile = UtilApps.getProfile(context);
        serviceConnection = new ServiceConnection(this);

        // Create the credit card payment request
        String inputJson = "{apiRequest:{action:\"create\"}," +
                "userCreditCard:{" +
                "userId:\"" + profile.userId + "\"," +
                "roomId:\"" + roomID + "\"," +
                "amount:\"" + amount + "\"}}";

        // The request is posted as soon as the screen is created, with no user input.
        serviceConnection.postJson(true, Constants.URL_PAYMENT_CREDIT, inputJson, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                String invoiceNo = "";
                String productDesc = "";
                String amountC = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject creditCard = jsonObject.getJSONObject("creditCard");
                    invoiceNo = creditCard.getString("invoiceNo");
                    productDesc = creditCard.getString("productDesc");
                    amountC = creditCard.getString("amount");

                    // Reached only when all three keys exist. A missing key throws, is printed,
                    // and the flow stops here.
                    postSave(invoiceNo, productDesc, amountC);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String result) {

            }
        });

        ImageView btnBack = (ImageView) findViewById(R.id.btn_menu);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * The parameters are final so the save callback can use them to build the page address.
     */
    void postSave(final String invoid, final String des, final String amount) {
        JSONArray invoides = new JSONArray();
        try {
            for (InvoidDetail pay : paymentDetails) {
                JSONObject o = new JSONObject();
                o.put("invoiceId", pay.invoiceId);
                invoides.put(o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // amount goes in without quotes, so the text returned by the server must already be a
        // valid JSON number. invoid and des are quoted as JSON strings.
        String inputJson = "{" +
                "apiRequest:{action:\"add\"}," +
                " user:{" +
                "userId:\"" + profile.userId + "\"," +
                "roomId:\"" + roomID + "\"" +
                "}," +
                "creditCard:{ \"invoiceNo\":" + JSONObject.quote(invoid) + ",\"productDesc\":"+JSONObject.quote(des)+",\"amount\": "+amount+"}, invoices:" + invoides.toString() + "}";
        // Posts the hand-built request with the invoice ids as an array of {"invoiceId": ...}
        // objects.
        serviceConnection.postJson(true, Constants.URL_PAYMENT_CREDIT_SAVE, inputJson, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                // appendQueryParameter encodes each value, so spaces or symbols in productDesc
                // stay inside their own parameter.
                String link = Uri.parse("https://payment.example/welcome").buildUpon().appendQueryParameter("invoiceNo", invoid)
                        .appendQueryParameter("productDesc", des).appendQueryParameter("amount", amount).build().toString();

                // The web screen receives the built address as "link", and this screen closes
                // behind it.
                Intent intent = new Intent(context, ActivityNewsWeb.class);
                intent.putExtra("link", link);
                startActivity(intent);
                finish();
            }

            @Override
            public void fail(String result) {

            }
        });

    }

}
