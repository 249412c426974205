/*
 * Shows one repair passed in as "model": project name, type name, detail, the service date split
 * into date and time, the status message and, when the images string is not empty, the picture
 * loaded by Picasso.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Repair;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityRepairDetail extends AppCompatActivity {
    Repair repair;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_detail);
        repair= (Repair) getIntent().getSerializableExtra("model");
        context=this;
        ImageView btn_menu= (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_room= (TextView) findViewById(R.id.tv_room);
        TextView tv_cat= (TextView) findViewById(R.id.tv_cat);
        TextView tv_des= (TextView) findViewById(R.id.tv_des);
        TextView tv_date= (TextView) findViewById(R.id.tv_date);
        TextView tv_time= (TextView) findViewById(R.id.tv_time);
        TextView tv_status= (TextView) findViewById(R.id.tv_status);
        ImageView imageRepair= (ImageView) findViewById(R.id.image);
        tv_room.setText(repair.projectName);
        tv_cat.setText(repair.typeName);
        tv_des.setText(repair.detail);
        // Only the text before the first "T" is formatted as the date, while the whole value goes
        // to convertTime; without a "T" the whole string is used for both.
        tv_date.setText(Utils.convertDateYear(repair.serviceDate.split("T")[0]));
        tv_time.setText(Utils.convertTime(repair.serviceDate));
        // images holds a single location string; when it is empty the image view keeps its layout
        // content.
        if (!repair.images.isEmpty()){
            Picasso.with(context).load(repair.images).into(imageRepair);
        }
        tv_status.setText(repair.message);
    }
}
