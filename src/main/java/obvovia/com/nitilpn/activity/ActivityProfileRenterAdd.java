/*
 * Form for adding a renter or resident to a room, or for showing an existing one. onCreate reads
 * the room id, an optional Renter under "model" and a type from the intent, sets up the title
 * prefix and ID-document spinners, and labels the form from the type. With a Renter present, its
 * data fills the fields and the add button is hidden. The add button checks the fields in order,
 * builds an add request whose customerType comes from the type label, posts it to the customer
 * endpoint and closes the screen when the server answers Success. The prefix field is written by
 * the prefix spinner listener and read by the add button.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.Renter;
import obvovia.com.nitilpn.spinnerhint.HintSpinner;
import obvovia.com.nitilpn.spinnerhint.HintSpinnerAdapter;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityProfileRenterAdd extends AppCompatActivity {


    private HintSpinnerAdapter adapterPrefix;
    Context context;

    LinearLayout layoutName;
    LinearLayout layoutLastName;
    LinearLayout layoutCard;
    LinearLayout layoutPhone;

    Profile profile;

    /**
     * Room id the new person is added to; replaced by the Renter's roomId when one is passed in.
     */
    String id = "";
    /**
     * Title choices in the order the spinner lists them; the add request sends the chosen string
     * itself as customerTitle.
     */
    String[] prefixes = {"นาย", "นาง", "นางสาว", "อื่นๆ"};
    String[] customerTypes = {"ผู้เช่า", "ผู้อาศัย"};
    /**
     * Labels of the ID-document spinner. Position 0 selects numeric input capped at 13 characters,
     * and any other position selects free text up to 100.
     */
    String[] idTypes = {"บัตรประชาชน", "พาสปอร์ต"};

    Renter renter;

    /**
     * Form type from the "type" extra: 2 and 3 set the title and type label, and other values keep
     * the layout's defaults.
     */
    int typeInt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_renter_add);

        context = this;

        profile = UtilApps.getProfile(this);

        id = getIntent().getStringExtra("id");
        renter = (Renter) getIntent().getSerializableExtra("model");
        typeInt = getIntent().getIntExtra("type", 0);

        ServiceConnection serviceConnection = new ServiceConnection(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        layoutName = (LinearLayout) findViewById(R.id.layout_name);

        layoutLastName = (LinearLayout) findViewById(R.id.layout_last_name);

        layoutCard = (LinearLayout) findViewById(R.id.layout_card);

        layoutPhone = (LinearLayout) findViewById(R.id.phone);

        final EditText edt_name = (EditText) findViewById(R.id.edt_name);

        final EditText edt_lastname = (EditText) findViewById(R.id.edt_lastname);

        final EditText edt_card = (EditText) findViewById(R.id.edt_card);

        final EditText edt_phone = (EditText) findViewById(R.id.edt_phone);

        final TextView btnAdd = (TextView) findViewById(R.id.btn_add);

        HintSpinner spinner = (HintSpinner) findViewById(R.id.spinner);
        Spinner spinner_card_type = (Spinner) findViewById(R.id.spinner3);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, idTypes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_card_type.setAdapter(dataAdapter);
        spinner_card_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {

                if (pos == 0) {
                    InputFilter[] fArray = new InputFilter[1];
                    // setFilters replaces the earlier filter array, so switching document types
                    // swaps the 13 cap for 100 and back instead of stacking both.
                    fArray[0] = new InputFilter.LengthFilter(13);
                    edt_card.setFilters(fArray);
                    edt_card.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(100);
                    edt_card.setFilters(fArray);
                    edt_card.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> av) {
            }
        });


        final ArrayList<String> prefixList = new ArrayList<String>();
        Collections.addAll(prefixList, prefixes);
        // The adapter is given prefixList and a hint text; getLabelFor displays each title string
        // unchanged.
        spinner.setAdapter(adapterPrefix = new HintSpinnerAdapter<String>(context, prefixList, "เลือกคำนำหน้า") {
            @Override
            public String getLabelFor(String item) {
                return item;
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions above 0 map to prefixList entry i - 1, so position 2 gives the second
                // title. Position 0 gives the first title.
                if (i > 0) {
                    prefix = prefixList.get(i - 1);
                } else {
                    prefix = prefixList.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        TextView typeLabel = (TextView) findViewById(R.id.spinner2);
        // The label text set here is what the add button later reads to choose customerType.
        if (typeInt == 2) {
            tvTitle.setText("เพิ่มผู้เช่า");
            typeLabel.setText("ผู้เช่า");
        } else if (typeInt == 3) {
            tvTitle.setText("เพิ่มผู้อยู่อาศัย");
            typeLabel.setText("ผู้อาศัย");
        }

        // A passed Renter puts the screen in display mode: its fields fill the form and the add
        // button is hidden, so nothing is posted from here.
        if (renter != null) {
            id = renter.roomId;
            edt_name.setText(renter.customerFirstName);
            edt_lastname.setText(renter.customerLastName);
            edt_card.setText(renter.customerIdCard);
            edt_phone.setText(renter.customerPhoneNumber);
            btnAdd.setVisibility(View.GONE);

            // customerType "2" shows the renter label; any other value, including "3", shows the
            // resident label.
            if (renter.customerType.equals("2")) {
                typeLabel.setText("ผู้เช่า");
            } else {
                typeLabel.setText("ผู้อาศัย");
            }

            // The three known titles select positions 0 to 2 in prefixes order, and any other
            // title selects 3.
            if (renter.customerTitle.equals("นาย")) {
                spinner.setSelection(0);
            } else if (renter.customerTitle.equals("นาง")) {
                spinner.setSelection(1);
            } else if (renter.customerTitle.equals("นางสาว")) {
                spinner.setSelection(2);
            } else {
                spinner.setSelection(3);
            }
        }

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = edt_name.getText().toString();
                String lastname = edt_lastname.getText().toString();
                String card = edt_card.getText().toString();
                String phoneText = edt_phone.getText().toString();

                // Checks run in this order: name, last name, card, phone, then phone length. The
                // first failure outlines its field in red, shows an alert and returns, while
                // fields that already passed get their normal outline back.
                if (name.isEmpty()) {
                    layoutName.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "นิติ", "กรุณากรอกข้อมูลให้ครบ");
                    return;
                } else {
                    layoutName.setBackgroundResource(R.drawable.bg_rec_corner_line);
                }

                if (lastname.isEmpty()) {
                    layoutLastName.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "นิติ", "กรุณากรอกข้อมูลให้ครบ");
                    return;
                } else {
                    layoutLastName.setBackgroundResource(R.drawable.bg_rec_corner_line);
                }

                if (card.isEmpty()) {
                    layoutCard.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "นิติ", "กรุณากรอกข้อมูลให้ครบ");
                    return;
                } else {
                    layoutCard.setBackgroundResource(R.drawable.bg_rec_corner_line);
                }

                if (phoneText.isEmpty()) {
                    layoutPhone.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "นิติ", "กรุณากรอกข้อมูลให้ครบ");
                    return;
                } else {
                    layoutPhone.setBackgroundResource(R.drawable.bg_rec_corner_line);
                }

                // The phone must be exactly 10 characters. For example, "0812345678" passes, and a
                // 9-digit number is rejected with the 10-digit alert.
                if (phoneText.length() != 10) {
                    layoutPhone.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "นิติ", "กรุณากรอกเบอร์โทรศัพท์ให้ครบ 10 หลัก");
                    return;
                } else {
                    layoutPhone.setBackgroundResource(R.drawable.bg_rec_corner_line);
                }

                String type_add = "";

                // A label equal to the renter label sends "2"; anything else, including a layout
                // default left when typeInt was neither 2 nor 3, sends "3".
                if (typeLabel.getText().toString().equals("ผู้เช่า")) {
                    type_add = "2";
                } else {
                    type_add = "3";
                }

                // user-typed values are JSON-escaped so quotes or backslashes cannot break the request
                String requestBody = "{\"apiRequest\":{\"action\":\"add\"}, \"customers\":[{\"roomId\":\"" + id + "\", \"customerTitle\":\"" + prefix + "\", \"customerFirstName\":" + JSONObject.quote(edt_name.getText().toString()) + ",\"customerLastName\":" + JSONObject.quote(edt_lastname.getText().toString()) + ", \"customerIdCard\":" + JSONObject.quote(edt_card.getText().toString()) + ",\"customerPhoneNumber\":" + JSONObject.quote(edt_phone.getText().toString()) + ", \"customerType\":\"" + type_add + "\"}]}";

                Log.d("API_debug", "add");
                Log.d("API_debug", Constants.URL_CUSTOMER);


                // Only a statusDescription of exactly "Success" shows the success alert and
                // finishes the screen. Any other description is shown and the form stays open, and
                // a reply that is not the expected JSON shows the call_center string.
                serviceConnection.postJson(true, Constants.URL_CUSTOMER, requestBody, new ServiceConnection.CallBackListener() {
                    @Override
                    public void callback(String responseString) {

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.getJSONObject("apiResponse").getString("statusDescription").equals("Success")) {
                                UtilApps.alerDialogTitle(context, "นิติ", "เพิ่มผู้เช่าเรียบร้อย");
                                finish();
                            } else {
                                UtilApps.alerDialogTitle(context, "นิติ", jsonObject.getJSONObject("apiResponse").getString("statusDescription"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UtilApps.alerDialogTitle(context, "นิติ", getString(R.string.call_center));
                        }
                    }

                    @Override
                    public void fail(String errorMessage) {

                    }
                });
            }
        });

        ImageView btn_menu = (ImageView) findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Chosen title, empty until the prefix spinner reports a selection; the add request embeds it
     * as customerTitle.
     */
    private String prefix = "";
}
