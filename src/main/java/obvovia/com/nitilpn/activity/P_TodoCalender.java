/*
 * Screen whose confirm button routes onward depending on how it was launched, with back and cart
 * buttons in the header. The route is chosen at click time from the launching Intent's "type"
 * extra.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obvovia.com.nitilpn.R;

public class P_TodoCalender extends AppCompatActivity {
    private TextView btn_confirm;
    private ImageView img_cart,back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_calender);
        init();

    }

    private void init(){
        btn_confirm = (TextView)findViewById(R.id.btn_confirm);
        img_cart = (ImageView)findViewById(R.id.img_cart);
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
                Intent intent = new Intent(P_TodoCalender.this,P_YourCart.class);
                startActivity(intent);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasExtra tests only that the key is present, so any value under "type", even
                // null, selects P_Confirm_Date; a launch with no extras, as from
                // P_SelectRoomTechnician, leads to P_SelectInformation.
                if (getIntent().hasExtra("type")){
                    // Neither branch calls finish, so this screen stays on the back stack under
                    // the next one.
                    Intent intent = new Intent(P_TodoCalender.this,P_Confirm_Date.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(P_TodoCalender.this,P_SelectInformation.class);
                    startActivity(intent);
                }


            }
        });
    }


}
