/*
 * Shows a back button and a vertical list of calendar entries built from a fixed two-item list,
 * which is passed to the calendar adapter along with a click callback. Tapping any row opens
 * P_My_Details_Calendar whatever its position, and the back button closes this screen. onCreate
 * inflates the layout before calling init, because init looks up views that exist only after
 * setContentView.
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

import java.util.ArrayList;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.P_Calendar_Adapater;

public class P_Detail_Calendar extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView back;
    /**
     * Backing data for the adapter. It is filled only in init, so calling init a second time would
     * append duplicate rows.
     */
    List<String> list = new ArrayList<>();
    private P_Calendar_Adapater adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_detail_calendar);

        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.btn_menu);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Two placeholder entries give the list two rows; this class never reads their "0" values.
        list.add("0");
        list.add("0");


        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The callback ignores the position, so every row leads to the same detail screen.
        adapter = new P_Calendar_Adapater(list, this, new P_CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(P_Detail_Calendar.this, P_My_Details_Calendar.class);
                startActivity(intent);
            }
        });


        recyclerView.setAdapter(adapter);
    }
}
