/*
 * A service details screen showing two single-row placeholder lists through two separate
 * product-service adapters, with a confirm button that leads on to the to-do calendar. Confirm
 * starts P_TodoCalender with a boolean "type" extra set to true, and back finishes this screen.
 * Both adapters are built with the same third argument, 1, and neither is given a click listener.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.P_ProductServiceAdapter;

public class P_My_Details_Calendar extends AppCompatActivity {
    ImageView back;
    TextView btn_confirm;
    private P_ProductServiceAdapter adapter;
    private P_ProductServiceAdapter adapter1;
    RecyclerView recyclerView;
    RecyclerView recyclerView1;
    private List<String> list = new ArrayList<>();
    private List<String> list1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_details_service);
        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.btn_menu);
        btn_confirm=(TextView)findViewById(R.id.btn_confirm);
        recyclerView=(RecyclerView)findViewById(R.id.recycleview);
        recyclerView1=(RecyclerView)findViewById(R.id.recycleview1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // putExtra with true stores a boolean in the bundle, so the receiving screen has
                // to read "type" with a boolean getter.
                Intent i=new Intent(P_My_Details_Calendar.this,P_TodoCalender.class);
                i.putExtra("type",true);
                startActivity(i);
            }
        });

        // One entry per list, so each RecyclerView shows a single row.
        list.add("test");

        // Each of the two RecyclerViews gets a separate layout manager, because one
        // LinearLayoutManager cannot serve two views.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new P_ProductServiceAdapter(list, this,1);


        recyclerView.setAdapter(adapter);

        list1.add("test");

        LinearLayoutManager layoutManager1
                = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        adapter1 = new P_ProductServiceAdapter(list1, this,1);


        recyclerView1.setAdapter(adapter1);
    }
}
