package obvovia.com.nitilpn.spinnerhint;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A spinner adapter whose first row (position 0) is the hint text and whose other rows are
 * getLabelFor of the items: row p shows items.get(p - 1). With no items it has no rows at all, so
 * nothing is selected (position -1) and no listener reads an item that isn't there.
 */
public abstract class HintSpinnerAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    private final String hint;

    public HintSpinnerAdapter(Context context, List<T> items, String hint) {
        this.context = context;
        this.items = items;
        this.hint = hint;
    }

    public abstract String getLabelFor(T object);

    @Override
    public int getCount() {
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    /**
     * The item shown at position, or null for the hint row.
     */
    @Override
    public T getItem(int position) {
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View row(int layout, int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText(position == 0 ? hint : getLabelFor(items.get(position - 1)));
        view.setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
        return view;
    }
}
