/*
 * Drives the main action button and the ETA icon at the bottom of a pick-run job detail screen.
 * fillViews picks the button's label and look from the job's group flag, status and return or
 * parcel-point flags, and leftBClickListener sends a click down the matching flow: cancelling or
 * placing an application, starting pickup, reporting a failed delivery or asking for a return,
 * undoing a completed delivery, or opening the balance history. Server work goes through
 * CommonCMDTask commands, and outcomes reach the host through PickRunWorkCallBack and
 * EventBusUtils broadcasts. initEvents and fillViews must run before any click, and the host
 * activity must forward permission and activity results to onRequestPermissionsResult and
 * onActivityResult so that paused flows can carry on.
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
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.firebase.SignatureFirebaseEntity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_5;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_15;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_16;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_19;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_2;
import au.com.ixtenex.model.inpacket.OutPacketEntity2_8_16;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.JobDetailOfflineEntity;
import au.com.ixtenex.model.offline.NotSafeToLeaveOfflineEntity;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_1_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_15;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_19;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_5;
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
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.SystemUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.util.registerCheck.RegisterCheckUtils;
import au.com.ixtenex.view.dialog.BottomDialog;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.controller.manager.SCExitAppManager;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import org.litepal.LitePal;

/**
 * mJobDetail and mAct are set only by fillViews and are read by the click flows, so clicks that
 * reach those flows before fillViews has run have no job or activity to work with.
 */
public class PickRunDetailStatusWorkView extends SCBaseView {
    /**
     * Request codes used when this view starts an activity for a result or asks for a permission;
     * the host must pass the same codes back to onActivityResult and onRequestPermissionsResult,
     * which match on them to decide what to resume.
     */
    public static final int requestNotSafeLeaveReasonCode = 11001;
    public static final int requestCallPhoneCode = 11002;
    private final int requestSuspiciousLocationCode = 11003;
    @InjectView(id = R.id.pick_run_status_work_left_btn)
    private Button leftBtn;

    /**
     * Set by showBidJobView and read after the location permission result arrives, to choose
     * between takeJob (true) and applyingJob (false) for a job still in status 0.
     */
    private boolean isTakeJob = false;
    /**
     * The job this view shows; the flows change it in place (bid id, status, return and
     * parcel-point flags, waiting flag), and some of them persist it through OfflineDataHandler.
     */
    private InPacketEntity2_6_3 mJobDetail;
    /**
     * Created anew by each showBidJobView call; applyingJob reads its price, and the success
     * handlers of CMD_2_7_1 and CMD_2_7_1_1 dismiss it, so those commands need showBidJobView to
     * have run first.
     */
    JobDetailBidJobView bidJobView;
    /**
     * Holds the reason taken from the suspicious-location sheet at the moment the courier confirms
     * it.
     */
    String suspiciousLocationReason = null;
    /**
     * Created once and then reused, so the reason chosen in SearchviewFilterActivity can be
     * written back to the same sheet in onActivityResult.
     */
    SuspiciousLocationView suspiciousLocationView;
    @InjectView(id = R.id.pick_run_set_eta_img)
    private ImageView setEtaImg;
    /**
     * Kept in a field so that onActivityResult can fill in the chosen reason and the CMD_2_8_16
     * success handler can dismiss the form if it is still showing.
     */
    private JobNotSafeToLeaveView mNotSafeToLeaveView;

    public PickRunDetailStatusWorkView(Context context) {
        super(context);
        initViews();
    }

    public PickRunDetailStatusWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Lets the host screen react to results that this view reports but does not act on itself.
     */
    public interface PickRunWorkCallBack {
        /**
         * isTake is true when the reply came from takeJob (CMD_2_7_1_1) and false when it came
         * from executeCMD_2_7_1.
         */
        public void onAppliedJob(InPacketEntity2_7_1 mEntity, boolean isTake);

        /**
         * Called with true after CMD_2_7_5 succeeds, once the local bid id has been cleared.
         */
        public void onCancelApplied(boolean isCancel);

        /**
         * isPickUp is true when the job was in status 1 at the time the reply arrived, so eta is
         * then a pickup time and otherwise a delivery time.
         */
        public void onEtaSetted(boolean isPickUp, String eta);

        /**
         * Reached only after the bid sheet's confirm passes the GPS, location permission and
         * notification checks; it receives the open sheet and the job id.
         */
        public void onPickRunTakeShiftJobs(JobDetailBidJobView view, int canceledJobId);

        /**
         * Called only from the offline path when the report type is not 0, after the job has been
         * marked as delivering to a parcel point.
         */
        void onToParcelPoint(boolean isCpDelivering);
    }

    public void setWorkCallBack(PickRunWorkCallBack callback) {
        this.mCallBack = callback;
    }

    /**
     * May be null; every use in this class checks for null first.
     */
    private PickRunWorkCallBack mCallBack;

    void initViews() {

    }

