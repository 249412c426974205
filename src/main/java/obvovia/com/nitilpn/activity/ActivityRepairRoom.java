/*
 * Lists the user's rooms fetched from the payment service and opens the chosen room's form,
 * ActivityComplaintAdd or ActivityRepairAdd depending on whether a "type" extra came in. The
 * incoming extras are forwarded along with the chosen room under "model". If exactly one room
 * comes back, the choice is skipped and that room opens at once. This screen finishes after
 * launching a form, so going back from the form skips the list.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterComplaintRoom;
import obvovia.com.nitilpn.model.Payment;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityRepairRoom extends AppCompatActivity {
    Profile profile;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the payment room layout, retitled for choosing a room.
        setContentView(R.layout.activity_payment_room);
        this.context=this;
        final ServiceConnection serviceConnection=new ServiceConnection(this);
        ListView list= (ListView) findViewById(R.id.list);
        TextView tv_title= (TextView) findViewById(R.id.tv_title);
        profile= UtilApps.getProfile(this);
        // The tabs' complaint entries start this list with "type": the chosen room then opens the
        // complaint form, which reads "type" too.
        final Class<?> form = getIntent().hasExtra("type") ? ActivityComplaintAdd.class : ActivityRepairAdd.class;

        final AdapterComplaintRoom adapterPaymentRoom=new AdapterComplaintRoom(this);
        list.setAdapter(adapterPaymentRoom);
        tv_title.setText("เลือกห้อง");
        ImageView btn_menu= (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The request is built as text with the stored profile's userId; that id must not contain
        // double quotes.
        String req="{apiRequest:{action:\"get\"}, expenseRooms:[{userId:\""+profile.userId+"\"}]}";
        Log.d("API_debug", req);
        Log.d("API_debug", Constants.URL_PAYMENT);
        serviceConnection.postJson(true,Constants.URL_PAYMENT, req, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result_error", result);
                final ArrayList<Payment> payments=JsonParser.parsePayments(result);
                adapterPaymentRoom.addAll(payments);
                // With zero rooms or two or more, the list stays for the user to pick; only a
                // single room opens automatically.
                if (payments.size()==1){
                    // putExtras copies every extra of the incoming intent, so "type" reaches the
                    // complaint form.
                    Intent i = new Intent(context, form).putExtras(getIntent());
                    // The Payment is passed as "model", which ActivityRepairAdd reads back as its
                    // room.
                    i.putExtra("model", (Serializable) adapterPaymentRoom.getItem(0));
                    startActivity(i);
                    finish();
                }
            }
            @Override
            public void fail(String result) {

            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same launch as the single-room case, using the tapped row's Payment.
                Intent in = new Intent(context, form).putExtras(getIntent());
                in.putExtra("model", (Serializable) adapterPaymentRoom.getItem(i));
                startActivity(in);
                finish();
            }
        });
    }
}
