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
 * Cells of P_SelectProduct's horizontal drinking-water rows; a tap goes to the listener.
 */
public class P_SelectWaterAdapter extends RecyclerView.Adapter<P_SelectWaterAdapter.ViewHolder> {
    private final List<String> list;
    private final Context context;
    private final P_CustomItemClickListener listener;

    public P_SelectWaterAdapter(List<String> list, Context context, P_CustomItemClickListener listener) {
        this.list = list;
        this.context = context;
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.p_row_water, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txt_name.setText(list.get(position));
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
