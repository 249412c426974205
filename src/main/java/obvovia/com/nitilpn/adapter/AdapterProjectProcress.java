/*
 * Binds each ProjectProgress to an item_project_process row with projectName and, when imageUrl is
 * non-empty, the image Picasso loads from it. Items are added by the caller.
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
import obvovia.com.nitilpn.model.ProjectProgress;

/**
 * ActivityProjectProcess's list of the user's projects: image and name.
 */
public class AdapterProjectProcress extends ArrayAdapter<ProjectProgress> {

    public AdapterProjectProcress(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Otherwise item_project_process is inflated without attaching,
        // and the list attaches it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_project_process, parent, false);
        ProjectProgress item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.projectName);
        // Null and empty URLs are both skipped before Picasso is called. In that case the
        // ImageView keeps its current drawable.
        if (item.imageUrl != null && !item.imageUrl.isEmpty()) {
            Picasso.with(getContext()).load(item.imageUrl).into((ImageView) view.findViewById(R.id.image));
        }
        return view;
    }
}
