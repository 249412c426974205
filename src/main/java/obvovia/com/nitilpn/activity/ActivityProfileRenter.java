/*
 * Shows the people recorded for one room and lets the user remove one or open the add screen.
 * onCreate reads the room and a list type from the launching intent, fills the header, and picks
 * which title and add button to show. onResume posts a get request for the room to the customer
 * endpoint, parses the reply into Renter items and binds them to the list. A row event opens a
 * confirmation dialog whose positive button calls deleteRenter, which posts a remove request and,
 * on a Success status, calls onResume again so the list is fetched anew. The room extra must be
 * present, since onCreate and every request dereference it.
 */
package obvovia.com.nitilpn.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterRenter;
import obvovia.com.nitilpn.adapter.AdapterRenter2;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.Renter;
import obvovia.com.nitilpn.model.Room;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityProfileRenter extends AppCompatActivity {

    Context context;
    Profile profile;
    Room room;
    /**
     * List type taken from the "renter" intent extra; 2 selects the renter view and any other
     * value the resident view, and it is handed to the parser on each load.
     */
    int renterType = 0;
    private ServiceConnection serviceConnection;

    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_renter);

        context = this;

        renterType = getIntent().getIntExtra("renter", 0);

        // The room arrives as a Serializable under "model"; its roomId keys the get request and
        // each add intent.
        room = (Room) getIntent().getSerializableExtra("model");

        serviceConnection = new ServiceConnection(this);

        ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView btn_add = (TextView) findViewById(R.id.btn_add);
        TextView btn_add2 = (TextView) findViewById(R.id.btn_add2);
        TextView title = (TextView) findViewById(R.id.title);

        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_room = (TextView) findViewById(R.id.tv_room);

        tv_name.setText(room.projectName);
        tv_room.setText("ห้อง " + room.roomName);


        listview = (ListView) findViewById(R.id.listview);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityProfileRenterAdd.class);
                intent.putExtra("id", room.roomId);

                // Type 2 makes the add screen show the renter label, which it later turns into
                // customerType "2".
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        btn_add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityProfileRenterAdd.class);
                intent.putExtra("id", room.roomId);
                // Type 3 makes the add screen show the resident label, so it sends customerType
                // "3".
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });

        profile = UtilApps.getProfile(context);


        // Customer type 3 hides both add buttons, keeps the layout's default title and records no
        // page view. Otherwise only the add button matching the current list type stays visible;
        // for example, renterType 2 keeps btn_add, which opens the add screen with type 2.
        if (UtilApps.getCustomer(context).customerType == 3) {
            btn_add.setVisibility(View.GONE);
            btn_add2.setVisibility(View.GONE);

        } else if (renterType == 2) {
            title.setText("จัดการผู้เช่า");

            // The page view carries the stored profile's names, or null names when no profile is
            // stored.
            Utils.pam.trackPageview("จัดการผู้เช่า", null, profile != null ? profile.customerFirstName : null,profile != null ? profile.customerLastName : null);

            btn_add2.setVisibility(View.GONE);
        } else {
            title.setText("จัดการผู้อาศัย");

            Utils.pam.trackPageview("จัดการผู้อาศัย", null, profile != null ? profile.customerFirstName : null,profile != null ? profile.customerLastName : null);

            btn_add.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built fresh on each resume, so a reload after a delete starts from an empty list instead
        // of adding to the previous rows.
        final ArrayList<Renter> renterList = new ArrayList();

        // The get request selects by this room's id only.
        String requestBody = "{apiRequest:{action:\"get\"}, customers:[{roomId:\"" + room.roomId + "\"}]}";

        Log.d("API_debug", requestBody);
        Log.d("API_debug", Constants.URL_CUSTOMER);

        // Loading in onResume instead of onCreate refreshes the list on returning from the add
        // screen and after each successful delete.
        serviceConnection.postJson(true, Constants.URL_CUSTOMER, requestBody, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String responseString) {

                Log.d("API_debug_result", responseString);

                // renterType is passed as text; for example, 2 becomes "2".
                ArrayList<Renter> list = JsonParser.parseRenter(responseString, renterType + "");
                // An empty result shows an empty list.
                listview.setAdapter(null);
                if (!list.isEmpty()) {
                    renterList.addAll(list);
                    // A new adapter is made per load and wired to the delete dialog; the dialog's
                    // cancel button does nothing.
                    AdapterRenter adapter = new AdapterRenter(context);
                    adapter.addAll(renterList);
                    listview.setAdapter(adapter);
                    adapter.setOnEventListener(new AdapterRenter2.OnEventListener() {
                        @Override
                        public void onEvent(final Renter renter) {

                            new AlertDialog.Builder(context)
                                    .setMessage("กรุณาติดต่อเจ้าหน้าที่นิติบุคคล")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            deleteRenter(renter);

                                        }

                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    })
                                    .show();
                        }
                    });
                }
            }

            @Override
            public void fail(String errorMessage) {
                Log.d("API_debug_result_error", errorMessage);
            }
        });
    }

    /**
     * Posts a remove request for this person's customerId in their own roomId. A statusDescription
     * of exactly "Success" calls onResume to reload the list. Any other description is shown in a
     * dialog, a reply that is not the expected JSON is only printed, and a transport failure shows
     * the call_center string.
     */
    void deleteRenter(Renter renter) {
        String requestBody = "{\"apiRequest\":{\"action\":\"remove\"},\"customers\":[{\"roomId\":\"" + renter.roomId + "\",\"userId\":\"" + renter.customerId + "\"}] }";

        Log.d("API_debug", requestBody);
        Log.d("API_debug", Constants.URL_CUSTOMER);

        serviceConnection.postJson(true, Constants.URL_CUSTOMER, requestBody, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String responseString) {

                Log.d("API_debug_result", responseString);

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getJSONObject("apiResponse").getString("statusDescription").equals("Success")) {
                        onResume();
                    } else {
                        UtilApps.alerDialogTitle(context, "ผู้เช่า", jsonObject.getJSONObject("apiResponse").getString("statusDescription"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String errorMessage) {
                Log.d("API_debug_result_error", errorMessage);
                UtilApps.alerDialogTitle(context, "ผู้เช่า", getString(R.string.call_center));
            }
        });
    }
}
