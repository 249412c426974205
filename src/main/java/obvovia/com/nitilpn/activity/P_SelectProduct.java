/*
 * Shows three horizontal product rows on one screen, each a RecyclerView with its own
 * P_SelectWaterAdapter over in-memory string lists that init fills. onCreate inflates the layout
 * before calling init, because every findViewById lookup in init needs that layout in place.
 * Tapping an item in any row opens P_WaterCart, the cart icon opens P_YourCart, and the menu
 * button closes this screen. The first two rows are built over the same five-entry list and the
 * third over a two-entry list.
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
import obvovia.com.nitilpn.adapter.P_SelectWaterAdapter;

public class P_SelectProduct extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ImageView back;
    private ImageView img_cart;
    private P_SelectWaterAdapter adapter;
    /**
     * Backing data for both the first and the second row: both adapters are given this same list
     * object.
     */
    private List<String> list = new ArrayList<>();
    private P_SelectWaterAdapter adapter1;
    /**
     * Backing data for the third row only.
     */
    private List<String> list1 = new ArrayList<>();
    private P_SelectWaterAdapter adapter2;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_drinkingwater_list);
        init();
    }

    /**
     * Finds the views, wires navigation, fills both lists and then binds each RecyclerView to its
     * layout manager and adapter, so the lists already hold their entries when the adapters are
     * created.
     */
    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.idRecyclerViewHorizontalList);
        recyclerView1 = (RecyclerView) findViewById(R.id.idRecyclerViewHorizontalList1);
        recyclerView2 = (RecyclerView) findViewById(R.id.idRecyclerViewHorizontalList2);
        img_cart = (ImageView) findViewById(R.id.img_cart);
        back = (ImageView) findViewById(R.id.btn_menu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(P_SelectProduct.this, P_YourCart.class);
                startActivity(intent);
            }
        });
        // Three of the five entries are equal; a List keeps duplicates as separate entries.
        list.add("test");
        list.add("test1");
        list.add("test2");
        list.add("test2");
        list.add("test2");
        list1.add("test");
        list1.add("test");
        // Each RecyclerView gets its own LayoutManager instance, since one LayoutManager can be
        // attached to only one RecyclerView at a time; HORIZONTAL with reverseLayout false lays
        // items out from start to end.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The position is ignored, so every item in this row opens the same P_WaterCart screen
        // with no extras.
        adapter = new P_SelectWaterAdapter(list, P_SelectProduct.this, new P_CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(P_SelectProduct.this, P_WaterCart.class);
                startActivity(intent);

            }
        });
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager1 =
                new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        // Built from list, not list1, so this row gets the same entries as the first row.
        adapter1 = new P_SelectWaterAdapter(list, P_SelectProduct.this, new P_CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(P_SelectProduct.this, P_WaterCart.class);
                startActivity(intent);

            }
        });
        recyclerView1.setAdapter(adapter1);


        LinearLayoutManager layoutManager2 =
                new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView2.setLayoutManager(layoutManager2);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        // The third row is the only one bound to list1.
        adapter2 = new P_SelectWaterAdapter(list1, P_SelectProduct.this, new P_CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(P_SelectProduct.this, P_WaterCart.class);
                startActivity(intent);

            }
        });
        recyclerView2.setAdapter(adapter2);
    }
}
