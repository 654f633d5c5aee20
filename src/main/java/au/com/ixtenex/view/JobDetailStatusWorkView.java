/*
 * Drives the button bar at the bottom of a job detail screen. fillViews picks button labels,
 * backgrounds and visibility from the job's numeric status, and the left, right, actions and ETA
 * clicks route into flows that apply for or take a job, start pickup, deliver, request or cancel a
 * return, or undo a completed delivery. Most flows first pass through setLocationGPSRequest, whose
 * shared listener dispatches on a flag to the next step. Later steps open dialogs and run
 * CommonCMDTask requests; their success handlers change the shared mJobDetail, post EventBus
 * events or call the host through JobWorkCallBack. Call setContext, fillViews and
 * initClickListener before any click, because the handlers read jobDetailNewActivity, mAct and
 * mJobDetail. The host forwards onRequestPermissionsResult and onActivityResult so that
 * call-phone, location and reason-picker results resume the flow that started them.
 */
package au.com.ixtenex.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.ErrorCode;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.DeliveringJobsMarkerManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.firebase.SignatureFirebaseEntity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_5;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_15;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_16;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_19;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_2;
import au.com.ixtenex.model.inpacket.OutPacketEntity2_8_16;
import au.com.ixtenex.model.inpacket.base.ShiftActionItem;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.JobDetailOfflineEntity;
import au.com.ixtenex.model.offline.NotSafeToLeaveOfflineEntity;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_1_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_15;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_19;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_2;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.TradeHistoryActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.DeliveringJobsActivity;
import au.com.ixtenex.module.jobs.JobDetailDistanceActivity;
import au.com.ixtenex.module.jobs.controller.JobWaitingController;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.LocationGPSUtils;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.SystemUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.util.registerCheck.RegisterCheckUtils;
import au.com.ixtenex.util.userQuestions.UserQuestionsUtils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DeliveringJobsDialogActivity;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.dialog.UserQuestionsDialog;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.controller.manager.SCExitAppManager;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBusUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class JobDetailStatusWorkView extends SCBaseView {
    /**
     * Host activity stored by fillViews and used to show dialogs, start activities and run most
     * requests. It stays null, or keeps the previous value, when fillViews returns early at the
     * isAssignByOtherJob check.
     */
    private AbsBaseActivity mAct;
    /**
     * Reason form for not safe to leave or not deliverable. It is kept in a field so
     * onActivityResult can write the picked reason into it and the return request's success
     * handler can close it if it is still showing.
     */
    private JobNotSafeToLeaveView mNotSafeToLeaveView;
    /**
     * Price and confirm view built by showBidJobView. applyingJob reads its price, and the apply
     * and take success handlers both dismiss it, so those steps rely on showBidJobView having run
     * for the current job.
     */
    JobDetailBidJobView bidJobView;
    /**
     * Remembered by showBidJobView so that a location permission result arriving later tells
     * onRequestPermissionsResult whether to take the job or apply for it.
     */
    private boolean isTakeJob = false;

    /**
     * Expandable grid of ShiftActionItem entries toggled by rightActionsBtn. Each tap forwards the
     * item's JobDetailStatusFlag type to mCallBack.onActionsClick.
     */
    @InjectView(id = R.id.job_actions_view)
    private ShiftBottomActionView actionsView;

    /**
     * Main button whose meaning changes with the job status. leftBClickListener dispatches on the
     * same status values that fillViews used to label it, so the two must change together.
     */
    @InjectView(id = R.id.job_status_work_left_btn)
    private Button leftBtn;

    /**
     * Secondary button: take for a pending job, and make delivery or make return at status 2.
     * fillViews hides it for statuses 1, 3 and 4 and for group jobs.
     */
    @InjectView(id = R.id.job_status_work_right_btn)
    private Button rightBtn;

    /**
     * Toggles actionsView. fillViews shows it at status 1 and hides it at statuses 2, 3 and 4; the
     * pending layout hides it only when no bid exists.
     */
    @InjectView(id = R.id.job_status_actions_btn_layout)
    private Button rightActionsBtn;

    /**
     * ETA icon whose click opens the host's ETA dialog through jobDetailNewActivity, passing this
     * view's callback read back through the host's mStatusWorkView.
     */
    @InjectView(id = R.id.set_eta_img)
    private ImageView setEtaImg;

    /**
     * Job currently shown, set by fillViews and refreshActionsView. Success handlers change it in
     * place (bid id, status, waiting, askReturn and cp delivering flags) before saving it offline
     * or passing it to the next screen.
     */
    private InPacketEntity2_6_3 mJobDetail;

    /**
     * Host hooks for outcomes this view does not finish itself. Each call site checks it for null,
     * so leaving it unset silently drops those events and the host is not told.
     */
    private JobWorkCallBack mCallBack;
    /**
     * Concrete host screen, set only through setContext. It supplies the ETA dialog helper,
     * loadData and the context for the pickup user questions; it is a separate field from mAct.
     */
    private JobDetailNewActivity jobDetailNewActivity;
    /**
     * Pick-run mode from fillViews. At status 0 it switches to a single take button and routes the
     * bid confirm to onPickRunTakeShiftJobs instead of apply or take.
     */
    private boolean isPickRunFlag;

    /**
     * Created in the apply flow once the location request returns. Its callback continues to
     * checkVerificationID only when it reports success.
     */
    protected RegisterCheckUtils registerCheckUtils;

    /**
     * Request code for the reason picker started by jumpSelectFilterActivity. onActivityResult
     * matches it to fill in mNotSafeToLeaveView.
     */
    public static final int requestNotSafeLeaveReasonCode = 11001;
    /**
     * Passed to the call-phone permission check. onRequestPermissionsResult matches it to place
     * the pending call once the host forwards the result.
     */
    public static final int requestCallPhoneCode = 11002;
    private final int requestSuspiciousLocationCode = 11003;

    /**
     * Both constructors call the empty initViews. The buttons get no listeners until
     * initClickListener runs.
     */
    public JobDetailStatusWorkView(Context context) {
        super(context);
        initViews();
    }

    public JobDetailStatusWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Must be called before the ETA icon is tapped, before setETADialog runs, and before pickup
     * reaches the user questions step, because all three dereference jobDetailNewActivity.
     */
    public void setContext(JobDetailNewActivity jobDetailNewActivity) {
        this.jobDetailNewActivity = jobDetailNewActivity;
    }

    /**
     * Callbacks to the host, fired after a request succeeds or a local decision is made, so the
     * host can refresh, navigate or continue the flow.
     */
    public interface JobWorkCallBack {
        /**
         * Receives the type of the tapped actions-grid entry, one of the JobDetailStatusFlag
         * values.
         */
        void onActionsClick(@JobDetailStatusFlag int actionType);

        /**
         * Not called from this view. The ETA icon hands this callback to the host's ETA dialog,
         * which reports the chosen ETA through it.
         */
        void onEtaSetted(boolean isOpenCamera, String eta, boolean isHideContacts, int jobStatus);

        /**
         * Called from the not-deliverable path when isSimplePod is false. isReturn is true for the
         * request-to-return choice and false for the contacted-recipient choice.
         */
        void onNotDeliverable(InPacketEntity2_6_2 mJobDetail, boolean isReturn);

        /**
         * Called by offlineNotSafeToLeave for a non-zero type, after the job has been marked cp
         * delivering and saved locally.
         */
        void onToParcelPoint(boolean isCpDelivering);

        /**
         * isTakeJob is false after an apply (CMD_2_7_1) and true after a take (CMD_2_7_1_1). In
         * both cases the bid view has already been dismissed.
         */
        void onAppliedJob(InPacketEntity2_7_1 entity, boolean isTakeJob);

        /**
         * Called with true once the server confirms the cancellation, after bidId has been reset
         * to 0 on mJobDetail.
         */
        void onCancelApplied(boolean isExecute);

        /**
         * Used instead of apply or take in pick-run mode. It receives the open bid view so the
         * host can close it itself.
         */
        void onPickRunTakeShiftJobs(JobDetailBidJobView jobDetailBidJobView, int id);
    }

    //点击事件
    public void setWorkCallBack(JobWorkCallBack workCallBack) {
        this.mCallBack = workCallBack;
    }

    /**
     * Read back by the ETA icon handler through jobDetailNewActivity.mStatusWorkView and passed to
     * the ETA dialog.
     */
    public JobWorkCallBack getWorkCallBack() {
        return mCallBack;
    }

    /**
     * Wires every listener once. The handlers read mJobDetail at click time, so they act on
     * whatever fillViews or refreshActionsView stored last, not on the job present when the
     * listeners were set.
     */
    public void initClickListener() {
        //左边按钮点击事件
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leftBClickListener();
            }
        });
        //action按钮
        rightActionsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionsView();
            }
        });
        //右边按钮点击事件
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rightBClickListener();
            }
        });
        //设置eta
        setEtaImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                jobDetailNewActivity.jobDetailNewStatusUtils.setETADialog(jobDetailNewActivity, mJobDetail, jobDetailNewActivity.mStatusWorkView.getWorkCallBack(), 1, true, true);
            }
        });

        // A null item or a missing callback returns early, so a tap on the grid cannot throw here.
        actionsView.setActionListener(new ShiftBottomActionView.ShiftActionListener() {
            @Override
            public void onActionListener(ShiftActionItem actionItem) {
                if (actionItem == null) {
                    return;
                }
                if (mCallBack == null) {
                    return;
                }
                mCallBack.onActionsClick(actionItem.getType());
            }
        });
    }

    /**
     * Resets the layout, then styles the buttons by status: 0 is pending or pick-run, 1 pickup, 2
     * deliver, 3 complete, 4 bounced, and 5 hides the whole bar. Any other status keeps the reset
     * layout with whatever text and visibility the buttons already had.
     */
    public void fillViews(AbsBaseActivity act, InPacketEntity2_6_3 jobDetail, boolean isPickRun) {
        // When isAssignByOtherJob is true the whole bar is hidden. mAct, mJobDetail and the
        // pick-run flag are not updated, so they keep the previous job's values or stay null.
        if (User.getInstance().isAssignByOtherJob(jobDetail)) {
            setVisibility(GONE);
            return;
        }

        // Stored before initJobStatusView and the status branches, which read these fields through
        // the click handlers and layout helpers.
        this.mAct = act;
        this.mJobDetail = jobDetail;
        this.isPickRunFlag = isPickRun;
        // Runs first so every fill starts from equal weights and the default backgrounds. It also
        // makes the view visible again, undoing the GONE left by an earlier status 5 fill.
        initJobStatusView();

        //设置eta按钮显示
        if ((jobDetail.getStatus() == 1 || jobDetail.getStatus() == 2) && !jobDetail.isGroup()) {
            setEtaImg.setVisibility(View.GONE);
        } else {
            setEtaImg.setVisibility(View.GONE);
        }

        //回到myjob按钮
        if (jobDetail.isMyGroupJob()) {
            setEtaImg.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            leftBtn.setBackgroundResource(R.drawable.background_button);
            leftBtn.setText(mContext.getString(R.string.go_to_my_jobs));
            return;
        }

        // At status 0, pick-run mode shows only take or cancel application. Otherwise the bar
        // shows apply plus take, or only cancel application when a bid already exists.
        if (jobDetail.getStatus() == 0) { //pending 状态
            if (isPickRun) {
                setPickRunStatusView();
            } else {
                setPendingStatusView();
            }
        } else if (jobDetail.getStatus() == 1) { //pickup
            // At status 1 the left button starts pickup through doGetScanItems, and the actions
            // button replaces the right button.
            rightBtn.setVisibility(View.GONE);
            rightActionsBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(mContext.getString(R.string.start_picking_up));
            leftBtn.setBackgroundResource(R.drawable.background_button);
        } else if (jobDetail.getStatus() == 2) { //deliver
            rightActionsBtn.setVisibility(View.GONE);
            leftBtn.setVisibility(View.VISIBLE);
            // At status 2 the left button leads to cannot deliver or cancel return, and the right
            // button to make delivery or make return. Which path runs is decided again at click
            // time in setReturnOrHubbedStatusData, using the job's current flags.
            if (jobDetail.isAskReturn()) {
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setText(mContext.getString(R.string.cancel_return));
                rightBtn.setText(mContext.getString(R.string.make_return));
                leftBtn.setBackgroundResource(R.drawable.background_button);
                rightBtn.setBackgroundResource(R.drawable.background_green_pickup_btn);
            } else if (jobDetail.isCpDelivering()) {
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setText(mContext.getString(R.string.cannot_deliver));
                leftBtn.setBackgroundResource(R.drawable.background_button);
                rightBtn.setText(mContext.getString(R.string.make_delivery));
                rightBtn.setBackgroundResource(R.drawable.background_green_pickup_btn);
            } else {
                rightBtn.setVisibility(View.VISIBLE);
                leftBtn.setText(mContext.getString(R.string.cannot_deliver));
                rightBtn.setText(mContext.getString(R.string.make_delivery));
                leftBtn.setBackgroundResource(R.drawable.background_button);
                rightBtn.setBackgroundResource(R.drawable.background_green_pickup_btn);
            }
        } else if (jobDetail.getStatus() == 3) { //complete
            // At status 3, a single red undo button leads to showUndoCompleteDialog.
            leftBtn.setVisibility(View.VISIBLE);
            rightActionsBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            leftBtn.setBackgroundResource(R.drawable.background_button_red);
            leftBtn.setText(mContext.getString(R.string.undo_delivery));
        } else if (jobDetail.getStatus() == 4) { //bounced
            // At status 4, the single button opens trade history with the user's balance and
            // free-withdraw values.
            leftBtn.setVisibility(View.VISIBLE);
            rightActionsBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);

            leftBtn.setBackgroundResource(R.drawable.background_button);
            leftBtn.setText(mContext.getString(R.string.check_balance));
        } else if (jobDetail.getStatus() == 5) {
            // Status 5 hides the whole bar. The next fillViews call makes it visible again through
            // initJobStatusView.
            setVisibility(GONE);
        }
    }

    /**
     * Gives both buttons zero width and weight 1 so they split the row equally, with a 10dp left
     * margin on the right button converted by dipToPixels. setPendingStatusView later overrides
     * these weights to 2 and 3.
     */
    void initJobStatusView() {
        leftBtn.setBackgroundResource(R.drawable.background_button);
        rightBtn.setBackgroundResource(R.drawable.background_button);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        leftBtn.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Utils.dipToPixels(mContext, 10), 0, 0, 0);
        params.weight = 1;
        rightBtn.setLayoutParams(params);

        setVisibility(View.VISIBLE);
    }

    /**
     * A second tap hides the grid without rebuilding it. Each time the grid opens, its items are
     * rebuilt from the current mJobDetail.
     */
    void showActionsView() {
        if (actionsView.getVisibility() == View.VISIBLE) {
            actionsView.setVisibility(View.GONE);
            return;
        }
        List<ShiftActionItem> actionItems = createActionsData();
        // Up to four items use wrap_content height. Five or more get a fixed 180dp height,
        // converted to pixels for the current screen density.
        if (actionItems.size() <= 4) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            actionsView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 180));
            actionsView.setLayoutParams(layoutParams);
        }
        actionsView.setActionsData(actionItems);
        actionsView.setVisibility(View.VISIBLE);
    }

    /**
     * Always stores the new job so later clicks use it, but rebuilds the grid only while it is
     * showing. Its sizing rule matches showActionsView's.
     */
    public void refreshActionsView(InPacketEntity2_6_3 jobDetail) {
        this.mJobDetail = jobDetail;
        if (actionsView.getVisibility() == View.GONE) {
            return;
        }
        List<ShiftActionItem> actionItems = createActionsData();
        if (actionItems.size() <= 4) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            actionsView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 180));
            actionsView.setLayoutParams(layoutParams);
        }
        actionsView.setActionsData(actionItems);
    }

    /**
     * Builds entries in a fixed order: ETA, waiting, arrived and cancel first, then the
     * cancel-to-parcel-point, callback and payment-issue entries when their conditions hold.
     */
    List<ShiftActionItem> createActionsData() {
        List<ShiftActionItem> actionItems = new ArrayList<>();
        // The ETA entry's label is the formatted expected pickup time, or the plain ETA string
        // when no time is set.
        String etaValue = TextUtils.isEmpty(mJobDetail.getExpectedPickupTime()) ? mContext.getString(R.string.eta) :
                Utils.formatJobETADate(mJobDetail.getExpectedPickupTime());

        actionItems.add(new ShiftActionItem(JobDetailStatusFlag.etaFlag,
                etaValue, R.drawable.ic_job_set_eta));
        if (mJobDetail.getStatus() != 0 || mJobDetail.getStatus() <= 2) { //waiting
            ShiftActionItem item = new ShiftActionItem(JobDetailStatusFlag.waitingFlag,
                    "Waiting", R.drawable.ic_shift_bottom_start_waiting);
            // setCancel marks the waiting entry as the stop action while the job is already
            // waiting.
            item.setCancel(mJobDetail.isWaiting());
            actionItems.add(item);
        }
        actionItems.add(new ShiftActionItem(JobDetailStatusFlag.arrivedFlag,
                mContext.getString(R.string.arrived_title), R.drawable.arrived_icon));
        if (mJobDetail.getStatus() != 0 || mJobDetail.getStatus() <= 2) { //cancel job
            actionItems.add(new ShiftActionItem(JobDetailStatusFlag.cancelFlag,
                    mContext.getString(R.string.cancel_job), R.drawable.ic_shift_bottom_cancel));
        }
        // Offered only at status 2 while isCpDelivering is true. The label is the
        // cancel-to-parcel-point string formatted with the job's cp name.
        if (mJobDetail.getStatus() == 2 && mJobDetail.isCpDelivering()) { //cancel to parcel point
            actionItems.add(new ShiftActionItem(JobDetailStatusFlag.cancelToCpNameFlag,
                    String.format(mContext.getString(R.string.cancel_to_parcel_point), mJobDetail.getCpName()), R.drawable.ic_shift_bottom_cancel));
        }
        // The callback entry depends only on isAllowCallback, not on the status.
        if (mJobDetail.isAllowCallback()) {
            actionItems.add(new ShiftActionItem(JobDetailStatusFlag.callbackFlag,
                    mContext.getString(R.string.callback), R.drawable.ic_job_actions_callback));
        }
        // Payment issue is offered only for complete (3) and bounced (4) jobs.
        if (mJobDetail.getStatus() == 3 || mJobDetail.getStatus() == 4) {
            actionItems.add(new ShiftActionItem(JobDetailStatusFlag.paymentIssueFlag,
                    mContext.getString(R.string.payment_issue), R.drawable.ic_job_actions_payment_issue));
        }

        return actionItems;
    }

    /**
     * With a bid (bidId greater than 0), only cancel application is shown. Otherwise apply and
     * take sit side by side at weights 2 and 3, so apply gets 2/5 of the free row width and take
     * gets 3/5 after the 10dp margin.
     */
    void setPendingStatusView() {
        leftBtn.setVisibility(View.VISIBLE);
        if (mJobDetail.getBidId() > 0) {
            rightBtn.setVisibility(View.GONE);
            leftBtn.setText(mContext.getString(R.string.cancel_application));
            leftBtn.setBackgroundResource(R.drawable.background_button_cancel_bid);
        } else {
            leftBtn.setText(mContext.getString(R.string.apply_job));
            leftBtn.setBackgroundResource(R.drawable.background_button);
            rightBtn.setVisibility(View.VISIBLE);
            rightActionsBtn.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 2;
            leftBtn.setLayoutParams(params);
            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(Utils.dipToPixels(mContext, 10), 0, 0, 0);
            params.weight = 3;
            rightBtn.setLayoutParams(params);

            // Users who are untrusted, or whose user info is null, get a gray take button. The tap
            // still works: clickTakeJobListener then shows the knowledge-base dialog instead of
            // taking the job.
            if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isTrusted()) {
                rightBtn.setBackgroundResource(R.drawable.background_button);
            } else {
                rightBtn.setBackgroundResource(R.drawable.background_button_gray);
            }
            // The label shows the take limit; a limit of 3 gives Take (3), and a null job shows 0.
            rightBtn.setText(String.format("Take (%d)", mJobDetail == null ? 0 : mJobDetail.getTakeLimit()));
        }
    }

    /**
     * Pick-run shows only the left button: cancel application when a bid exists, otherwise take.
     * The right button is hidden in both cases.
     */
    void setPickRunStatusView() {
        leftBtn.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.GONE);

        if (mJobDetail.getBidId() > 0) {
            leftBtn.setText(mContext.getString(R.string.cancel_application));
            leftBtn.setBackgroundResource(R.drawable.background_button_cancel_bid);
        } else {
            leftBtn.setText(mContext.getString(R.string.take));
            leftBtn.setBackgroundResource(R.drawable.background_button);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 2;
            leftBtn.setLayoutParams(params);
            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(Utils.dipToPixels(mContext, 10), 0, 0, 0);
            params.weight = 3;
        }
    }

    /**
     * Dispatches on the same status values that fillViews used for the labels. The group-job check
     * comes first, so a group job never reaches the status branches.
     */
    void leftBClickListener() {
        if (mJobDetail.isMyGroupJob()) {
            backMyJobsPage();
            return;
        }
        if (Utils.isBlankStr(String.valueOf(mJobDetail.getStatus()))) { //没有status属性
            leftBtn.setVisibility(View.GONE);
        } else if (mJobDetail.getStatus() == 0) { //未assign 或者 已经申请
            // A pending job with a bid asks to cancel the application. Without a bid, the apply
            // flow starts with a location request whose flag leads to the registration check and
            // then the ID check.
            if (mJobDetail.getBidId() > 0) {
                showCancelAppliedJobDialog();
            } else {
                setLocationGPSRequest(LocationGPSUtils.LocationGPSFlag.clickLeftBtnJobDetailNewStateBiddingFlag);
            }
        } else if (mJobDetail.getStatus() == 1) {
            // Pickup first fetches the scan items for this job id with the loading indicator on.
            // Its success handler continues to the pickup location step.
            doGetScanItems(mJobDetail.getId(), true, false);
        } else if (mJobDetail.getStatus() == 2) {
            // false marks the left-button side, cannot deliver or cancel return, for the rest of
            // the delivery flow.
            clickStartDeliveringListener(false);
        } else if (mJobDetail.getStatus() == 3) {
            showUndoCompleteDialog();
        }
        // A separate if rather than another else-if. Status 4 opens trade history with the balance
        // and free-withdraw values read from the current user's info.
        if (mJobDetail.getStatus() == 4) {
            TradeHistoryActivity.open(mAct, User.getInstance().getUserInfo().getBalance(), User.getInstance().getUserInfo().getFreeWithDraw(), true);
        }
    }

    /**
     * Only status 0 (take, through a location request) and status 2 (make delivery or make return)
     * act. fillViews hides the right button for the other statuses.
     */
    void rightBClickListener() {
        if (Utils.isBlankStr(String.valueOf(mJobDetail.getStatus()))) {
            rightBtn.setVisibility(View.GONE);
            rightActionsBtn.setVisibility(View.GONE);
        } else if (mJobDetail.getStatus() == 0) {
            setLocationGPSRequest(LocationGPSUtils.LocationGPSFlag.clickRightBtnJobDetailNewStateBiddingFlag);
        } else if (mJobDetail.getStatus() == 2) {
            clickStartDeliveringListener(true);
        }
    }

    //跳转delivering页面
    void jumpToDeliveringJobsDialog(int jobId, String delietyNote, boolean isDeliver) {
        if (!Utils.isBlankStr(delietyNote)) {
            User.getInstance().setDeliveryJobId(jobId + "");
            User.getInstance().setDeliveryNote(delietyNote);
            DeliveringJobsMarkerManager.getInstance().setDeliveringJobsClickListener(new DeliveringJobsMarkerManager.DeliveringJobsClickListener() {
                @Override
                public void onCloseClickListener(boolean closed) {
                    if (closed) {
                        setReturnOrHubbedStatusData(isDeliver);
                    }
                }
            });
            // From API 23 the dialog is told whether this app may draw overlays. Below API 23 it
            // is passed true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DeliveringJobsMarkerManager.getInstance().openPickUpScanDialog(
                        mAct, Settings.canDrawOverlays(mContext),
                        DeliveringJobsDialogActivity.DeliveringJobsDialogFlag.JobNewDetailFlag);
            } else {
                DeliveringJobsMarkerManager.getInstance().openPickUpScanDialog(mAct, true,
                        DeliveringJobsDialogActivity.DeliveringJobsDialogFlag.JobNewDetailFlag);
            }
        } else {
            setReturnOrHubbedStatusData(isDeliver);
        }
    }

    /**
     * Replaces the single listener shared on LocationGPSUtils and requests a location for the
     * given flag. The flag comes back in the listener and picks the next step, so this one method
     * serves the apply, take, pickup and delivery flows.
     */
    protected void setLocationGPSRequest(int type) {
        LocationGPSUtils.getInstance().setLocationListener(new LocationGPSUtils.LocationGPSListener() {
            @Override
            public void onLocationGPSListener(int type) {
                if (type == LocationGPSUtils.LocationGPSFlag.clickLeftBtnJobDetailNewStateBiddingFlag) {
                    // RegisterCheckUtils is built with 2 and the host activity. Its callback
                    // continues to checkVerificationID only on success.
                    registerCheckUtils = new RegisterCheckUtils(mAct, 2, new RegisterCheckUtils.RegisterCheckCallback() {
                        @Override
                        public void registerCheckCallback(boolean isSuccess) {
                            if (isSuccess) {
                                checkVerificationID();
                            }
                        }
                    });
                } else if (type == LocationGPSUtils.LocationGPSFlag.clickRightBtnJobDetailNewStateBiddingFlag) {
                    clickTakeJobListener();
                } else if (type == LocationGPSUtils.LocationGPSFlag.clickLeftBtnJobDetailNewStatePickupFlag) {
                    showStartDeliverDialog();
                } else if (type == LocationGPSUtils.LocationGPSFlag.clickBtnJobDetailNewStateDeliveringFlag) {
                    // deliveringFlag was set by clickStartDeliveringListener just before this
                    // request, so it still says which button started the flow when the location
                    // arrives.
                    jumpToDeliveringJobsDialog(mJobDetail.getId(), mJobDetail.getDeliveryNote(), deliveringFlag);
                }
            }
        });
        LocationGPSUtils.getInstance().setIsRequestPermission(false);
        LocationGPSUtils.getInstance().requestLocationByDefault(mAct, type);
    }

    /**
     * The make-delivery side goes to checkUnReadComments. The other side opens cancel return when
     * a return is already asked, the not-deliverable choice when cp delivering is allowed, and
     * otherwise the not-deliverable path with isReturn true.
     */
    public void setReturnOrHubbedStatusData(boolean isDeliver) {
        if (isDeliver) {
            checkUnReadComments();
        } else {
            if (mJobDetail.isAskReturn()) { //cancel return
                showCancelReturnJobDialog();
            } else if (mJobDetail.isAllowCpDelivering()) { // to hubed
                showNotDeliverableDialog(isDeliver, mJobDetail.getReturnNote());
            } else {
                setDeliveringJobsMarkerClickData(isDeliver, true);
            }
        }
    }

    /**
     * Shows the job's return note with two vertical options. Option 0 asks whether the recipient
     * was contacted; option 1 goes straight to the return path with isReturn true. The dialog
     * closes after either choice.
     */
    void showNotDeliverableDialog(boolean isDeliver, String returnNote) {
        final CommonVerticalDialogView commonDialog = new CommonVerticalDialogView(mAct,
                mContext.getString(R.string.not_deliverable),
                returnNote,
                new String[] {"To Hubbed", "Request to return"});
        commonDialog.setMsgGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        commonDialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) { //to Hubbed
                    // isReturnFlag false marks this choice as not a return when it reaches
                    // setDeliveringJobsMarkerClickData.
                    showClickToHubbedDialog(isDeliver, false);
                } else if (position == 1) { //request to return
                    setDeliveringJobsMarkerClickData(isDeliver, true);
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Only Yes (position 0) continues, with the caller's flags passed through. No and Cancel just
     * close the dialog.
     */
    protected void showClickToHubbedDialog(boolean isDeliver, boolean isReturnFlag) {
        final CommonVerticalDialogView commonDialog = new CommonVerticalDialogView(mAct,
                mContext.getString(R.string.ppost_name),
                "Have you contacted Recipient?",
                new String[] {"Yes", "No", "Cancel"});
        commonDialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) { //yes
                    setDeliveringJobsMarkerClickData(isDeliver, isReturnFlag);
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * On the non-deliver side, an existing return request leads to cancel return. When isSimplePod
     * is false the host handles it through onNotDeliverable; otherwise the arrival distance check
     * runs with isArrived true.
     */
    protected void setDeliveringJobsMarkerClickData(boolean isDeliver, boolean isReturn) {
        if (isDeliver) {
            checkUnReadComments();
        } else {
            if (mJobDetail.isAskReturn()) { //cancel return
                showCancelReturnJobDialog();
            } else if (!mJobDetail.isSimplePod()) {
                if (mCallBack != null) {
                    mCallBack.onNotDeliverable(mJobDetail, isReturn);
                }
            } else {
                checkDistanceWithCurrentPosition(true);
            }
        }
    }

    /**
     * Runs the distance check with isArrived false. The make-delivery side therefore ends at the
     * return drop-off scan when a return is asked, and at the distance screen otherwise.
     */
    void checkUnReadComments() {
        checkDistanceWithCurrentPosition(false);
    }

    /**
     * Resets the stored my-job menu index to 0 and the my-job state, then pops back to
     * HomeActivity from the current activity. Any exception is printed and then ignored.
     */
    void backMyJobsPage() {
        try {
            if (SharePrefUtils.get() != null) {
                SharePrefUtils.get().setInt("kMyJobShiftMenuIndex", 0);
            }
            HomeActivity.resetMyJobDefaultState();
            if (PPostApp.getApp().mCurrentActivity != null) {
                SCExitAppManager.backTargetActivityFromTask(PPostApp.getApp().mCurrentActivity, HomeActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Yes runs executeUndoComplete. No has a null listener, so it only closes the dialog.
     */
    void showUndoCompleteDialog() {
        DialogUtils.createCommonDialog(
                mAct,
                mContext.getString(R.string.undo_delivery),
                mContext.getString(R.string.undo_delivery_job_msg),
                mContext.getString(R.string.yes),
                mContext.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeUndoComplete();
                    }
                },
                null).show();
    }

    /**
     * Rolls the job back to status 2 locally only when no offline job record exists for it, then
     * saves the job offline and sends CMD_2_8_19 for its id. Success posts the refresh events.
     */
    void executeUndoComplete() {
        // The offline check uses the bare id (jobId = 42 for job 42), while the signature delete
        // wraps it in double quotes (jobId = "42").
        if (!LitePal.isExist(JobDetailOfflineEntity.class, "jobId = " + mJobDetail.getId())) {
            LitePal.deleteAll(SignatureFirebaseEntity.class, "jobId = \"" + mJobDetail.getId() + "\"");
            mJobDetail.setStatus(2);
            // Stamps the sign date cache with the current time in the app's date format.
            mJobDetail.setDbCacheSignDate(Utils.formatPpostDateLongToString(System.currentTimeMillis()));
        }

        // Saved whether or not the local rollback ran, so the offline copy matches the current
        // mJobDetail.
        OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
        OutPacketEntity2_8_19 outPacketEntity = new OutPacketEntity2_8_19(mJobDetail.getId());
        new CommonCMDTask<InPacketEntity2_8_19>(mAct, CMDType.CMD_2_8_19) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_19> commonEntity) {
                unDoCompleteJobSuccess();
            }
        }.execute(outPacketEntity);
    }

    /**
     * Posts current-job, route, my-job info and job-detail refresh events so other screens reload
     * after the undo.
     */
    void unDoCompleteJobSuccess() {
        EventBusUtils.sendCurrentJobChange();
        EventBusUtils.sendRouteJobChanged();
        EventBusUtils.sendMyJobInfoNeedRefresh();
        EventBusUtils.sendRefreshJobDetail();
    }

    //cancel return
    public void showCancelReturnJobDialog() {
        // Yes sends a type 0 return request with a null reason and cancelled true through
        // getSameRequestReturnJobs.
        DialogUtils.createCommonDialog(
                mAct,
                mContext.getString(R.string.cancel_return_request_title),
                mContext.getString(R.string.cancel_return_request_msg),
                mContext.getString(R.string.yes),
                mContext.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getSameRequestReturnJobs(0, null, true);
                    }
                },
                null).show();
    }

    void showCancelAppliedJobDialog() {
        // Yes cancels the application identified by the job's current bid id.
        DialogUtils.createCommonDialog(
                mAct,
                mContext.getString(R.string.cancel_apply),
                mContext.getString(R.string.cancel_apply_tip),
                mContext.getString(R.string.yes),
                mContext.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeCMD_2_7_5(mJobDetail.getBidId());
                    }
                },
                null).show();
    }

    /**
     * This task is built with the view itself, not the activity. On success it clears bidId so the
     * next fillViews shows apply again, tells the host, and asks my-job info to refresh.
     */
    private void executeCMD_2_7_5(int bidId) {
        OutPacketEntity2_7_5 outPacketEntity2_7_5 = new OutPacketEntity2_7_5(bidId);
        new CommonCMDTask<InPacketEntity2_7_5>(this, false, true, CMDType.CMD_2_7_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_5> commonEntity) {
                mJobDetail.setBidId(0);
                if (mCallBack != null) {
                    mCallBack.onCancelApplied(true);
                }
                EventBusUtils.sendMyJobInfoNeedRefresh();
            }
        }.execute(outPacketEntity2_7_5);
    }

    // 检查ID是否上传
    void checkVerificationID() {
        // A prompt appears only when user info exists and the licence is un-uploaded or failed
        // approval. Upload it now opens VerificationActivity and ends the apply flow; do it later
        // continues to bidding. With null user info, bidding runs at once.
        if (User.getInstance().getUserInfo() != null && (User.getInstance().getUserInfo().getLicenseStatus() == UserInfo.LicenseStatus.Un_Upload || User.getInstance().getUserInfo().getLicenseStatus() == UserInfo.LicenseStatus.Upload_Approved_Failed)) {
            DialogUtils.createCommonDialog(
                            mAct,
                            mContext.getString(R.string.id_verification_title),
                            mContext.getString(R.string.id_verification_msg),
                            mContext.getString(R.string.upload_it_now),
                            mContext.getString(R.string.do_it_later),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mAct.jumpTo(VerificationActivity.class);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    biddingClickListener();
                                }
                            }
                    )
                    .show();
        } else {
            biddingClickListener();
        }
    }

    //bidding 获取eta
    void biddingClickListener() {
        // A job with a positive PInsure first shows a security-job notice, with the formatted
        // amount placed three times into the message. On OK the user's bond balance is compared
        // with it: PInsure 50 with bond 30 shows the insufficient-bond dialog, and bond 50
        // continues to the ETA step.
        if (mJobDetail != null && mJobDetail.getPInsure() > 0.0) {
            // Attached to the OK button of the insufficient-bond dialog; it opens the bond deposit
            // web page.
            DialogInterface.OnClickListener bondDepositListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAct.jumpToWebViewWithType(UrlType.BondDeposit, true);
                }
            };
            // Built before the notice and run only on its OK button; cancel has no listener.
            DialogInterface.OnClickListener confirmListner = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Read when OK is tapped, so the balance held at that moment is used. A
                    // balance equal to PInsure counts as sufficient.
                    boolean bInSufficient = User.getInstance().getUserInfo().getBondBalance() < mJobDetail.getPInsure();
                    if (bInSufficient) {
                        DialogUtils.createCommonDialog(
                                mAct,
                                mContext.getString(R.string.insufficient_bond),
                                mContext.getString(R.string.insufficient_bond_hint),
                                mContext.getString(R.string.ok),
                                mContext.getString(R.string.cancel),
                                bondDepositListener,
                                null)
                                .show();
                    } else {
                        setETADialog(false);
                    }
                }
            };
            DialogUtils.createCommonDialog(
                    mAct,
                    mContext.getString(R.string.security_job),
                    mContext.getString(R.string.security_job_hint, Utils.formatBalance(mJobDetail.getPInsure()), Utils.formatBalance(mJobDetail.getPInsure()), Utils.formatBalance(mJobDetail.getPInsure())),
                    mContext.getString(R.string.ok),
                    mContext.getString(R.string.cancel),
                    confirmListner,
                    null
            ).show();
        } else {
            // A job without a positive PInsure goes straight to the ETA step with isOpenCamera
            // false.
            setETADialog(false);
        }
    }

    /**
     * Builds a new bid view for the current job on every call and records whether this is a take.
     * Its confirm button checks GPS, location permissions and notifications before sending
     * anything.
     */
    public void showBidJobView(boolean isTakeJob) {
        this.isTakeJob = isTakeJob;
        bidJobView = new JobDetailBidJobView(mAct, mJobDetail);
        bidJobView.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With GPS off, the location-service prompt is shown and nothing is sent.
                if (!SystemUtils.isOpenGPS(mContext)) {
                    showPremissionDialog(true);
                } else {
                    // From API 29, fine, coarse and background location are all required. If any
                    // is missing, the permission request and an explanatory dialog are shown; the
                    // location branch of onRequestPermissionsResult later retries take or apply.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        boolean fineLocationPermission = (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                        boolean coarseLocationPermission = (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                        boolean backgroundLocationPermission = (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
                        if (!fineLocationPermission || !coarseLocationPermission || !backgroundLocationPermission) {
                            LocationHelper.getInstance().requestPermissionsForOperation(mAct);
                            Utils.showPermissionNeverAskDilalog(mAct,
                                    mAct.getResources().getString(R.string.enable_location_access_title),
                                    StringUtils.formatAppName(mAct.getResources().getString(R.string.enable_job_location_always_allow_msg)));
                            return;
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(mContext,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            LocationHelper.getInstance().requestPermissionsForOperation(mAct);
                            return;
                        }
                    }
                    // With notifications disabled, the settings prompt is shown instead of acting.
                    if (!SystemUtils.isNotificationEnabled(mContext)) {
                        showPremissionDialog(false);
                    } else {
                        // Pick-run hands off to the host. Otherwise isTakeJob chooses between
                        // taking the job and applying with a price.
                        if (isPickRunFlag) {
                            if (mCallBack != null) {
                                mCallBack.onPickRunTakeShiftJobs(bidJobView, mJobDetail.getId());
                            }
                        } else if (isTakeJob) {
                            takeJob();
                        } else {
                            applyingJob();
                        }
                    }
                }
            }
        });
        bidJobView.show();
    }

    /**
     * Location returns early through Utils.showNotSetLocationServer. The dialog below therefore
     * serves the notification case and opens the system settings on Yes.
     */
    void showPremissionDialog(boolean isLocation) {
        if (isLocation) {
            Utils.showNotSetLocationServer(mAct);
            return;
        }
        String title = mContext.getString(R.string.notification_setting_title);
        String msg = StringUtils.formatAppName(mContext.getString(R.string.notification_setting_msg));
        DialogUtils.createCommonDialog(
                mAct,
                title,
                msg,
                mContext.getString(R.string.yes),
                mContext.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        if (isLocation) {
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                intent.setAction(Settings.ACTION_SETTINGS);
                                mContext.startActivity(intent);
                            }
                        } else {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                },
                null).show();
    }

    public void applyingJob() {
        // Sends the bid price from bidJobView with an empty note.
        executeCMD_2_7_1(mJobDetail.getId(), bidJobView.getPrice(), "");
    }

    /**
     * On success it dismisses the bid view and reports the result to the host with isTakeJob
     * false.
     */
    private void executeCMD_2_7_1(int jobId, double price, String note) {
        OutPacketEntity2_7_1 outPacketEntity2_7_1 = new OutPacketEntity2_7_1(jobId, price, note, true);
        new CommonCMDTask<InPacketEntity2_7_1>(mAct, CMDType.CMD_2_7_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_1> commonEntity) {
                bidJobView.dismiss();
                if (mCallBack != null) {
                    mCallBack.onAppliedJob(commonEntity.getResult(), false);
                }
            }
        }.execute(outPacketEntity2_7_1);
    }

    void takeJob() {
        // Takes the job by id without a price. On success the bid view closes, the host is told
        // with isTakeJob true, and take-to-browse, current-job and route events are posted.
        OutPacketEntity2_7_1_1 outPacketEntity2_7_1_1 = new OutPacketEntity2_7_1_1(mJobDetail.getId());
        new CommonCMDTask<InPacketEntity2_7_1_1>(mAct, CMDType.CMD_2_7_1_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_1_1> commonEntity) {
                bidJobView.dismiss();
                if (mCallBack != null) {
                    mCallBack.onAppliedJob(commonEntity.getResult(), true);
                }
                EventBusUtils.sendTakeJobToBrowse(mJobDetail.getId());
                EventBusUtils.sendCurrentJobChange();
                EventBusUtils.sendRouteJobChanged();
            }
        }.execute(outPacketEntity2_7_1_1);
    }

    //scan扫描
    void doGetScanItems(int shiftId, boolean isLoading, boolean isReroute) {
        // The reroute flag is sent as the string 1 or 0, and isLoading is passed to the task with
        // an empty message.
        OutPacketEntity5_5_2 scanItemEntity = new OutPacketEntity5_5_2(shiftId);
        scanItemEntity.setReroute(isReroute ? "1" : "0");
        new CommonCMDTask<InPacketEntity5_5_2>(mContext, isLoading, "", CMDType.CMD_5_5_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_2> commonEntity) {
                super.onLogicSuccess(commonEntity);
                // Error code Shift_340002 still arrives in onLogicSuccess. In that case the
                // shift's user questions (mode 2, keyed by the shift guid) must succeed before
                // pickup continues; without shift info, pickup continues directly.
                if (commonEntity.getErrorCode() == ErrorCode.Shift_340002.code) {
                    if (mJobDetail != null && mJobDetail.getShift() != null) {
                        new UserQuestionsUtils(jobDetailNewActivity, 2, mJobDetail.getShift().getGuid(), new UserQuestionsDialog.UserQuestionsDialogListener() {
                            @Override
                            public void onSuccess(boolean isSuccess) {
                                if (isSuccess) {
                                    clickStartPickupListener();
                                }
                            }
                        });
                    } else {
                        clickStartPickupListener();
                    }
                } else {
                    clickStartPickupListener();
                }
            }
        }.execute(scanItemEntity);
    }

    void clickStartPickupListener() {
        // The shared location listener maps this flag to showStartDeliverDialog.
        setLocationGPSRequest(LocationGPSUtils.LocationGPSFlag.clickLeftBtnJobDetailNewStatePickupFlag);
    }

    //开始deliverng
    private boolean deliveringFlag;

    /**
     * Records which button started delivery before the location request, because the listener
     * receives only the flag. true means make delivery or make return; false means cannot deliver
     * or cancel return.
     */
    void clickStartDeliveringListener(boolean isDeliver) {
        deliveringFlag = isDeliver;
        setLocationGPSRequest(LocationGPSUtils.LocationGPSFlag.clickBtnJobDetailNewStateDeliveringFlag);
    }

    void showStartDeliverDialog() {
        // If any job is waiting (id greater than 0), its waiting is stopped first through
        // JobWaitingController, using a bare entity that holds only that id. Delivery starts only
        // after the stop succeeds, and the current job's waiting flag is cleared only when it was
        // the waiting job. With id 0 or less, delivery starts at once.
        final int waitJobId = WaitingJobMarkerManager.getInstance().getJobWaitingId();
        if (waitJobId > 0) {
            JobWaitingController waitingController = new JobWaitingController(mAct, WaitingJobMarkerManager.getInstance().isShiftJobWaiting());
            waitingController.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {
                @Override
                public void onWaitingListener(boolean isWaiting, boolean success) {
                    if (success) {
                        if (waitJobId == mJobDetail.getId()) {
                            mJobDetail.setWaiting(false);
                        }
                        startDelivery();
                    }
                }

                @Override
                public void onCallNumber(String callNumber, int callType) {

                }
            });
            InPacketEntity2_6_3 waitingDetail = new InPacketEntity2_6_3();
            waitingDetail.setId(waitJobId);
            waitingController.stopWaiting(waitingDetail);
        } else {
            startDelivery();
        }
    }

    /**
     * Hands the whole job to PickUpScanActivity as a serialized extra under its job-detail key.
     */
    void startDelivery() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PickUpScanActivityJobDetailKey", mJobDetail);
        mAct.jumpTo(PickUpScanActivity.class, bundle);
    }

    //点击take
    void clickTakeJobListener() {
        // Only a logged-in, trusted user with non-null user info continues to the ETA step with
        // isOpenCamera true. Everyone else sees the knowledge-base dialog.
        if (User.hasLogin() && User.getInstance().getUserInfo() != null
                && User.getInstance().getUserInfo().isTrusted()) {
            setETADialog(true);
        } else {
            unTakeKnowledgeDialog();
        }
    }

    /**
     * Delegates to the host's loadData with true, the camera flag and 3. This needs setContext to
     * have been called.
     */
    public void setETADialog(boolean isOpenCamera) {
        jobDetailNewActivity.loadData(true, isOpenCamera, 3);
    }

    /**
     * Position 1 opens the knowledge-base URL with an ACTION_VIEW intent. Position 0, cancel, only
     * closes the dialog.
     */
    void unTakeKnowledgeDialog() {
        final CommonVerticalDialogView commonDialog = new CommonVerticalDialogView(mAct,
                mContext.getString(R.string.take_job_not_trust_title),
                mContext.getString(R.string.take_job_not_trust_msg),
                new String[] {mContext.getString(R.string.cancel), mContext.getString(R.string.view_the_knowledge_base)});
        commonDialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                commonDialog.dismiss();
                if (position == 1) { //view the knowledge base
                    Uri uri = Uri.parse(UrlConstant.TAKEKNOWLEDGEBASEURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mAct.startActivity(intent);
                }
            }
        });
        commonDialog.show();
    }

    /**
     * An outstanding return request takes priority and opens the return drop-off screen. Otherwise
     * an arrived check compares the device position with the arrival address, and a non-arrived
     * call goes to the distance screen.
     */
    public void checkDistanceWithCurrentPosition(final boolean isArrived) {
        if (mJobDetail != null && mJobDetail.isAskReturn()) {
            jumpToStartReturn();
        } else {
            if (isArrived) {
                // Passes the device latitude, arrival latitude, device longitude and arrival
                // longitude in that order, with the device values taken from DataManager.
                double distance = Utils.getDistatceNum(DataManager.getInstance().getLatitude(),
                        mJobDetail.getArrivalAddress().getLat(),
                        DataManager.getInstance().getLongitude(),
                        mJobDetail.getArrivalAddress().getLng());
                // A distance above 0.1, in the units getDistatceNum returns, shows the
                // suspicious-location prompt; Yes continues anyway and No stops. A distance of 0.1
                // or less continues directly.
                if (distance > 0.1) {
                    DialogUtils.createCommonDialog(mAct, mContext.getString(R.string.suspicious_location_title),
                            mContext.getString(R.string.suspicious_location_msg),
                            mContext.getString(R.string.yes),
                            mContext.getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    clickNotSafeToLeaveDelivery();
                                }
                            },
                            null).show();
                } else {
                    clickNotSafeToLeaveDelivery();
                }
            } else {
                clickNextToDelivery();
            }
        }
    }

    //next to delivery
    void clickNextToDelivery() {
        // Opens the distance screen with delivery type 0, and does nothing when no job is set.
        if (mJobDetail == null) {
            return;
        } else {
            jumpToDeliveringJobs(0);
        }
    }

    void clickNotSafeToLeaveDelivery() {
        if (mJobDetail == null) {
            return;
        }
        // showType stays 2 unless cp delivering is allowed. Type 2 goes straight to the
        // not-safe-to-leave form; type 1 first opens the signature select view.
        int showType = 2;
        if (mJobDetail.isAllowCpDelivering()) {
            showType = 1;
        }
        if (showType == 2) {
            showNotSafeToLeaveView(true);
        } else {
            JobSignatureSelectView signatureSelectView = new JobSignatureSelectView(mAct, mJobDetail, showType);
            signatureSelectView.setSelectClickListener(new JobSignatureSelectView.SelectClickListener() {
                @Override
                public void onSelectClick(int type) {
                    signatureSelectView.dismiss();
                    // Selection 3 opens the form as not safe to leave and 4 as not deliverable.
                    // Other types only close the select view.
                    if (type == 3) { //Not safe to leave
                        showNotSafeToLeaveView(true);
                    } else if (type == 4) { //Not deliverable
                        showNotSafeToLeaveView(false);
                    }
                }

                @Override
                public void onCallNumber(String callNumber, int callType) {
                    // Stored in fields because the call may have to wait for the permission
                    // result, which reads them in onRequestPermissionsResult.
                    JobDetailStatusWorkView.this.callType = callType;
                    JobDetailStatusWorkView.this.callNumber = callNumber;
                    showCallPhoneDialog();
                }
            });
            signatureSelectView.show();
        }
    }

    /**
     * callType 0 sends job id 0 with the call. Any other value sends the job id, and only 2 sets
     * the string flag to 1 (callType 1 gives the job id and 0).
     */
    private int callType;
    /**
     * Last number chosen in the select view. A blank value shows an OK-only invalid mobile number
     * dialog instead of a call.
     */
    private String callNumber;

    public void showCallPhoneDialog() {
        if (Utils.isBlankStr(callNumber)) {
            CommonDialog dialog =
                    DialogUtils.createCommonDialog(
                            mAct,
                            mContext.getString(R.string.call),
                            mContext.getString(R.string.invalid_mobile_number),
                            null);
            dialog.setConfirmButton(mContext.getString(R.string.ok));
            dialog.show();
        } else {
            callPhoneWithPermission();
        }
    }

    void callPhoneWithPermission() {
        // Calls right away only when the permission check passes. Otherwise the call waits for
        // onRequestPermissionsResult with requestCallPhoneCode.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(mAct, requestCallPhoneCode)) {
            Utils.callPhoneDialog(mAct, callNumber,
                    callType == 0 ? 0 : mJobDetail.getId(),
                    callType == 2 ? "1" : "0"
            );
        }
    }

    /**
     * Creates a new form on each call. The reason row opens the reason picker; confirm closes the
     * form and sends the return request with cancelled false.
     */
    void showNotSafeToLeaveView(boolean isNotSafeLeave) {
        mNotSafeToLeaveView = new JobNotSafeToLeaveView(mAct, mJobDetail, isNotSafeLeave);
        mNotSafeToLeaveView.setNotSafeLeaveClickListener(new JobNotSafeToLeaveView.NotSafeLeaveClickListener() {
            @Override
            public void onReasonClickListener() {
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_NOTSAFELEAVEREASON, requestNotSafeLeaveReasonCode);
            }

            @Override
            public void onConfirmClickListener() {
                mNotSafeToLeaveView.dismiss();
                // The type is 1 when isNotSafeLeave is false, so not deliverable sends type 1 and
                // not safe to leave sends type 0.
                getSameRequestReturnJobs(!isNotSafeLeave ? 1 : 0, mNotSafeToLeaveView.getReasonText(), false);
            }
        });
        mNotSafeToLeaveView.show();
    }

    //获取多个Jobs
    public void getSameRequestReturnJobs(final int type, final String reason, final boolean cancelled) {
        // Offline, the request is stored locally through offlineNotSafeToLeave and nothing is
        // sent. Online, CMD_2_8_15 asks which jobs share the request; a null result or a failed
        // request only dismisses the progress.
        if (!SCNetStateReceiverManager.isNetworkAvailable()) {
            offlineNotSafeToLeave(reason, cancelled, type);
            return;
        }
        OutPacketEntity2_8_15 outPacketEntity = new OutPacketEntity2_8_15(mJobDetail.getId(), type, cancelled);
        new CommonCMDTask<InPacketEntity2_8_15>(mAct, true, false, CMDType.CMD_2_8_15) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_15> commonEntity) {
                super.onLogicSuccess(commonEntity);
                InPacketEntity2_8_15 entity = commonEntity.getResult();
                if (entity != null) {
                    showMultipleJobIdRuturnDialog(entity, type, reason, cancelled);
                } else {
                    mAct.dismissProgress();
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_8_15> commonEntity) {
                super.onLogicFailed(commonEntity);
                mAct.dismissProgress();
            }
        }.execute(outPacketEntity);
    }

    //多job显示
    void showMultipleJobIdRuturnDialog(final InPacketEntity2_8_15 ruturnEntity, final int type, final String reason, final boolean cancelled) {
        // When several jobs share the request, the server's text asks whether to include them: Yes
        // sends the returned ids, and No passes null so only this job's id is sent. A single-job
        // result goes on with the entity.
        if (ruturnEntity.isMultiple()) {
            mAct.dismissProgress();
            DialogUtils.createCommonDialog(
                    mAct,
                    mContext.getString(R.string.ppost_name),
                    ruturnEntity.getText(),
                    mContext.getString(R.string.yes),
                    mContext.getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            execMultipleJobReturnRequest(ruturnEntity, type, reason, cancelled);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            execMultipleJobReturnRequest(null, type, reason, cancelled);
                        }
                    }).show();
        } else {
            execMultipleJobReturnRequest(ruturnEntity, type, reason, cancelled);
        }
    }

    void execMultipleJobReturnRequest(InPacketEntity2_8_15 ruturnEntity, final int type, final String reason, final boolean cancelled) {
        // The ids default to this job's id as text, for example "42", and are replaced by the
        // server's id list when it is not blank.
        String multipleIds = String.format("%d", mJobDetail.getId());
        if (ruturnEntity != null && !Utils.isBlankStr(ruturnEntity.getIds())) {
            multipleIds = ruturnEntity.getIds();
        }
        OutPacketEntity2_8_16 outPacketEntity = new OutPacketEntity2_8_16(type, reason, cancelled, multipleIds);
        new CommonCMDTask<InPacketEntity2_8_16>(mAct, CMDType.CMD_2_8_16) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_16> commonEntity) {
                super.onLogicSuccess(commonEntity);
                //通知刷新JobDetail
                EventBusUtils.sendRefreshJobDetail();
                // Closes the reason form if it is still showing.
                if (mNotSafeToLeaveView != null && mNotSafeToLeaveView.isShow()) {
                    mNotSafeToLeaveView.dismiss();
                }
                // Type 1 marks the local job as cp delivering, clears allow-cp-delivering, and
                // shows no success dialog. A cancelled request relabels the buttons to cannot
                // deliver and make delivery and posts a register-push flag. Any other case
                // relabels them to cancel return and make return and shows the success dialog.
                if (type == 1 && mJobDetail != null) {
                    mJobDetail.setCpDelivering(true);
                    mJobDetail.setAllowCpDelivering(false);
                } else if (cancelled) {
                    leftBtn.setText(mContext.getString(R.string.cannot_deliver));
                    rightBtn.setText(mContext.getString(R.string.make_delivery));
                    RxBusUtils.sendRegisterPush(RegisterPushEntity.RegisterPushFlag.jobDetailNewCancelReturnDialogFlag);
                } else {
                    leftBtn.setText(mContext.getString(R.string.cancel_return));
                    rightBtn.setText(mContext.getString(R.string.make_return));
                    InPacketEntity2_8_16 entity = commonEntity.getResult();
                    showMultipleNotSafeToLeaveSuccessDialog(entity, type, cancelled);
                }
            }
        }.execute(outPacketEntity);
    }

    //多job成功显示
    void showMultipleNotSafeToLeaveSuccessDialog(InPacketEntity2_8_16 entity, final int type, final boolean cancelled) {
        // Shows the server's text with its title, or the app name when the title is blank. Outside
        // taps are blocked, so it continues only on OK; without text it continues at once.
        if (entity != null && !Utils.isBlankStr(entity.getText())) {
            CommonDialog dialog =
                    DialogUtils.createCommonDialog(
                            mAct,
                            Utils.isBlankStr(entity.getTitle()) ? mContext.getString(R.string.ppost_name) : entity.getTitle(),
                            entity.getText(),
                            null);
            dialog.setConfirmButton(mContext.getString(R.string.ok));
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    multipleNotSafeToLeaveSuccess(type, cancelled);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            multipleNotSafeToLeaveSuccess(type, cancelled);
        }
    }

    //多job成功逻辑处理
    void multipleNotSafeToLeaveSuccess(int type, boolean cancelled) {
        // Type 0 sets askReturn to the opposite of cancelled and saves the job offline; any other
        // type only marks cp delivering. After that, the job's waiting marker is completed, a
        // RUNNER_COMPLETE push is posted, and a dialog offers back to route or comments.
        if (type == 0) {
            mJobDetail.setAskReturn(!cancelled);
            OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
        } else if (mJobDetail != null) {
            mJobDetail.setCpDelivering(true);
        }

        WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(mJobDetail.getId());
        EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);
        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(mAct,
                mAct.getString(R.string.successful_delivery),
                mAct.getString(R.string.successful_delivery_msg),
                new String[] {mAct.getString(R.string.back_to_the_route), mAct.getString(R.string.go_to_the_comments)});
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                dialogView.dismiss();
                if (position == 0) {
                    backToRoute();
                } else if (position == 1) {
                    goToJobComments();
                }
            }
        });
        dialogView.show();
    }

    /**
     * Posts a route change and resets the route tab state. The pop to HomeActivity happens only
     * when the host is a JobDetailNewActivity.
     */
    void backToRoute() {
        EventBusUtils.sendRouteJobChanged();
        HomeActivity.resetMyRouteJobDefaultState();
        if (mAct != null && mAct instanceof JobDetailNewActivity) {
            ((JobDetailNewActivity) mAct).popToTargetActivity(HomeActivity.class);
        }
    }

    void goToJobComments() {
        // Opens the comments for this job, passing the job itself as well as its id.
        JobCommentActivity.open(mAct, mJobDetail.getId(), false, false, true, mJobDetail, null);
    }

    /**
     * Stores the request with the job id, reason, type, cancelled flag, arrival address id and the
     * current time as yyyy-MM-dd HH:mm:ss. It then makes the same local change as the online path:
     * type 0 continues to the success dialog, and other types mark cp delivering and tell the host
     * through onToParcelPoint.
     */
    void offlineNotSafeToLeave(String reason, boolean cancelled, int type) {
        NotSafeToLeaveOfflineEntity offlineEntity = new NotSafeToLeaveOfflineEntity();
        offlineEntity.setJobId(mJobDetail.getId());
        offlineEntity.setReason(reason);
        offlineEntity.setType(type);
        offlineEntity.setCancelled(cancelled);
        offlineEntity.setArrivalAddressId(mJobDetail.getArrivalAddress().getId());
        offlineEntity.setActualReturnTime(Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        OfflineDataHandler.getInstance().saveOrUpdateNotSafeToLeave(offlineEntity);

        mJobDetail.setDateUpdated(Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        if (type == 0) {
            mJobDetail.setAskReturn(!cancelled);
            OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
            multipleNotSafeToLeaveSuccess(type, cancelled);
        } else {
            mJobDetail.setCpDelivering(true);
            OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
            if (mCallBack != null) {
                mCallBack.onToParcelPoint(mJobDetail.isCpDelivering());
            }
        }
    }

    /**
     * The picker's result comes back through the host's onActivityResult under the given request
     * code.
     */
    void jumpSelectFilterActivity(int dataType, int requestCode) {
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", dataType);
        mAct.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the return drop-off flow on DeliveringJobsActivity with delivery type 2.
     */
    void jumpToStartReturn() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DropOffScanActivityJobDetailKey", mJobDetail);
        bundle.putInt("DeliveringJobsActivityDeliveryType", 2);
        mAct.jumpTo(DeliveringJobsActivity.class, bundle);
    }

    void jumpToDeliveringJobs(int deliveryType) {
        Intent intent = new Intent(mContext, JobDetailDistanceActivity.class);
        intent.putExtra("JobDetailDistanceActivity_JobKey", mJobDetail);
        intent.putExtra("JobDetailDistanceActivity_DeliveryType", deliveryType);
        mAct.startActivity(intent);
    }

    /**
     * The host forwards only the request code. A call-permission result places the pending call
     * with the same id and flag rules as callPhoneWithPermission. A location result retries take
     * or apply for a pending job, or the start-delivery step for a pickup job.
     */
    public void onRequestPermissionsResult(int requestCode) {
        if (requestCode == requestCallPhoneCode) {
            Utils.callPhoneDialog(mAct, callNumber, callType == 0 ? 0 : mJobDetail.getId(),
                    callType == 2 ? "1" : "0"
            );
            return;
        }
        if (requestCode == LocationHelper.REQUEST_LOCATION_PERMISSION_CODE) { //定位权限
            if (mJobDetail.getStatus() == 0) {
                if (isTakeJob) {
                    takeJob();
                } else {
                    applyingJob();
                }
            } else if (mJobDetail.getStatus() == 1) {
                showStartDeliverDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the reason-picker result is handled. The picked text is read from the result extra
        // and shown in the open form, if one exists.
        if (requestCode == requestNotSafeLeaveReasonCode) {
            String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            if (mNotSafeToLeaveView != null) {
                mNotSafeToLeaveView.setReasonText(reason);
            }
        }
    }

    /**
     * Exposed so the host can change the button's text or state directly.
     */
    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    /**
     * Source-only int set for the action types sent through onActionsClick. createActionsData
     * produces the eta, waiting, arrived, cancel, cancelToCpName, callback and paymentIssue
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            JobDetailStatusFlag.photoFlag,
            JobDetailStatusFlag.waitingFlag,
            JobDetailStatusFlag.arrivedFlag,
            JobDetailStatusFlag.returnFlag,
            JobDetailStatusFlag.cancelFlag,
            JobDetailStatusFlag.cancelToCpNameFlag,
            JobDetailStatusFlag.callbackFlag,
            JobDetailStatusFlag.scannerFlag,
            JobDetailStatusFlag.paymentIssueFlag,
            JobDetailStatusFlag.setFavoriteAreaFlag,
            JobDetailStatusFlag.etaFlag
    })

    public @interface JobDetailStatusFlag {
        // Values 1 to 11 are all distinct, and the host compares them with the type received in
        // onActionsClick.
        int photoFlag = 1;
        int waitingFlag = 2;
        int arrivedFlag = 3;
        int returnFlag = 4;
        int cancelFlag = 5;
        int cancelToCpNameFlag = 6;
        int callbackFlag = 7;
        int scannerFlag = 8;
        int paymentIssueFlag = 9;
        int setFavoriteAreaFlag = 10;
        int etaFlag = 11;
    }

    /**
     * Called from both constructors and left empty. Any setup added here runs before setContext,
     * fillViews and initClickListener.
     */
    void initViews() {

    }
}
