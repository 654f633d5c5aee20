/*
 * Builds plain (non-swipe) bid rows. getView reuses or creates a BidItemView and shows the
 * runner's avatar thumbnail from the row's InPacketEntity2_7_2 when it is present. The title and
 * price come straight from the view entity rather than from the packet, and state tracking is
 * turned on for every row.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.inpacket.InPacketEntity2_7_2;
import au.com.ixtenex.model.view.BidItemViewEntity;
import au.com.ixtenex.view.BidItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class BidsListAdapter extends SCBaseAdapter<BidItemView, BidItemViewEntity> {
    private Context mContext;

    public BidsListAdapter(Context context, List<BidItemViewEntity> list) {
        super(list);
        mContext = context;
    }

    @Override
    public BidItemView getView(int position, View convertView, ViewGroup parent) {
        BidItemViewEntity itemEntity = getItem(position);
        BidItemView itemView;
        if (convertView == null) {
            itemView = new BidItemView(mContext);
        } else {
            // The cast expects recycled views to be BidItemViews created by this adapter.
            itemView = (BidItemView) convertView;
        }
        InPacketEntity2_7_2 item = (InPacketEntity2_7_2) itemEntity.getObj();
        // The avatar is set only when the packet, runner and avatar are all present; otherwise
        // the icon is cleared for this row.
        if (item != null && item.getRunner() != null && item.getRunner().getAvatar() != null) {
            itemView.setIcon(item.getRunner().getAvatar().getThumbnail());
        } else {
            itemView.setIcon(0);
        }
        // Title and price are set on every bind, so a recycled row never shows the previous item's
        // values.
        itemView.setTitle(itemEntity.getTitle());
        // The price is passed through exactly as stored on the view entity, with no formatting
        // done here.
        itemView.setPrice(itemEntity.getPrice());

        itemView.setAllowTrackState(true);
        return itemView;
    }
}
