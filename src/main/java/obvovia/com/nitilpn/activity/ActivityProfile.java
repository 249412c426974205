/*
 * Shows the signed-in customer's name, phone number, avatar and rooms. onCreate binds the views
 * and buttons once, and onResume refreshes everything from stored customer and user data. On each
 * resume it re-requests the room list from the server. Clearing the adapter first keeps rooms from
 * being listed twice when the user comes back from the edit screen. Opening the screen also
 * records a page view.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterRoom;
import obvovia.com.nitilpn.model.Customer;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.Room;
import obvovia.com.nitilpn.model.User;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityProfile extends AppCompatActivity {

    Context context;

    TextView edtFirstName, edtLastName;
    private TextView edtPhoneNumber;

    private AdapterRoom adapterRoom;
    private CircleImageView btnImage;

    /**
     * Copied from the stored customer on every resume; the same value is handed to the room
     * adapter.
     */
    int type = 0;

    private ServiceConnection serviceConnection;
    Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        context = this;
        serviceConnection = new ServiceConnection(this);
        profile = UtilApps.getProfile(context);

        // Records the page view, passing null names when no profile is stored.
        Utils.pam.trackPageview("ทะเบียนบ้าน", null, profile != null ? profile.customerFirstName : null, profile != null ? profile.customerLastName : null);
        TextView btnSubmit = (TextView) findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the edit screen. When it closes, onResume runs again and reloads the name,
                // phone and rooms shown here.
                Intent intent = new Intent(context, ActivityProfileEdit2.class);
                startActivity(intent);
            }
        });

        ImageView btnMenu = (ImageView) findViewById(R.id.btn_menu);

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        edtFirstName = (TextView) findViewById(R.id.edtName);
        edtLastName = (TextView) findViewById(R.id.edtLastName);

        edtPhoneNumber = (TextView) findViewById(R.id.edtPhone);

        btnImage = (CircleImageView) findViewById(R.id.btn_image);

        ListView lv = (ListView) findViewById(R.id.listview);

        adapterRoom = new AdapterRoom(this);

        lv.setAdapter(adapterRoom);

        profile = UtilApps.getProfile(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the rooms from the previous resume before the new request adds its results.
        adapterRoom.clear();

        User model = UtilApps.getUser(this);
        Log.d("debug", "onResume: " + UtilApps.getUser(this));
        Customer customer = UtilApps.getCustomer(context);
        // The adapter gets the customer type before any rows are added.
        adapterRoom.setType(customer.customerType);

        edtFirstName.setText("ชื่อ : " + customer.customerFirstName);
        edtLastName.setText("นามสกุล : " + customer.customerLastName);
        edtPhoneNumber.setText("เบอร์โทรศัพท์ : " + customer.customerPhoneNumber);

        type = customer.customerType;

        // If the stored user or its image URL is missing, the exception is swallowed and the
        // avatar keeps its current image.
        try {

            if (!model.imageUrl.isEmpty()) {
                Picasso.with(context).load(model.imageUrl).into(btnImage);
            }
        } catch (Exception e) {

        }
        // Asks the room endpoint for all rooms linked to the customer's userId.
        String data = "{apiRequest:{action:\"get\"}, accountRooms:[{userId:\"" + customer.userId + "\"}]}";

        Log.d("API_debug", data);
        Log.d("API_debug", Constants.URL_ROOM);

        serviceConnection.postJson(true, Constants.URL_ROOM, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {
                Log.d("API_debug_result", response);
                ArrayList<Room> list = JsonParser.parseRooms(response);
                // An empty result shows an alert saying there are no rooms, and the list stays
                // empty after the clear above.
                if (!list.isEmpty()) {
                    adapterRoom.addAll(list);
                } else {
                    UtilApps.alerDialogTitle(context, "ทะเบียนบ้าน", "ไม่มีรายการห้อง");
                }
            }

            @Override
            public void fail(String message) {
                // A failed request is only logged, so the list stays empty with no message to the
                // user.
                Log.d("API_debug_result_error", message);
            }
        });
    }
}
