/*
 * Cart screen whose only actions are closing itself with the back button and moving on to
 * P_BluePay with confirm. P_SelectProduct, P_SelectRoomTechnician and P_TodoCalender all reach it
 * from their cart icons.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obvovia.com.nitilpn.R;

public class P_YourCart extends AppCompatActivity {
    private TextView btn_confirm;
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_ac_cart);
        init();
    }
    private void init(){
        back = (ImageView)findViewById(R.id.btn_menu);
        btn_confirm = (TextView)findViewById(R.id.btn_confirm);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not finish this screen, so it stays on the back stack under
                // P_BluePay.
                Intent intent = new Intent(P_YourCart.this,P_BluePay.class);
                startActivity(intent);
            }
        });

    }

}
