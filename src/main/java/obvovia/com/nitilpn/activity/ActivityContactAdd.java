/*
 * Collects a new contact request for one customer project. It shows the project's and profile's
 * contact details, fills two hint spinners from two lookup endpoints, and on send posts the chosen
 * type, topic and typed detail to the contact endpoint. Both lookups are started in onCreate, and
 * each builds its spinner adapter in its own callback. Each selection listener copies the chosen
 * item into code or type, and the send button refuses to post until both are set and the detail is
 * non-empty. intType only picks which of two titles the dialogs show, and after a successful post
 * the closing dialog ends the screen.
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
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.ContactCode;
import obvovia.com.nitilpn.model.ContactType;
import obvovia.com.nitilpn.model.CustomerProject;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.spinnerhint.HintSpinner;
import obvovia.com.nitilpn.spinnerhint.HintSpinnerAdapter;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityContactAdd extends AppCompatActivity {

    Context context;
    /**
     * Project passed in under "model". Its contact and address fields fill the header, and its
     * vservice becomes vProjectId in the post.
     */
    CustomerProject customerProject;
    private ServiceConnection serviceConnection;
    /**
     * Selected topic and type. Both stay null until a spinner selection fires, and the send check
     * relies on that.
     */
    private ContactCode code;
    private ContactType type;
    private HintSpinnerAdapter adapterContactCode;
    private HintSpinnerAdapter adapterContactType;
    /**
     * Lists from the two lookups. Both are null until their replies are parsed, and the selection
     * listeners read them by index.
     */
    private ArrayList<ContactCode> adapterContactCodeList;
    private ArrayList<ContactType> adapterContactTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_add);

        if(getIntent().hasExtra("type")){
            intType = getIntent().getIntExtra("type",0);
        }

        context = this;
        // The screen requires this extra, because the setText calls below read its fields
        // directly.
        customerProject = (CustomerProject) getIntent().getSerializableExtra("model");
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
        TextView tvEmail = (TextView) findViewById(R.id.tv_email);
        TextView tvEmailContact = (TextView) findViewById(R.id.tvContactEmail);

        TextView tvProject = (TextView) findViewById(R.id.tv_project);
        final EditText edtDes = (EditText) findViewById(R.id.edt_des);
        final TextView btnPost = (TextView) findViewById(R.id.btn_post);
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);
        TextView tvTitle = (TextView) findViewById(R.id.title);

        TextView tv_mail = (TextView) findViewById(R.id.pj_mail);
        TextView tv_tel = (TextView) findViewById(R.id.pj_tel);
        TextView tv_address = (TextView) findViewById(R.id.pj_address);
        TextView tv_tumbon = (TextView) findViewById(R.id.pj_tumbon);
        TextView tv_province = (TextView) findViewById(R.id.pj_province);

        tv_tel.setText(customerProject.projectPhone);
        tv_mail.setText(customerProject.projectEmail);
        tv_address.setText(customerProject.address);
        tv_tumbon.setText(customerProject.tumbon + " " + customerProject.aumphur);
        // Two fields are shown per line, joined by a single space.
        tv_province.setText(customerProject.province + " " + customerProject.zipCode);

        final HintSpinner spinner_code = (HintSpinner) findViewById(R.id.spinner);


        spinner_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions above zero map to the element one lower; for example, position 3
                // selects element 2. Position 0 also selects element 0, so positions 0 and 1 both
                // give the first element.
                if (position > 0)
                    code = adapterContactCodeList.get(position - 1);
                else
                    code = adapterContactCodeList.get(position);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        final HintSpinner spinner_type = (HintSpinner) findViewById(R.id.spinner2);
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same index mapping as the code spinner, applied to the type list.
                if (position > 0)
                    type = adapterContactTypeList.get(position - 1);
                else
                    type = adapterContactTypeList.get(position);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        serviceConnection = new ServiceConnection(this);

        // Read once and kept final so the send handler can use it later.
        final Profile profile = UtilApps.getProfile(context);
        // Name, phone and email are filled from the profile only when a customer record is stored.
        if (UtilApps.getCustomer(context) != null) {

            tvName.setText(profile.customerFirstName + " " + profile.customerLastName);
            tvPhone.setText(profile.accountPhoneNumber);


            tvEmailContact.setText(profile.accountEmail);

        }

        // Loads the topics for the first spinner. The adapter is built only in the callback, so
        // the spinner has nothing to show until the reply is parsed.
        serviceConnection.postJson(true, Constants.URL_CONTACTCODE, "{apiRequest:{action:\"get\"}}", new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {


                adapterContactCodeList = JsonParser.parseContactCodes(response);

                // The adapter gets the parsed list and a prompt string, and getLabelFor supplies
                // each row's text from contactCodeName.
                adapterContactCode = new HintSpinnerAdapter<ContactCode>(context, adapterContactCodeList,
                        "กรุณาเลือกหน่วยงาน") {
                    @Override
                    public String getLabelFor(ContactCode contactCode) {
                        return contactCode.contactCodeName;
                    }

                };


                spinner_code.setAdapter(adapterContactCode);

            }

            @Override
            public void fail(String response) {
                // A failed lookup shows the call-center message under the title chosen by intType:
                // 1 gives the first title and any other value gives the second.
                UtilApps.alerDialogTitle(context, intType == 1 ? "ติดต่อนิติ" : "ผ่อนดาวน์", getString(R.string.call_center));
            }
        });

        // Loads the contact types for the second spinner, following the same pattern as the topic
        // lookup.
        serviceConnection.postJson(true, Constants.URL_CONTACTTYPE, "{apiRequest:{action:\"get\"}}", new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String response) {

                adapterContactTypeList = JsonParser.parseContactTypes(response);

                adapterContactType = new HintSpinnerAdapter<ContactType>(context, adapterContactTypeList,
                        "กรุณาเลือกประเภทการติดต่อ") {
                    @Override
                    public String getLabelFor(ContactType contactType) {
                        return contactType.contactTypeName;
                    }

                };



                spinner_type.setAdapter(adapterContactType);

            }

            @Override
            public void fail(String response) {
                UtilApps.alerDialogTitle(context, intType == 1 ? "ติดต่อนิติ" : "ผ่อนดาวน์", getString(R.string.call_center));
            }
        });

        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The description is checked here, and that both lists have loaded (type and code
                // are set). Either gap stops the send and shows a message, titled by intType.
                if(edtDes.getText().toString().isEmpty() || type == null || code == null){

                    if(intType == 1){
                        UtilApps.alerDialogTitle(context,"ติดต่อนิติ","กรุณากรอกข้อมูลให้ครบทุกช่อง");
                    }else{
                        UtilApps.alerDialogTitle(context,"ผ่อนดาวน์","กรุณากรอกข้อมูลให้ครบทุกช่อง");
                    }

                    return;
                }



                // With no stored profile the tap does nothing, since the post needs the user id.
                if (profile != null) {


                    // The type id and name come from the type spinner, and the topic id and name
                    // from the code spinner, set by the selection listeners above.
                    postComplaint(profile.userId,
                            customerProject.vservice,
                            type.contactType,
                            code.contactCode,
                            type.contactTypeName,
                            code.contactCodeName,
                            edtDes.getText().toString());

                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }
    /**
     * Defaults to 0, so without the extra every dialog uses the second title.
     */
    int intType = 0;
    /**
     * Builds the add request by concatenation. The two ids go in unquoted as type and topic, the
     * two names as quoted title and subject, and the project id as vProjectId, with contact fixed
     * at 0 and an empty images array. For example, ids 3 and 7 give type:3,topic:7.
     */
    void postComplaint(String userId, String cusProjectId, String complaintTypeId, String complaintSubTypeId, String complaintTypeName, String complaintSubTypeName, String messageDesc) {
        // the user-typed detail is quoted and escaped so it cannot break the request body
        String data = "{apiRequest:{action:\"add\"}, user:{userId:\"" + userId + "\"},contact:{type:" + complaintTypeId + ",topic:" + complaintSubTypeId + ",title:\"" + complaintTypeName + "\",subject:\"" + complaintSubTypeName + "\",detail:" + JSONObject.quote(messageDesc) + ",vProjectId:\"" + cusProjectId + "\",contact:0,images:[]}}";
        Log.d( "API_debug",data);
        Log.d( "API_debug",Constants.URL_CONTACT);

        serviceConnection.postJson(true, Constants.URL_CONTACT, data, new ServiceConnection.CallBackListener() {

            @Override
            public void callback(String response) {

                Log.d( "API_debug_result",response);

                // On success the title again follows intType, and the dialog ends the screen when
                // its button is tapped.
                if(intType == 1){
                    alertDialogClose(context,"ติดต่อนิติ","คำขอของท่านถูกส่งเรียบร้อยแล้ว");
                }else{
                    alertDialogClose(context,"ผ่อนดาวน์","คำขอของท่านถูกส่งเรียบร้อยแล้ว");
                }

            }

            @Override
            public void fail(String response) {
                // Failures are only logged, so the form stays open with its contents and send can
                // be pressed again.
                Log.d( "API_debug_result_error",response);
            }

        });

    }

    /**
     * Shows the custom alert layout with the given title and message. Its single button closes
     * both the dialog and this activity.
     */
    private void alertDialogClose(Context context, String title, String message) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_custom);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.txt_title);
        tvTitle.setText(title);

        TextView tvBody = (TextView) dialog.findViewById(R.id.txt_body);
        tvBody.setText(message);

        TextView tvButton = (TextView) dialog.findViewById(R.id.txt_button);

        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish keeps the dialog from outliving the activity's window.
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

}
