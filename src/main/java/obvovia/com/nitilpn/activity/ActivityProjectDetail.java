/*
 * Shows one project's details as a swipeable set of seven pages and lets the user share a link to
 * it. onCreate reads the ProjectDetail from the launching intent and hands it to every page
 * fragment through one shared Bundle. It then pairs the fragments with the seven titles, in
 * matching order, inside a pager adapter. Each time a page is selected, its title is sent as a
 * page view through Utils.pam, with the profile's names when a profile exists. The share button
 * builds a web address from the project's feature name and offers it to other apps as plain text.
 */
package obvovia.com.nitilpn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterProject2;
import obvovia.com.nitilpn.adapter.DemoCollectionPagerAdapter;
import obvovia.com.nitilpn.fragment.FragmentDetailProject;
import obvovia.com.nitilpn.fragment.FragmentFacility;
import obvovia.com.nitilpn.fragment.FragmentFloorPlan;
import obvovia.com.nitilpn.fragment.FragmentLocation;
import obvovia.com.nitilpn.fragment.FragmentPositive;
import obvovia.com.nitilpn.fragment.FragmentProgress;
import obvovia.com.nitilpn.fragment.FragmentRoomPlan;
import obvovia.com.nitilpn.model.Customer;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.ProjectDetail;
import obvovia.com.nitilpn.utils.ServiceConnection;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class ActivityProjectDetail extends AppCompatActivity {

    int type = 0;
    /**
     * Tab titles, in the same order as the fragments added below, so index i names page i. The
     * page listener looks titles up by the selected position, so this array and the fragment list
     * must keep the same length and order.
     */
    String titie[] ={
        "จุดเด่นโครงการ",
        "สิ่งอำนวยความสะดวก",
        "รายละเอียดโครงการ",
        "ผังพื้น",
        "ห้องตัวอย่าง",
        "แผนที่โครงการ",
        "ความคืบหน้าโครงการ"

    };

    /**
     * The same titles as titie without the last entry.
     */
    String titie2[] ={
        "จุดเด่นโครงการ",
        "สิ่งอำนวยความสะดวก",
        "รายละเอียดโครงการ",
        "ผังพื้น",
        "ห้องตัวอย่าง",
        "แผนที่โครงการ"
    };


    private AdapterProject2 adapterProject;
    private Customer customer;
    private  TextView tvNull;
    Context context;
    Profile profile;
    ServiceConnection serviceConnection;
    ProjectDetail projectdetail;
    String TAG = "Dana";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        // The caller must put a ProjectDetail under "detail", and the listed Project under "model"
        // for the progress page. The share button later reads projectdetail.feature.name.
        projectdetail  = (ProjectDetail) getIntent().getSerializableExtra("detail");
        context = this;
        serviceConnection = new ServiceConnection(this);
        ImageView btnBack = (ImageView) findViewById(R.id.btn_menu);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The profile may be null; each tracking call below then passes null for both names
        // instead of reading its fields. Utils.callPam is called before Utils.pam is first used,
        // both here and in the page listener.
        profile = UtilApps.getProfile(this);
        Utils.callPam(getApplication());
        Utils.pam.trackPageview("รายละเอียดโครงการ",null,profile!=null ? profile.customerFirstName : null,profile!=null ? profile.customerLastName : null);
        // Titles are copied into a list because the pager adapter and the page listener both take
        // them in that form; the variable is final so the anonymous listener can read it.
        final ArrayList<String> titles = new ArrayList<>();
        for (String a: titie) {
            titles.add(a);
        }

        ImageView btn_share = (ImageView)findViewById(R.id.btn_share);

        final DemoCollectionPagerAdapter pagerAdapter;
        final ArrayList<Fragment> fragments;
        // All seven fragments receive this same Bundle instance and read the model under
        // "modelDetail"; FragmentProgress also reads the listed project under "model".
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelDetail", projectdetail);
        bundle.putSerializable("model", getIntent().getSerializableExtra("model"));

        FragmentPositive fragment1 = new FragmentPositive();
        FragmentFacility fragment2 = new FragmentFacility();
        FragmentDetailProject fragment3 = new FragmentDetailProject();
        FragmentFloorPlan fragment4 = new FragmentFloorPlan();
        FragmentRoomPlan fragment5 = new FragmentRoomPlan();
        FragmentLocation fragment6 = new FragmentLocation();
        FragmentProgress fragment7 = new FragmentProgress();

        fragment1.setArguments(bundle);
        fragment2.setArguments(bundle);
        fragment3.setArguments(bundle);
        fragment4.setArguments(bundle);
        fragment5.setArguments(bundle);
        fragment6.setArguments(bundle);
        fragment7.setArguments(bundle);

        fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);
        fragments.add(fragment6);
        fragments.add(fragment7);
        // The adapter receives titles and fragments as two lists whose entries match by index.
        pagerAdapter = new DemoCollectionPagerAdapter(getSupportFragmentManager(), titles, fragments);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        PagerTabStrip title = (PagerTabStrip) findViewById(R.id.pager_title_strip);
        // Without the full underline, only the indicator under the current tab is drawn, tinted
        // with the given colour.
        title.setDrawFullUnderline(false);
        title.setTabIndicatorColor(Color.parseColor("#00519B"));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting position 3 tracks the fourth title, the one shown over
                // FragmentFloorPlan.
                Utils.pam.trackPageview(titles.get(position),null,profile!=null ? profile.customerFirstName : null,profile!=null ? profile.customerLastName : null);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



                btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // String.replace swaps every space, so a feature name of "Sky Tower A"
                        // yields the path segment "Sky-Tower-A"; all other characters are appended
                        // as they are.
                        String shareBody ="https://www.condo-developer.example/คอนโด/โครงการ/"+projectdetail.feature.name.replace(" ","-");
                        Log.d(TAG, "onClick: "+shareBody);
                        // No target component is set, so Android offers the text to any app that
                        // handles ACTION_SEND with text/plain; if none can, startActivity throws
                        // ActivityNotFoundException.
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        sharingIntent.setType("text/plain");
                        startActivity(sharingIntent);
                    }
                });
    }

}
