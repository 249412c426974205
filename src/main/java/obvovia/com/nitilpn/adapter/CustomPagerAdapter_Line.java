/*
 * Shows a fixed pager of four bundled drawables, line_1 through line_4, in that order. An optional
 * tap callback reports the index of the tapped page. The pager inflates and removes pages on
 * demand, and each returned page view serves as its own key.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;

public class CustomPagerAdapter_Line extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Drawable resource ids filled in by the constructor. The index of each id is its page
     * position.
     */
    ArrayList<Integer> list = new ArrayList<>();

    public interface onClick{
        void onClick(int position);
    }
    onClick onClickListener;
    public void setOnEventListener(onClick onEventListener){
        onClickListener = onEventListener;
    }

    public CustomPagerAdapter_Line(Context context) {
        mContext = context;

        // The order of adding sets the page order: position 0 shows line_1 and position 3 shows
        // line_4.
        list.add(R.drawable.line_1);
        list.add(R.drawable.line_2);
        list.add(R.drawable.line_3);
        list.add(R.drawable.line_4);

        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mContext = context;

    }

    @Override
    public int getCount() {
        // Kept in step with the four ids added in the constructor. A fifth id would not be shown
        // unless this count rises too.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item3, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);

        TextView title = (TextView)itemView.findViewById(R.id.title);

        imageView.setAdjustViewBounds(true);

        // Picasso loads the resource id into the view, and FIT_CENTER then scales the whole image
        // to fit inside the view's bounds.
        Picasso.with(mContext)
                .load(list.get(position))
                .into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickListener!=null){
                    // Passes the captured page index; nothing happens if no callback was set.
                    onClickListener.onClick(position);
                }
            }
        });

        // Attach before returning, because destroyItem removes this same view.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
