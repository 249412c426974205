/*
 * Offers two ways to go on from the repair entry point: one button opens the step-by-step LINE
 * connection guide, and the other opens the LINE authorization URL directly in a browser through
 * ACTION_VIEW. Both buttons close this screen after starting the next one, so Back does not return
 * here.
 */
package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityRepair2 extends AppCompatActivity {

    TextView btn,btnlogin;
    Profile profile;
    final String url = "https://access.line.me/oauth2/v2.1/authorize?client_id=YOUR_LINE_CHANNEL_ID&response_type=code&redirect_uri=https://connect.example/register/connect&state=YOUR_LINE_CHANNEL_ID%2F8&scope=openid%20profile%20email";
    TextView hint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair2);
        profile = UtilApps.getProfile(getApplicationContext());
        btn = (TextView)findViewById(R.id.btn);
        btnlogin = (TextView)findViewById(R.id.btnLogin);



        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide is started from the application context, and finish removes this
                // screen from the back stack.
                Intent intent = new Intent(getApplicationContext(), ActivityRegisterLineConnect.class);
                startActivity(intent);
                finish();

            }
        });
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // This skips the guide and goes straight to the same authorization URL the
                    // guide's final button opens.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(webIntent);
                finish();
            }
        });
    }
}
