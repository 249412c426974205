/*
 * A promotion detail screen with two actions: the order button opens P_YourCart on top of this
 * screen, and the back button finishes it, returning to whichever screen started it. Every view
 * lookup runs after setContentView, since findViewById needs the inflated layout.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obvovia.com.nitilpn.R;

public class P_DetailsPromotion extends AppCompatActivity {
    private ImageView back;
    private TextView btn_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_promotion);

        back = (ImageView) findViewById(R.id.btn_menu);
        btn_order = (TextView) findViewById(R.id.btn_order);

        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain intent with no extras, so the cart screen gets no data about which
                // promotion was shown.
                Intent intent = new Intent(P_DetailsPromotion.this, P_YourCart.class);
                startActivity(intent);
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
