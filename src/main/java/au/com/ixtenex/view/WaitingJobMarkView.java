/*
 * A floating marker for a job the user is waiting on, attached straight to the window manager as
 * soon as it is constructed, which lets the user stop waiting or open the job. The constructor
 * stores the job id and shift guid, builds overlay layout parameters, adds the view, wires the
 * click listeners and starts the pointer animation. Three seconds later the operation panel is
 * forced shut. Tapping the flag toggles that panel through isExpandedOperation. Stopping sends a
 * CMD_2_8_10 "end" request, and both stop and see-job fall back to ids saved per user in shared
 * preferences when the fields are empty.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_10;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_10;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.common.SCPhoneUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

/**
 * 在线等工作标志view
 */

public class WaitingJobMarkView extends SCBaseView {

    /**
     * Set in initWindowParams and used by both initWindow and dismiss, so adding and removing go
     * through the same manager.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;

    @InjectView(id = R.id.waiting_flag_framelayout)
    private FrameLayout flagView;
    @InjectView(id = R.id.job_waiting_content_view)
    private LinearLayout contentView;
    @InjectView(id = R.id.waiting_pointer_iv)
    private ImageView pointerIv;
    @InjectView(id = R.id.waiting_job_operation_view)
    private LinearLayout jobOperationView;
    @InjectView(id = R.id.stop_job_linearlayout)
    private LinearLayout stopView;

    @InjectView(id = R.id.see_job_linearlayout)
    private LinearLayout seeJobView;

    /**
     * Zero means the id is unknown; both click paths then reload it from the saved per-user
     * record.
     */
    private int waitingJobId;
    /**
     * A blank guid marks a regular job and a non-blank one a shift job; jumpToJobDetail picks the
     * target screen on this.
     */
    private String waitingShiftGuid;

    private Animation pointerAnim;
    /**
     * Mirrors whether jobOperationView is visible; the flag click reads it to decide between
     * collapsing and expanding.
     */
    boolean isExpandedOperation = false;

    /**
     * Becomes true only in dismiss, so callers can tell that the overlay has already been taken
     * off the window.
     */
    private boolean isDismissed;


    /**
     * Building the view also shows it, because init adds it to the window manager straight away.
     */
    public WaitingJobMarkView(Context context, int jobId, String guid) {
        super(context);
        this.waitingJobId = jobId;
        this.waitingShiftGuid = guid;
        init();
    }

    /**
     * Replaces only the stored ids; nothing on screen is refreshed.
     */
    public void setWaitingJobId(int jobId, String guid) {
        this.waitingJobId = jobId;
        this.waitingShiftGuid = guid;
    }

    /**
     * The window is attached before the listeners, the pointer animation and the three-second
     * auto-collapse are set up.
     */
    void init() {
        initWindow();
        initViews();
    }

    void initWindow() {
        initWindowParams(true);
        mWindowManager.addView(this, wmParams);
    }

