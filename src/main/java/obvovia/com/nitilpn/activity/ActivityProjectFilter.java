/*
 * Lets the user pick a sort order, a location and a project name, and returns them to the calling
 * activity. The sort and type spinners are filled from fixed local arrays. The location spinner is
 * filled later from a server request whose JSON reply JsonParser.parseLocation turns into Filter
 * items. Either done button writes the chosen location name, the sort position and the typed name
 * into the launching intent and finishes with RESULT_OK; the back button finishes without a
 * result.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterFilter;
import obvovia.com.nitilpn.model.Filter;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityProjectFilter extends AppCompatActivity {
    private ServiceConnection serviceConnection;

    String type[] = {"ทั้งหมด","คอนโด"};
    String locations[] = {"ที่นู่น","ที่นั่น","ที่นี่"};
    String sorts[] = {"โครงการล่าสุด","ราคา"};
    Profile profile;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_filter);
        this.context = this;
        profile = UtilApps.getProfile(this);
        Utils.callPam(getApplication());
        final Spinner spinnerType = (Spinner)findViewById(R.id.spn_type);
        final Spinner spinnerLocation = (Spinner)findViewById(R.id.spn_location);
        final Spinner spinnerSort = (Spinner)findViewById(R.id.spn_sort);
        TextView btnDone = (TextView)findViewById(R.id.btn_done);
        TextView btnDone2 = (TextView)findViewById(R.id.btn_done2);
        final EditText edtprojectName = (EditText)findViewById(R.id.edt_name);

        final AdapterFilter adapterType = new AdapterFilter(this);
        final AdapterFilter adapterLocation = new AdapterFilter(this);
        final AdapterFilter adapterSort = new AdapterFilter(this);

        spinnerType.setAdapter(adapterType);
        spinnerLocation.setAdapter(adapterLocation);
        spinnerSort.setAdapter(adapterSort);
        // Items are added in array order, so a spinner position equals an index into sorts. That
        // position is what the done buttons return as "order", for example 1 when the second entry
        // is chosen.
        for (int i= 0 ;i<sorts.length;i++){
            Filter item = new Filter();
            item.name = sorts[i];
            adapterSort.add(item);
        }

        for (int i= 0 ;i<type.length;i++){
            Filter item = new Filter();
            item.name = type[i];
            adapterType.add(item);
        }

        serviceConnection = new ServiceConnection(this);
        // Location items arrive only through this callback, so the location spinner is empty until
        // it runs; on failure nothing is added and the spinner stays empty.
        serviceConnection.postJson(true,Constants.URL_PROJECT_LOCATION,"{\"apiRequest\":{\"action\":\"get\"}}",
            new ServiceConnection.CallBackListener() {
                @Override
                public void callback(String jsonResult) {
                    ArrayList<Filter> data = JsonParser.parseLocation(jsonResult);
                    adapterLocation.addAll(data);
                }

                @Override
                public void fail(String jsonResult) {

                }
            });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected item exists only after the location list has loaded; without one the
                // location is sent empty, that is, no location filter.
                Filter location = (Filter)spinnerLocation.getSelectedItem();

                int order = spinnerSort.getSelectedItemPosition();

                // The result is written into the intent that started this activity, so any extras
                // the caller put there are returned alongside these three.
                Intent intent = getIntent();
                intent.putExtra("location",location != null ? location.name : "");
                intent.putExtra("order",order);
                intent.putExtra("projectName",edtprojectName.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        // Does exactly what the first done button does, so both buttons produce the same result.
        btnDone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Filter location = (Filter)spinnerLocation.getSelectedItem();

                int order = spinnerSort.getSelectedItemPosition();

                Intent intent = getIntent();
                intent.putExtra("location",location != null ? location.name : "");
                intent.putExtra("order",order);
                intent.putExtra("projectName",edtprojectName.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        });


        ImageView btnBack = (ImageView)findViewById(R.id.btn_menu);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult gives the caller RESULT_CANCELED, so it can tell a
                // dismissal from a confirmed filter.
                finish();
            }
        });



    }
}
