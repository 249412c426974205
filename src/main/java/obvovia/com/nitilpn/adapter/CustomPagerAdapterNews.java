/*
 * Shows a swipeable strip of news items. Each page has a thumbnail loaded from the item's
 * UrlThumbnail, an optional title and a read-state icon. The host supplies the News list and may
 * register a tap callback. The pager creates and removes pages through instantiateItem and
 * destroyItem. The returned page view serves as its own key, which is why isViewFromObject
 * compares by identity.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.News;

public class CustomPagerAdapterNews extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * News items, one per page; getCount returns the size of this list.
     */
    ArrayList<News> list = new ArrayList<>();

    public interface onClick {
        void onClick(int position);
    }

    /**
     * Null until set, and while null, taps on the thumbnail are ignored.
     */
    onClick onClickListener;

    public void setOnEventListener(onClick onEventListener) {
        onClickListener = onEventListener;
    }

    public CustomPagerAdapterNews(Context context, ArrayList<News> image) {
        mContext = context;
        list = image;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item2, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        TextView title = (TextView) itemView.findViewById(R.id.title);

        imageView.setAdjustViewBounds(true);

        ImageView flag_read = (ImageView) itemView.findViewById(R.id.flag_read);
        // An empty UserIsView hides the read icon. The exact value "N" selects ic_eye_new, and any
        // other non-empty value selects ic_eyes; "Y", for example, shows ic_eyes.
        if (list.get(position).UserIsView.isEmpty() || list.get(position).UserIsView.equals("")){
            flag_read.setVisibility(View.GONE);
        }else {
            if (list.get(position).UserIsView.equals("N")){
                flag_read.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_eye_new));
            }else {
                flag_read.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_eyes));
            }
        }

        // An empty title sets the title view to GONE. Otherwise the view is made visible again
        // with the item's text, which matters when the page layout shows it by default.
        if (list.get(position).Title.isEmpty()){
            title.setVisibility(View.GONE);
        }else {
            title.setVisibility(View.VISIBLE);
            title.setText(list.get(position).Title);
        }

        Log.i("image",list.get(position).UrlThumbnail);
        // The thumbnail loads asynchronously, and the page is attached without waiting for it.
        Picasso.with(mContext)
                .load(list.get(position).UrlThumbnail)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // Passes the page index captured when this page was built, so the host can
                    // look the item up in its own list.
                    onClickListener.onClick(position);
                }
            }
        });

        // Attach before returning, because destroyItem removes exactly this view.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
