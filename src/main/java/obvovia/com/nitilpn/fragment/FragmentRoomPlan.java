/*
 * Shows the room plans of a project passed in the fragment arguments, with one spinner entry per
 * room. Picking an entry shows that room's description, loads its images into a paged slider with
 * a dot indicator, and shows a 360 button only when the room has a 360 link. Page views are
 * tracked with the customer's name when a profile is stored, and with nulls otherwise.
 */
package obvovia.com.nitilpn.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterSpinnerPlan;
import obvovia.com.nitilpn.adapter.CustomPagerAdapterImage;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.ProjectDetail;
import obvovia.com.nitilpn.utils.UtilApps;
import obvovia.com.nitilpn.utils.Utils;

public class FragmentRoomPlan extends Fragment {

    ProjectDetail projectDetail;
    Profile profile;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_floor_plan, container, false);

        // The arguments must hold a serialized ProjectDetail under "modelDetail", or the reads of
        // rooms below fail.
        projectDetail = (ProjectDetail) getArguments().getSerializable("modelDetail");
        // May be null; every tracking call below checks it and then sends null names.
        profile = UtilApps.getProfile(getContext());
        final ViewPager mDemoSlider = (ViewPager) view.findViewById(R.id.slider);
        final CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // The 5 dp dot radius is converted to pixels for the current screen density.
        circlePageIndicator.setRadius(Utils.convertDpToPixel(5,getActivity()));
        final TextView tvDes = (TextView) view.findViewById(R.id.tv_des);
        final TextView btn_360 = (TextView) view.findViewById(R.id.btn_360);
        Spinner spinner = (Spinner) view.findViewById(R.id.spn);

        AdapterSpinnerPlan adapterSpin = new AdapterSpinnerPlan(getActivity());
        spinner.setAdapter(adapterSpin);

        // Entries are added in room order, so spinner position i is index i in rooms.
        for (int i=0;i<projectDetail.rooms.size();i++){
            adapterSpin.add(projectDetail.rooms.get(i).des);
        }

        // Sets the first room's text up front; with no rooms the text stays empty.
        if(!projectDetail.rooms.isEmpty()) {
            tvDes.setText(Html.fromHtml(projectDetail.rooms.get(0).des));
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {


                tvDes.setText(Html.fromHtml( projectDetail.rooms.get(i).des));
                Utils.pam.trackPageview(projectDetail.rooms.get(i).des,null,
                        profile!=null?profile.customerFirstName:null,
                        profile!=null?profile.customerLastName:null);

                // Each selection builds a fresh image list and pager adapter, so the slider only
                // shows the chosen room's images.
                ArrayList listItems = new ArrayList<>();

                for (int j=0;j<projectDetail.rooms.get(i).image.size();j++){
                    listItems.add(projectDetail.rooms.get(i).image.get(j));
                }
                CustomPagerAdapterImage mCustomPagerAdapter = new CustomPagerAdapterImage(getActivity(),listItems);
                mDemoSlider.setAdapter(mCustomPagerAdapter);
                // Rebinds the indicator so its dots match the new adapter's page count.
                circlePageIndicator.setViewPager(mDemoSlider);

                // An empty view360 string hides the button.
                if(projectDetail.rooms.get(i).view360.isEmpty()){
                    btn_360.setVisibility(View.GONE);
                }else {

                    btn_360.setVisibility(View.VISIBLE);
                }

                // The listener is replaced on each selection and captures the final i, so a click
                // always opens the link of the room selected last.
                btn_360.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String url =  projectDetail.rooms.get(i).view360;

                        Utils.pam.trackPageview("ดูห้องตัวอย่าง 360 องศา",url,
                                profile!=null?profile.customerFirstName:null,
                                profile!=null?profile.customerLastName:null);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });



            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }
}
