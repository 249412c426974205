/*
 * Shows one complaint passed in the intent under "model": its title, status message, topic, detail
 * and posting time, then a row for each reply, and finally its image. The "from" extra chooses the
 * header text, with "guest" getting one heading and any other value the other.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Complain;
import obvovia.com.nitilpn.model.ComplainReturn;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityComplaintDetail extends AppCompatActivity {
    /**
     * Read from the intent, and every view below is filled from it, so it must be present with its
     * reply list, dates and images set.
     */
    Complain complain;
    Context context;
    Profile profile;
    TextView tvComplainHeder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_detail);
        complain = (Complain) getIntent().getSerializableExtra("model");
        context = this;
        profile = UtilApps.getProfile(this);
        tvComplainHeder = findViewById(R.id.complain_header);
        // The "from" extra must be present, since equals is called on it directly.
        if (getIntent().getStringExtra("from").equals("guest")) {
            tvComplainHeder.setText("รายละเอียดการสอบถาม");
        } else {
            tvComplainHeder.setText("รายละเอียดการร้องเรียน");
        }
        ImageView btn_menu = findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        LinearLayout layout_return = findViewById(R.id.layout_return);
        TextView tv_room = findViewById(R.id.tv_room);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_des = findViewById(R.id.tv_des);
        TextView tv_status = findViewById(R.id.tv_status);
        TextView time = findViewById(R.id.time);
        TextView date = findViewById(R.id.date);
        tv_title.setText(complain.title);
        tv_status.setText(complain.message);
        tv_room.setText(complain.topicName);
        tv_des.setText(complain.detail);
        // 5 dp converted to pixels for the current screen density, used as the margin on all four
        // sides of every reply row.
        int p = (int) Utils.convertDpToPixel(5, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(p, p, p, p);
        for (int i = 0; i < complain.complainReturns.size(); i++) {
            ComplainReturn returnCom = complain.complainReturns.get(i);
            View rowView = View.inflate(this, R.layout.row_complaint_return, null);
            rowView.setLayoutParams(params);
            TextView reply = rowView.findViewById(R.id.tv_message);
            TextView replyDate = rowView.findViewById(R.id.tv_date);
            TextView replyTime = rowView.findViewById(R.id.tv_time);

            reply.setText(returnCom.message);
            // The response date is split at the first T. The part before it goes to
            // convertDateYear, and the whole string goes to convertTime.
            replyDate.setText(Utils.convertDateYear(returnCom.responseDate.split("T")[0]));
            replyTime.setText(Utils.convertTime(returnCom.responseDate));
            layout_return.addView(rowView);
        }
        date.setText(Utils.convertDateYear(complain.complainDate.split("T")[0]));
        time.setText(Utils.convertTime(complain.complainDate));

        // The image view is added after the reply rows, so it sits at the bottom of layout_return.
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        // images holds one URL string. When it is empty, the no_image_available drawable is shown
        // instead of loading anything.
        if(!complain.images.isEmpty()){
            Picasso.with(context).load(complain.images).into(imageView);
        }else{
            imageView.setImageResource(R.drawable.no_image_available);
        }
        layout_return.addView(imageView);
    }
}
