/*
 * Shows the completion state of a job: a read-only review row when the sender has left a review,
 * and an empty-view message chosen by job status, with a link to trade history once the job is
 * confirmed. onCreateView lets the base fragment build its root, installs this layout and then
 * reads mJobDetail in initViews. If mJobDetail is still null at that point, the review row stays
 * hidden and no status message is set. A confirm dialog can start a dispute through command 5.1,
 * and two helpers build icon views for item rows.
 */
package au.com.ixtenex.module.jobs.state;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity5_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_1;
import au.com.ixtenex.model.view.DisputePushEntity;
import au.com.ixtenex.module.account.TradeHistoryActivity;
import au.com.ixtenex.module.jobs.ConfirmSignatureActivity;
import au.com.ixtenex.module.jobs.RateActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.BaseItemView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import de.greenrobot.event.EventBus;

public class CompleteRunnerFragment extends JobStateBaseFragment {

    private BaseItemView signatureView;
    private BaseItemView reviewView;
    private View contentView;
    private ImageView disputeView;
    private ImageView isDisputeTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup view = (ViewGroup) setContentLayout(R.layout.fragment_complete_runner);
        initViews(view);
        // Returns mRootView from the base class rather than the view returned by setContentLayout.
        return mRootView;
    }

    private void initViews(ViewGroup viewGroup) {
        // Registered on the first onCreateView and unregistered in onDestroy. onEvent receives
        // DisputePushEntity posts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        contentView = ViewUtils.getView(viewGroup, R.id.complete_content_layout);
        signatureView = ViewUtils.getView(viewGroup, R.id.signatureView);
        reviewView = ViewUtils.getView(viewGroup, R.id.reviewView);
        disputeView = ViewUtils.getView(viewGroup, R.id.dispute_btn);
        isDisputeTip = ViewUtils.getView(viewGroup, R.id.is_dispute_tip);
        signatureView.setTitleText("Signature");
        reviewView.setTitleText(R.string.review);
        // The signature row starts hidden; its click handler opens the signature screen with the
        // job's signature URL.
        signatureView.setVisibility(View.GONE);
        // The review row shows only when a sender review exists (id above 0), without the
        // accessory arrow and with the rating word in gray.
        if (mJobDetail != null && mJobDetail.getSenderReviewId() > 0) {
            reviewView.setVisibility(View.VISIBLE);
            reviewView.setAccessoryVisibility(View.GONE);
            reviewView.setDescriptionTextWithGray(getRateStr());
        } else {
            reviewView.setVisibility(View.GONE);
        }


        signatureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // jump to activity
                Bundle bundle = new Bundle();
                bundle.putString("ConfirmSignatureActivity_URL_KEY", mJobDetail.getSignature());
                jumpTo(ConfirmSignatureActivity.class, bundle);
            }
        });
        reviewView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a review id it opens that existing rating; otherwise it opens the rating
                // screen for the job id.
                if(mJobDetail != null && mJobDetail.getSenderReviewId() > 0){
                    RateActivity.openResult(mContext, mJobDetail.getSenderReviewId());
                }else{
                    RateActivity.open(mContext, mJobDetail.getId());
                }
            }
        });
        // Status 3: the empty view shows the frozen reason when the job is frozen and the reason
        // is not blank, and the waiting-for-confirmation text otherwise.
        if (mJobDetail != null && mJobDetail.getStatus() == 3) {

            if(mJobDetail.isFrozen() && StringUtils.isNotBlank(mJobDetail.getFrozenReason())){
                mEmptyView.setEmptyTip(mJobDetail.getFrozenReason());
            }else{
                mEmptyView.setEmptyTip(getString(R.string.sender_delivery_wait_confirm));
            }
        }
        // Status 4: shows who confirmed the delivery, plus a child label that opens trade history
        // with the user's balance and free withdrawal amount.
        if (mJobDetail != null && mJobDetail.getStatus() == 4) {
            mEmptyView.setEmptyTip(getString(R.string.sender_delivery_has_confirm, mJobDetail.getConfirmerName()));
            mEmptyView.setEmptyChildTip(getString(R.string.check_balance));
            mEmptyView.getChildLabelView().setTextColor(getResources().getColor(R.color.c1_main_color));
            // The empty listener keeps taps on the empty view itself from doing anything; only the
            // child label acts.
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mEmptyView.setChildLableClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeHistoryActivity.open(mContext, User.getInstance().getUserInfo().getBalance(),User.getInstance().getUserInfo().getFreeWithDraw(), true);
                }
            });
        }

    }

    public void setIsDisputeView() {
    }

    public String getRateStr() {
        // Maps the rate code to a word: "2" gives Good, "1" Neutral, "0" Bad, and anything else,
        // null included, gives an empty string.
        return "2".equals(mJobDetail.getRate()) ? "Good" : "1".equals(mJobDetail.getRate()) ? "Neutral" : "0".equals(mJobDetail.getRate()) ? "Bad" : "";
    }


    /**
     * Right-aligns the item's content and adds a horizontal row holding a single exclamation icon
     * 40 dp wide.
     */
    public void addExclamationView(BaseItemView baseItemView) {


        baseItemView.setContentLayoutGravity(Gravity.RIGHT);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView ivLeft = createImageView(40);
        ivLeft.setImageResource(R.drawable.ic_exclamation);
        linearLayout.addView(ivLeft);
        baseItemView.addContentView(linearLayout);

    }

    /**
     * Builds an icon view of the given width in dp and a fixed 40 dp height, both converted to
     * pixels; for example, width 40 gives a 40 by 40 dp square. item_icon is set as the default
     * image, and callers may replace it.
     */
    private ImageView createImageView(int width) {
        ImageView ivCard = new ImageView(mContext);
        ivCard.setLayoutParams(new ViewGroup.LayoutParams(Utils.dipToPixels(mContext, width),
                Utils.dipToPixels(mContext, 40)));
        ivCard.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivCard.setImageResource(R.drawable.item_icon);
        return ivCard;
    }

    /**
     * dispute the job
     */
    public void showDisputeDialog() {
        // Only the positive button starts the dispute; no negative listener is passed.
        DialogUtils.createCommonDialog(mContext, getString(R.string.dispute),
                getString(R.string.start_dispute), getString(R.string.ok),
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        startJobDispute();
                    }
                }, null).show();
    }

    /**
     * start the dispute
     */
    public void startJobDispute() {
        // Sends command 5.1 with the job id; the success handler adds nothing beyond the base
        // behaviour.
        OutPacketEntity5_1 outEntity = new OutPacketEntity5_1(mJobDetail.getId());
        new CommonCMDTask<InPacketEntity5_1>(getActivity(), CMDType.CMD_5_1) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_1> ipce) {
                super.onLogicSuccess(ipce);

            }
        }.execute(new OutPacketBaseEntity[]{outEntity});

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(DisputePushEntity obj) {


    }

}
