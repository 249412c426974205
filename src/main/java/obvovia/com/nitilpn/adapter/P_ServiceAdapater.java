/*
 * A BaseAdapter over a list of strings. The count and the items come straight from the list, each
 * item's id is its position, and getView writes the label into a reused or newly inflated cell.
 * The list is the caller's own object, so changes to it appear only after notifyDataSetChanged.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import obvovia.com.nitilpn.R;

/**
 * Cells of P_Productservice's service grid, one per label.
 */
public class P_ServiceAdapater extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public P_ServiceAdapater(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with parent and false applies the parent's layout params without attaching the
        // view to it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.p_row_service, parent, false);
        ((TextView) view.findViewById(R.id.txt_name)).setText(list.get(position));
        return view;
    }
}
