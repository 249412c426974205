/*
 * Works in one of two modes, fixed at construction by type. With type 0 it binds P_ProductData
 * from product_list, loads each project image with Picasso, and makes each row start
 * P_Productservice. With any other type it binds plain strings from list into the name field only.
 * Both modes inflate the same row layout and share ViewHolder, which P_AllPromotionAdapater also
 * uses.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.activity.P_Productservice;
import obvovia.com.nitilpn.model.P_ProductData;

/**
 * Type 0: the customer's units (project image, project and unit name); a tap opens the unit's
 * services (P_Productservice). Type 1: the service rows of a cart or a booking, which ignore taps.
 */
public class P_ProductServiceAdapter extends RecyclerView.Adapter<P_ProductServiceAdapter.ViewHolder> {
    private final Context context;
    private List<P_ProductData> product_list;
    private List<String> list;
    private final int type;

    /**
     * Use this constructor only with type 0. list stays null here, so any other type fails in
     * getItemCount.
     */
    public P_ProductServiceAdapter(Context context, List<P_ProductData> product_list, int type) {
        this.context = context;
        this.product_list = product_list;
        this.type = type;
    }

    /**
     * Use this constructor only with a non-zero type. product_list stays null here, so type 0
     * fails as soon as the rows are counted.
     */
    public P_ProductServiceAdapter(List<String> list, Context context, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView txt_name, txt_detail;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_detail = (TextView) itemView.findViewById(R.id.txt_detail);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.p_row_product_service, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // type is final, so one adapter never mixes the two modes, and getItemCount follows the
        // same switch.
        if (type == 0) {
            P_ProductData item = product_list.get(position);
            holder.txt_name.setText(item.projectName);
            holder.txt_detail.setText(item.unitName);
            Picasso.with(context).load(item.projectImageUrl).into(holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, P_Productservice.class));
                }
            });
        } else {
            // Rows in the non-zero mode set only the name. The image and detail stay as the layout
            // gives them, and no click listener is attached.
            holder.txt_name.setText(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return type == 0 ? product_list.size() : list.size();
    }
}
