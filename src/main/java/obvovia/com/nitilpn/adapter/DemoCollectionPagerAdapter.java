package obvovia.com.nitilpn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ActivityProjectDetail's tab pages: page i is fragments[i] under titles[i]. There is one page per
 * title, so a fragment without a title is not shown.
 */
public class DemoCollectionPagerAdapter extends FragmentPagerAdapter {
    ArrayList<String> titles;
    ArrayList<Fragment> fragments;

    public DemoCollectionPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
