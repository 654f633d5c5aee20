/*
 * Fills contact rows, turning each ContactItemViewEntity into a ContactItemView with an avatar, a
 * title and an unread badge. The isPick flag is fixed when the adapter is built; it is passed to
 * each new row view and it hides the badge.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.model.view.ContactItemViewEntity;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.ContactItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class ContactAdapter extends SCBaseAdapter<ContactItemView, ContactItemViewEntity> {

    private Context mContext;
    /**
     * True when the list is used to pick a contact. The two-argument constructor sets it to false.
     */
    private boolean isPick;

    public ContactAdapter(Context context, List<ContactItemViewEntity> objects) {
        this(context, objects, false);
    }

    public ContactAdapter(Context context, List<ContactItemViewEntity> objects, boolean isPick) {
        super(objects);
        mContext = context;
        this.isPick = isPick;
    }

    @Override
    public ContactItemView getView(int position, View convertView, ViewGroup parent) {
        ContactItemViewEntity itemData = getItem(position);

        ContactItemView view = null;
        if (convertView == null) {
            view = new ContactItemView(mContext, isPick);
        } else {
            view = (ContactItemView) convertView;
        }
        // An entry whose arg0 is 0 and whose display name equals the formatted admin-post name
        // gets the local default avatar and loads nothing. Every other entry loads its icon URL,
        // with the same default as fallback.
        if (itemData.getArg0() == 0 && StringUtils.formatAppName(Utils.getString(R.string.people_post_admin)).equals(itemData.getDisplayName())) {
            view.setAvatar(R.drawable.avatar_item_default);
        }else {
            view.setAvatar(itemData.getIconUrl(), R.drawable.avatar_item_default);
        }
        view.setName(itemData.getTitle());

        // The badge is hidden explicitly in pick mode, and when the count is zero or less, so a
        // recycled row never keeps an old count.
        if (!this.isPick && itemData.getUnReadNum() > 0) {
            view.setMsgNum(itemData.getUnReadNum());
        }else {
            view.setMsgNumGone();
        }

        return view;
    }
}
