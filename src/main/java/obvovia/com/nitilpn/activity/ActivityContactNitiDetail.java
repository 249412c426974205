/*
 * Shows one contact record read-only. onCreate takes the Contact passed under the "model" extra
 * and copies its subject, title, detail, status and contactDate into the layout's text views. The
 * status code goes through getStatus first, and the back image closes the screen.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterRoomInfo;
import obvovia.com.nitilpn.model.Contact;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityContactNitiDetail extends AppCompatActivity {
    private ServiceConnection serviceConnection;
    private AdapterRoomInfo adapterRoom;
    Context context;
    Contact contact;
    TextView title,detail,room,status,time,date;
    ListView listview;
    Profile profile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        context = this;
        // The "model" extra must hold a Contact, because the cast and the field reads below depend
        // on it.
        contact = (Contact) getIntent().getSerializableExtra("model");
        profile = UtilApps.getProfile(this);
        serviceConnection = new  ServiceConnection(this);
        ImageView btn = (ImageView) findViewById(R.id.btn_menu);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        room = (TextView) findViewById(R.id.tv_room);
        title = (TextView) findViewById(R.id.tv_title);
        detail = (TextView) findViewById(R.id.tv_des);
        status = (TextView) findViewById(R.id.tv_status);
        date = (TextView) findViewById(R.id.date);
        time = (TextView) findViewById(R.id.time);

        room.setText(contact.subject);
        title.setText(contact.title);
        detail.setText(contact.detail);
        status.setText(getStatus(contact.status));
        // contactDate is split at "T" and only the text before the first "T" is given to
        // convertDateYear. A value with no "T" is passed whole, since split then returns a single
        // element.
        date.setText(Utils.convertDateYear(contact.contactDate.split("T")[0]));
        // convertTime receives the whole contactDate string, not just the part after "T".
        time.setText(Utils.convertTime(contact.contactDate));

    }

    /**
     * Maps a status code to a Thai label, ignoring case, so "NEW" and "new" give the same label.
     * Only "new" and "finish" have their own labels, and any other value falls to the default one.
     * status must not be null, because toLowerCase is called on it.
     */
    public String getStatus(String status){
        String result="";
        switch (status.toLowerCase()){
            case "new":
                result = "รายการใหม่";
                break;
            case "finish":
                result = "เสร็จสิ้น";
                break;
            default:
                result = "ดำเนินการ";
                break;
        }
        return result;
    }

}
