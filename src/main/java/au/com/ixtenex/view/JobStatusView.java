/*
 * Shows a job's progress as four step icons (pending, picking up, delivering, complete) over a
 * ProgressBar whose maximum is 3, plus a count badge, dispute tips and an open/closed arrow.
 * switchStatus puts the status's own "ing" drawable on the icon named by its viewId, then
 * updateStateViewProgress sets the bar and switches the icons of earlier steps to their selected
 * drawables. Icons are only reset by reverStateView at construction, so drawables set by one
 * switchStatus call stay until a later call overwrites them. Taps on a step icon become a
 * JobViewStatus that is passed to the OnStateChangeListener; the view does not redraw itself on a
 * tap.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.jobstate.JobStateConstant;
import au.com.ixtenex.util.ViewUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * Job status view
 */
public class JobStatusView extends SCBaseView implements View.OnClickListener {

    /**
     * The four step icons in left-to-right order; JobViewStatus.viewId refers to these ids, and
     * each one is also a click target handled by onClick.
     */
    @InjectView(id = R.id.jobBiddingView)
    private ImageView jobBiddingView;
    @InjectView(id = R.id.jobPickingupView)
    private ImageView jobPickingupView;
    @InjectView(id = R.id.jobDeliveringView)
    private ImageView jobDeliveringView;
    @InjectView(id = R.id.jobCompleteView)
    private ImageView jobCompleteView;

    /**
     * Count badge next to the pending step, filled by setBidNum.
     */
    @InjectView(id = R.id.bidNumView)
    private TextView bidNumView;
    @InjectView(id = R.id.bidding_tv)
    private TextView biddingTv;
    @InjectView(id = R.id.complete_tv)
    private TextView completeTv;

    /**
     * Dispute markers for the last three steps; isDisputeTip only ever hides them.
     */
    @InjectView(id = R.id.pickingup_is_dispute_tip)
    private ImageView pickingUpDisputeTip;
    @InjectView(id = R.id.delivering_is_dispute_tip)
    private ImageView deliveringDisputeTip;
    @InjectView(id = R.id.complete_is_dispute_tip)
    private ImageView completeDisputeTip;

    /**
     * Progress counts the finished steps between icons, from 0 at pending up to 3 at complete.
     */
    @InjectView(id = R.id.progressBar)
    private ProgressBar progressBar;
    @InjectView(id = R.id.stateLayout)
    public View stateLayout;


    /**
     * Arrow icon swapped by changeSlideStatus.
     */
    @InjectView(id = R.id.icon_point_img)
    private ImageView iconPointImg;

    /**
     * Set to BIDDING during construction; later switchStatus calls do not update it.
     */
    private JobViewStatus currentState;
    private OnStateChangeListener onStateChangeListener;

    /**
     * initViews reads the injected fields straight away, so they must already be set when super
     * returns.
     */
    public JobStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JobStatusView(Context context) {
        super(context);
        initViews();
    }


    // init views
    private void initViews() {
        // Puts all four icons in their starting look before the first status is drawn; nothing
        // else resets the icons.
        reverStateView();
        jobBiddingView.setOnClickListener(this);
        jobPickingupView.setOnClickListener(this);
        jobDeliveringView.setOnClickListener(this);
        jobCompleteView.setOnClickListener(this);
        currentState = JobViewStatus.BIDDING;
        // Draws the starting BIDDING state: the pending icon gets its "ing" drawable and progress
        // is 0.
        switchStatus(currentState);
        progressBar.setProgress(0);
        progressBar.setMax(3);
        // Hides the badge until real counts arrive.
        setBidNum(0, 0);
    }

    /**
     * Shows at most one number, and bids win over undealt items: (2, 5) shows "2" on the badge
     * background, (0, 5) shows "5" on the unread background, and (0, 0) or negative values hide
     * the badge.
     */
    public void setBidNum(int bidNum, int unDealNum) {
        if (bidNum > 0) {
            bidNumView.setBackgroundResource(R.drawable.badge_bg);
            bidNumView.setVisibility(VISIBLE);
            bidNumView.setText(String.valueOf(bidNum));
        } else if (unDealNum > 0) {
            bidNumView.setBackgroundResource(R.drawable.unread_msg);
            bidNumView.setVisibility(VISIBLE);
            bidNumView.setText(String.valueOf(unDealNum));
        } else {
            bidNumView.setVisibility(GONE);
        }
    }

    // switch status
    public void switchStatus(JobViewStatus status) {
        // Same as the two-argument form with no animation.
        switchStatus(status, false);
    }

    // switch status
    public void switchStatus(JobViewStatus status, boolean isAnimation) {
        // Looks up the step icon for this status: REVIEW, CANCEL, COMPLETE and RUNNER_COMPLETE all
        // resolve to the complete icon, and ASSIGN_OTHER to the pending icon.
        ImageView imageView = ViewUtils.getView(this, status.viewId);
        imageView.setImageResource(status.statusResIding);
        // The pending label is set to the same string on every call, whatever the status.
        biddingTv.setText(mContext.getResources().getString(R.string.pending));
        // Runs after the icon is set, so cases that also touch the current icon, such as REVIEW
        // and CANCEL, override it. Example: DELIVERING gets its "ing" drawable above, then
        // progress 2, and the pending and picking-up icons switch to selected.
        updateStateViewProgress(status);
    }

