/*
 * Shows the terms page from a bundled HTML asset in a window sized to 90 percent of the screen,
 * and reports acceptance back to the caller. OK finishes with RESULT_OK only when the checkbox is
 * ticked. Otherwise a toast asks for acceptance and the screen stays open. The menu button
 * finishes without setting a result, which leaves the default canceled result.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import obvovia.com.nitilpn.R;

public class ActivityTerm extends AppCompatActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term);
        context = this;

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // On a 1080 by 1920 pixel screen the window becomes 972 by 1728; the int cast drops any
        // fraction.
        getWindow().setLayout((int) (0.90 * width), (int) (0.90 * height));
        final CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);

        WebView web = ((WebView) findViewById(R.id.web));
        web.loadUrl("file:///android_asset/term_lpn.html");

        TextView btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(context, "กรุณายอมรับเงื่อนไข", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((ImageView) findViewById(R.id.btn_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
