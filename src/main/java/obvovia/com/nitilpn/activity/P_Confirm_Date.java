/*
 * Confirmation screen for a changed service date and time. OK opens a dialog built from an alert
 * layout, with its image, message and confirm label set in code and its cancel button hidden.
 * Confirming dismisses the dialog and opens P_My_Calendar. Back and cancel both just finish the
 * screen. Nothing is sent to a server from this screen.
 */
package obvovia.com.nitilpn.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obvovia.com.nitilpn.R;

public class P_Confirm_Date extends AppCompatActivity {
    TextView btn_ok, btn_cancel;
    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_confirm_date_time);
        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.btn_menu);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog();
            }
        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void confirmDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.p_activity_new_alert);

        ImageView img = (ImageView) dialog.findViewById(R.id.img_happy);
        // The image, confirm label and message are set in code and override whatever the layout
        // defines.
        img.setBackgroundResource(R.drawable.ic_referce);
        TextView btn_confirm = (TextView) dialog.findViewById(R.id.btn_confirm);
        btn_confirm.setText("ตกลง");
        TextView tv_text = (TextView) dialog.findViewById(R.id.txt_happy);
        tv_text.setText("ทางบริษัทฯ รับทราบการเปลี่ยนวันและเวลา\nรับบริการของท่านเรียบร้อยแล้ว");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This screen is not finished after confirming, so it stays on the back stack
                // below the calendar.
                Intent intent = new Intent(P_Confirm_Date.this, P_My_Calendar.class);
                startActivity(intent);
            }
        });
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        // With this button hidden, the dialog closes only through the confirm button or the
        // default Dialog cancel on back press or an outside touch.
        btn_cancel.setVisibility(View.GONE);
        // This listener only takes effect if the button is made visible again.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
