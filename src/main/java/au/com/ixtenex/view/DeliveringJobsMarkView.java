/*
 * Puts a small floating marker on screen as its own window; the constructor adds it to the
 * WindowManager at once. It then wires a flag that expands or collapses an operation panel, plus
 * close and see-job controls. Closing goes through DeliveringJobsMarkerManager, then stops the
 * waiting marker and shows a confirmation dialog on the current activity. Each control is disabled
 * for a short time after a click, so repeated taps are absorbed. dismiss removes the window and
 * records it for isDismissed.
 */
package au.com.ixtenex.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import au.com.ixtenex.model.DeliveringJobsMarkerManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DeliveringJobsDialogActivity;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.common.SCPhoneUtil;

public class DeliveringJobsMarkView extends SCBaseView {

    @InjectView(id = R.id.delivering_jobs_flag_FL)
    private FrameLayout flagView;
    @InjectView(id = R.id.delivering_jobs_operation_view)
    private LinearLayout operationView;
    @InjectView(id = R.id.delivering_jobs_content_view)
    private LinearLayout contentView;
    @InjectView(id = R.id.delivering_jobs_pointer_iv)
    private ImageView pointerIv;
    @InjectView(id = R.id.delivering_jobs_close_LL)
    private LinearLayout closeView;
    @InjectView(id = R.id.delivering_jobs_see_linearlayout)
    private LinearLayout seeJobView;


    /**
     * Tracks whether the operation panel is showing; only showMoveFull and showMoveOff change it.
     */
    boolean isExpandedOperation = false;
    /**
     * Set through setPermission and passed on when the see-job dialog is opened.
     */
    private boolean isPermission;

    private boolean isDismissed = false;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;

    protected Activity context;


    protected Animation pointerAnim;
    protected boolean isRefresh;


    /**
     * init adds the window, so constructing this view is enough to put it on screen.
     */
    public DeliveringJobsMarkView(Activity context, boolean isRefresh) {
        super(context);
        this.context = context;
        this.isRefresh = isRefresh;
        init();
    }

    public void setPermission(boolean b) {
        isPermission = b;
    }

    void init() {
        initWindow();
        initClickListener();
    }

    void initWindow() {
        initWindowParams();
        // Adds the view as a separate window with the parameters just built, rather than placing
        // it inside a layout.
        mWindowManager.addView(this, wmParams);

    }

    void initWindowParams() {
        if (PPostApp.getApp() == null) {
            return;
        }
        mWindowManager = (WindowManager) PPostApp.getApp().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for such windows; older releases
        // use TYPE_SYSTEM_ALERT. Both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable keeps keys and the keyboard with the app behind. Not touch modal lets
        // touches outside this window pass to the windows behind it.
        wmParams.flags =  WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wmParams.x = 0;

        int statusBarHeight = SCPhoneUtil.getStatusBarHeight(mContext);

        // With TOP|RIGHT gravity, y is measured down from the top edge. It is normally the status
        // bar height plus 70 dp; a fixed 90 dp is used when the reported height is 0.
        if (statusBarHeight == 0) {
            wmParams.y = Utils.dipToPixels(mContext, 90);
        } else {
            wmParams.y = statusBarHeight + Utils.dipToPixels(mContext, 70);
        }
        wmParams.gravity = Gravity.TOP|Gravity.RIGHT;

        wmParams.windowAnimations = R.style.waitingJobFullDialogAnimation;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    }

    void initClickListener() {
        flagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag toggles the panel, then locks itself for 800 ms.
                if (isExpandedOperation) {
                    showMoveOff(false);
                } else {
                    showMoveFull();
                }
                setFlagVClickable();
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close control locks for 3 s before the close runs, so a second tap cannot
                // repeat it.
                setStopBtnClickable();
                doPickUpScanCloseAction();
            }
        });
        seeJobView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSeeJobBtnClickable();
                DeliveringJobsMarkerManager.getInstance().openPickUpScanDialog(mContext, isPermission,
                        DeliveringJobsDialogActivity.DeliveringJobsDialogFlag.otherFlag);
            }
        });
        pointerAnim = AnimationUtils.loadAnimation(mContext, R.anim.waiting_job_pointer_anim);
        // Fill-after holds the pointer at the animation's last frame once it ends.
        pointerAnim.setFillAfter(true);
        pointerIv.startAnimation(pointerAnim);
        // In refresh mode the panel is forced closed after 3 s, even if it was never expanded.
        if(isRefresh) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showMoveOff(true);
                }
            }, 3000);
        }

    }

    void doPickUpScanCloseAction(){
        DeliveringJobsMarkerManager.getInstance().dismiss();
        showCloseSuccess();
    }

    void showCloseSuccess(){
        // The waiting marker is stopped before the activity check, so it stops even when no dialog
        // can be shown.
        WaitingJobMarkerManager.getInstance().stopWaiting();

        if (PPostApp.getApp() == null || PPostApp.getApp().mCurrentActivity == null) {
            return;
        }
        CommonDialog dialog = DialogUtils.createCommonDialog(PPostApp.getApp().mCurrentActivity, PPostApp.getApp().getString(R.string.ppost_name), "You have successfully closed.", null);
        dialog.setConfirmButton(PPostApp.getApp().getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    void setFlagVClickable(){
        flagView.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                flagView.setClickable(true);
            }
        }, 800);
    }

    void setStopBtnClickable(){
        closeView.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                closeView.setClickable(true);
            }
        }, 3000);
    }

    public void closeDialog() {
        // The stored count-down flag for the current delivery job is cleared only when
        // preferences, user info and a non-blank job id are all present; the window is removed
        // either way.
        if(SharePrefUtils.get() != null && User.getInstance().getUserInfo() != null && !Utils.isBlankStr(User.getInstance().getDeliveryJobId())) {
            SharePrefUtils.get().setBoolean("key_delivering_jobs_isCountDown_dialog_flag"+User.getInstance().getDeliveryJobId(), false);
        }
        dismiss();
    }

    void setSeeJobBtnClickable(){
        seeJobView.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                seeJobView.setClickable(true);
            }
        }, 1000);
    }

    /**
     * showPoint forces the panel hidden; without it, an already collapsed panel returns early.
     */
    void showMoveOff(boolean showPoint) {
        if (!isExpandedOperation && !showPoint) {
            return;
        }
        operationView.setVisibility(View.GONE);
        isExpandedOperation = false;

    }

    /**
     * Does nothing when the panel is already expanded.
     */
    void showMoveFull() {
        if (isExpandedOperation) {
            return;
        }
        operationView.setVisibility(View.VISIBLE);
        isExpandedOperation = true;

    }

    public void dismiss() {
        // The flag is set before the window is removed, so isDismissed reports true from here on.
        isDismissed = true;
        mWindowManager.removeView(this);
    }

    public boolean isDismissed(){
        return isDismissed;
    }
}
