/*
 * Drives the bottom button bar of a shift-detail screen and turns each click into a call on a
 * ShiftBottomWorkerListener. fillView reads the ShiftJob's status and picks one of two layouts:
 * the unapproved pair (applyBtn and takeBtn) or the approved pair (leftBtn and rightActionsBtn).
 * In some states it hides the whole bar instead. rightActionsBtn toggles a grid of action items;
 * createActionsData builds that grid from the job's flags and the reminder flag, and
 * showActionsView, both refreshActionsView methods and setReminderStatus rebuild and resize it.
 * The click handlers read mShiftJob and mAct without null checks, so fillView must run with a
 * non-null job before the user can click, and initEvents must run after the annotated views are
 * injected.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.base.ShiftActionItem;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.util.LocationGPSUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.registerCheck.RegisterCheckUtils;
import au.com.ixtenex.view.dialog.BottomDialog;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class ShiftDetailBottomWorkView extends SCBaseView {

    /**
     * Grid of ShiftActionItem entries that rightActionsBtn shows and hides; its items are rebuilt
     * each time it is shown or refreshed while visible.
     */
    @InjectView(id = R.id.shift_actions_view)
    private ShiftBottomActionView actionsView;

    /**
     * After a fill that leaves the bar visible, exactly one of approvedView and unApprovedView is
     * shown.
     */
    @InjectView(id = R.id.approved_content_view)
    private LinearLayout approvedView;
    @InjectView(id = R.id.unapproved_content_view)
    private LinearLayout unApprovedView;
    /**
     * The meaning of a click depends on state: transfer reject, finish for a completed status-3
     * job, apply for status 0, or cancel application for status 1 or 5.
     */
    @InjectView(id = R.id.shift_apply_btn)
    private Button applyBtn;
    /**
     * A non-transfer click always sends a fast take (true) straight to the listener, with no
     * location or registration check.
     */
    @InjectView(id = R.id.shift_take_btn)
    private Button takeBtn;
    @InjectView(id = R.id.right_actions_btn_layout)
    private Button rightActionsBtn;
    @InjectView(id = R.id.left_btn_layout)
    private Button leftBtn;

    /**
     * Replaced by fillView with a non-null job and by refreshActionsView(ShiftJob); a null job
     * passed to fillView leaves the previous value in place.
     */
    private ShiftJob mShiftJob;

    /**
     * Is 1 when leftBtn has a pick-up or return action and 0 when it is drawn as unavailable. It
     * stays 0 until fillApprovedView first runs.
     */
    private int approvedLeftBStatus;
    /**
     * Sets the cancel mark on the Reminder item; it changes only through setReminderStatus.
     */
    private boolean isSetReminder;
    private ShiftBottomWorkerListener mWorkerListener;
    /**
     * Host for dialogs, the location request and registration checks; set on every fillView call,
     * even when the job is null.
     */
    private AbsBaseActivity mAct;

    private RegisterCheckUtils registerCheckUtils;

    /**
     * Every listener call is guarded by a null check, so without a listener, clicks only toggle
     * the grid or show the unavailable dialog.
     */
    public void setShiftBottomWorkerListener(ShiftBottomWorkerListener listener) {
        this.mWorkerListener = listener;
    }

    public ShiftDetailBottomWorkView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initShiftStatusView();
    }

    /**
     * Has an empty body, so both constructors do no setup beyond the superclass.
     */
    void initShiftStatusView() {

    }

    public ShiftDetailBottomWorkView(Context context) {
        super(context);
        initShiftStatusView();
    }

    /**
     * Each of the four buttons first checks isTransfer; for a transfer, apply and left report
     * reject, take and right report accept, and the handler stops there. The grid listener has no
     * transfer check.
     */
    public void initEvents() {
        applyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShiftJob.isTransfer()) {
                    if (mWorkerListener != null) {
                        mWorkerListener.onTransferListener(TransferFlag.isReject);
                    }
                    return;
                }
                // This matches the Finish label that fillCompleteView puts on applyBtn for a
                // completed job in payment mode 0 or 2.
                if (mShiftJob.getStatus() == 3 && mShiftJob.isComplete()) {
                    if (mWorkerListener != null) {
                        mWorkerListener.onFinishListener();
                    }
                } else if (mShiftJob.getStatus() == 0){
                    // The listener is set before the request so it is in place for the result, and
                    // it reacts only when the result equals the flag passed as the second argument
                    // to requestLocationByDefault below. Applying also needs the
                    // RegisterCheckUtils callback to report success, and only then is
                    // onApplyOrTakeClickListener(false) fired.
                    LocationGPSUtils.getInstance().setLocationListener(new LocationGPSUtils.LocationGPSListener() {
                        @Override
                        public void onLocationGPSListener(int requestResult) {
                            if (requestResult == LocationGPSUtils.LocationGPSFlag.clickLeftBtnShiftDetailNewStateBiddingFlag) {
                                // Each matching location result replaces the instance held in this
                                // field.
                                registerCheckUtils = new RegisterCheckUtils(
                                        ShiftDetailBottomWorkView.this.mAct,
                                        BottomDialog.BottomFlag.ShiftDetailFormFlag, new RegisterCheckUtils.RegisterCheckCallback() {
                                    @Override
                                    public void registerCheckCallback(boolean isSuccess) {
                                        if (isSuccess && mWorkerListener != null) {
                                            mWorkerListener.onApplyOrTakeClickListener(false);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // Both setters run before requestLocationByDefault so that this request uses
                    // them.
                    LocationGPSUtils.getInstance().setIsRequestPermission(false);
                    LocationGPSUtils.getInstance().requestLocationByDefault(mAct, LocationGPSUtils.LocationGPSFlag.clickLeftBtnShiftDetailNewStateBiddingFlag);
                } else if (mShiftJob.getStatus() == 1 ||
                        mShiftJob.getStatus() == 5){
                    // These statuses match the red cancel-application label set in
                    // fillUnApprovedView; any other non-transfer status, such as status 3 without
                    // completion, does nothing here.
                    if (mWorkerListener != null) {
                        mWorkerListener.onCancelClickListener();
                    }
                }
            }
        });
        takeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShiftJob.isTransfer()) {
                    if (mWorkerListener != null) {
                        mWorkerListener.onTransferListener(TransferFlag.isAccept);
                    }
                    return;
                }
                if (mWorkerListener != null) {
                    // The apply path passes false, and only after the location result and a
                    // successful registration check.
                    mWorkerListener.onApplyOrTakeClickListener(true);
                }
            }
        });
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShiftJob.isTransfer()) {
                    if (mWorkerListener != null) {
                        mWorkerListener.onTransferListener(TransferFlag.isReject);
                    }
                    return;
                }
                // A 0 means fillApprovedView found neither a pick-up nor a return action, so the
                // click only shows the explanatory dialog.
                if (approvedLeftBStatus == 0) {
                    showUnAbleDialog();
                } else {
                    // Pick-up is checked before return, the same priority fillApprovedView uses to
                    // choose the button label.
                    if (mShiftJob.isReadyForPickUp()) {
                        if (mWorkerListener != null) {
                            mWorkerListener.onStartPickUpListener();
                        }
                    } else if (mShiftJob.isAllowReturn()) {
                        if (mWorkerListener != null) {
                            mWorkerListener.onReturnToSenderListener();
                        }
                    }
                }
            }
        });
        rightActionsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShiftJob.isTransfer()) {
                    if (mWorkerListener != null) {
                        mWorkerListener.onTransferListener(TransferFlag.isAccept);
                    }
                    return;
                }
                // Toggles the grid whether or not a listener is set.
                showActionsView();
            }
        });
        actionsView.setActionListener(new ShiftBottomActionView.ShiftActionListener() {
            @Override
            public void onActionListener(ShiftActionItem item) {
                // A null item or a missing listener ignores the click, including Finish, whose
                // confirmation dialog is not shown in that case.
                if (item == null) {
                    return;
                }

                if (mWorkerListener == null) {
                    return;
                }
                // The type numbers are the ones createActionsData assigns; for example, a Break
                // item is type 7 and forwards the current pause status.
                if (item.getType() == 1) {
                    mWorkerListener.onWaitingClickListener();
                } else if (item.getType() == 2) {
                    mWorkerListener.onReminderListener();
                } else if (item.getType() == 3) {
                    mWorkerListener.onApprovedCancelListener();
                } else if (item.getType() == 4) {
                    showFinishDialog();
                } else if (item.getType() == 5) {
                    mWorkerListener.onTheWayListener();
                } else if (item.getType() == 6) {
                    mWorkerListener.onTransferListener(TransferFlag.isDetailTransferBtn);
                } else if (item.getType() == 7) {
                    // A null pause status makes the Break/Continue item do nothing.
                    if (mShiftJob.getPauseStatus() != null) {
                        mWorkerListener.onPauseOrReplayListener(mShiftJob.getPauseStatus().getStatus());
                    }
                } else if (item.getType() == 8) {
                    mWorkerListener.onPickRunListener();
                } else if (item.getType() == 9) {
                    mWorkerListener.onIdCardListener();
                } else if (item.getType() == 10) {
                    mWorkerListener.onSortListener();
                } else if (item.getType() == 11) {
                    mWorkerListener.onArrivedListener();
                }
            }
        });
    }

    /**
     * Toggles the grid. When it is shown, the items are rebuilt so they reflect the current job.
     * Four or fewer items use wrap-content height; five or more get a fixed 180 dp height. For
     * example, Reminder and On my way are always present, so the grid has at least 2 items, and
     * adding Waiting, Cancel and Transfer makes 5, which switches it to 180 dp.
     */
    void showActionsView() {
        if (actionsView.getVisibility() == View.VISIBLE) {
            actionsView.setVisibility(View.GONE);
        } else {
            List<ShiftActionItem> actionItems = createActionsData();
            if (actionItems.size() <= 4) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                actionsView.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Utils.dipToPixels(mContext, 180));
                actionsView.setLayoutParams(params);
            }
            actionsView.setActionsData(actionItems);
            actionsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the item list in a fixed order: Waiting, Arrived, Reminder, Cancel, Finish, On my
     * way, Transfer, Break/Continue, Pick run, Runner ID, Sorting. Only Reminder and On my way are
     * unconditional. Cancel and Transfer share the isAllowCancel gate, so they appear together or
     * not at all.
     */
    List<ShiftActionItem> createActionsData() {
        List<ShiftActionItem> actionItems = new ArrayList<>();
        if (mShiftJob.isAllowWaiting() || mShiftJob.isWaiting()) {
            ShiftActionItem waitingItem = new ShiftActionItem(1,
                    "Waiting", R.drawable.ic_shift_bottom_start_waiting);
            // When the job is already waiting, the item is shown even if waiting is not otherwise
            // allowed, and it is marked as cancelling that state.
            waitingItem.setCancel(mShiftJob.isWaiting());
            actionItems.add(waitingItem);
        }
        if(mShiftJob.isAllowReportArrival()){
            actionItems.add(new ShiftActionItem(11, mContext.getString(R.string.arrived_title), R.drawable.arrived_icon));
        }
        ShiftActionItem reminderItem = new ShiftActionItem(2,
                "Reminder", R.drawable.ic_shift_bottom_reminder);
        reminderItem.setCancel(isSetReminder);
        actionItems.add(reminderItem);
        if (mShiftJob.isAllowCancel()) {
            actionItems.add(new ShiftActionItem(3,
                    "Cancel", R.drawable.ic_shift_bottom_cancel));
        }
        // Payment mode 1 finishes from the grid behind a confirmation dialog, while modes 0 and 2
        // use the Finish applyBtn set by fillCompleteView.
        if (mShiftJob.getPaymentMode() == 1 && mShiftJob.isComplete()) {
            actionItems.add(new ShiftActionItem(4, "Finish", R.drawable.ic_complete_shop_shift));
        }
        actionItems.add(new ShiftActionItem(5,
                "On my way", R.drawable.ic_shift_bottom_ontheway));
        if (mShiftJob.isAllowCancel()) {
            actionItems.add(new ShiftActionItem(6,
                    "Transfer", R.drawable.ic_shift_bottom_transfer));
        }
        // The item needs both a pause status and its enabled flag.
        if (mShiftJob.getPauseStatus() != null && mShiftJob.getPauseStatus().isEnabled()) {
            // pause status 1 means the shift is currently on a break
            String breakTitle = 1 == mShiftJob.getPauseStatus().getStatus() ? "Continue" : "Break";
            int breakImg = 1 == mShiftJob.getPauseStatus().getStatus() ? R.drawable.ic_shift_bottom_play : R.drawable.ic_shift_bottom_pause;
            actionItems.add(new ShiftActionItem(7,
                    breakTitle, breakImg));
        }
        if (mShiftJob.isAllowToChooseRun()) {
            actionItems.add(new ShiftActionItem(8, mContext.getString(R.string.pick_run), R.drawable.ic_pick_run_icon));
        }

        if(mShiftJob.isShowRunnerIdCard()){
            actionItems.add(new ShiftActionItem(9, mContext.getString(R.string.runner_id_title), R.drawable.runner_id_icon));
        }

        if(mShiftJob.isIncludeSorting()){
            actionItems.add(new ShiftActionItem(10, mContext.getString(R.string.sorting_title), R.drawable.sort_icon));
        }
        return actionItems;
    }

    /**
     * Stores the new job even when the grid is hidden, so the next showActionsView uses it. It
     * does not re-run fillView, so the button labels and visibility are not updated.
     */
    public void refreshActionsView(ShiftJob shiftJob) {
        mShiftJob = shiftJob;
        if (actionsView.getVisibility() == View.GONE) {
            return;
        }
        List<ShiftActionItem> actionItems = createActionsData();
        if (actionItems.size() <= 4) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            actionsView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.dipToPixels(mContext, 180));
            actionsView.setLayoutParams(params);
        }
        actionsView.setActionsData(actionItems);
    }

    /**
     * Only hides the grid; the item list is kept until it is next rebuilt.
     */
    public void dimissActionsView() {
        if (actionsView.getVisibility() == View.VISIBLE) {
            actionsView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the Yes button has a listener, and it calls onFinishListener; No has none.
     */
    void showFinishDialog() {
        DialogUtils.createCommonDialog(mAct, mAct.getString(R.string.finish),
                mAct.getString(R.string.shift_shop_finish_leave_msg),
                mAct.getString(R.string.yes), mAct.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mWorkerListener != null) {
                            mWorkerListener.onFinishListener();
                        }
                    }
                }, null).show();
    }

    /**
     * Statuses 3 and 4 go to the approved layout and every other status to the unapproved one.
     * Each fill sets the bar visible first, and the sub-fill may hide it again.
     */
    public void fillView(AbsBaseActivity act, ShiftJob shiftJob) {
        mAct = act;
        if (shiftJob == null) {
            this.setVisibility(View.GONE);
        } else {
            mShiftJob = shiftJob;
            this.setVisibility(View.VISIBLE);
            if (mShiftJob.getStatus() == 3
                    || mShiftJob.getStatus() == 4) {
                fillApprovedView();
            } else {
                fillUnApprovedView();
            }
        }
    }

    /**
     * Status 2 hides the whole bar, so the decline branch further down is not reached from here.
     * Both buttons get zero width with weight 1, and takeBtn gets a 10 dp left margin.
     */
    void fillUnApprovedView() {
        if (mShiftJob.getStatus() == 2) {
            this.setVisibility(View.GONE);
            return;
        }

        unApprovedView.setVisibility(View.VISIBLE);
        approvedView.setVisibility(View.GONE);
        LinearLayout.LayoutParams applyParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams takeParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        takeParams.setMargins(Utils.dipToPixels(mContext, 10), 0, 0, 0);
        applyParams.weight = 1;
        takeParams.weight = 1;
        // This branch sets only text and visibility and does not apply the new layout params, so
        // the buttons keep whatever params they had before.
        if (mShiftJob.isTransfer()) {
            applyBtn.setVisibility(View.VISIBLE);
            takeBtn.setVisibility(View.VISIBLE);
            applyBtn.setText(mContext.getString(R.string.reject));
            takeBtn.setText(mContext.getString(R.string.accept));
        } else {
            applyBtn.setVisibility(View.VISIBLE);
            takeBtn.setVisibility(View.GONE);
            if (mShiftJob.getStatus() == 0) {
                // With weights 2 and 3, takeBtn gets 3/5 of the shared width and applyBtn 2/5;
                // otherwise the weights stay 1:1.
                if (mShiftJob.isInFav()) {
                    applyParams.weight = 2;
                    takeParams.weight = 3;
                    applyBtn.setText(mContext.getString(R.string.apply_shift));
                    applyBtn.setBackgroundResource(R.drawable.background_button);
                    takeBtn.setVisibility(View.VISIBLE);
                    takeBtn.setBackgroundResource(R.drawable.background_button);
                } else {
                    applyBtn.setText(mContext.getString(R.string.apply_secure));
                    applyBtn.setBackgroundResource(R.drawable.background_button);
                    takeBtn.setVisibility(View.GONE);
                }
            } else if (mShiftJob.getStatus() == 1
                    || mShiftJob.getStatus() == 5) {
                applyBtn.setText(mContext.getString(R.string.cancel_application));
                applyBtn.setBackgroundResource(R.drawable.background_button_red);
            } else if (mShiftJob.getStatus() == 2) {
                applyBtn.setText(mContext.getString(R.string.decline));
                applyBtn.setBackgroundResource(R.drawable.background_button);
            }
            applyBtn.setLayoutParams(applyParams);
            takeBtn.setLayoutParams(takeParams);
        }
    }

    /**
     * Status 4 hides the bar. A completed job in payment mode 0 or 2 reuses the unapproved layout.
     * A status-3 job with group status above 1 and no pick-up, return, waiting or pause hides the
     * bar as well.
     */
    void fillApprovedView() {
        if (mShiftJob.getStatus() == 4) {
            this.setVisibility(View.GONE);
            return;
        }

        this.setVisibility(View.VISIBLE);
        if (mShiftJob.isComplete()
                && (mShiftJob.getPaymentMode() == 0
                || mShiftJob.getPaymentMode() == 2)) {
            fillCompleteView();
            return;
        }
        if (mShiftJob.getStatus() == 3
                && mShiftJob.getGroupStatus() > 1
                && !mShiftJob.isReadyForPickUp()
                && !mShiftJob.isAllowReturn()
                && !mShiftJob.isWaiting()
                && !mShiftJob.isAllowPause()) {
            this.setVisibility(View.GONE);
            return;
        }
        unApprovedView.setVisibility(View.GONE);
        approvedView.setVisibility(View.VISIBLE);

        // Reset to 1 on every fill, so only the non-transfer branch with no left action leaves it
        // at 0.
        approvedLeftBStatus = 1;
        // For a transfer, only the texts change; visibility, background and text color keep their
        // previous values.
        if (mShiftJob.isTransfer()) {
            leftBtn.setText(mContext.getString(R.string.reject));
            rightActionsBtn.setText(mContext.getString(R.string.accept));
        } else {
            if (mShiftJob.isAllowReturn() || mShiftJob.isReadyForPickUp()) {
                leftBtn.setVisibility(View.VISIBLE);
                leftBtn.setBackgroundResource(R.drawable.background_button);
                leftBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                if (mShiftJob.isReadyForPickUp()) {
                    leftBtn.setText(mContext.getString(R.string.start_picking_up));
                } else if (mShiftJob.isAllowReturn()) {
                    leftBtn.setText(mContext.getString(R.string.return_to_sender));
                }
            } else {
                // leftBtn keeps its current visibility and is styled as unavailable; clicks then
                // go to showUnAbleDialog.
                approvedLeftBStatus = 0;
                leftBtn.setBackgroundResource(R.drawable.background_button_unable_pickup);
                leftBtn.setTextColor(mContext.getResources().getColor(R.color.bg_dispute_next));
            }
        }
    }

    /**
     * Rebuilds the grid only if it is currently visible; otherwise the flag is applied on the next
     * show.
     */
    public void setReminderStatus(boolean status) {
        isSetReminder = status;
        refreshActionsView();
    }

    /**
     * Same rebuild and sizing as refreshActionsView(ShiftJob), but it keeps the stored job.
     */
    void refreshActionsView() {
        if (actionsView.getVisibility() == View.GONE) {
            return;
        }
        List<ShiftActionItem> actionItems = createActionsData();
        if (actionItems.size() <= 4) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            actionsView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.dipToPixels(mContext, 180));
            actionsView.setLayoutParams(params);
        }
        actionsView.setActionsData(actionItems);
    }

    /**
     * Shows the unapproved layout with a single Finish button; its click reaches onFinishListener
     * through the status-3 completed branch of the applyBtn handler.
     */
    void fillCompleteView(){
        approvedView.setVisibility(View.GONE);
        unApprovedView.setVisibility(View.VISIBLE);
        applyBtn.setText(mContext.getString(R.string.finish));
        applyBtn.setBackgroundResource(R.drawable.background_button);
        applyBtn.setVisibility(View.VISIBLE);
        takeBtn.setVisibility(View.GONE);
    }

    /**
     * Informs the user that the left action is unavailable. The OK listener does nothing of its
     * own, and touching outside the dialog does not close it.
     */
    void showUnAbleDialog() {

        CommonDialog commonDialog = DialogUtils.createCommonDialog(
                mAct,
                mContext.getString(R.string.ppost_name),
                mContext.getString(R.string.you_have_not_assign_run),
                null);
        commonDialog.setConfirmButton(mContext.getString(R.string.ok));
        commonDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * The view performs no actions itself; each button or grid item maps to exactly one of these
     * callbacks.
     */
    public interface ShiftBottomWorkerListener {
        void onWaitingClickListener();

        void onReminderListener();

        void onApprovedCancelListener();

        void onFinishListener();

        void onTheWayListener();

        // type: a TransferFlag value
        void onTransferListener(int type);

        void onReturnToSenderListener();

        /**
         * True comes from takeBtn, and false from the apply path after the location and
         * registration checks.
         */
        void onApplyOrTakeClickListener(boolean isFastTake);

        void onStartPickUpListener();

        void onCancelClickListener();

        /**
         * Receives the job's current pause status, not the state to switch to.
         */
        void onPauseOrReplayListener(int status);

        void onPickRunListener();

        void onIdCardListener();

        void onSortListener();

        void onArrivedListener();

    }

    /**
     * Values passed to onTransferListener: 1 from the grid's Transfer item, 2 from applyBtn or
     * leftBtn on a transfer job, and 3 from takeBtn or rightActionsBtn on a transfer job.
     */
    public @interface TransferFlag {
        int isDetailTransferBtn = 1;
        int isReject = 2;
        int isAccept = 3;
    }
}
