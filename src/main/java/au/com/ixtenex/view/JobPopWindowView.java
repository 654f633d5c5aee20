/*
 * Shows a popup card with the pickup and destination addresses of a bidding job and a bid button.
 * The constructor fills the card and marks it as shown. jobPopWinDimiss plays the exit animation,
 * hides the card and clears that mark, and getIsShow reports it.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.ixtenex.R;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobPopWindowView extends SCBaseView {

    @InjectView(id = R.id.pick_up_address_tv)
    private TextView pickUpTv;

    @InjectView(id = R.id.browse_destination_tv)
    private TextView destinationTv;

    @InjectView(id = R.id.browse_bid_btn)
    private Button biddingBtn;

    private OnClickListener mConfirmListener;

    private boolean isOffered = false;

    private boolean isShow = false;

    private Fragment mFragment;

    public JobPopWindowView(Context mcontext, JobItemViewEntity bidding, Fragment fragment) {
        super(mcontext);
        this.mFragment = fragment;
        init(mcontext, bidding);
    }

    public void init(Context mcontext, JobItemViewEntity bidding) {
        // An empty click handler on the root consumes taps on the card, so they do not reach the
        // views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each address is written as the street part followed by a space and the suburb part.
        pickUpTv.setText(Utils.formatBiddingAddrStreet(bidding.getPickupAddr()) + " " + Utils.formatAddrSuburb(bidding.getPickupAddr()));
        destinationTv.setText(Utils.formatBiddingAddrStreet(bidding.getArriveAddr()) + " " + Utils.formatAddrSuburb(bidding.getArriveAddr()));
        biddingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the bid button does nothing.
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }

            }

        });
        isShow = true;
    }


    public void setConfirmListener(OnClickListener listener) {
        this.mConfirmListener = listener;
    }

    public boolean getIsShow() {
        return isShow;
    }

    /**
     * Sets a slide-out animation on the view and then hides it. The isShow flag is cleared so
     * getIsShow reports the card as closed.
     */
    public void jobPopWinDimiss() {
        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_up));
        setVisibility(View.GONE);
        isShow = false;
    }


}