    // revert normal status
    private void reverStateView() {
        // Pending starts as selected rather than normal; the other three start normal.
        jobBiddingView.setImageResource(R.drawable.job_state_pending_selected);
        jobPickingupView.setImageResource(R.drawable.job_state_pickingup_normal);
        jobDeliveringView.setImageResource(R.drawable.job_state_delivering_normal);
        jobCompleteView.setImageResource(R.drawable.job_state_complete_a_normal);
    }

    /**
     * Update the status of the progress bar
     */
    private void updateStateViewProgress(JobViewStatus status) {
        // Each case sets the bar and then marks every step before the current one as selected; the
        // current step keeps the "ing" drawable from switchStatus unless the case overwrites it.
        switch (status) {
        // Progress 0, and the pending icon shows the normal pending drawable, which ASSIGN_OTHER
        // uses in all three slots.
        case ASSIGN_OTHER:
            progressBar.setProgress(0);
            progressBar.setMax(3);
            ImageView imageView_assign_other =
                    ViewUtils.getView(this, JobViewStatus.ASSIGN_OTHER.viewId);
            imageView_assign_other.setImageResource(JobViewStatus.ASSIGN_OTHER.statusResIding);
            break;
        // Applies the same "ing" drawable switchStatus already set, so only the progress changes
        // here.
        case BIDDING:
            progressBar.setProgress(0);//　new job step 1
            progressBar.setMax(3);
            ImageView imageView_bidding = ViewUtils.getView(this, JobViewStatus.BIDDING.viewId);
            imageView_bidding.setImageResource(JobViewStatus.BIDDING.statusResIding);
            break;
        case PICKING_UP:
            progressBar.setProgress(1);//　new job step 2
            progressBar.setMax(3);
            ImageView imageView_bidding_pickup =
                    ViewUtils.getView(this, JobViewStatus.BIDDING.viewId);
            imageView_bidding_pickup.setImageResource(JobViewStatus.BIDDING.statusResIdSelected);
            break;
        case DELIVERING://　new job step 3
            progressBar.setProgress(2);
            progressBar.setMax(3);
            ImageView imageView_bidding_deliver =
                    ViewUtils.getView(this, JobViewStatus.BIDDING.viewId);
            imageView_bidding_deliver.setImageResource(JobViewStatus.BIDDING.statusResIdSelected);
            ImageView imageView_picking_up_deliver =
                    ViewUtils.getView(this, JobViewStatus.PICKING_UP.viewId);
            imageView_picking_up_deliver.setImageResource(JobViewStatus.PICKING_UP.statusResIdSelected);
            break;
        // RUNNER_COMPLETE shares this branch, so both show full progress with the complete icon
        // left on its "ing" drawable.
        case RUNNER_COMPLETE:
        case COMPLETE://　new job step 4
            progressBar.setProgress(3);
            progressBar.setMax(3);
            ImageView imageView_bidding_complete =
                    ViewUtils.getView(this, JobViewStatus.BIDDING.viewId);
            imageView_bidding_complete.setImageResource(JobViewStatus.BIDDING.statusResIdSelected);
            ImageView imageView_picking_up_complete =
                    ViewUtils.getView(this, JobViewStatus.PICKING_UP.viewId);
            imageView_picking_up_complete.setImageResource(JobViewStatus.PICKING_UP.statusResIdSelected);
            ImageView imageView_deliver_complete =
                    ViewUtils.getView(this, JobViewStatus.DELIVERING.viewId);
            imageView_deliver_complete.setImageResource(JobViewStatus.DELIVERING.statusResIdSelected);
            break;
        // Full progress, and the complete label reads Completed; the complete icon ends up with
        // COMPLETE's selected drawable, replacing the REVIEW "ing" drawable set in switchStatus.
        case REVIEW:
            progressBar.setProgress(3);
            progressBar.setMax(3);
            completeTv.setText("Completed");
            ImageView imageView_bidding_rate =
                    ViewUtils.getView(this, JobViewStatus.BIDDING.viewId);
            imageView_bidding_rate.setImageResource(JobViewStatus.BIDDING.statusResIdSelected);
            ImageView imageView_picking_up_rate =
                    ViewUtils.getView(this, JobViewStatus.PICKING_UP.viewId);
            imageView_picking_up_rate.setImageResource(JobViewStatus.PICKING_UP.statusResIdSelected);
            ImageView imageView_deliver_rate =
                    ViewUtils.getView(this, JobViewStatus.DELIVERING.viewId);
            imageView_deliver_rate.setImageResource(JobViewStatus.DELIVERING.statusResIdSelected);
            ImageView imageView_complete_rate =
                    ViewUtils.getView(this, JobViewStatus.COMPLETE.viewId);
            imageView_complete_rate.setImageResource(JobViewStatus.COMPLETE.statusResIdSelected);
            break;
        // Same icons and progress as REVIEW, but the label is left as it was.
        case CANCEL://　new job step 4
            progressBar.setProgress(3);
            progressBar.setMax(3);
            ImageView imageView_bidding_cancel =
                    ViewUtils.getView(this, JobViewStatus.BIDDING.viewId);
            imageView_bidding_cancel.setImageResource(JobViewStatus.BIDDING.statusResIdSelected);
            ImageView imageView_picking_up_cancel =
                    ViewUtils.getView(this, JobViewStatus.PICKING_UP.viewId);
            imageView_picking_up_cancel.setImageResource(JobViewStatus.PICKING_UP.statusResIdSelected);
            ImageView imageView_deliver_cancel =
                    ViewUtils.getView(this, JobViewStatus.DELIVERING.viewId);
            imageView_deliver_cancel.setImageResource(JobViewStatus.DELIVERING.statusResIdSelected);
            ImageView imageView_complete_cancel =
                    ViewUtils.getView(this, JobViewStatus.COMPLETE.viewId);
            imageView_complete_cancel.setImageResource(JobViewStatus.COMPLETE.statusResIdSelected);
            break;
        // Any other status lands here: the progress bar and the earlier icons stay as they were.
        default:
            break;
        }
    }

