/*
 * Cart screen with two vertical lists, one through P_WaterCartAdapter and one through
 * P_ProductServiceAdapter, both over fixed in-memory strings. The confirm button opens a custom
 * dialog built by confirmDialog, whose OK button proceeds to P_BluePay and whose cancel button
 * only closes it. The back button finishes this activity.
 */
package obvovia.com.nitilpn.activity;

import android.app.Dialog;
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
import obvovia.com.nitilpn.adapter.P_WaterCartAdapter;

public class P_WaterCart extends AppCompatActivity {
    private RecyclerView recyclerView;
    private P_WaterCartAdapter adapter;
    private List<String> list = new ArrayList<>();
    private List<String> list1 = new ArrayList<>();
    private P_ProductServiceAdapter adapter1;
    private RecyclerView recyclerView1;
    private TextView btn_confirm;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_water_cart);
        init();
    }

    /**
     * Runs after setContentView so that each findViewById call finds its view in the inflated
     * layout.
     */
    private void init(){
        back = (ImageView)findViewById(R.id.btn_menu);
        btn_confirm = (TextView)findViewById(R.id.btn_confirm);
        recyclerView = (RecyclerView)findViewById(R.id.recycleview_water_list);
        recyclerView1 = (RecyclerView)findViewById(R.id.recycleview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  confirmDialog();
            }
        });


        // Both equal entries are kept as separate items in the list.
        list.add("test");
        list.add("test");
        // Each RecyclerView gets its own LinearLayoutManager because one manager cannot serve two
        // RecyclerViews; the default orientation is vertical.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new P_WaterCartAdapter(list, P_WaterCart.this, new P_CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        list1.add("test");
        LinearLayoutManager layoutManager1 =
                new LinearLayoutManager(getApplicationContext());
        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        // The third argument, 1, is passed straight to P_ProductServiceAdapter, which alone
        // decides what it selects.
        adapter1 = new P_ProductServiceAdapter(list1, P_WaterCart.this,1);
        recyclerView1.setAdapter(adapter1);
    }

    /**
     * A new Dialog is built on every call; its views are looked up on the dialog rather than the
     * activity because they belong to the dialog's own layout, and all listeners are set before
     * show.
     */
    private void confirmDialog(){
        // Declared final so the anonymous click listeners can capture it and dismiss it.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.p_activity_new_alert);
        ImageView mImage = (ImageView)dialog.findViewById(R.id.img_happy);
        // Sets the image at runtime, so this dialog shows ic_referce whatever the shared alert
        // layout declares for img_happy.
        mImage.setBackgroundResource(R.drawable.ic_referce);
        TextView mBtnOk = (TextView)dialog.findViewById(R.id.btn_confirm);
        // Both buttons dismiss the dialog; OK then opens P_BluePay.
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(P_WaterCart.this, P_BluePay.class);
                startActivity(intent);
            }
        });

        TextView mBtnCancel = (TextView)dialog.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
