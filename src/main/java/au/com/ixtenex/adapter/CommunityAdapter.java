/*
 * Binds a list of InPacketEntity5_4_2 records to CommunityItemView rows. Each row shows the
 * record's title, its publish date formatted by Utils.formatPpostDate and its image URL, and all
 * three are set on every bind.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.inpacket.InPacketEntity5_4_2;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CommunityItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class CommunityAdapter extends SCBaseAdapter<CommunityItemView, InPacketEntity5_4_2> {

    private Context mContext;

    public CommunityAdapter(Context context, List<InPacketEntity5_4_2> objects) {
        super(objects);
        mContext = context;
    }

    @Override
    public CommunityItemView getView(int position, View convertView, ViewGroup parent) {
        InPacketEntity5_4_2 itemData = getItem(position);

        CommunityItemView view = null;
        // A null convertView means nothing can be recycled. Otherwise the recycled view is cast,
        // which needs every recycled row to be a CommunityItemView.
        if (convertView == null) {
            view = new CommunityItemView(mContext);
        } else {
            view = (CommunityItemView) convertView;
        }

        view.setTitle(itemData.getTitle());
        view.setTime(Utils.formatPpostDate(itemData.getDatePublished()));
        view.setImageUrl(itemData.getImage());

        return view;
    }
}
