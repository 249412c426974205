/*
 * Builds the inside-facilities tab from the Facility held by the "modelDetail" ProjectDetail. The
 * insides names and the insidesIcon list go to AdapterPositive in a vertical RecyclerView. The
 * insidesImage pictures and their insidesName captions go to a ViewPager, and a
 * CirclePageIndicator draws one dot per page.
 */
package obvovia.com.nitilpn.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.adapter.AdapterPositive;
import obvovia.com.nitilpn.adapter.CustomPagerAdapterImage;
import obvovia.com.nitilpn.model.Facility;
import obvovia.com.nitilpn.model.ProjectDetail;
import obvovia.com.nitilpn.utils.Utils;

/**
 * ActivityProjectDetail's "สิ่งอำนวยความสะดวก" tab: the inside facilities with their icons (the
 * same list as FragmentPositive's outside ones) and a slider of their pictures with captions.
 */
public class FragmentFacility extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_facility, container, false);
        Facility facility = ((ProjectDetail) getArguments().getSerializable("modelDetail")).facility;

        RecyclerView list = (RecyclerView) layout.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Names and icons go in as two separate lists, so how each name is paired with its icon is
        // decided inside AdapterPositive.
        list.setAdapter(new AdapterPositive(getActivity(), facility.insides, facility.insidesIcon));
        // With nested scrolling off, the list does not take scroll gestures for itself and moves
        // along with the surrounding scroll container.
        list.setNestedScrollingEnabled(false);

        ViewPager slider = (ViewPager) layout.findViewById(R.id.slider);
        CirclePageIndicator indicator = (CirclePageIndicator) layout.findViewById(R.id.indicator);
        // setRadius takes pixels, so the value 5 is converted with Utils.convertDpToPixel against
        // the activity before it is applied.
        indicator.setRadius(Utils.convertDpToPixel(5, getActivity()));
        slider.setAdapter(new CustomPagerAdapterImage(getActivity(), facility.insidesImage, facility.insidesName));
        // The indicator is bound only after slider has its adapter, because
        // CirclePageIndicator.setViewPager throws when the pager has no adapter.
        indicator.setViewPager(slider);
        return layout;
    }
}
