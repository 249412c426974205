/*
 * Shows a contact form that collects a project, a contact type, a contact code, the sender's name,
 * email, phone and a description, then posts them as one request. onCreate wires the three
 * spinners, prefills the text fields from the stored customer, and sends three lookup requests
 * whose callbacks build each spinner's adapter from the returned list. Each spinner's listener
 * copies the chosen entry into a field (code, type, project) that the post button reads after
 * checking every input in turn. postComplaint assembles the request body from those values and, on
 * success, shows a dialog whose button closes the screen.
 */
package obvovia.com.nitilpn.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.ComplainType;
import obvovia.com.nitilpn.model.ContactCode;
import obvovia.com.nitilpn.model.ContactType;
import obvovia.com.nitilpn.model.Customer;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.spinnerhint.HintSpinner;
import obvovia.com.nitilpn.spinnerhint.HintSpinnerAdapter;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.SPUtils;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityContactAddUser extends AppCompatActivity {
    /**
     * Holds the activity so that anonymous listeners and network callbacks, where this would mean
     * the listener, can build adapters and dialogs.
     */
    Context context;

    EditText edt_name;
    EditText edt_phone;
    EditText edt_email;
    EditText edt_lastname;

    Profile profile;
    private ServiceConnection serviceConnection;

    /**
     * Filled only by the contact-code callback; the spinner listener indexes it by position, so it
     * has to be set before a selection arrives.
     */
    private ArrayList<ContactCode> adapterContactCode_list;
    private HintSpinnerAdapter adapterContactCode;
    /**
     * Last chosen contact code; it stays null until the spinner reports a selection, and the
     * submit check refuses to post while it is null.
     */
    private ContactCode code;


    private ArrayList<ComplainType> adapterProject_list;
    private HintSpinnerAdapter adapterProject;
    /**
     * Last chosen project; the submit check tests the project spinner's selected id rather than
     * this field.
     */
    private ComplainType project;


    private ArrayList<ContactType> adapterContactType_list;
    private HintSpinnerAdapter adapterContactType;
    /**
     * Last chosen contact type; null until the second spinner reports a selection, and submit is
     * refused while it is null.
     */
    private ContactType type;

    Spinner spinnerProject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_add_user);
        context = this;
        edt_name = findViewById(R.id.edt_name);
        edt_phone = findViewById(R.id.edt_phone);
        edt_email = findViewById(R.id.edt_email);
        edt_lastname = findViewById(R.id.edt_lastname);
        EditText edt_des = findViewById(R.id.edt_des);

        TextView btn_post = findViewById(R.id.btn_post);
        TextView btn_cancel = findViewById(R.id.btn_cancel);

        profile = UtilApps.getProfile(this);

        // The page view is tracked before any request. With no stored profile, both names are
        // sent as null.
        Utils.callPam(getApplication());
        String firstName = null;
        String lastName = null;
        if (profile != null) {
            firstName = profile.customerFirstName;
            lastName = profile.customerFirstName;
        }
        Utils.pam.trackPageview("ติดต่อเรา", null, firstName, lastName);


        final HintSpinner spinner = (HintSpinner) findViewById(R.id.spinner);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Adapter positions are one ahead of list indexes, so position 3 reads entry 2.
                // Position 0 also reads entry 0, so a report for position 0 leaves code set to the
                // first entry.
                if (position > 0) {
                    code = adapterContactCode_list.get(position - 1);
                } else {
                    code = adapterContactCode_list.get(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        final Spinner spinner2 = (Spinner) findViewById(R.id.spinner2);

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same one-position shift as the contact-code spinner: position 1 reads entry 0,
                // and position 0 reads entry 0 too.
                if (position > 0) {
                    type = adapterContactType_list.get(position - 1);
                } else {
                    type = adapterContactType_list.get(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerProject = findViewById(R.id.spn);
        spinnerProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same shift again; the stored ComplainType carries the project id that
                // postComplaint sends as vProjectId.
                if (position > 0) {
                    project = adapterProject_list.get(position - 1);
                } else {
                    project = adapterProject_list.get(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Closing from the header drops any typed input without posting.
        ImageView btn_menu = findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Has to exist before the lookup requests below and before postComplaint, which all share
        // this one connection.
        serviceConnection = new ServiceConnection(this);

        // With no stored customer the four fields start empty and the user fills them in.
        Customer customer = UtilApps.getCustomer(this);
        if (customer != null) {
            edt_name.setText(customer.customerFirstName);
            edt_lastname.setText(customer.customerLastName);
            edt_email.setText(customer.customerEmail);
            edt_phone.setText(customer.customerPhoneNumber);

        }

        // One body, asking only for a get, is reused for all three lookups. Each callback fills
        // only its own spinner, so they don't depend on which reply comes first.
        String data = "{apiRequest:{action:\"get\"}}";
        Log.d("API_debug", data);
        Log.d("API_debug", Constants.URL_CONTACTCODE);
        serviceConnection.postJson(true, Constants.URL_CONTACTCODE, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {

                Log.d("API_debug_result", result);

                // The adapter shows its hint text until the user picks a code; labels come from
                // contactCodeName.
                adapterContactCode_list = JsonParser.parseContactCodes(result);

                adapterContactCode = new HintSpinnerAdapter<ContactCode>(context, adapterContactCode_list, "กรุณาเลือกหน่วยงาน") {
                    @Override
                    public String getLabelFor(ContactCode object) {
                        return object.contactCodeName;
                    }
                };
                spinner.setAdapter(adapterContactCode);
            }

            @Override
            public void fail(String error) {
                // On failure the spinner gets no adapter, so no code can be chosen and submit
                // stays blocked at the type-and-code check.
                Log.d("API_debug_result_error", error);
            }
        });


        serviceConnection.postJson(true, Constants.URL_CONTACTTYPE, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                adapterContactType_list = JsonParser.parseContactTypes(result);

                adapterContactType = new HintSpinnerAdapter<ContactType>(context, adapterContactType_list, "กรุณาเลือกประเภทการสอบถาม") {
                    @Override
                    public String getLabelFor(ContactType object) {
                        return object.contactTypeName;
                    }
                };
                spinner2.setAdapter(adapterContactType);
            }

            // A failed type lookup is not logged; type then stays null and submit is refused.
            @Override
            public void fail(String error) {
            }
        });

        Log.d("API_debug", data);
        Log.d("API_debug", Constants.URL_COMPLAINT_USER_PROJECT);
        serviceConnection.postJson(true, Constants.URL_COMPLAINT_USER_PROJECT, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);
                // A fresh list is built for each reply. If any entry lacks vProjectId or
                // projectName, the JSONException skips setAdapter and the spinner is left without
                // choices.
                adapterProject_list = new ArrayList<>();


                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonArray = json.getJSONArray("projects");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ComplainType complainType = new ComplainType();
                        // The project's id goes into complainTopic, which is later sent as
                        // vProjectId; projectName becomes the visible label.
                        complainType.complainTopic = jsonObject.getString("vProjectId");
                        complainType.complainTopicName = jsonObject.getString("projectName");
                        adapterProject_list.add(complainType);
                    }
                    adapterProject = new HintSpinnerAdapter<ComplainType>(context, adapterProject_list, "กรุณาเลือกโครงการ") {
                        @Override
                        public String getLabelFor(ComplainType object) {
                            return object.complainTopicName;
                        }
                    };
                    spinnerProject.setAdapter(adapterProject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String error) {
                Log.d("API_debug_result_error", error);
            }
        });


        // Checks run in a fixed order: project, the other two lists, first name, last name, email,
        // phone, description. The first empty field is outlined red and stops the submit. Fields
        // that passed get their normal outline back.
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edt_name.getText().toString();
                String lastname = edt_lastname.getText().toString();
                String email = edt_email.getText().toString();
                String phone = edt_phone.getText().toString();
                // getSelectedItemId() comes from the adapter's item ids; an id of zero or below,
                // including the value returned when nothing is selected, counts as no project.
                if (spinnerProject.getSelectedItemId() <= 0) {
                    UtilApps.alerDialogTitle(context, "ติดต่อเรา", "กรุณาเลือกโครงการ");
                } else if (type == null || code == null) {
                    UtilApps.alerDialogTitle(context, "ติดต่อเรา", "กรุณากรอกข้อมูลให้ครบ");
                } else if (name.isEmpty()) {
                    edt_name.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                    UtilApps.alerDialogTitle(context, "ติดต่อเรา", "กรุณากรอกข้อมูลให้ครบ");
                } else {
                    // Reaching this branch means the name passed, so any red outline from an
                    // earlier attempt is cleared before the next field is checked.
                    edt_name.setBackgroundResource(R.drawable.bg_rec_corner_line);
                    if (lastname.isEmpty()) {
                        edt_lastname.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                        UtilApps.alerDialogTitle(context, "ติดต่อเรา", "กรุณากรอกข้อมูลให้ครบ");
                    } else {

                        edt_lastname.setBackgroundResource(R.drawable.bg_rec_corner_line);
                        if (email.isEmpty()) {
                            edt_email.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                            UtilApps.alerDialogTitle(context, "ติดต่อเรา", "กรุณากรอกข้อมูลให้ครบ");
                        } else {
                            edt_email.setBackgroundResource(R.drawable.bg_rec_corner_line);
                            if (phone.isEmpty()) {
                                edt_phone.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                                UtilApps.alerDialogTitle(context, "ติดต่อเรา", "กรุณากรอกข้อมูลให้ครบ");
                            } else {
                                edt_phone.setBackgroundResource(R.drawable.bg_rec_corner_line);

                                if (edt_des.getText().toString().isEmpty()) {
                                    edt_des.setBackgroundResource(R.drawable.bg_rec_corner_line_red);
                                    UtilApps.alerDialogTitle(context, "ติดต่อเรา", "กรุณากรอกข้อมูลให้ครบ");
                                } else {
                                    edt_des.setBackgroundResource(R.drawable.bg_rec_corner_line);
                                    // project, type and code hold the last selection made in each
                                    // spinner (checked above). Only the selection listeners assign them.
                                    postComplaint(project.complainTopic, name, lastname, email, phone, type.contactType, code.contactCode, type.contactTypeName, code.contactCodeName, edt_des.getText().toString());
                                }

                            }

                        }

                    }


                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Argument order matters: type and topic carry the contact type and code ids, and typename and
     * topicname carry their names, which become the body's title and subject. userId comes from
     * the stored GUID as a bare token. vProjectId, title and subject are wrapped in plain quotes,
     * type and topic go in unquoted, contact is fixed at 0 and images is empty.
     */
    void postComplaint(String vProjectId, String fname, String lname, String email, String mobile, String type, String topic, String typename, String topicname, String detail) {

        // user-entered values are quoted and escaped so they cannot break the JSON
        String data = "{apiRequest:{action:\"add\"}, user:{userId:" + SPUtils.getString(context, "GUID") +
                ",firstName:" + JSONObject.quote(fname) + ",lastName:" + JSONObject.quote(lname) + ",email:" + JSONObject.quote(email) + ",mobile:" + JSONObject.quote(mobile) + "}," +
                "contact: {vProjectId:\"" + vProjectId + "\", type:" + type + ",topic:" + topic + ",title:\"" + typename + "\"," +
                "subject:\"" + topicname + "\",detail:" + JSONObject.quote(detail) + ",contact:0,images: []}}";

        Log.d("API_debug", data);
        Log.d("API_debug", Constants.URL_CONTACT_GUEST);
        // Only a success reply shows the closing dialog. A failure is just logged and the form
        // stays open with its input, so the user can press post again.
        serviceConnection.postJson(true, Constants.URL_CONTACT_GUEST, data, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {
                Log.d("API_debug_result", result);


                alertDialogClose(context, "ติดต่อเรา", "คำขอของท่านถูกส่งเรียบร้อยแล้ว โปรดรอเจ้าหน้าที่ติดต่อกลับ");

            }

            @Override
            public void fail(String error) {
                Log.d("API_debug_result_error", error);
            }
        });
    }


    /**
     * Builds the alert_custom dialog by hand so that its single button can both dismiss it and end
     * the activity.
     */
    private void alertDialogClose(Context context, String title, String body) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_custom);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        txt_title.setText(title);
        TextView txt_body = dialog.findViewById(R.id.txt_body);
        txt_body.setText(body);
        TextView txt_button = dialog.findViewById(R.id.txt_button);

        txt_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish() keeps the dialog from outliving the activity that
                // owns its window.
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

}
