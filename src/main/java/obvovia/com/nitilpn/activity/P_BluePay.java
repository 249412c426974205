/*
 * Screen whose confirm button opens P_HistoryDetails with the extra "type" set to "Bluepay".
 * Because startActivity is called without finish, this screen stays on the back stack beneath the
 * next one.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import obvovia.com.nitilpn.R;

public class P_BluePay extends AppCompatActivity {
    private TextView btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_blue_pay);
        init();
    }

    private void init() {
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(P_BluePay.this, P_HistoryDetails.class);
                intent.putExtra("type","Bluepay");
                startActivity(intent);
            }
        });
    }
}
