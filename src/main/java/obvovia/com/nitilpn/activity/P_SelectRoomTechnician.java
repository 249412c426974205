/*
 * Fetches packages from a remote endpoint and lists them vertically, with their count shown in a
 * text view. onCreate reads the stored profile, creates the ServiceConnection and then calls init,
 * which finds views, wires the cart and back buttons and starts the request through getdata. The
 * layout manager, adapter and count are set only inside the success callback, so until a response
 * arrives the RecyclerView has no adapter. A failed request shows an alert whose message is the
 * call_center string resource, and tapping a package opens P_TodoCalender.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.P_SelectTechAdapter;
import obvovia.com.nitilpn.model.P_MaidPackage;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class P_SelectRoomTechnician extends AppCompatActivity {
    private RecyclerView recyclerView  ;
    private ImageView img_cart,back;
    TextView txt_count;
    Context context;
    Profile profile;
    private P_SelectTechAdapter adapter;
    private ServiceConnection serviceConnection ;
    /**
     * Starts as an empty list in init; a successful response replaces it with the parsed result,
     * which the new adapter is then given.
     */
    List<P_MaidPackage> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_choice_tech);
        context = this;
        profile = UtilApps.getProfile(context);
        // Created before init because init ends by calling getdata, which posts through this
        // connection.
        serviceConnection = new ServiceConnection(this);
        init();
    }
    private void init(){
        recyclerView = (RecyclerView)findViewById(R.id.recycleview) ;
        img_cart= (ImageView)findViewById(R.id.img_cart);
        back= (ImageView)findViewById(R.id.btn_menu);
        txt_count = (TextView) findViewById(R.id.txt_count);
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(P_SelectRoomTechnician.this,P_YourCart.class);
                startActivity(intent);
            }
        });

        list = new ArrayList<>();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        getdata();
    }

    /**
     * Posts a fixed JSON body asking for a get action for one hard-coded customer unit id and
     * handles the outcome in the callback below.
     */
    private void getdata(){
        serviceConnection.postJson(true, "http://api.example/api/mobile/maids/maidpackage"
                , "{\"apiRequest\":{\"action\":\"get\"},\"data\":[{\"customerUnitId\":\"aaafad6f-99f7-4946-ad83-8b57d10acc51\"}]}", new ServiceConnection.CallBackListener() {
                    @Override
                    public void callback(String result) {
                        // Each success rebuilds the layout manager and adapter from scratch, so
                        // the screen reflects only the latest response.
                        list = JsonParser.parseMaidService(result);
                        LinearLayoutManager layoutManager =
                                new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        adapter = new P_SelectTechAdapter(list, context, new P_CustomItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // The position is ignored, so every package opens the same screen,
                                // and no "type" extra is added, which sends P_TodoCalender's
                                // confirm button down its P_SelectInformation branch.
                                Intent intent = new Intent(P_SelectRoomTechnician.this, P_TodoCalender.class);
                                startActivity(intent);
                            }
                        });
                        recyclerView.setAdapter(adapter);

                        // The count is the size of the parsed list: a response parsed into three
                        // packages shows 3, and an empty parsed list shows 0.
                        txt_count.setText(String.valueOf(list.size()));

                    }

                    @Override
                    public void fail(String error) {
                        // On failure no adapter is set and txt_count keeps whatever text it had.
                        UtilApps.alerDialogTitle(context, "แม่บ้าน", getString(R.string.call_center));
                    }

                });
    }

}
