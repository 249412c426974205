package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.P_CustomItemClickListener;

/**
 * A RecyclerView of rows with a name (txt_name) and, where the layout has one, a detail
 * (txt_detail), one row an item of the list; subclasses fill a row, a tap goes to the listener.
 */
public abstract class P_TextRowAdapter<T> extends RecyclerView.Adapter<P_TextRowAdapter.ViewHolder> {
    private final List<T> list;
    private final Context context;
    private final int layout;
    private final P_CustomItemClickListener listener;

    P_TextRowAdapter(List<T> list, Context context, int layout, P_CustomItemClickListener listener) {
        this.list = list;
        this.context = context;
        this.layout = layout;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name, txt_detail;

        ViewHolder(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_detail = (TextView) itemView.findViewById(R.id.txt_detail);
        }
    }

    /**
     * Fills the row of one item.
     */
    protected abstract void bind(ViewHolder holder, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        bind(holder, list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
