/*
 * Binds each Project to an item_project row showing projectName, locations, startingPrice
 * formatted by Utils.formatMoney between a starting-price prefix and a currency suffix, and the
 * image at projectImageURL when there is one. Items are added by the caller.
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
import obvovia.com.nitilpn.model.Project;
import obvovia.com.nitilpn.utils.Utils;

/**
 * ActivityProject's list: each row shows the project's image, name, location and starting price.
 */
public class AdapterProject2 extends ArrayAdapter<Project> {

    public AdapterProject2(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_project, parent, false);
        // Each text is set on every bind, so a recycled row takes the new project's values.
        Project project = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(project.projectName);
        ((TextView) view.findViewById(R.id.tv_location)).setText(project.locations);
        ((TextView) view.findViewById(R.id.tv_price)).setText("ราคาเริ่มต้น " + Utils.formatMoney(project.startingPrice) + " บาท");
        // A null or empty URL skips Picasso. The ImageView is not cleared then, so a recycled row
        // keeps whatever image it already held.
        if (project.projectImageURL != null && !project.projectImageURL.isEmpty()) {
            Picasso.with(getContext()).load(project.projectImageURL).into((ImageView) view.findViewById(R.id.image));
        }
        return view;
    }
}
