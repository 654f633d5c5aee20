/*
 * Fills phone contact rows of a ContactListAdapter with the name and number of a
 * PhoneContactEntity. Rows backed by any other ContactItemInterface type keep whatever text they
 * already had.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.contact.PhoneContactEntity;
import au.com.ixtenex.view.contactlist.widget.ContactItemInterface;
import au.com.ixtenex.view.contactlist.widget.ContactListAdapter;

import java.util.List;

public class PhoneContactAdapter extends ContactListAdapter{
    public PhoneContactAdapter(Context context, int resource, List<ContactItemInterface> objects) {
        super(context, resource, objects);
    }

    @Override
    public void populateDataForRow(View row, ContactItemInterface infoRow, int pos) {
        // Both text views sit inside infoRowContainer, so the lookups go through that container.
        View infoView = row.findViewById(R.id.infoRowContainer);

        TextView nameView = (TextView)infoView.findViewById(R.id.nameView);
        TextView phoneView = (TextView)infoView.findViewById(R.id.phoneView);

        // Only PhoneContactEntity rows are filled; other types leave the name and phone views as
        // they were.
        if (infoRow instanceof PhoneContactEntity) {
            PhoneContactEntity phoneContactEntity = (PhoneContactEntity)infoRow;
            nameView.setText(phoneContactEntity.getPhoneName());
            phoneView.setText(phoneContactEntity.getPhoneNum());
        }

    }
}
