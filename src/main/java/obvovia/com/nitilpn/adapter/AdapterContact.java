/*
 * Binds each Contact to a row_contact view with its title, subject and contactDate formatted by
 * Utils.convertDate. The adapter starts empty and callers add the Contacts.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import obvovia.com.nitilpn.R;
import obvovia.com.nitilpn.model.Contact;
import obvovia.com.nitilpn.utils.Utils;

/**
 * Rows of the contact requests list: the title, the subject and the date of each request.
 */
public class AdapterContact extends ArrayAdapter<Contact> {

    public AdapterContact(Context context) {
        // The 0 resource goes unused, because getView picks the layout.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view handed back by the list is refilled rather than inflated again. Every field is
        // set on each call, so nothing from a previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_contact, parent, false);
        }
        Contact contact = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(contact.title);
        ((TextView) convertView.findViewById(R.id.tv_subject)).setText(contact.subject);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(Utils.convertDate(contact.contactDate));
        return convertView;
    }
}
