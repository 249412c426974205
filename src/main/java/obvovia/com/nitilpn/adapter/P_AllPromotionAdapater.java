/*
 * Binds each P_ProjectPromotion to a row built from P_ProductServiceAdapter's layout and
 * ViewHolder, so any change to that row or holder also changes this list. The name and description
 * go to the two text views, and Picasso loads the image from its URL. Rows have no click handling.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.P_ProjectPromotion;

/**
 * Rows of P_AllPromotions: each promotion's image, name and description, in the product service row.
 */
public class P_AllPromotionAdapater extends RecyclerView.Adapter<P_ProductServiceAdapter.ViewHolder> {
    private final List<P_ProjectPromotion> list;
    private final Context context;

    public P_AllPromotionAdapater(List<P_ProjectPromotion> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public P_ProductServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new P_ProductServiceAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.p_row_product_service, parent, false));
    }

    @Override
    public void onBindViewHolder(P_ProductServiceAdapter.ViewHolder holder, int position) {
        P_ProjectPromotion item = list.get(position);
        holder.txt_name.setText(item.promotionName);
        holder.txt_detail.setText(item.promotionDescription);
        // Picasso loads asynchronously and replaces any earlier pending load for the same
        // ImageView, so a recycled row ends up showing its own promotion's image.
        Picasso.with(context).load(item.promotionImageUrl).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
