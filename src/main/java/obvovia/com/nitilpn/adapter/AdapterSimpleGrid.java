/*
 * Binds a list of SimpleModel items to grid cells. onCreateViewHolder inflates a cell and its
 * Holder caches the icon and title views; onBindViewHolder fills them by position and sends taps
 * to the listener given at construction. The adapter keeps the caller's list itself, not a copy,
 * so items added or removed there show only after a notify call.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.SimpleModel;

/**
 * FragmentPositive's action grid: each cell shows an item's icon and title, and a tap hands the
 * item's action and target to the listener.
 */
public class AdapterSimpleGrid extends RecyclerView.Adapter<AdapterSimpleGrid.Holder> {

    public interface OnItemClickListener {
        void onItemClick(String action, String target);
    }

    Context context;
    ArrayList<SimpleModel> items;
    OnItemClickListener listener;

    public AdapterSimpleGrid(Context context, ArrayList<SimpleModel> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Each cell looks up its two views once, so binding does not call findViewById again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_simple_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SimpleModel item = items.get(position);
        holder.icon.setImageResource(item.img);
        holder.title.setText(item.title);
        // The handler is reset on every bind, so a recycled cell reports the action and target of
        // its current item. listener must be non-null by the time any cell is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item.action, item.target);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
