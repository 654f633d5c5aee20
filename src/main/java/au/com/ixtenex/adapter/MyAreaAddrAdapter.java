/*
 * Fills rows of a contact-style list with area addresses, showing each Address as its suburb
 * followed by its postcode.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.view.BaseItemView;
import au.com.ixtenex.view.contactlist.widget.ContactItemInterface;
import au.com.ixtenex.view.contactlist.widget.ContactListAdapter;

import java.util.List;

public class MyAreaAddrAdapter extends ContactListAdapter {

    public MyAreaAddrAdapter(Context context, int resourceId, List<ContactItemInterface> items) {
        super(context, resourceId, items);
    }

    @Override
    public void populateDataForRow(View view, ContactItemInterface item, int position) {

        // The item view is looked up inside infoRowContainer, so the row layout needs both ids.
        BaseItemView myAreaItemView = (BaseItemView) view.findViewById(R.id.infoRowContainer).findViewById(
                R.id.myarea_item_view);

        // Only Address items are filled; for those the accessory is hidden. Suburb X with postcode
        // 3000 shows as "X 3000".
        if (item instanceof Address) {
            Address itemData = (Address) item;
            myAreaItemView.setAccessoryVisibility(View.GONE);
            myAreaItemView.setTitleText(itemData.getSuburb() + " " + itemData.getPostcode());
        }
    }
}
