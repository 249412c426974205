/*
 * An order list screen with two tabs, in-progress and history, which share one RecyclerView and
 * one list of three placeholder entries. Each tab click sets the selected state of both tab
 * buttons and then rebuilds the adapter: get() passes false and getreview() passes true. In
 * in-progress mode a row opens P_HistoryDetails with no extras, while in history mode it adds a
 * "review" extra so that the detail screen shows its review block. The list is filled before the
 * first get() call, so the first adapter is built over all three entries.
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
import obvovia.com.nitilpn.adapter.P_OrderHistoryAdapter;

public class P_OrderHistory extends AppCompatActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private List<String> list = new ArrayList<>();
    private P_OrderHistoryAdapter adapter;
    private TextView btn_progress, btn_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onprocess);

        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.btn_menu);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        btn_progress = (TextView) findViewById(R.id.btn_progress);
        btn_history = (TextView) findViewById(R.id.btn_history);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Marked selected at start so that the highlighted tab matches the adapter built by the
        // get() call just below.
        btn_progress.setSelected(true);

        list.add("test");
        list.add("test1");
        list.add("test2");


        get();


        // Each handler sets both flags so that exactly one tab stays highlighted; setting one
        // without clearing the other would leave both marked.
        btn_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_progress.setSelected(true);
                btn_history.setSelected(false);

                get();

            }
        });

        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_progress.setSelected(false);
                btn_history.setSelected(true);
                getreview();

            }
        });


    }


    /**
     * Each call replaces the layout manager and the adapter instead of updating the existing ones.
     * Both modes use the same list, so only the boolean flag and the click behaviour differ.
     */
    private void getreview() {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new P_OrderHistoryAdapter(list, this, true, new P_CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(P_OrderHistory.this, P_HistoryDetails.class);
                // P_HistoryDetails checks only hasExtra("review"), so the value passed here is
                // never read.
                intent.putExtra("review", "hai");
                startActivity(intent);
            }
        });


        recyclerView.setAdapter(adapter);

    }

    /**
     * The default in-progress mode, used at start and on every click of the progress tab.
     */
    private void get() {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new P_OrderHistoryAdapter(list, this, false, new P_CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(P_OrderHistory.this, P_HistoryDetails.class);
                startActivity(intent);

            }
        });


        recyclerView.setAdapter(adapter);
    }
}
