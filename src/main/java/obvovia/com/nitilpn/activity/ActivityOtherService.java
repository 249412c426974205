/*
 * Lists other services as a three-column grid and launches the chosen one. onCreate posts the
 * request for the user's services, then finds the views. The callback parses the reply, shows the
 * empty-state text when no service comes back, and binds a grid adapter whose item taps pass the
 * service's url to startApp. startApp treats that url as an Android package name.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterOtherService;
import obvovia.com.nitilpn.model.OtherService;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.utils.Constants;
import obvovia.com.nitilpn.utils.JsonParser;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;

public class ActivityOtherService extends AppCompatActivity {
    ImageView btnMenu;
    private ServiceConnection serviceConnection;
    RecyclerView mRecyclerView;
    TextView tvnull;
    Context context;
    Profile profile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_service);
        context = this;
        // getData reads profile.userId, so a stored profile is needed here.
        profile = UtilApps.getProfile(this);

        serviceConnection = new ServiceConnection(this);

        getData();

        btnMenu = (ImageView)findViewById(R.id.btn_menu);
        tvnull = (TextView)findViewById(R.id.tv_null);
        mRecyclerView = (RecyclerView)findViewById(R.id.list);

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    void getData()
    {
        String api;
        String postParams;
        api = Constants.URL_OTHER_SERVICE;
        postParams= "{apiRequest:{action:\"get\"},user:{userId:\""+profile.userId+"\"}}";
        Log.d("API_debug",postParams);
        Log.d("API_debug",api);
        serviceConnection.postJson(true, api,postParams, new ServiceConnection.CallBackListener() {
            @Override
            public void callback(String result) {


                Log.d("API_debug_result", result);
                final ArrayList<OtherService> otherServices = JsonParser.parseOtherService(result);

                // With no services the empty-state text replaces the grid; the layout manager and
                // adapter below are still set.
                if(otherServices.size() == 0 ){
                    tvnull.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);

                }

                // A new layout manager and adapter are set each time a reply arrives.
                RecyclerView.LayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 3);
                mRecyclerView.setLayoutManager(lLayout);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
               AdapterOtherService adapter = new AdapterOtherService(getApplicationContext(), otherServices, new AdapterOtherService.OnItemClickListener(){
                   @Override
                   public void onItemClick(OtherService item) {
                       startApp(item.url);
                   }
               });

                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setNestedScrollingEnabled(true);

            }

            // Failures are ignored and nothing changes on screen.
            @Override
            public void fail(String error) {

            }
        });
    }


    /**
     * getLaunchIntentForPackage returns null when the package has no launchable activity, for
     * example when it is not installed. addCategory then throws NullPointerException, and the
     * catch opens the Play Store details page for the same package id instead.
     */
    public void startApp(String packagename) {
        try {
            Intent appstart = getPackageManager().getLaunchIntentForPackage(packagename);
            appstart.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(appstart);

        } catch (NullPointerException e) {
            Intent viewIntent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packagename));
            startActivity(viewIntent);
        }
    }
}
