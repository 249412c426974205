/*
 * Shows facility entries in item_positive rows from two parallel lists: row i takes its text from
 * names and its icon URL from icons. Picasso loads the icon only when the URL is non-empty. The
 * number of rows follows names.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;

/**
 * A list of facilities: row i shows names[i] with the icon at icons[i].
 */
public class AdapterPositive extends RecyclerView.Adapter<AdapterPositive.Holder> {
    Context context;
    /**
     * names and icons are paired by index, so icons must have at least as many entries as names.
     * For example, names of size 3 with icons of size 2 fails when binding row 2.
     */
    ArrayList<String> names;
    ArrayList<String> icons;

    public AdapterPositive(Context context, ArrayList<String> names, ArrayList<String> icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_positive, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(names.get(position));
        // An empty URL skips loading, because Picasso does not accept an empty path. Each icon
        // entry must be non-null, because isEmpty is called on it.
        if (!icons.get(position).isEmpty()) {
            Picasso.with(context).load(icons.get(position)).into(holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        // Only names decides the count, which is why icons must be at least as long.
        return names.size();
    }
}