    /**
     * Must run after leftBtn and setEtaImg are bound, because it attaches the two click routes
     * straight to them.
     */
    public void initEvents() {
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leftBClickListener();
            }
        });

        setEtaImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etaClickListener();
            }
        });
    }

    /**
     * The status branches match those in leftBClickListener, so the label always describes the
     * action a click will run. Example: status 2 with isAskReturn true shows "cancel return", and
     * a click then asks to cancel that return request.
     */
    public void fillViews(AbsBaseActivity mAct, InPacketEntity2_6_3 job) {
        this.mAct = mAct;
        mJobDetail = job;
        // Resets layout weight, background and visibility first, so a view filled earlier with
        // status 5 (hidden) or with the pending layout (weight 2) starts clean.
        initJobStatusView();

        // The ETA icon shows only for non-group jobs in status 1 (pickup ETA) or status 2
        // (delivery ETA); etaClickListener uses the same status to choose which time it sets.
        if ((mJobDetail.getStatus() == 1 || mJobDetail.getStatus() == 2) && !mJobDetail.isGroup()) {
            setEtaImg.setVisibility(VISIBLE);
        } else {
            setEtaImg.setVisibility(GONE);
        }
        // A job in the user's own group overrides every status: the button just returns to the My
        // Jobs page and the ETA icon is hidden.
        if (mJobDetail.isMyGroupJob()) {
            setEtaImg.setVisibility(GONE);
            leftBtn.setBackgroundResource(R.drawable.background_button);
            leftBtn.setText(mContext.getString(R.string.go_to_my_pick_run));
        } else if (mJobDetail.getStatus() == 0) {// Waiting
            setPendingStatusView();
        } else if (mJobDetail.getStatus() == 1) {// Accepted
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(mContext.getString(R.string.start_picking_up));
            leftBtn.setBackgroundResource(R.drawable.background_button);
        } else if (mJobDetail.getStatus() == 2) {// Delivery
            leftBtn.setVisibility(View.VISIBLE);

            // An open return request is checked before parcel-point delivery, so a job with both
            // flags set shows the cancel-return action.
            if (mJobDetail.isAskReturn()) {
                leftBtn.setText(mContext.getString(R.string.cancel_return));
                leftBtn.setBackgroundResource(R.drawable.background_button);
            } else if (mJobDetail.isCpDelivering()) {
                leftBtn.setText(mContext.getString(R.string.make_delivery));
                leftBtn.setBackgroundResource(R.drawable.background_button);

                leftBtn.setText(mContext.getString(R.string.cannot_deliver));
                leftBtn.setBackgroundResource(R.drawable.background_button);

            } else {
                leftBtn.setText(mContext.getString(R.string.cannot_deliver));
                leftBtn.setBackgroundResource(R.drawable.background_button);
            }
        } else if (mJobDetail.getStatus() == 3) {
            // Status 3 gets the red background and offers to undo the completed delivery through
            // showUndoCompleteDialog.
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setBackgroundResource(R.drawable.background_button_red);
            leftBtn.setText(mContext.getString(R.string.undo_delivery));
        } else if (mJobDetail.getStatus() == 4) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setBackgroundResource(R.drawable.background_button);
            leftBtn.setText(mContext.getString(R.string.check_balance));
        } else if (mJobDetail.getStatus() == 5) {
            // Status 5 hides the whole view, leaving the job with no action.
            setVisibility(GONE);
        }

    }

    /**
     * Type of contact picked in JobSignatureSelectView: 0 passes job id 0 to the call dialog, any
     * other value passes the real job id, and 2 also sets the flag argument to "1".
     */
    private int callType;
    private RegisterCheckUtils registerCheckUtils;
    private AbsBaseActivity mAct;

    /**
     * Gives the left button a zero width with weight 1 so that it fills the row by weight, then
     * makes the whole view visible again after a possible earlier GONE.
     */
    void initJobStatusView() {
        LinearLayout.LayoutParams leftP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftP.weight = 1;
        leftBtn.setBackgroundResource(R.drawable.background_button);
        leftBtn.setLayoutParams(leftP);

        LinearLayout.LayoutParams rightP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightP.setMargins(Utils.dipToPixels(mContext, 10), 0, 0, 0);
        rightP.weight = 1;
        setVisibility(View.VISIBLE);
    }

    /**
     * A bid id above 0 means an application already exists, so the button offers to cancel it;
     * otherwise it offers to take the job and widens to weight 2.
     */
    void setPendingStatusView() {
        leftBtn.setVisibility(View.VISIBLE);
        if (mJobDetail.getBidId() > 0) {
            leftBtn.setText(mContext.getString(R.string.cancel_application));
            leftBtn.setBackgroundResource(R.drawable.background_button_cancel_bid);
        } else {
            leftBtn.setText(mContext.getString(R.string.take));
            leftBtn.setBackgroundResource(R.drawable.background_button);
            LinearLayout.LayoutParams leftP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftP.weight = 2;
            leftBtn.setLayoutParams(leftP);
            LinearLayout.LayoutParams rightP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            rightP.setMargins(Utils.dipToPixels(mContext, 10), 0, 0, 0);
            rightP.weight = 3;
        }
    }

    /**
     * Dispatches on the same status order as fillViews; status 5 and any unlisted status fall
     * through and do nothing.
     */
    void leftBClickListener() {
        if (mJobDetail.isMyGroupJob()) {
            backMyJobsPage();
        } else if (mJobDetail.getStatus() == 0) {// Waiting
            if (mJobDetail.getBidId() > 0) {
                showCancelAppliedJobDialog();
            } else {
                // The outcome of the registration check arrives through this callback; only a pass
                // continues to the ID verification step, and a failure ends the take flow here.
                registerCheckUtils = new RegisterCheckUtils(mAct, BottomDialog.BottomFlag.JobDetailFromFlag, new RegisterCheckUtils.RegisterCheckCallback() {
                    @Override
                    public void registerCheckCallback(boolean isPass) {
                        if (isPass)
                            checkVerificationID();
                    }
                });
            }
        } else if (mJobDetail.getStatus() == 1) {// Accepted
            clickStartPickupListener();
        } else if (mJobDetail.getStatus() == 2) {// Delivery
            if (mJobDetail.isAskReturn()) {
                showCancelReturnJobDialog();
            } else {
                // A delivering job with no open return request goes to the distance check with
                // isLeft true, which decides between the suspicious-location sheet and the
                // not-safe-to-leave flow.
                checkDistanceWithCurrentPosition(true);
            }
        } else if (mJobDetail.getStatus() == 3) {
            showUndoCompleteDialog();
        } else if (mJobDetail.getStatus() == 4) {
            // Opens the balance history with the balance and free-withdrawal figures read from the
            // User singleton at click time.
            TradeHistoryActivity.open(mAct, User.getInstance().getUserInfo().getBalance(), User.getInstance().getUserInfo().getFreeWithDraw(),true);

        }

    }

    /**
     * Resets the stored My Jobs menu index to 0 when preferences are available and resets the home
     * page's My Jobs state, then returns from the current activity to HomeActivity in the task.
     */
    void backMyJobsPage() {
        if (SharePrefUtils.get() != null) {
            SharePrefUtils.get().setInt("kMyJobShiftMenuIndex", 0);
        }
        HomeActivity.resetMyJobDefaultState();
        SCExitAppManager.backTargetActivityFromTask(PPostApp.getApp().mCurrentActivity, HomeActivity.class);
    }

    void showUndoCompleteDialog() {
        DialogUtils.createCommonDialog(mAct, mContext.getString(R.string.undo_delivery),
                mContext.getString(R.string.undo_delivery_job_msg), mContext.getString(R.string.yes),
                mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeUndoComplete();
                    }
                }, null).show();
    }

    /**
     * Updates local data before contacting the server, so the local copy changes even when
     * CMD_2_8_19 fails. When no offline record exists for the job, cached signatures are deleted
     * and the job goes back to status 2 with a sign date of now. The two queries quote the id
     * differently: for job 42 they read jobId = 42 and jobId = "42".
     */
    void executeUndoComplete() {

        if (!LitePal.isExist(JobDetailOfflineEntity.class, "jobId = " + mJobDetail.getId())) {
            LitePal.deleteAll(SignatureFirebaseEntity.class, "jobId = \"" + mJobDetail.getId() + "\"");
            mJobDetail.setStatus(2);
            mJobDetail.setDbCacheSignDate(Utils.formatPpostDateLongToString(System.currentTimeMillis()));
        }
        OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);

        OutPacketEntity2_8_19 mOutPacketEntity = new OutPacketEntity2_8_19(mJobDetail.getId());
        CommonCMDTask<InPacketEntity2_8_19> undoCompleteJobTask = new CommonCMDTask<InPacketEntity2_8_19>(mAct, CMDType.CMD_2_8_19) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_19> mEntity) {
                unDoCompleteJobSuccess();
            }

        };
        undoCompleteJobTask.execute(mOutPacketEntity);
    }

    /**
     * Tells the current-job, route, My Jobs and job-detail screens to reload after the undo is
     * accepted.
     */
    void unDoCompleteJobSuccess() {
        EventBusUtils.sendCurrentJobChange();
        EventBusUtils.sendRouteJobChanged();
        EventBusUtils.sendMyJobInfoNeedRefresh();
        EventBusUtils.sendRefreshJobDetail();
    }

    void showCancelReturnJobDialog() {
        DialogUtils.createCommonDialog(mAct, mContext.getString(R.string.cancel_return_request_title),
                mContext.getString(R.string.cancel_return_request_msg), mContext.getString(R.string.yes),
                mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Type 0 with isCancelled true withdraws a return request; there is no
                        // reason text, so reason is null.
                        getSameRequestReturnJobs(0, null, true);
                    }
                }, null).show();
    }

    void showCancelAppliedJobDialog() {
        DialogUtils.createCommonDialog(mAct, mContext.getString(R.string.cancel_apply),
                mContext.getString(R.string.cancel_apply_tip), mContext.getString(R.string.yes),
                mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeCMD_2_7_5(mJobDetail.getBidId());
                    }
                }, null).show();
    }

    /**
     * On success, bidId is set to 0 so that the next fillViews shows "take" again and a new click
     * starts a fresh application rather than another cancel.
     */
    private void executeCMD_2_7_5(int bidId) {
        OutPacketEntity2_7_5 mOutEntity = new OutPacketEntity2_7_5(bidId);
        CommonCMDTask<InPacketEntity2_7_5> task = new CommonCMDTask<InPacketEntity2_7_5>(PickRunDetailStatusWorkView.this, false, true, CMDType.CMD_2_7_5) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_5> mEntity) {
                mJobDetail.setBidId(0);
                if (mCallBack != null) {
                    mCallBack.onCancelApplied(true);
                }
                EventBusUtils.sendMyJobInfoNeedRefresh();
            }
        };
        task.execute(mOutEntity);
    }

    /**
     * Users whose licence was never uploaded or was rejected are asked to upload it. "Upload"
     * leaves this flow for VerificationActivity, while "later" goes on to bidding. When
     * getUserInfo returns null, the check is skipped and bidding starts at once.
     */
    void checkVerificationID() {
        if (User.getInstance().getUserInfo() != null
                && (User.getInstance().getUserInfo().getLicenseStatus() == UserInfo.LicenseStatus.Un_Upload
                || User.getInstance().getUserInfo().getLicenseStatus() == UserInfo.LicenseStatus.Upload_Approved_Failed)) {
            DialogUtils.createCommonDialog(mAct, mContext.getString(R.string.id_verification_title), mContext.getString(R.string.id_verification_msg),
                    mContext.getString(R.string.upload_it_now), mContext.getString(R.string.do_it_later),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAct.jumpTo(VerificationActivity.class);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            biddingClickListener();
                        }
                    }).show();
        } else {
            biddingClickListener();
        }
    }

    void biddingClickListener() {
        // A job with a positive security amount needs a confirmation first, and the user's bond
        // balance must cover that amount before the bid sheet opens.
        if (mJobDetail != null && mJobDetail.getPInsure() > 0) {// 担保金
            DialogInterface.OnClickListener rechargeOkListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAct.jumpToWebViewWithType(UrlType.BondDeposit, true);
                }
            };

            DialogInterface.OnClickListener securityOkListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Example: a security amount of 50 and a bond balance of 30 show the
                    // insufficient-bond dialog, whose OK opens the bond deposit web page; a
                    // balance of 50 or more opens the bid sheet.
                    if (User.getInstance().getUserInfo().getBondBalance() < mJobDetail.getPInsure()) {
                        DialogUtils.createCommonDialog(mAct, mContext.getString(R.string.insufficient_bond),
                                mContext.getString(R.string.insufficient_bond_hint), mContext.getString(R.string.ok),
                                mContext.getString(R.string.cancel), rechargeOkListener, null).show();
                    } else {
                        showBidJobView(true);
                    }

                }
            };

            // The security amount is formatted once for each of the three placeholders in the hint
            // string.
            DialogUtils.createCommonDialog(mAct, mContext.getString(R.string.security_job),
                    mContext.getString(R.string.security_job_hint, Utils.formatBalance(mJobDetail.getPInsure()),
                            Utils.formatBalance(mJobDetail.getPInsure()), Utils.formatBalance(mJobDetail.getPInsure())),
                    mContext.getString(R.string.ok), mContext.getString(R.string.cancel), securityOkListener, null).show();
        } else {
            showBidJobView(true);
        }
    }

    /**
     * Builds a new sheet on each call. Its confirm runs the checks in order (GPS on, location
     * permissions, notifications), and the first check that fails shows its prompt and returns
     * without telling the host.
     */
    void showBidJobView(boolean isTake) {
        isTakeJob = isTake;
            bidJobView = new JobDetailBidJobView(mAct, mJobDetail);
            bidJobView.setConfirmClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOpenGPS = SystemUtils.isOpenGPS(mContext);
                    if (!isOpenGPS) {
                        showPremissionDialog(true);
                        return;
                    }
                    // From Android 10 the flow also needs background location; without it,
                    // location permissions are requested and a dialog asks for the "allow all the
                    // time" setting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(mContext
                                        , Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            // After the grant, onRequestPermissionsResult resumes with takeJob or
                            // applyingJob according to isTakeJob, without going back through this
                            // sheet's remaining checks.
                            LocationHelper.getInstance().requestPermissionsForOperation(mAct);
                            Utils.showPermissionNeverAskDilalog(mAct, mAct.getResources().getString(R.string.enable_location_access_title),
                                    StringUtils.formatAppName(mAct.getResources().getString(R.string.enable_job_location_always_allow_msg)));
                            return;
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            LocationHelper.getInstance().requestPermissionsForOperation(mAct);
                            return;
                        }
                    }

                    // Notifications must be enabled as well; if they are not, the user is asked to
                    // open system settings.
                    boolean isNotificationEnabled = SystemUtils.isNotificationEnabled(mContext);
                    if (!isNotificationEnabled) {
                        showPremissionDialog(false);
                        return;
                    }
                    if (mCallBack != null) {
                        mCallBack.onPickRunTakeShiftJobs(bidJobView, mJobDetail.getId());
                    }
                }
            });
            bidJobView.show();
    }

    /**
     * For location, the prompt comes from Utils; otherwise a yes/no dialog is shown whose "yes"
     * opens the system settings screen.
     */
    void showPremissionDialog(boolean isLocation) {
        if (isLocation) {
            Utils.showNotSetLocationServer(mAct);
        } else {
            String title = mContext.getString(R.string.notification_setting_title);
            String msg = StringUtils.formatAppName(mContext.getString(R.string.notification_setting_msg));
            DialogUtils.createCommonDialog(mAct, title, msg, mContext.getString(R.string.yes), mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    if (isLocation) {
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    } else {
                        intent.setAction(Settings.ACTION_SETTINGS);
                        // FLAG_ACTIVITY_NEW_TASK is set because the intent is started from
                        // mContext rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            }, null).show();
        }
    }

    /**
     * Sends an application with the price entered in bidJobView and an empty remark; it is reached
     * only through onRequestPermissionsResult when isTakeJob is false.
     */
    public void applyingJob() {
        executeCMD_2_7_1(mJobDetail.getId(), bidJobView.getPrice(), "");
    }

    /**
     * On success the sheet is dismissed and the host receives the reply with isTake false; no
     * broadcast is sent, unlike takeJob.
     */
    private void executeCMD_2_7_1(int jobId, double price, String remark) {
        OutPacketEntity2_7_1 mOutPacketEntity2_7_1 = new OutPacketEntity2_7_1(jobId, price, remark, true);
        CommonCMDTask<InPacketEntity2_7_1> task = new CommonCMDTask<InPacketEntity2_7_1>(mAct, CMDType.CMD_2_7_1) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_1> mEntity) {
                bidJobView.dismiss();
                if (mCallBack != null) {
                    mCallBack.onAppliedJob(mEntity.getResult(), false);
                }
            }

        };
        task.execute(mOutPacketEntity2_7_1);
    }

    /**
     * Asks the server to assign the job outright. On success the sheet is dismissed, the host is
     * told with isTake true, and browse, current-job and route listeners are notified so that they
     * drop or reload the job.
     */
    void takeJob() {
        OutPacketEntity2_7_1_1 mOutPacketEntity2_7_1_1 = new OutPacketEntity2_7_1_1(mJobDetail.getId());
        CommonCMDTask<InPacketEntity2_7_1_1> task = new CommonCMDTask<InPacketEntity2_7_1_1>(mAct, CMDType.CMD_2_7_1_1) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_1_1> mEntity) {
                bidJobView.dismiss();
                if (mCallBack != null) {
                    mCallBack.onAppliedJob(mEntity.getResult(), true);
                }

                EventBusUtils.sendTakeJobToBrowse(mJobDetail.getId());
                EventBusUtils.sendCurrentJobChange();
                EventBusUtils.sendRouteJobChanged();
            }

        };
        task.execute(mOutPacketEntity2_7_1_1);
    }

    /**
     * Uses the same GPS and location permission checks as the bid confirm, but not the
     * notification check. When permissions are missing, onRequestPermissionsResult for a status-1
     * job continues straight to showStartDeliverDialog.
     */
    void clickStartPickupListener() {
        boolean isOpenGPS = SystemUtils.isOpenGPS(mContext);
        if (!isOpenGPS) {
            Utils.showNotSetLocationServer(mAct);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(mContext
                            , Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                LocationHelper.getInstance().requestPermissionsForOperation(mAct);
                Utils.showPermissionNeverAskDilalog(mAct, mAct.getResources().getString(R.string.enable_location_access_title),
                        StringUtils.formatAppName(mAct.getResources().getString(R.string.enable_job_location_always_allow_msg)));
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                LocationHelper.getInstance().requestPermissionsForOperation(mAct);
                return;
            }
        }

        showStartDeliverDialog();
    }

    /**
     * Only one job can be in a waiting state. If any job is waiting (id > 0), that wait is stopped
     * first and pickup starts only when the controller reports the stop; with no waiting job,
     * pickup starts at once.
     */
    void showStartDeliverDialog() {
        int waitingJobId = WaitingJobMarkerManager.getInstance().getJobWaitingId();
        if (waitingJobId > 0) { //work on waiting job
            final JobWaitingController controller = new JobWaitingController(mAct, WaitingJobMarkerManager.getInstance().isShiftJobWaiting());
            controller.setWaitingJobListener(new JobWaitingController.WaitingJobListener() {
                @Override
                public void onCallNumber(String reason, int jobId) {

                }

                @Override
                public void onWaitingListener(boolean isStartWaitingListener, boolean isStopWaitingListener) {
                    // Start events are ignored. The local waiting flag is cleared only when the
                    // stopped job is this one, because the waiting job may be a different one.
                    if (isStopWaitingListener) {
                        if (waitingJobId == mJobDetail.getId()) {
                            mJobDetail.setWaiting(false);
                        }
                        startDelivery();
                    }
                }
            });
            // The controller receives a bare job carrying only the waiting job's id, which is all
            // the stop request uses here.
            InPacketEntity2_6_3 deliverJob = new InPacketEntity2_6_3();
            deliverJob.setId(waitingJobId);
            controller.stopWaiting(deliverJob);
        } else {
            startDelivery();
        }
    }

    /**
     * Hands the whole job to PickUpScanActivity as a Serializable under the key that activity
     * reads.
     */
    void startDelivery() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PickUpScanActivityJobDetailKey", mJobDetail);
        mAct.jumpTo(PickUpScanActivity.class, bundle);
    }

    /**
     * Offers cancel (position 0) or the knowledge base (position 1); only position 1 opens the
     * knowledge-base URL in an external viewer.
     */
    void unTakeKnowledgeDialog() {
        final CommonVerticalDialogView verticalDialog = new CommonVerticalDialogView(mAct, mContext.getString(R.string.take_job_not_trust_title),
                mContext.getString(R.string.take_job_not_trust_msg),
                new String[]{mContext.getString(R.string.cancel), mContext.getString(R.string.view_the_knowledge_base)});
        verticalDialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                verticalDialog.dismiss();
                if (position == 1) {
                    Uri uri = Uri.parse(UrlConstant.TAKEKNOWLEDGEBASEURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mAct.startActivity(intent);
                }
            }
        });
        verticalDialog.show();
    }

    /**
     * An open return request always goes to the return scan flow first, whatever isLeft is.
     * Otherwise, isLeft compares the stored current position with the arrival address: example, a
     * distance of 0.25 opens the suspicious-location sheet, while 0.1 or less goes straight to the
     * not-safe-to-leave flow.
     */
    public void checkDistanceWithCurrentPosition(boolean isLeft) {

        if (mJobDetail != null && mJobDetail.isAskReturn()) {
            jumpToStartReturn();
            return;
        }
        if (isLeft) {
            // Utils.getDistatceNum takes both latitudes first and then both longitudes, not one
            // point followed by the other.
            double distance = Utils.getDistatceNum(DataManager.getInstance().getLatitude(),
                    mJobDetail.getArrivalAddress().getLat(),
                    DataManager.getInstance().getLongitude(),
                    mJobDetail.getArrivalAddress().getLng());
            if (distance > 0.1) {
                showSuspiciousLocationDialog();
            } else {
                clickNotSafeToLeaveDelivery();
            }
        } else {
            clickNextToDelivery();
        }

    }

    void showSuspiciousLocationDialog() {
        // Created only once so that the reason chosen in SearchviewFilterActivity reaches the
        // sheet the user is looking at; the listeners are set again on each call.
        if (suspiciousLocationView == null) {
            suspiciousLocationView = new SuspiciousLocationView(mAct);
        }
        suspiciousLocationView.setConfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is read when confirm is pressed, after onActivityResult may have
                // filled it in from the filter screen.
                suspiciousLocationReason = suspiciousLocationView.getReason();
                clickNotSafeToLeaveDelivery();
            }
        });
        suspiciousLocationView.setReasonSelectClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_SUSPICIOUS_LOCATION_TYPE, requestSuspiciousLocationCode);
            }
        });
        suspiciousLocationView.show();
    }

    void clickNextToDelivery() {
        if (mJobDetail == null) {
            return;
        }
        // Delivery type 0 is passed to JobDetailDistanceActivity.
        jumpToDeliveringJobs(0);
    }

    /**
     * Jobs that allow parcel-point delivery (type 1) get the selection sheet; all other jobs (type
     * 2) go straight to the return form.
     */
    void clickNotSafeToLeaveDelivery() {
        if (mJobDetail == null) {
            return;
        }
        int noSafeType;
        if (mJobDetail.isAllowCpDelivering()) {
            noSafeType = 1;
        } else {
            noSafeType = 2;
        }
        if (noSafeType == 2) {
            showNotSafeToLeaveView(true);
            return;
        }
        JobSignatureSelectView mSelectView = new JobSignatureSelectView(mAct, mJobDetail, noSafeType);
        mSelectView.setSelectClickListener(new JobSignatureSelectView.SelectClickListener() {

            @Override
            public void onCallNumber(String number, int type) {
                callType = type;
                callNumber = number;
                showCallPhoneDialog();
            }

            @Override
            public void onSelectClick(int selectType) {
                mSelectView.dismiss();
                // Choice 3 opens the return form (report type 0 on confirm), choice 4 opens the
                // parcel-point form (report type 1), and any other choice only closes the sheet.
                if (selectType == 3) {
                    showNotSafeToLeaveView(true);
                } else if (selectType == 4) {
                    showNotSafeToLeaveView(false);
                }

            }
        });
        mSelectView.show();
    }

    /**
     * A blank number shows an invalid-number message with only an OK button instead of trying to
     * call.
     */
    public void showCallPhoneDialog() {
        if (!Utils.isBlankStr(callNumber)) {
            callPhoneWithPermission();
        } else {
            CommonDialog mCallDialog = DialogUtils.createCommonDialog(mAct, mContext.getString(R.string.call), mContext.getString(R.string.invalid_mobile_number), null);
            mCallDialog.setConfirmButton(mContext.getString(R.string.ok));
            mCallDialog.show();
        }
    }

    void callPhoneWithPermission() {
        // When this check passes, the call dialog opens at once; onRequestPermissionsResult with
        // requestCallPhoneCode opens the same dialog with the same arguments.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(mAct, requestCallPhoneCode)) {
            Utils.callPhoneDialog(mAct, callNumber, callType == 0 ? 0 : mJobDetail.getId(),
                    callType == 2 ? "1" : "0");
        }
    }

    /**
     * The form is rebuilt on each call. Confirm sends report type 0 for a return request or 1 for
     * parcel-point delivery, with the chosen reason text and isCancelled false.
     */
    void showNotSafeToLeaveView(boolean isReturn) {
        mNotSafeToLeaveView = new JobNotSafeToLeaveView(mAct, mJobDetail, isReturn);
        mNotSafeToLeaveView.setNotSafeLeaveClickListener(new JobNotSafeToLeaveView.NotSafeLeaveClickListener() {
            @Override
            public void onReasonClickListener() {
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_NOTSAFELEAVEREASON, requestNotSafeLeaveReasonCode);
            }

            @Override
            public void onConfirmClickListener() {
                mNotSafeToLeaveView.dismiss();
                getSameRequestReturnJobs(isReturn ? 0 : 1, mNotSafeToLeaveView.getReasonText(), false);

            }
        });
        mNotSafeToLeaveView.show();
    }

    /**
     * With no network, the report is stored locally and applied to the job without asking the
     * server. Online, CMD_2_8_15 asks whether other jobs share this return request. This path
     * dismisses the activity's progress indicator itself on an empty reply or on failure.
     */
    void getSameRequestReturnJobs(final int type, final String reason, final boolean isCancelled) {
        if (!SCNetStateReceiverManager.isNetworkAvailable()) {
            offlineNotSafeToLeave(reason, isCancelled, type);
            return;
        }
        OutPacketEntity2_8_15 mOutPacketEntity2_8_15 = new OutPacketEntity2_8_15(mJobDetail.getId(), type, isCancelled);
        CommonCMDTask<InPacketEntity2_8_15> task = new CommonCMDTask<InPacketEntity2_8_15>(mAct, true, false, CMDType.CMD_2_8_15) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_15> mEntity) {
                super.onLogicSuccess(mEntity);
                final InPacketEntity2_8_15 sameReturnRequestEnity = mEntity.getResult();
                if (sameReturnRequestEnity != null) {
                    showMultipleJobIdRuturnDialog(sameReturnRequestEnity, type, reason, isCancelled);
                } else {
                    mAct.dismissProgress();
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_8_15> mEntity) {
                super.onLogicFailed(mEntity);
                mAct.dismissProgress();
            }
        };
        task.execute(mOutPacketEntity2_8_15);
    }

    void showMultipleJobIdRuturnDialog(final InPacketEntity2_8_15 sameReturnRequestEnity, final int type, final String reason, final boolean isCancelled) {
        // When several jobs are involved, the user decides: "yes" sends the shared id list and
        // "no" passes null so that only this job is reported. With a single job, the reply goes on
        // unchanged.
        if (sameReturnRequestEnity.isMultiple()) {
            mAct.dismissProgress();
            DialogUtils.createCommonDialog(mAct, mContext.getString(R.string.ppost_name), sameReturnRequestEnity.getText(),
                    mContext.getString(R.string.yes), mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            execMultipleJobReturnRequest(sameReturnRequestEnity, type, reason, isCancelled);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            execMultipleJobReturnRequest(null, type, reason, isCancelled);
                        }
                    }).show();
        } else {
            execMultipleJobReturnRequest(sameReturnRequestEnity, type, reason, isCancelled);
        }
    }

    void execMultipleJobReturnRequest(final InPacketEntity2_8_15 sameReturnRequestEnity, final int type, final String reason, final boolean isCancelled) {
        // The id list defaults to this job alone, for example "1234"; a non-blank id string from
        // the CMD_2_8_15 reply replaces it.
        String jobIds = String.format("%d", mJobDetail.getId());
        if (sameReturnRequestEnity != null && !Utils.isBlankStr(sameReturnRequestEnity.getIds())) {
            jobIds = sameReturnRequestEnity.getIds();
        }
        OutPacketEntity2_8_16 mOutPacketEntity2_8_16 = new OutPacketEntity2_8_16(type, reason, isCancelled, jobIds);
        CommonCMDTask<InPacketEntity2_8_16> task = new CommonCMDTask<InPacketEntity2_8_16>(mAct, CMDType.CMD_2_8_16) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_16> mEntity) {
                super.onLogicSuccess(mEntity);

                EventBusUtils.sendRefreshJobDetail();

                // The form may already be gone if it was dismissed on confirm, so it is dismissed
                // only while still showing.
                if (mNotSafeToLeaveView != null && mNotSafeToLeaveView.isShow()) {
                    mNotSafeToLeaveView.dismiss();
                }
                // Type 1 switches the job to parcel-point delivery and stops that choice being
                // offered again. Otherwise the label follows the new return state: a withdrawn
                // request shows "cannot deliver" again, and a new request shows "cancel return",
                // as fillViews would for status 2.
                if (type == 1 && mJobDetail != null) {
                    mJobDetail.setCpDelivering(true);
                    mJobDetail.setAllowCpDelivering(false);
                } else {
                    if (isCancelled) {
                        leftBtn.setText(mContext.getString(R.string.cannot_deliver));
                    } else {
                        leftBtn.setText(mContext.getString(R.string.cancel_return));
                    }
                }

                showMultipleNotSafeToLeaveSuccessDialog(mEntity.getResult(), type, isCancelled);

            }

        };
        task.execute(mOutPacketEntity2_8_16);
    }

    /**
     * Server text, when present, is shown first with the server's title, or the app name if that
     * title is blank; touches outside the dialog do not close it, so the completion steps run only
     * after OK.
     */
    void showMultipleNotSafeToLeaveSuccessDialog(final InPacketEntity2_8_16 result, final int type, final boolean isCancelled) {
        if (result == null || Utils.isBlankStr(result.getText())) {
            multipleNotSafeToLeaveSuccess(type, isCancelled);
            return;
        }
        String title = mContext.getString(R.string.ppost_name);
        if (!Utils.isBlankStr(result.getTitle())) {
            title = result.getTitle();
        }

        CommonDialog dialog = DialogUtils.createCommonDialog(mAct, title, result.getText(), null);
        dialog.setConfirmButton(mContext.getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                multipleNotSafeToLeaveSuccess(type, isCancelled);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Type 0 records whether a return is now requested and saves the job; any other type marks
     * parcel-point delivery. The job's waiting marker is then completed, a RUNNER_COMPLETE push
     * goes out, and a dialog offers either the route or the comments screen.
     */
    void multipleNotSafeToLeaveSuccess(int type, boolean isCancelled) {
        if (type == 0) {

            // A withdrawn request (isCancelled true) clears the flag; a new request sets it.
            mJobDetail.setAskReturn(isCancelled ? false : true);
            OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
        } else {
            if (mJobDetail != null) {
                mJobDetail.setCpDelivering(true);
            }
        }
        WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(mJobDetail.getId());
        EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);
        final CommonVerticalDialogView dialog = new CommonVerticalDialogView(mAct, mAct.getString(R.string.successful_delivery),
                mAct.getString(R.string.successful_delivery_msg),
                new String[]{mAct.getString(R.string.back_to_the_route), mAct.getString(R.string.go_to_the_comments)});
        dialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int position) {
                dialog.dismiss();
                if (position == 0) {
                    backToRoute();
                } else if (position == 1) {
                    goToJobComments();
                }
            }
        });
        dialog.show();
    }

    /**
     * Route listeners are notified and the home route state is reset in every case, but the screen
     * returns to HomeActivity only when the host is a JobDetailNewActivity.
     */
    void backToRoute() {
        EventBusUtils.sendRouteJobChanged();
        HomeActivity.resetMyRouteJobDefaultState();
        if (mAct != null && mAct instanceof JobDetailNewActivity) {
            ((JobDetailNewActivity) mAct).popToTargetActivity(HomeActivity.class);
        }

    }

    void goToJobComments() {
        JobCommentActivity.open(mAct, mJobDetail.getId(), false, false, true, mJobDetail, null);
    }

    /**
     * The report is queued with the job id, reason, type, cancelled flag, arrival address id and
     * local time in "yyyy-MM-dd HH:mm:ss" format, and the local job gets the same update time.
     * Type 0 then runs the normal completion steps; other types mark parcel-point delivery and
     * tell the host instead of showing the success dialog. This path saves with savePickRunDetail,
     * while the online path uses saveJobDetail.
     */
    void offlineNotSafeToLeave(final String reason, final boolean isCancelled, final int type) {

        NotSafeToLeaveOfflineEntity mOfflineEntity = new NotSafeToLeaveOfflineEntity();
        mOfflineEntity.setJobId(mJobDetail.getId());
        mOfflineEntity.setReason(reason);
        mOfflineEntity.setType(type);
        mOfflineEntity.setCancelled(isCancelled);
        mOfflineEntity.setArrivalAddressId(mJobDetail.getArrivalAddress().getId());
        mOfflineEntity.setActualReturnTime(Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        OfflineDataHandler.getInstance().saveOrUpdateNotSafeToLeave(mOfflineEntity);

        mJobDetail.setDateUpdated(Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        if (type == 0) {
            mJobDetail.setAskReturn(isCancelled ? false : true);
            OfflineDataHandler.getInstance().savePickRunDetail(mJobDetail);
            multipleNotSafeToLeaveSuccess(type, isCancelled);
        } else {
            mJobDetail.setCpDelivering(true);
            OfflineDataHandler.getInstance().savePickRunDetail(mJobDetail);
            if (mCallBack != null) {
                mCallBack.onToParcelPoint(mJobDetail.isCpDelivering());
            }
        }
    }

    /**
     * The chosen item comes back through the host's onActivityResult under requestCode, and the
     * filter type selects which list SearchviewFilterActivity shows.
     */
    void jumpSelectFilterActivity(int filterType, int requestCode) {
        Intent mIntent = new Intent(mContext, SearchviewFilterActivity.class);
        mIntent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", filterType);
        mAct.startActivityForResult(mIntent, requestCode);
    }

    /**
     * Opens DeliveringJobsActivity with delivery type 2 and the job under the drop-off scan key.
     */
    void jumpToStartReturn() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DropOffScanActivityJobDetailKey", mJobDetail);
        bundle.putInt("DeliveringJobsActivityDeliveryType", 2);
        mAct.jumpTo(DeliveringJobsActivity.class, bundle);
    }

    /**
     * The job travels as an extra under JobDetailDistanceActivity's own key, together with the
     * delivery type.
     */
    void jumpToDeliveringJobs(int deliverType) {
        Intent intent = new Intent(mContext, JobDetailDistanceActivity.class);
        intent.putExtra("JobDetailDistanceActivity_JobKey", mJobDetail);
        intent.putExtra("JobDetailDistanceActivity_DeliveryType", deliverType);
        mAct.startActivity(intent);
    }

    /**
     * Receives only the request code, so the host is expected to call it after the permission has
     * been granted. The location code resumes the flow that asked for it: take or apply for status
     * 0, start pickup for status 1; other statuses are ignored.
     */
    public void onRequestPermissionsResult(int requestCode) {
        if (requestCode == requestCallPhoneCode) {
            Utils.callPhoneDialog(mAct, callNumber, callType == 0 ? 0 : mJobDetail.getId(),
                    callType == 2 ? "1" : "0");
        } else if (requestCode == LocationHelper.REQUEST_LOCATION_PERMISSION_CODE) {
            if (mJobDetail.getStatus() == 0) {// Waiting
                if (isTakeJob)
                    takeJob();
                else
                    applyingJob();
            } else if (mJobDetail.getStatus() == 1) {// Accepted
                showStartDeliverDialog();
            }
        }
    }

    /**
     * resultCode is not checked; a reason is read whenever the request code matches. In the
     * suspicious-location branch, exceptions, such as those from a null data intent, are caught
     * and only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestNotSafeLeaveReasonCode) {
            final String notSafeLeaveReason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            if (mNotSafeToLeaveView != null) {
                mNotSafeToLeaveView.setReasonText(notSafeLeaveReason);
            }
        } else if (requestCode == requestSuspiciousLocationCode) {
            try {
                final String mReason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                if (suspiciousLocationView != null) {
                    suspiciousLocationView.setReasonText(mReason);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    /**
     * callNumber is set from the signature selection sheet and reused after a permission grant;
     * estimatedTime keeps the last ETA the user chose, already formatted.
     */
    private String estimatedTime, callNumber;

    /**
     * The sheet title follows the status: status 1 asks for a pickup time, any other shown status
     * for a delivery time. A chosen time is formatted and sent only when the result is not blank;
     * cancel just closes the sheet.
     */
    void etaClickListener() {
        if (mAct == null) return;
        String pickup = mContext.getString(R.string.estimated_pick_up_time_title);
        String delivery = mContext.getString(R.string.estimated_delivery_time_title);
        String title = mJobDetail.getStatus() == 1 ? pickup : delivery;
        final EstimatedTimeView estimatedTimeView = new EstimatedTimeView(mAct, title);
        estimatedTimeView.setEstimatedTimeClickListener(new EstimatedTimeView.EstimatedTimeClickListener() {
            @Override
            public void onEstimateTimeClick(long timeLong, boolean isCancel) {
                if (!isCancel) {
                    estimatedTimeView.dismiss();
                    estimatedTime = Utils.formatDateLongToString(timeLong, "yyyy-MM-dd HH:mm:ss");
                    if (!Utils.isBlankStr(estimatedTime))
                        executeExpectedTime(estimatedTime);
                } else {
                    estimatedTimeView.dismiss();
                }

            }
        });

        estimatedTimeView.show();
    }

    void executeExpectedTime(final String expectedTime) {

        // Example: in status 1, the chosen time is sent as the pickup time with no delivery time.
        // In status 2, the job's current expected pickup time is sent again and the chosen time
        // becomes the delivery time.
        String pickupTime = mJobDetail.getStatus() == 1 ? expectedTime : mJobDetail.getExpectedPickupTime();
        String deliveryTime = mJobDetail.getStatus() == 1 ? null : expectedTime;
        OutPacketEntity2_8_5 mOutP = new OutPacketEntity2_8_5(mJobDetail.getId(), pickupTime, deliveryTime);
        CommonCMDTask<InPacketEntity2_8_2> task = new CommonCMDTask<InPacketEntity2_8_2>(this, CMDType.CMD_2_8_5) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_2> mEntity) {
                if (mCallBack != null) {
                    mCallBack.onEtaSetted(mJobDetail.getStatus() == 1, expectedTime);
                }
            }

        };
        task.execute(mOutP);
    }
}
