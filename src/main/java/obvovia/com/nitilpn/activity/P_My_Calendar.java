/*
 * A calendar overview with three stacked lists, each backed by its own string list and its own
 * calendar adapter, plus a back button. Only the first list reacts to taps: the tapped row's
 * string is parsed as a number, and that number decides which detail screen opens. The second and
 * third lists each hold one "0" entry and have empty click listeners. Each RecyclerView gets its
 * own LinearLayoutManager, because a layout manager can be attached to only one RecyclerView at a
 * time.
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

public class P_My_Calendar extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView recyclerView1;
    RecyclerView recyclerView2;
    ImageView back;
    /**
     * Rows of the first list. Every value must parse as an int, since the click handler calls
     * Integer.parseInt on it.
     */
    List<String> list = new ArrayList<>();
    List<String> list1 = new ArrayList<>();
    List<String> list2 = new ArrayList<>();
    private P_Calendar_Adapater adapter;
    private P_Calendar_Adapater adapater1;
    private P_Calendar_Adapater adapater2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_my_calendar);

        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.btn_menu);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycleview1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recycleview2);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The first row "2" leads to P_Detail_Calendar, and the two "0" rows lead to
        // P_My_Details_Calendar.
        list.add("2");
        list.add("0");
        list.add("0");
        LinearLayoutManager layoutManager1
                = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new P_Calendar_Adapater(list, this, new P_CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Values above 1 choose P_Detail_Calendar. With ["2","0","0"], tapping position 0
                // parses 2, and since 2 > 1 it opens P_Detail_Calendar. Position 1 parses 0, falls
                // to the else branch and opens P_My_Details_Calendar. A value of exactly 1 also
                // takes the else branch, and a non-numeric entry would throw NumberFormatException
                // from parseInt.
                if (Integer.parseInt(list.get(position)) > 1) {
                    Intent intent = new Intent(P_My_Calendar.this, P_Detail_Calendar.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(P_My_Calendar.this, P_My_Details_Calendar.class);
                    startActivity(intent);
                }
            }
        });


        recyclerView.setAdapter(adapter);

        list1.add("0");
        LinearLayoutManager layoutManager2
                = new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(layoutManager2);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        // Taps on this list are ignored, and the same is true of the third list below.
        adapater1 = new P_Calendar_Adapater(list1, this, new P_CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });


        recyclerView1.setAdapter(adapater1);

        list2.add("0");
        LinearLayoutManager layoutManager3
                = new LinearLayoutManager(getApplicationContext());
        recyclerView2.setLayoutManager(layoutManager3);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        adapater2 = new P_Calendar_Adapater(list2, this, new P_CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });


        recyclerView2.setAdapter(adapater2);

    }
}
