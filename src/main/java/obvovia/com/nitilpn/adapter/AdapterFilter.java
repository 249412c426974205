/*
 * Backs a spinner whose closed view and dropdown entries both show Filter.name. They use the
 * platform's simple_spinner_item and simple_spinner_dropdown_item layouts, and both paths go
 * through row(). Items are added by the caller.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.model.Filter;

/**
 * A spinner of ActivityProjectFilter: each row shows the Filter's name.
 */
public class AdapterFilter extends ArrayAdapter<Filter> {

    public AdapterFilter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses the compact platform layout.
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Open-list entries use the dropdown layout, which has more padding.
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * Both platform layouts have a TextView as their root, so the cast holds. The spinner hands
     * back a convertView only from the same kind of view (closed or dropdown), so a reused view
     * already has the matching layout.
     */
    private View row(int layout, int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false));
        view.setText(getItem(position).name);
        return view;
    }
}
