/*
 * Binds each Complain to a row_complaint view, showing the title, the topic name, the message in
 * the status field, and complainDate formatted by Utils.convertDate. It starts empty and the
 * caller adds the items.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Complain;
import obvovia.com.nitilpn.utils.Utils;

/**
 * The rows of ActivityComplaintUser: one inquiry each, with its topic, status and date.
 */
public class AdapterComplaint extends ArrayAdapter<Complain> {

    public AdapterComplaint(Context context) {
        // Resource 0 is passed because getView inflates row_complaint itself and never uses the
        // base adapter's resource.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Otherwise one is inflated with the parent used only for
        // layout parameters (attach false), because the ListView adds the view itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_complaint, parent, false);
        Complain complain = getItem(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(complain.title);
        ((TextView) view.findViewById(R.id.tv_topic)).setText(complain.topicName);
        ((TextView) view.findViewById(R.id.tv_status)).setText(complain.message);
        ((TextView) view.findViewById(R.id.tv_date)).setText(Utils.convertDate(complain.complainDate));
        return view;
    }
}
