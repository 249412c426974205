/*
 * Lists the signed-in user's products in a vertical RecyclerView. onCreate loads the profile and
 * service connection, then init wires the back and calendar buttons and starts the request. The
 * list, adapter and layout manager are all created only when the reply arrives. Until then the
 * RecyclerView stays empty, and it also stays empty after a failed request, since fail does
 * nothing. The header calendar icon opens P_My_Calendar and leaves this screen below it.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.P_ProductServiceAdapter;
import obvovia.com.nitilpn.model.P_ProductData;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class P_ActivityProductService extends AppCompatActivity {
    Context context;
    private RecyclerView recyclerView;
    private P_ProductServiceAdapter adapater;
    private List<P_ProductData> product_list;
    private ServiceConnection serviceConnection;
    private ImageView back,img_cal;
    Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        context = this;
        // Both profile and serviceConnection must be set before init, because getdata reads them.
        profile = UtilApps.getProfile(this);
        serviceConnection = new ServiceConnection(this);
        init();
    }

    private void init() {
        img_cal = (ImageView) findViewById(R.id.header_calender);
        recyclerView = (RecyclerView) findViewById(R.id.rec_list);
        back = (ImageView) findViewById(R.id.btn_menu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        img_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(P_ActivityProductService.this, P_My_Calendar.class);
                startActivity(intent);
            }
        });
        getdata();
    }

    private void getdata() {
        // The body sends the signed-in user's id as the single customerId inside a "data" array.
        String json = "{\"apiRequest\":{\"action\":\"get\"},\"data\":[{\"customerId\":\"" + profile.userId + "\"}]}";
        serviceConnection.postJson(true, "http://api.example/api/mobile/customerunitproject", json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
               // The adapter is built fresh from the whole parsed list on each reply, replacing
               // any earlier one.
               product_list = JsonParser.parseProduct(result);
                adapater = new P_ProductServiceAdapter(context,product_list,0);
                // The layout manager is created here rather than in init, so the RecyclerView has
                // none until a reply is handled.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapater);

            }

            @Override
            public void fail(String result) {

            }
        });
    }
}