    /**
     * Positions the marker below the status bar at the top right; returns early without a manager
     * when the application instance is missing.
     */
    void initWindowParams(boolean isFull) {
        if(PPostApp.getApp() == null) {
            return;
        }
        mWindowManager = (WindowManager) PPostApp.getApp().
                getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // From Android O onward overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL passes touches outside the marker to the windows behind it, and
        // NOT_FOCUSABLE leaves key input with the app underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.x = 0;
        int statusHeight = SCPhoneUtil.getStatusBarHeight(mContext);
        // A zero status bar height falls back to a fixed 90 dp offset. Otherwise a 75-pixel status
        // bar gives 75 pixels plus 70 dp from the top.
        if (statusHeight == 0) {
            wmParams.y = Utils.dipToPixels(mContext, 90);
        } else {
            wmParams.y = statusHeight + Utils.dipToPixels(mContext, 70);
        }
        // With top-right gravity, x = 0 keeps the marker against the right edge and y is measured
        // down from the top.
        wmParams.gravity = Gravity.TOP | Gravity.RIGHT;
        wmParams.windowAnimations = R.style.waitingJobFullDialogAnimation;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    void initViews() {
        //点击屏幕标识后，弹出操作界面
        flagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same tap collapses an open panel or opens a closed one.
                if(isExpandedOperation) {
                    showMoveOff(false);
                } else {
                    showMoveFull();
                }
                // Locks the flag for 800 ms so a quick second tap cannot toggle the panel back at
                // once.
                setFlagVClickable();
            }
        });
        //点击stop waiting
        stopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks repeat stop requests for three seconds; a successful reply re-enables the
                // button sooner.
                setStopBtnClickable();
                doWaitingJobAction();
            }
        });
        seeJobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Missing ids are read from preferences keyed by the current user's id. If the job
                // id is still zero, the marker is torn down through the manager.
                if(waitingJobId == 0 || Utils.isBlankStr(waitingShiftGuid)) {
                    //从本地保存的当前用户记录中取
                    if(SharePrefUtils.get() != null
                            && User.getInstance().getUserInfo() != null) {
                        waitingJobId = SharePrefUtils.get().getInt("kJobWaitingMarkerRecoder" +
                                User.getInstance().getUserInfo().getId(), 0);
                        waitingShiftGuid = SharePrefUtils.get().getString("kShiftWaitingMarkerRecoder" +
                                User.getInstance().getUserInfo().getId(), "");
                    }
                    if(waitingJobId == 0) {
                        WaitingJobMarkerManager.getInstance().stopWaiting();
                        return;
                    }
                }
                // Locks the button for one second before navigating so a double tap does not start
                // the screen twice.
                setSeeJobBtnClickable();
                jumpToJobDetail(false);
            }
        });
        pointerAnim = AnimationUtils.loadAnimation(mContext, R.anim.waiting_job_pointer_anim);
        // fillAfter keeps the pointer on the animation's last frame once it ends.
        pointerAnim.setFillAfter(true);
        pointerIv.startAnimation(pointerAnim);
        //显示3秒后自动收
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // force = true hides the panel even when isExpandedOperation already says it is
                // collapsed.
                showMoveOff(true);
            }
        }, 3*1000);
    }

    //点击操作结束等待
    void doWaitingJobAction() {
        // Uses the same preference fallback as see-job; a saved job id with a blank guid goes
        // ahead as a regular job.
        if(waitingJobId == 0 || Utils.isBlankStr(waitingShiftGuid)) {
            //从本地保存的当前用户记录中取
            if(SharePrefUtils.get() != null
                    && User.getInstance().getUserInfo() != null) {
                waitingJobId = SharePrefUtils.get().getInt("kJobWaitingMarkerRecoder" +
                        User.getInstance().getUserInfo().getId(), 0);
                waitingShiftGuid = SharePrefUtils.get().getString("kShiftWaitingMarkerRecoder" +
                        User.getInstance().getUserInfo().getId(), "");
            }
            if(waitingJobId == 0) {
                WaitingJobMarkerManager.getInstance().stopWaiting();
                return;
            }
        }
        // The request carries only the job id and the "end" action.
        OutPacketEntity2_8_10 packetEntity2_8_10 = new OutPacketEntity2_8_10(waitingJobId, "end", null, null);
        CommonCMDTask<InPacketEntity2_8_10> stopWaitingCmdTask =
                new CommonCMDTask<InPacketEntity2_8_10>(this, CMDType.CMD_2_8_10) {
                    @Override
                    public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_10> entity) {
                        super.onLogicSuccess(entity);
                        // Re-enables stop before the three-second lock expires.
                        stopView.setClickable(true);
                        showJobStopSuccess();
                        // The stop event goes out after showJobStopSuccess has already told the
                        // manager to stop waiting.
                        EventBusUtils.sendWaitingJobStop(waitingJobId, waitingShiftGuid);
                    }

                    @Override
                    public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_8_10> entity) {
                        super.onLogicFailed(entity);
                        // A failed request also removes the waiting marker.
                        WaitingJobMarkerManager.getInstance().stopWaiting();
                    }
                };
        stopWaitingCmdTask.execute(new OutPacketBaseEntity[]{packetEntity2_8_10});
    }

    //停止waiting成功
    void showJobStopSuccess() {
        //结束waiting
        WaitingJobMarkerManager.getInstance().stopWaiting();
        if(PPostApp.getApp() != null && PPostApp.getApp().mCurrentActivity != null) {
            CommonDialog dialog = DialogUtils.createCommonDialog(PPostApp.getApp().mCurrentActivity,
                    PPostApp.getApp().getString(R.string.ppost_name),
                    "You have stopped waiting successfully.",
                    null);
            dialog.setConfirmButton(PPostApp.getApp().getString(R.string.ok));
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //显示job详情
                    jumpToJobDetail(true);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * When the current screen already shows this job, or this shift by guid, the method returns
     * quietly after a stop (isSendStopCmd true). Otherwise it says the job is already being
     * viewed. Any other screen leads to starting the detail activity.
     */
    void jumpToJobDetail(boolean isSendStopCmd) {
        if(PPostApp.getApp() != null && PPostApp.getApp().mCurrentActivity != null) {
            if(PPostApp.getApp().mCurrentActivity instanceof JobDetailNewActivity) {
                if(((JobDetailNewActivity)PPostApp.getApp().mCurrentActivity).jobId == waitingJobId) {
                    if(isSendStopCmd) {
                        return;
                    } else {
                        CommonDialog dialog = DialogUtils.createCommonDialog(PPostApp.getApp().mCurrentActivity,
                                PPostApp.getApp().getString(R.string.ppost_name),
                                PPostApp.getApp().getString(R.string.you_are_viewing_it),
                                null);
                        dialog.setConfirmButton(PPostApp.getApp().getString(R.string.ok));
                        dialog.show();
                        return;
                    }
                }
            } else if(PPostApp.getApp().mCurrentActivity instanceof ShiftDetailNewActivity) {
                // Guards against a blank guid first, so a regular job never matches an open shift
                // screen.
                if (!Utils.isBlankStr(waitingShiftGuid) &&
                        ((ShiftDetailNewActivity) PPostApp.getApp().mCurrentActivity).mShiftJob.getGuid().equals(waitingShiftGuid)) {
                    if (isSendStopCmd) {
                        return;
                    } else {
                        CommonDialog dialog = DialogUtils.createCommonDialog(PPostApp.getApp().mCurrentActivity,
                                PPostApp.getApp().getString(R.string.ppost_name),
                                PPostApp.getApp().getString(R.string.you_are_viewing_it),
                                null);
                        dialog.setConfirmButton(PPostApp.getApp().getString(R.string.ok));
                        dialog.show();
                        return;
                    }
                }
            }
        }
        //展示常规类型的工作
        if(Utils.isBlankStr(waitingShiftGuid)) {
            Intent jobDetailIntent = new Intent(mContext, JobDetailNewActivity.class);
            jobDetailIntent.putExtra("jobDetailJobIdKey", waitingJobId);
            mContext.startActivity(jobDetailIntent);
        } else {
            Intent shiftDetailIntent = new Intent(mContext,
                    ShiftDetailNewActivity.class);
            ShiftJob job = new ShiftJob();
            job.setGuid(waitingShiftGuid);
            job.setJobId(waitingJobId);
            shiftDetailIntent.putExtra("shiftJobInfoKey", job);
            mContext.startActivity(shiftDetailIntent);
        }
    }

    /**
     * The three lock helpers differ only in the view and delay: flag 800 ms, stop 3000 ms, see-job
     * 1000 ms.
     */
    void setFlagVClickable() {
        flagView.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flagView.setClickable(true);
            }
        }, 800);
    }
    void setStopBtnClickable() {
        stopView.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopView.setClickable(true);
            }
        }, 3000);
    }

    void setSeeJobBtnClickable() {
        seeJobView.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                seeJobView.setClickable(true);
            }
        }, 1000);
    }

    /**
     * Does nothing if already expanded, so repeated calls leave the state flag unchanged.
     */
    void showMoveFull() {
        if(isExpandedOperation) {
            return;
        }
        jobOperationView.setVisibility(VISIBLE);
        isExpandedOperation = true;
    }

    //force表示是否是强制收
    void showMoveOff(boolean force) {
        if(!isExpandedOperation && !force) {
            return;
        }
        jobOperationView.setVisibility(GONE);
        isExpandedOperation = false;
    }

    void updateMoveOff() {

    }

    /**
     * Marks the view as dismissed before removing it from the window manager it was added to.
     */
    public void dismiss() {
        isDismissed = true;
        mWindowManager.removeView(this);
    }

    public boolean isDismissed() {
        return isDismissed;
    }
}
