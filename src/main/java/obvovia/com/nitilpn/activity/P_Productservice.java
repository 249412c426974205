/*
 * A service picker made of a grid of six service labels, a promotion banner and an all-promotions
 * link. The same list feeds P_ServiceAdapater and drives click routing, so a grid position maps
 * directly to a list index. Tapping a cell compares its label, ignoring case, to choose the AC,
 * room or water screen, and any other label shows a "No Service" toast. The slide frame opens a
 * single promotion's details, and the promotion row opens the full promotion list.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.P_ServiceAdapater;

public class P_Productservice extends AppCompatActivity {
    private ImageView back;
    private FrameLayout slideFrame;
    private TextView btn_allpromos;
    private GridView gridView;
    private RelativeLayout rel_promotion;
    /**
     * Order matters: the grid click handler reads list.get(i) with the grid position, so
     * reordering entries here changes which screen each cell opens.
     */
    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_all_service);

        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.btn_menu);
        slideFrame = (FrameLayout) findViewById(R.id.slide_frame);
        btn_allpromos = (TextView) findViewById(R.id.btn_allpromotions);
        gridView = (GridView) findViewById(R.id.gridview);
        rel_promotion = (RelativeLayout) findViewById(R.id.rel_promotion);
        // Three routable labels come first, followed by three "NO" placeholders that fall into the
        // toast branch.
        list.add("ROOM");
        list.add("AC");
        list.add("WATER");
        list.add("NO");
        list.add("NO");
        list.add("NO");


        P_ServiceAdapater adapater = new P_ServiceAdapater(this, list);


        gridView.setAdapter(adapater);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        slideFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(P_Productservice.this, P_DetailsPromotion.class);
                startActivity(intent);
            }
        });

        rel_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(P_Productservice.this, P_AllPromotions.class);
                startActivity(intent);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Cell 0 gives "ROOM" and opens P_SelectRoomTechnician, cell 1 gives "AC" and
                // opens P_SelectACTechnician, and cell 2 gives "WATER" and opens P_SelectProduct.
                // Cells 3 to 5 give "NO" and show the toast.
                String service = list.get(i);

                // equalsIgnoreCase also lets labels such as "ac" or "Ac" match this branch.
                if (service.equalsIgnoreCase("AC")) {
                    Intent intent = new Intent(P_Productservice.this, P_SelectACTechnician.class);
                    startActivity(intent);
                } else if (service.equalsIgnoreCase("ROOM")) {
                    Intent intent = new Intent(P_Productservice.this, P_SelectRoomTechnician.class);
                    startActivity(intent);
                } else if (service.equalsIgnoreCase("WATER")) {
                    Intent intent = new Intent(P_Productservice.this, P_SelectProduct.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(P_Productservice.this, "No Service", Toast.LENGTH_LONG).show();

                }


            }
        });
    }


}