    /**
     * Both arguments are ignored; each call hides all three dispute tips.
     */
    public void isDisputeTip(JobStateConstant jobStateConstant, boolean isDispute) {
        pickingUpDisputeTip.setVisibility(GONE);
        deliveringDisputeTip.setVisibility(GONE);
        completeDisputeTip.setVisibility(GONE);
    }


    @Override
    public void onClick(View v) {
        // Stays null for any id other than the four step icons, and that null is still passed to
        // the listener.
        JobViewStatus status = null;
        switch (v.getId()) {
        case R.id.jobBiddingView:
            status = JobViewStatus.BIDDING;
            break;
        case R.id.jobPickingupView:
            status = JobViewStatus.PICKING_UP;
            break;
        case R.id.jobDeliveringView:
            status = JobViewStatus.DELIVERING;
            break;
        case R.id.jobCompleteView:
            status = JobViewStatus.COMPLETE;
            break;
        default:
            break;
        }
        // The tap is only reported; redrawing for the chosen step is up to the listener, for
        // example by calling switchStatus.
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(status);
        }
    }

    /**
     * true shows the downward arrow, false the upward one.
     */
    public void changeSlideStatus(boolean isOpen) {
        if (isOpen) {
            iconPointImg.setImageResource(R.drawable.icon_bottom);
        } else {
            iconPointImg.setImageResource(R.drawable.icon_top);
        }
    }

    public OnStateChangeListener getOnStateChangeListener() {
        return onStateChangeListener;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Maps each job state to the step icon it draws on and to three drawables: normal, in progress
     * ("ing") and selected. Several states share the complete icon, and ASSIGN_OTHER uses the
     * normal pending drawable in every slot.
     */
    public enum JobViewStatus {
        ASSIGN_OTHER(R.id.jobBiddingView, R.drawable.job_state_pending_normal,
                R.drawable.job_state_pending_normal, R.drawable.job_state_pending_normal),
        BIDDING(R.id.jobBiddingView, R.drawable.job_state_pending_ing,
                R.drawable.job_state_pending_ing, R.drawable.job_state_pending_selected),
        PICKING_UP(R.id.jobPickingupView, R.drawable.job_state_pickingup_normal,
                R.drawable.job_state_pickingup_ing, R.drawable.job_state_pickingup_selected),
        DELIVERING(R.id.jobDeliveringView, R.drawable.job_state_delivering_normal,
                R.drawable.job_state_delivering_ing, R.drawable.job_state_delivering_selected),
        RUNNER_COMPLETE(R.id.jobCompleteView, R.drawable.job_state_complete_a_normal,
                R.drawable.job_state_complete_a_ing, R.drawable.job_state_complete_a_selected),
        COMPLETE(R.id.jobCompleteView, R.drawable.job_state_complete_a_normal,
                R.drawable.job_state_complete_a_ing, R.drawable.job_state_complete_a_selected),
        REVIEW(R.id.jobCompleteView, R.drawable.job_state_complete_normal,
                R.drawable.job_state_complete_ing, R.drawable.job_state_complete_selected),
        CANCEL(R.id.jobCompleteView, R.drawable.job_state_complete_normal,
                R.drawable.job_state_complete_ing, R.drawable.job_state_complete_selected);

        public final int viewId;
        public final int statusResIdNormal;
        public final int statusResIding;
        public final int statusResIdSelected;

        JobViewStatus(int viewId, int statusResIdNormal, int statusResIding, int statusResIdSelected) {
            this.viewId = viewId;
            this.statusResIdNormal = statusResIdNormal;
            this.statusResIding = statusResIding;
            this.statusResIdSelected = statusResIdSelected;
        }
    }

    /**
     * Receives taps on the step icons; onClick only ever passes BIDDING, PICKING_UP, DELIVERING,
     * COMPLETE or null.
     */
    public interface OnStateChangeListener {
        /**
         * 点击了某一步骤
         *
         * @param status 状态
         */
        void onStateChange(JobViewStatus status);
    }

}
