/*
 * Binds each News to a row_news view. Title is shown as is, PublicDate is formatted by
 * Utils.convertDateYear, and the image from UrlThumbnail is loaded by Picasso. Items are added by
 * the caller.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.News;
import obvovia.com.nitilpn.utils.Utils;

/**
 * The news list's rows: thumbnail, title and publish date.
 */
public class AdapterNews extends ArrayAdapter<News> {

    public AdapterNews(Context context) {
        // Resource 0 is unused, because getView inflates row_news itself.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_news, parent, false);
        }
        // Every field is rewritten on each call, so a recycled row never shows a previous item's
        // text.
        News news = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(news.Title);
        ((TextView) convertView.findViewById(R.id.date)).setText(Utils.convertDateYear(news.PublicDate));
        // Picasso loads asynchronously. A new into() on a reused ImageView replaces any earlier
        // pending request, so a fast scroll does not leave another row's thumbnail. UrlThumbnail
        // is passed without the empty check some other adapters make.
        Picasso.with(getContext()).load(news.UrlThumbnail).into((ImageView) convertView.findViewById(R.id.image));
        return convertView;
    }
}
