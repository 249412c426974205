/*
 * Binds each CustomerProject to a row_project view showing projectName, and address followed by
 * province. Items are added by the caller.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.CustomerProject;

/**
 * Rows of a list of the user's projects: the project's name and its address.
 */
public class AdapterProject extends ArrayAdapter<CustomerProject> {

    public AdapterProject(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_project, parent, false);
        }
        // In the address line, address and province are joined by one space. A null part prints as
        // "null", because string concatenation turns null into that text.
        CustomerProject project = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(project.projectName);
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(project.address + " " + project.province);
        return convertView;
    }
}
