/*
 * An order detail screen whose layout depends on the extras of the launching intent, with a
 * two-row placeholder list shown through the water-cart adapter. init looks up the views, hides
 * the button row by default, and then turns parts on or off depending on whether the "type" or
 * "review" keys are present; only key presence is checked, and no value is read. The confirm and
 * cancel buttons open the product-service screen and the main menu, and neither one finishes this
 * screen.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.P_WaterCartAdapter;

public class P_HistoryDetails extends AppCompatActivity {

    private ImageView back;
    private TextView b_product_page,b_home_page;
    private RecyclerView recyclerView;
    private List<String> list = new ArrayList<>();
    private P_WaterCartAdapter adapter;
    private LinearLayout rel_btns;
    private TextView txt_desc;
    private LinearLayout lin_review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_order_details);

        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.btn_menu);
        rel_btns = (LinearLayout) findViewById(R.id.rel_btns);
        b_product_page = (TextView) findViewById(R.id.btn_confirm);
        b_home_page = (TextView) findViewById(R.id.btn_cancel);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        lin_review = (LinearLayout) findViewById(R.id.lin_review);

        // Hidden first, so a screen launched without "type" never shows the buttons.
        rel_btns.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // With "type", the button row shows and the description hides. The two checks are
        // independent, so an intent carrying both keys shows the buttons and the review block,
        // with the description hidden. P_OrderHistory's history tab adds only "review", which
        // gives a visible review block, no buttons and no description.
        if (getIntent().hasExtra("type")) {
            rel_btns.setVisibility(View.VISIBLE);
            txt_desc.setVisibility(View.GONE);
        }
        if (getIntent().hasExtra("review")) {
            txt_desc.setVisibility(View.GONE);
            lin_review.setVisibility(View.VISIBLE);

        }

        // Despite the field name, this view is bound to btn_confirm, and it starts
        // P_Productservice.
        b_product_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(P_HistoryDetails.this, P_Productservice.class);
                startActivity(intent);
            }
        });

        // Bound to btn_cancel; it starts ActivityMenuMain on top of the current stack.
        b_home_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(P_HistoryDetails.this, ActivityMenuMain.class);
                startActivity(intent);
            }
        });


        list.add("test");
        list.add("test");

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Row clicks do nothing on this screen because the listener body is empty.
        adapter = new P_WaterCartAdapter(list,this, new P_CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });


        recyclerView.setAdapter(adapter);


    }
}
