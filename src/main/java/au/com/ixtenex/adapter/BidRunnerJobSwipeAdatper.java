/*
 * Fills the swipeable bid rows. The base adapter inflates view_swipe_bid_item through generateView
 * and then calls fillValues for the position. fillValues reads the row's InPacketEntity2_7_2,
 * wires the swipe actions and styles the BidItemView with verification, price, rating and colours.
 * The delete action reports through the SwipeJobOperation set by setSwipeJobOperation, and the
 * assign action is always hidden. Colours are chosen by expiry first, then by whether the bid's
 * runner is the current user.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_2;
import au.com.ixtenex.model.view.BidItemViewEntity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.BidItemView;

import com.daimajia.swipe.SwipeLayout;
import com.seldatix.framework.mvc.view.adapter.SCBaseSwipeAdapter;

import java.util.List;

public class BidRunnerJobSwipeAdatper extends SCBaseSwipeAdapter<BidItemView, BidItemViewEntity> {
    /**
     * Optional callback. When it is null, tapping delete only closes the swipe.
     */
    private SwipeJobOperation mSwipeJobOperation;

    public BidRunnerJobSwipeAdatper(Context context, List<BidItemViewEntity> list) {
        super(context, list);
    }

    public void setSwipeJobOperation(SwipeJobOperation swipeJobOperation) {
        mSwipeJobOperation = swipeJobOperation;
    }

    @Override
    public void fillValues(int position, View view) {
        BidItemViewEntity itemEntity = getItem(position);

        final BidItemView itemView = (BidItemView) view.findViewById(R.id.bid_job_item_view);
        itemView.setFocusable(true);

        // add swipe view
        final InPacketEntity2_7_2 entity = (InPacketEntity2_7_2) itemEntity.getObj();
        // Swipe actions are wired before the null check below; initSwipeView hides the
        // delete action when the entity is null.
        initSwipeView(position, view, entity);

        if (entity != null) {
            itemView.showVerified(entity.getRunner().isVerified());
            // Net packets show the price after the cut; all others show the full price.
            itemView.setPrice(Utils.formatPMoneyBided(entity.isNet() ? entity.getPriceAfterCut() : entity.getPrice()));
            itemView.setAllowTrackState(true);
            // The runner's rate is scaled by 100 for the progress view, so a rate of 0.75 shows as
            // 75.0.
            itemView.setProgress(entity.getRunner().getRate() * 100.0D);
            itemView.setTitle(itemEntity.getTitle());
            itemView.setIcon(itemEntity.getIconUrl());
            // Expired bids get the expired background and c4 text whoever placed them. The owner
            // check below runs only for bids that are still live.
            if (entity.isExpired()) {
                itemView.setBackgroundResource(R.color.background_bid_item_expired);
                itemView.setAllTextColor(mContext.getResources().getColor(R.color.c4));
                itemView.setTitle(itemEntity.getTitle());
                itemView.setIcon(itemEntity.getIconUrl());
            } else {
                // The current user's own live bid gets the main colour with c4 text. With no user
                // info loaded, every live bid falls to the default c4 background with black text.
                if (User.getInstance().getUserInfo() != null && entity.getRunner().getId() == User.getInstance().getUserInfo().getId().intValue()) { // current user
                    itemView.setBackgroundResource(R.color.main_color);
                    itemView.setAllTextColor(mContext.getResources().getColor(R.color.c4));
                } else {
                    itemView.setBackgroundResource(R.color.c4);
                    itemView.setAllTextColor(mContext.getResources().getColor(R.color.black));
                }
            }
        }
    }

    /**
     * Enables the row's SwipeLayout and hides the assign action. The delete action is shown only
     * when the packet exists and User.isMe matches its runner. Its listener closes the swipe
     * before forwarding the packet to the callback, and the action is hidden again on rows where
     * the check fails, so recycled rows do not keep a stale delete.
     */
    void initSwipeView(int position, View view, final InPacketEntity2_7_2 entity) {
        final SwipeLayout swipeLayout = ((SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position)));
        swipeLayout.setEnabled(true);
        LinearLayout deleteView = (LinearLayout) view.findViewById(R.id.bid_deleteView);
        LinearLayout assignView = (LinearLayout) view.findViewById(R.id.bid_assignView);

        // hide assign view
        assignView.setVisibility(View.GONE);

        if (entity != null && User.isMe(entity.getRunner())) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (mSwipeJobOperation != null)
                        mSwipeJobOperation.onDeleteRunner(entity);
                }
            });
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same swipe layout id inside the inflated row.
        return R.id.bid_job_item_swipe;
    }

    @Override
    public View generateView(int position, ViewGroup viewGroup) {
        // The row is inflated with a null parent, so Android does not apply the root's XML layout
        // parameters.
        return LayoutInflater.from(mContext).inflate(R.layout.view_swipe_bid_item, null);
    }

    /**
     * Row action callbacks, each given the InPacketEntity2_7_2 of the row concerned. The delete
     * action calls onDeleteRunner.
     */
    public interface SwipeJobOperation {
        public void onDeleteRunner(InPacketEntity2_7_2 entity);

        public void onBidInfoClick(InPacketEntity2_7_2 entity);
    }
}
