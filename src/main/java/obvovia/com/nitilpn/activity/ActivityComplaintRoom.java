package obvovia.com.nitilpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import obvovia.com.nitilpn.model.Payment;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

/**
 * Lists the user's rooms; the tapped one opens ActivityComplaintAdd with it as "model" and this
 * screen's extras ("type"), as ActivityRepairRoom opens ActivityRepairAdd.
 */
public class ActivityComplaintRoom extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView list = new ListView(this);
        setContentView(list);
        String req = "{apiRequest:{action:\"get\"}, expenseRooms:[{userId:\"" + UtilApps.getProfile(this).userId + "\"}]}";
        new ServiceConnection(this).postJson(true, Constants.URL_PAYMENT, req, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                final ArrayList<Payment> rooms = JsonParser.parsePayments(result);
                ArrayList<String> names = new ArrayList<>();
                for (Payment room : rooms) {
                    names.add(room.projectName + " " + room.roomCode);
                }
                list.setAdapter(new ArrayAdapter<>(ActivityComplaintRoom.this, android.R.layout.simple_list_item_1, names));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        startActivity(new Intent(ActivityComplaintRoom.this, ActivityComplaintAdd.class)
                                .putExtras(getIntent()).putExtra("model", rooms.get(i)));
                        finish();
                    }
                });
            }

            @Override
            public void fail(String result) {
            }
        });
    }
}
