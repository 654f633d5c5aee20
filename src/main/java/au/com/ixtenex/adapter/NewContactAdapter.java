/*
 * Fills the contact rows of a ContactListAdapter. Each row's ContactItemView, nested inside
 * infoRowContainer, gets an avatar, a name and an unread badge from a ContactItemViewEntity. Rows
 * backed by any other ContactItemInterface type are left unchanged.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.model.view.ContactItemViewEntity;
import au.com.ixtenex.view.ContactItemView;
import au.com.ixtenex.view.contactlist.widget.ContactItemInterface;
import au.com.ixtenex.view.contactlist.widget.ContactListAdapter;

import java.util.List;

public class NewContactAdapter extends ContactListAdapter{
    public NewContactAdapter(Context context, int resource, List<ContactItemInterface> objects) {
        super(context, resource, objects);
    }

    /**
     * populate the data in the infoRow object.
     *
     * @param row
     *            The row view object.
     * @param infoRow
     *            The information.
     * @param pos
     *            The position within all the rows.
     */
    @Override
    public void populateDataForRow(final View row,
                                   final ContactItemInterface infoRow, final int pos) {
        // The item view is found through its container, so the row layout must hold both ids in
        // that nesting.
        ContactItemView itemView = (ContactItemView)row.findViewById(R.id
                .infoRowContainer).findViewById(R.id.contact_item_view);
        if (infoRow instanceof ContactItemViewEntity) {
            ContactItemViewEntity itemViewEntity = (ContactItemViewEntity)infoRow;
            // The icon URL is passed together with the default avatar drawable.
            itemView.setAvatar(itemViewEntity.getIconUrl(), R.drawable.avatar_item_default);
            itemView.setName(itemViewEntity.getTitle());

            // 消息数量设置
            if (itemViewEntity.getUnReadNum() > 0) {
                // Only a positive unread count shows the badge; zero or less hides it, so a reused
                // row does not keep an old count.
                itemView.setMsgNum(itemViewEntity.getUnReadNum());
            }else {
                itemView.setMsgNumGone();
            }


        }
    }
}
