/*
 * Shows promotions for one fixed project in a vertical list. onCreate loads the profile and
 * service connection, then init finds the views, starts the request, and attaches the touch and
 * back listeners. The adapter and layout manager are set only once the reply arrives. Tapping any
 * row opens P_DetailsPromotion without passing the row's position or data, so every row leads to
 * the same screen.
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
import obvovia.com.nitilpn.adapter.P_AllPromotionAdapater;
import obvovia.com.nitilpn.model.P_ProjectPromotion;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.RecyclerTouchListener;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class P_AllPromotions extends AppCompatActivity {
    Context context;
    Profile profile;
    private ServiceConnection serviceConnection;
    RecyclerView ac_recycleview, room_recycleview;
    P_AllPromotionAdapater adapater, adapater1;
    private ImageView back;
    private List<P_ProjectPromotion> promotion_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_all_promotion);
        context=this;
        profile= UtilApps.getProfile(this);
        serviceConnection=new ServiceConnection(this);
        init();
    }

    private void init() {
        ac_recycleview = (RecyclerView) findViewById(R.id.ac_recycleview);
        room_recycleview = (RecyclerView) findViewById(R.id.room_recycleview);
        back = (ImageView) findViewById(R.id.btn_menu);
        getdata();
        // RecyclerTouchListener is given the list view itself and reports the tapped position,
        // which is not used here.
        ac_recycleview.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), ac_recycleview, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(P_AllPromotions.this, P_DetailsPromotion.class);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getdata() {
        // The body asks for a single project, named by the literal projectId in the "data" array;
        // the signed-in profile is not used in this request.
        String json = "{\"apiRequest\":{\"action\":\"get\"},\"data\":[{\"projectId\":\"9058b687-669e-403e-bcfa-0c2cbd5651eb\"}]}";
        serviceConnection.postJson(true, "http://api.example/api/mobile/projectpromotion", json, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                // The list, adapter and layout manager are created only here; after a failed
                // request the list has no adapter and shows nothing.
                promotion_list = JsonParser.parseAllPromotions(result);
                adapater = new P_AllPromotionAdapater(promotion_list, context);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                ac_recycleview.setLayoutManager(mLayoutManager);
                ac_recycleview.setItemAnimator(new DefaultItemAnimator());
                ac_recycleview.setAdapter(adapater);

            }

            @Override
            public void fail(String result) {

            }
        });
    }

}
