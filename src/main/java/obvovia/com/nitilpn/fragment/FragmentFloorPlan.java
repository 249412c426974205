/*
 * Shows a project's floor plans one at a time. Each plan's des from the "modelDetail"
 * ProjectDetail fills a spinner. Choosing an entry puts that plan's des into the text view and
 * gives the slider a new one-page adapter holding the plan's image. The shared layout's 360 button
 * is hidden.
 */
package obvovia.com.nitilpn.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import obvovia.com.nitilpn.model.ProjectDetail;
import obvovia.com.nitilpn.utils.Utils;

/**
 * ActivityProjectDetail's "ผังพื้น" tab: the page of FragmentRoomPlan (same layout) for the floor
 * and room plans: the spinner picks a plan, whose name and picture are shown. Plans have no 360
 * view.
 */
public class FragmentFloorPlan extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_floor_plan, container, false);
        final ProjectDetail projectDetail = (ProjectDetail) getArguments().getSerializable("modelDetail");
        final ViewPager slider = (ViewPager) view.findViewById(R.id.slider);
        final CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setRadius(Utils.convertDpToPixel(5, getActivity()));
        final TextView tvDes = (TextView) view.findViewById(R.id.tv_des);
        // The layout carries a 360 button that this tab never uses, so GONE removes it from the
        // layout flow as well as hiding it.
        view.findViewById(R.id.btn_360).setVisibility(View.GONE);
        Spinner spinner = (Spinner) view.findViewById(R.id.spn);

        AdapterSpinnerPlan adapterSpin = new AdapterSpinnerPlan(getActivity());
        spinner.setAdapter(adapterSpin);
        // Labels are added in list order, so spinner position i always maps to plans.get(i) in the
        // listener below.
        for (int i = 0; i < projectDetail.plans.size(); i++) {
            adapterSpin.add(projectDetail.plans.get(i).des);
        }
        // A Spinner reports its first selection on its own after layout, so with at least one plan
        // the first one shows without a tap. With an empty plans list nothing is selected and the
        // slider stays without an adapter.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tvDes.setText(projectDetail.plans.get(i).des);
                // Each selection builds a fresh one-element list and a new adapter, so the slider
                // always holds exactly one page, the chosen plan's image.
                ArrayList<String> images = new ArrayList<>();
                images.add(projectDetail.plans.get(i).image);
                slider.setAdapter(new CustomPagerAdapterImage(getActivity(), images));
                // The indicator is rebound after every setAdapter so that it follows the new
                // adapter's single page.
                indicator.setViewPager(slider);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        return view;
    }
}
