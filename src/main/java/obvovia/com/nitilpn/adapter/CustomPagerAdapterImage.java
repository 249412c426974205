/*
 * Shows a swipeable gallery of images loaded from a list of strings, with an optional caption for
 * each page taken from a second list. The host builds the adapter with one or both lists and may
 * register a tap callback through setOnEventListener. The pager then calls instantiateItem and
 * destroyItem as pages come into and out of range. Each page view is also the key object the pager
 * tracks, so isViewFromObject only needs an identity check.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;

import uk.co.senab.photoview.PhotoView;

public class CustomPagerAdapterImage extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Image sources, one per page. The constructor replaces this with the caller's list, and its
     * size becomes the page count.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Captions indexed like list. This stays empty with the two-argument constructor, which hides
     * every caption.
     */
    ArrayList<String> names = new ArrayList<>();

    public interface onClick{
        void onClick(int position);
    }
    /**
     * Null until set, and while null, taps on an image are ignored.
     */
    onClick onClickListener;
    public void setOnEventListener(onClick onEventListener){
        onClickListener = onEventListener;
    }

    public CustomPagerAdapterImage(Context context, ArrayList<String> image) {
        mContext = context;
        list = image;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;

    }

    public CustomPagerAdapterImage(Context context, ArrayList<String> image, ArrayList<String> name) {
        mContext = context;
        list = image;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        names = name;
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
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        PhotoView imageView = (PhotoView) itemView.findViewById(R.id.image);

        TextView tv = (TextView) itemView.findViewById(R.id.title);

        imageView.setAdjustViewBounds(true);

        // The caption is shown only when names has entries and this page's entry is non-empty.
        // Otherwise the title is set to GONE, so a caption-less page takes no space for it.
        if (!names.isEmpty() && !names.get(position).isEmpty()){
            tv.setVisibility(View.VISIBLE);
            tv.setText(names.get(position));
        }else {
            tv.setVisibility(View.GONE);
        }

        Log.i("IMAGE", position + " --" + list.get(position));

        // Picasso loads the source into the PhotoView asynchronously, so the page is added to the
        // container before the image arrives.
        Picasso.with(mContext)
                .load(list.get(position))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickListener!=null){
                    // Reports the page index that was captured when this page was built.
                    onClickListener.onClick(position);
                }
            }
        });

        // The page must be attached before it is returned, and destroyItem later removes this same
        // view object.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
