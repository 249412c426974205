/*
 * Shows the booking-information layout, where the menu button closes the screen and the confirm
 * button opens P_YourCart.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obvovia.com.nitilpn.R;

/**
 * Step after a new booking's date (P_TodoCalender without "type"): the booking's information, then
 * on to the cart.
 */
public class P_SelectInformation extends AppCompatActivity {
    private TextView btn_confirm;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_select_information);
        // The layout must be set before init, because init looks up btn_confirm and btn_menu in
        // it.
        init();
    }

    private void init() {
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        back = (ImageView) findViewById(R.id.btn_menu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so P_YourCart receives nothing from this screen.
                // This screen stays on the back stack beneath the cart.
                Intent intent = new Intent(P_SelectInformation.this, P_YourCart.class);
                startActivity(intent);
            }
        });
    }
}
