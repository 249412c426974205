package obvovia.com.nitilpn.adapter;

import android.content.Context;

import java.util.ArrayList;

import obvovia.com.nitilpn.model.News;

/**
 * The welcome screen's news slides: the news pager adapter under the name the welcome screen uses
 * (its onClick and setOnEventListener are CustomPagerAdapterNews's).
 */
public class CustomPagerAdapter extends CustomPagerAdapterNews {

    public CustomPagerAdapter(Context context, ArrayList<News> news) {
        super(context, news);
    }
}
