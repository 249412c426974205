/*
 * Binds the caller's OtherService list to row_other_service cells of a RecyclerView. Each cell
 * shows the service name and an image Picasso loads from imageUrl. A tap passes the whole
 * OtherService to the listener supplied at construction, which decides what happens next.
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
import obvovia.com.nitilpn.model.OtherService;

/**
 * Grid cells of ActivityOtherService: each service's image and name; a tap hands the service to
 * the listener.
 */
public class AdapterOtherService extends RecyclerView.Adapter<AdapterOtherService.ViewHolder> {

    /**
     * Receives the tapped OtherService object itself, so the receiver can read any of its fields.
     */
    public interface OnItemClickListener {
        void onItemClick(OtherService item);
    }

    private final Context context;
    /**
     * The caller's list is kept by reference. Adding or removing items needs a notify call on this
     * adapter to show.
     */
    private final ArrayList<OtherService> list;
    private final OnItemClickListener listener;

    public AdapterOtherService(Context context, ArrayList<OtherService> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Holds the two child views so that bind does not search the cell again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_other_service, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // item is final so the click listener below can capture it. Each bind captures the service
        // at that position.
        final OtherService item = list.get(position);
        holder.name.setText(item.name);
        // imageUrl is passed to Picasso unchecked. Picasso rejects a null or empty path
        // differently, so the list should carry real URLs.
        Picasso.with(context).load(item.imageUrl).into(holder.image);
        // A new listener is set on each bind, so a recycled cell reports its current service, not
        // the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list, so it changes with the caller's list.
        return list.size();
    }
}
