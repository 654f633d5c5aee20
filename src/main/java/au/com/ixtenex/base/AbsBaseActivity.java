/*
 * Base activity that shared screens extend, covering push popups, lifecycle extras, error dialogs,
 * progress dialogs, web pages and location upload. onCreate sets the log tag, starts a home-key
 * listener that hides the waiting-job marker, and applies the font. A push reaches the UI thread
 * through showPushDialog and pushhandler and is shown by showNotificationView. Tapping the popup
 * calls pushCheckNow, which marks the message read and either updates the current screen or opens
 * a new one based on the message type. Server failures arrive through the IHandleException
 * callbacks and end in a tip dialog or a re-login, which clears the user and opens LoginActivity.
 */
package au.com.ixtenex.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.constant.ErrorCode;
import au.com.ixtenex.constant.KeyConstant;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.global.FontManager;
import au.com.ixtenex.global.IHandleException;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.gps.GPSLocationListener;
import au.com.ixtenex.gps.GPSLocationManager;
import au.com.ixtenex.gps.GPSProviderStatus;
import au.com.ixtenex.model.MsgDataManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity1_6;
import au.com.ixtenex.model.inpacket.InPacketEntity4_1;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity4_1;
import au.com.ixtenex.model.push.MsgItem;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.InviteFriendsActivity;
import au.com.ixtenex.module.account.ResponsibleServiceOfAlcoholStatusActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.common.JobNewAddressActivity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.jobs.PickUpAddNewJobActivity;
import au.com.ixtenex.module.jobs.PickUpNewAddressJobActivity;
import au.com.ixtenex.module.jobs.PickupSearchScanAddJobActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.push.InboxCommentReceiver;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.LoadingView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.NotificationMessagePopupView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.listener.HomeListener;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.mvc.controller.manager.SCExitAppManager;
import com.seldatix.framework.util.activity.SCActivityJumpUtil;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.constant.NetConstant;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.Calendar;

/**
 * <p>
 *    Base Activity that most Activities extend from.
 * </p>
 */
public abstract class AbsBaseActivity extends AbsRefreshBaseActivity implements KeyConstant, NetConstant, IHandleException, IHandleException.IAllException{

    /**
     * Debug TAG.
     */
    protected String DEBUG_TAG ;

    /**
     * Title Bar View
     */
    protected NaviBarView mNaviBarView;

    /**
     * App Run Status
     */
    private boolean isForeground = false;

    /**
     * Pop Animation control
     */
    protected boolean animFlag = true;

    /**
     * The handler is built with the thread that creates the activity, so showPushDialog can be
     * called from any thread and the popup is still built here. msg.what is never read; every
     * message is handled as a push.
     */
    Handler pushhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The cast relies on msg.obj being a MsgItem; showPushDialog is the sender that puts
            // one there.
            final MsgItem msgObj = (MsgItem) msg.obj;
            showNotificationView(msgObj);
        }
    };

    /**
     * Started in onCreate and stopped in onDestroy; the two calls must stay paired.
     */
    private HomeListener mHomeListener;

    private boolean isFirstFlag = true;
    /**
     * Stops showReLoginDialog from stacking several logged-out dialogs; it is set while one is
     * open and cleared when its button is pressed.
     */
    boolean loggedOutIsShow = false;
    /**
     * Progress dialog built lazily by showProgress and reused for the life of the activity,
     * together with its LoadingView iv.
     */
    Dialog dl;
    /**
     * Separate progress dialog for showProgress_Special, with its own LoadingView iv_Special, so
     * the two loading states can be shown and dismissed independently.
     */
    private Dialog mProgressDialog_Special = null;
    LoadingView iv_Special, iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag comes from the runtime subclass, so each screen logs under its own class name.
        // It is assigned before loadDataOnCreateEnd runs, so any logging there already has it.
        DEBUG_TAG = getClass().getSimpleName();
        loadDataOnCreateEnd();

        //change home button,dismiss alert view
        mHomeListener = new HomeListener(this);
        // Home, recent-apps and long-home presses all dismiss the waiting-job marker, so it does
        // not stay on screen after the user leaves through a system key.
        mHomeListener.setInterface(new HomeListener.KeyFun() {
            @Override
            public void home() {
                WaitingJobMarkerManager.getInstance().dismiss();
            }

            @Override
            public void recent() {
                WaitingJobMarkerManager.getInstance().dismiss();

            }

            @Override
            public void longHome() {
                WaitingJobMarkerManager.getInstance().dismiss();

            }
        });
        mHomeListener.startListen();

        /**Apply Font*/
        FontManager.getInstance().applyTypeface(this);
    }

    private NotificationMessagePopupView mMessageView;

    /*******show message view*******/
    void showNotificationView(final MsgItem msg){
        // The app singleton is restored from the application context, because the cancel listener
        // and pushCheckNow dereference PPostApp.getApp().
        if(null == PPostApp.getApp()){
            PPostApp.setApp((SCBaseFrameworkApp) mContext.getApplicationContext());
        }
        if(null == mMessageView){
            mMessageView = new NotificationMessagePopupView(this);
        }
        if(null != mNaviBarView&&msg.getInboxId() != User.getInstance().getShowNotificationViewFlag()){
            mMessageView.show(mNaviBarView, msg);
            User.getInstance().setShowNotificationViewFlag(msg.getInboxId());
        }
        mMessageView.setContentClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps that arrive after the popup has already been dismissed, so one
                // message is not routed twice.
                if (mMessageView.isDismissed()) {
                    return;
                }
                mMessageView.dismiss();
                // Type 18 is only marked read here; every other type goes through pushCheckNow,
                // which also marks it read and then navigates.
                if(msg.getType() == 18){
                    MsgDataManager.getInstance().executeReadMsg(this, false, msg.getInboxId(), new MsgDataManager.ReadMsgCallBack() {
                        @Override
                        public void onReadMsgCallBack(boolean isSuccess,
                                                      int arg) {
                            L.d(DEBUG_TAG, "已经阅读：",msg.getTargetId());
                        }
                    });
                }else{
                    pushCheckNow(msg);
                }

            }
        });
        // Cancelling keeps the message unread: the local inbox count is raised by one instead of
        // being fetched again, the home badge is refreshed if HomeActivity is in front, and a
        // broadcast tells InboxCommentReceiver listeners to update.
        mMessageView.setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(null!=User.getInstance().getUserInfo()){
                    int chatLen = User.getInstance().getUserInfo().getInbox();
                    chatLen++;
                    User.getInstance().getUserInfo().setInbox(chatLen);
                }
                // The current screen is identified by comparing its simple class name as a string.
                if ("HomeActivity".equals(PPostApp.getApp().mCurrentActivity.getClass().getSimpleName())) {
                    ((HomeActivity) PPostApp.getApp().mCurrentActivity).updateInboxMsg();
                }
                Intent intent = new Intent();
                intent.setAction(InboxCommentReceiver.DATARECEIVER);
                PPostApp.getApp().sendBroadcast(intent);

            }
        });

        // Type 32 is acted on as soon as it arrives, whether or not the popup is shown or tapped.
        // A job-info refresh event is sent, and the pick-up and add-job screens also get a change
        // notice carrying the message text.
        if (msg.getType() == 32) {
            EventBusUtils.sendMyJobInfoNeedRefresh();
            if (this instanceof PickUpScanActivity || this instanceof PickUpNewAddressJobActivity
                    || this instanceof JobNewAddressActivity|| this instanceof PickupSearchScanAddJobActivity
                    || this instanceof PickUpAddNewJobActivity) {
                EventBusUtils.sendPickUpJobChangeNotify(msg.getMessage());
            }
        }
    }

    /**
     * Marks the message read, then routes by type: 18, 27 and 28 lead to home alerts; 15 and 16 to
     * verification; 20 to 22 to shift detail; 24 to invite friends; 32 to job detail; 38 to the
     * alcohol-service status screen; and any other type to job detail. When the target screen is
     * already current it is updated in place instead of being opened again. For type 32 and the
     * final branch, getTargetId must parse as an int, or Integer.parseInt throws
     * NumberFormatException.
     */
    public void pushCheckNow(final MsgItem msg){

        /**read msg status*/
        MsgDataManager.getInstance().executeReadMsg(this, false, msg.getInboxId(), new MsgDataManager.ReadMsgCallBack() {
            @Override
            public void onReadMsgCallBack(boolean isSuccess, int arg) {
                L.d(DEBUG_TAG, "已经阅读：",msg.getTargetId());
            }
        });

        if (18 == msg.getType()
                || 27 == msg.getType()
                || 28 == msg.getType()) {
            if (27 == msg.getType()
                    || 28 == msg.getType()
                    || 32 == msg.getType()) {
                // For types 27 and 28, user info is refreshed before the alert state is set.
                updateUserInfo();
            }
            // If home is in front, the subclass hook setAlertNoticeState is used. Otherwise the
            // task is unwound back to HomeActivity and its static alert state is set for when it
            // resumes.
            if ("HomeActivity".equals(PPostApp.getApp().getCurrentActivityName())) {
                setAlertNoticeState(true);
            } else {
                SCExitAppManager.backTargetActivityFromTask(PPostApp.getApp().mCurrentActivity, HomeActivity.class);
                HomeActivity.setAlertNoticeState();
            }
        } else if (16 == msg.getType()
                || 15 == msg.getType()) {
            // For types 15 and 16, an open verification screen has its upload button refreshed.
            // Otherwise the screen is opened with FROMALERTVERKEY set to true.
            if ("VerificationActivity".equals(PPostApp.getApp().getCurrentActivityName())) {
                ((VerificationActivity) mContext).updateUploadBtnWithPush();
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean(VerificationActivity.FROMALERTVERKEY, true);
                jumpTo(VerificationActivity.class, bundle);
            }
        } else if (msg.getType() >= 20 && msg.getType() <= 22) {
            if ("ShiftDetailNewActivity".equals(PPostApp.getApp().getCurrentActivityName())) {
                EventBusUtils.sendShiftJobCommentNotice(msg.getTargetId());
            } else {
                Bundle bundle = new Bundle();
                ShiftJob shiftJobInfo = new ShiftJob();
                shiftJobInfo.setGuid(msg.getTargetId());
                bundle.putSerializable("shiftJobInfoKey", shiftJobInfo);
                jumpTo(ShiftDetailNewActivity.class, bundle);
            }
        } else if (msg.getType() == 24) {
            if ("InviteFriendsActivity".equals(PPostApp.getApp().getCurrentActivityName())) {
                EventBusUtils.sendInviteFriendNotice();
            } else {
                jumpTo(InviteFriendsActivity.class);
            }
        } else if (msg.getType() == 32) {
            // An open job detail reloads with the job id from the message. The scan, new-address
            // and job-new-address screens stay where they are. Any other screen starts job detail
            // from the app's current activity.
            if (this instanceof JobDetailNewActivity) {
                ((JobDetailNewActivity) mContext).UpdateActivity(Integer.parseInt(msg.getTargetId()));
            } else if (!(this instanceof PickUpScanActivity) && !(this instanceof PickUpNewAddressJobActivity)
                    && !(this instanceof JobNewAddressActivity)) {
                Intent intent;
                intent = new Intent(mContext, JobDetailNewActivity.class);
                intent.putExtra("jobDetailJobIdKey", Integer.parseInt(msg.getTargetId()));
                PPostApp.getApp().mCurrentActivity.startActivity(intent);
            }
        } else if (38 == msg.getType()) {
            if ("ResponsibleServiceOfAlcoholStatusActivity".equals(PPostApp.getApp().getCurrentActivityName())) {
                ((ResponsibleServiceOfAlcoholStatusActivity) mContext).updateUploadBtnWithPush();
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean(ResponsibleServiceOfAlcoholStatusActivity.FROMALERTVERKEY, true);
                jumpTo(ResponsibleServiceOfAlcoholStatusActivity.class, bundle);
            }
        } else {

            // Fallback for any unlisted type: the target id is treated as a job id, for example
            // "305" opens job 305.
            if ("JobDetailNewActivity".equals(PPostApp.getApp().getCurrentActivityName())) {
                ((JobDetailNewActivity) mContext).UpdateActivity(Integer.parseInt(msg.getTargetId()));
            } else {
                Intent intent ;
                intent = new Intent(mContext, JobDetailNewActivity.class);
                L.d(DEBUG_TAG, "jobId=" , Integer.parseInt(msg.getTargetId()));
                intent.putExtra("jobDetailJobIdKey", Integer.parseInt(msg.getTargetId()));
                PPostApp.getApp().mCurrentActivity.startActivity(intent);
            }
        }
    }

    /**
     * Sends command 2_1 to refresh the stored user info; the callback ignores its result.
     */
    public void updateUserInfo() {
        User.getInstance().executeUpdateUserInfoCMD_2_1(this, false, false, new Request.CallBack<UserInfo>() {

            @Override
            public void onCallBack(boolean flag, UserInfo userInfo) {
            }
        });
    }

    /**
     * Empty here; a subclass can override it to show its own alert state when it is the home
     * screen.
     */
    protected void setAlertNoticeState(boolean setAlertState) {

    }

    /**show alert to switch*/
    public void showPushDialog(final MsgItem msgObj) {
        Message msg = pushhandler.obtainMessage();
        msg.what = 9999999;
        msg.obj = msgObj;
        pushhandler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        // isForeground is set before super.onResume, so code running during the resume already
        // sees the activity as foreground.
        isForeground = true;
        super.onResume();
        // animFlag is cleared in onPause, so a screen that is returned to plays the back
        // transition once and then re-arms the flag. A fresh screen keeps the default true and
        // plays the open transition.
        if (animFlag) {
            overridePendingTransition(R.anim.select_city_open, R.anim.select_city_close);
        } else {
            overridePendingTransition(R.anim.select_city_back_open, R.anim.select_city_back_close);
            animFlag = true;
        }
        initWaitingJobMarker();
    }

    /**
     * The marker record is stored per user: for user id 12 the keys are
     * "kJobWaitingMarkerRecoder12" and "kShiftWaitingMarkerRecoder12". A job id of 0, the default
     * when the key is missing, means there is no waiting job. The marker is shown one second after
     * resume.
     */
    void initWaitingJobMarker() {
        if (SharePrefUtils.get() == null || User.getInstance().getUserInfo() == null) {
            return;
        }
        int job_Id = SharePrefUtils.get().getInt("kJobWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId(), 0);
        String shift_Ids = SharePrefUtils.get().getString("kShiftWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId(), "");

        if (job_Id > 0) {
            WaitingJobMarkerManager.getInstance().setWaitingJobId(job_Id, shift_Ids,false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWaintingJobMarker();
                }
            }, 1000);
        }
    }

    /**
     * On API 23 and above the marker needs the draw-over-other-apps permission, and nothing is
     * shown without it. Below API 23 it is always shown.
     */
    protected void showWaintingJobMarker() {
        //6.0 overlay
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this))
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WaitingJobMarkerManager.getInstance().showWaitingJobMarker(this, false);
        }
    }

    @Override
    protected void onPause() {
        // animFlag is cleared so that the next onResume of this screen plays the back transition.
        isForeground = false;
        animFlag = false;
        super.onPause();
        if(null != mMessageView && !mMessageView.isDismissed() ){
            mMessageView.dismiss();
        }
        // The 1.5 s delay gives the next screen time to come up, so the foreground check tells a
        // switch between this app's screens apart from leaving the app.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                waitingJobMarkOnPause();
            }
        }, 1500);

    }

    /**
     * Hides the marker only when the whole app is no longer in the foreground.
     */
    void waitingJobMarkOnPause() {
        if (null != mContext && !Utils.isAppOnForeground(mContext)) {
            WaitingJobMarkerManager.getInstance().dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the listener started in onCreate.
        mHomeListener.stopListen();
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * Empty hook called from callBackOnAllException; subclasses override it to restore their views
     * after a request error.
     */
    protected void onExceptionResetView(Object sender, Exception e) {

    }

    @Override
    public void frameworkInitBaseData() {

    }

    @Override
    public void registerEvents() {
    }

    @Override
    public void frameworkInitTabBar() { }


    /**
     * The title bar is built only when isNeedBaseLayout is true; otherwise mNaviBarView stays
     * null. The left button is configured after updateTitleBarView, so any left-button setting a
     * subclass makes there is overwritten with the back arrow.
     */
    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        if(isNeedBaseLayout()){
            mNaviBarView = new NaviBarView(mContext);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            mNaviBarView.setLayoutParams(mParams);
            updateTitleBarView(mNaviBarView);
            mNaviBarView.setLeftBtnType(NaviBarView.ImageType.ARROW_LEFT);
            mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frameworkBackEvent();
                }
            });
        }

    }

    /**
     * When a subclass returns true, onStop writes an auto-save log entry.
     */
    protected boolean needAutoSaveOfflineData(){
        return false;
    }

    /**
     *  To deal with errors base on code.
     * @param entity
     */
    public void showErrorInfoDialog(InPacketCommonEntity entity){
        String syserr = entity.getSyserr();
        showTip(entity.getTitle(), syserr);
    }

    /**
     * Error Handler
     * @param sender
     * @param entity
     * @param <T>
     */
    @Override
    public <T> void onLogicFailed(Object sender, InPacketCommonEntity<T> entity) {
        String syserr = entity.getSyserr();
        if(syserr != null){
            ErrorCode code = ErrorCode.getErrorCode(entity.getErrorCode());
            switch (code) {
                case User_20002:
                    showTip(getString(R.string.authentication_failed), syserr);
                    break;
                case User_20007:
                    if(syserr.indexOf("Email") != -1){
                        showTip("Email registered", "This email is registered with another account.");
                    }
                    break;
                case User_10004:
                    reLogin();
                    break;
                default:
                    defaultErrorOperation(entity.getTitle(), syserr, entity.getErrorCode());
                    break;
            }
        }else {
            L.d(DEBUG_TAG, "onLogicFailed=", entity);
        }
    }

    /**
     * Subclasses can override this to react to specific error codes; by default it only shows the
     * tip.
     */
    protected void defaultErrorOperation(String title, String msg, int errorCode) {

        showTip(title, msg);
    }

    @Override
    public <T> void onTokenInvalid(Object sender, InPacketCommonEntity<T> entity) {
        // An invalid token always leads to the logged-out dialog, which the loggedOutIsShow guard
        // keeps to one.
        showReLoginDialog();
    }

    @Override
    public void onNoNetException(Object sender) {
    }

    @Override
    public void onTimeoutException(Object sender) {

    }

    @Override
    public void callBackOnAllException(Object sender, Exception e) {
        // The error is logged and then handed to onExceptionResetView so the subclass can reset
        // its views.
        L.d(DEBUG_TAG, "callBackOnAllException", e);
        onExceptionResetView(sender, e);
    }

    public void showTip(String msg){
        showTip(null, msg);
    }

    public void showTip(String title, String msg){
        showTip(title, msg, false);
    }

    /**
     * A blank title falls back to the app name. With isFinish set, pressing OK dismisses the
     * dialog and finishes the activity, with any exception caught and printed. The dialog cannot
     * be dismissed by touching outside it.
     */
    public void showTip(String title, String msg,final boolean isFinish){

        String upperTitle = StringUtils.isBlank(title)?getString(R.string.ppost_name):title;
        final CommonDialog dia = DialogUtils.createCommonDialog(mContext, upperTitle, msg, null);
        dia.setConfirmButton(getString(R.string.ok));
        if(isFinish){
            dia.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try{
                        if(dia.isShowing()){
                            dia.dismiss();
                        }
                        finish();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Same as the three-argument version, but the content is aligned by gravity and OK calls
     * finish without dismissing the dialog first.
     */
    public void showTip(String title, String msg,int gravity,final boolean isFinish){

        String upperTitle = StringUtils.isBlank(title)?getString(R.string.ppost_name):title;
        final CommonDialog dia = DialogUtils.createCommonDialog(mContext, upperTitle, msg, null);
        dia.setContentGravity(gravity);
        dia.setConfirmButton(getString(R.string.ok));
        if(isFinish){
            dia.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Please re-login.
     */
    protected void showReLoginDialog(){
        if(loggedOutIsShow){
            return ;
        }
        loggedOutIsShow = true;
        CommonDialog dia = DialogUtils.createCommonDialog(mContext, getString(R.string.logged_out), getString(R.string.account_signed_on_other_device), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                loggedOutIsShow = false;
                reLogin();
            }
        });
        dia.setCancelable(false);
        dia.setConfirmButton(getString(R.string.ok));
        dia.show();
    }

    /**
     * The user is cleared and the login and tracking flags are turned off. Home state is then
     * reset, the stack is unwound to HomeActivity, and LoginActivity opens on top of it.
     */
    protected void reLogin(){
        User.clearLogout();
        if (SharePrefUtils.get() != null) {
            SharePrefUtils.get().setBoolean("islogin", false);
            SharePrefUtils.get().setBoolean("enableTracking", false);//only login can be tracing use GPS.
        }
        HomeActivity.resetDefaultState();
        SCExitAppManager.backTargetActivityFromTask(PPostApp.getApp().mCurrentActivity, HomeActivity.class);
        jumpTo(LoginActivity.class);

    }


    /**
     * Asks for confirmation before exiting. If the app singleton has been lost, it is restored
     * from the application context before exitApp(true) is called.
     */
    public void exitApp(){
        DialogUtils.createCommonDialog(mContext, getString(R.string.ppost_name),
                "Are you sure to exit app?", getString(R.string.ok),
                getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(null != PPostApp.getApp()){
                            PPostApp.getApp().exitApp(true);
                        }else{
                            PPostApp.setApp((SCBaseFrameworkApp)mContext.getApplicationContext());
                            PPostApp.getApp().exitApp(true);
                        }
                    }
                }, null).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When needExitAllActivity is true, the framework exit manager runs first. LoginActivity is
     * then opened with an empty bundle.
     */
    public void turnToLogin(boolean needExitAllActivity, boolean needSendLogoutMsg){
        if (needExitAllActivity) {
            //Clean the Task stack
            SCExitAppManager.exitApp();
        }
        Bundle bd = new Bundle();
        SCActivityJumpUtil.jumpTo(mContext, LoginActivity.class, bd);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(needAutoSaveOfflineData()){
            SCPrint.e("AutoSave", this, "AutoSave");
        }
    }

    //loading change progressDialog
    public void showProgress_Special(String msg) {
        if (mProgressDialog_Special == null) {
            mProgressDialog_Special = new Dialog(mContext, R.style.CommonDialogStyle);
            iv_Special = new LoadingView(mContext);
            mProgressDialog_Special.setContentView(iv_Special);
            mProgressDialog_Special.setCancelable(false);
        }
        iv_Special.start();
        mProgressDialog_Special.show();
    }

    public void dismissProgress_Special() {
        if (mProgressDialog_Special != null) {
            mProgressDialog_Special.dismiss();
        }
    }

    @Override
    public void showProgress(String msg) {
        try {
            if (dl == null) {
                dl = new Dialog(mContext, R.style.CommonDialogStyle);
                iv = new LoadingView(mContext);
                dl.setContentView(iv);
                dl.setCancelable(false);
            }
            iv.start();
            dl.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void dismissProgress() {
        // The dialog is dismissed only if it exists and is showing; exceptions are caught and
        // printed.
        try {
            if (dl != null
                    && dl.isShowing())
                dl.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * ld and le log under the subclass tag set in onCreate.
     */
    public void ld(String msg){
        L.d(DEBUG_TAG, msg);
    }
    public void le(String msg){
        L.e(DEBUG_TAG, msg);
    }

    /**
     * The jumpTo overloads start the target activity from mContext, with or without a bundle.
     */
    public void jumpTo(Class<?> clazz){
        SCActivityJumpUtil.jumpTo(mContext, clazz);
    }

    public void jumpTo(Class<?> clazz, Bundle bd){
        SCActivityJumpUtil.jumpTo(mContext, clazz, bd);
    }

    public void showToast(int resId){
        Utils.showToast(resId);
    }

    public void showToast(String toast){
        Utils.showToast(toast);
    }

    /**
     * Returns the activity itself, for inner classes such as MyListener where this refers to the
     * inner object.
     */
    public Context getContext() {
        return AbsBaseActivity.this;
    }

    /**
     * Gets a token if needed and opens WebViewActivity.
     * @param urlType
     * @param isNeedToken
     */
    public void jumpToWebViewWithType(UrlType urlType, boolean isNeedToken){
        jumpToWebViewWithType(null, urlType , isNeedToken, "", false);
    }

    public void jumpToWebViewWithType(UrlType urlType, boolean isNeedToken, boolean isWebGoBack){
        jumpToWebViewWithType(null, urlType , isNeedToken, "", isWebGoBack);
    }

    /**
     * Unified web page processing method.
     *
     * @param urlType
     * @param isNeedToken
     * @param price
     * @param isWebGoBack
     */
    public void jumpToWebViewWithType(final BaseFragment obj, final UrlType urlType, final boolean isNeedToken, final String price, final boolean isWebGoBack){
        if(isNeedToken){
            OutPacketEntity4_1 outPacketEntity4_1 = new OutPacketEntity4_1();
            new CommonCMDTask<InPacketEntity4_1>(this, CMDType.CMD_4_1){
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity4_1> entity) {
                    String token = entity.getResult().getToken();
                    if(urlType != UrlType.PurchaseUrlWithMoney){
                        String url = String.format(urlType.pathFormat, token);
                        WebViewActivity.open(AbsBaseActivity.this.mContext, AbsBaseActivity.this.getString(urlType.nameResId), url, isWebGoBack);
                    }
                    else{ /**pay*/
                        String url = String.format(urlType.pathFormat, token, price);
                        if(null != obj){
                            WebViewActivity.openForResult(obj, AbsBaseActivity.this.getString(urlType.nameResId), url, true);
                        }else{
                            WebViewActivity.openForResult(AbsBaseActivity.this, AbsBaseActivity.this.getString(urlType.nameResId), url, true);
                        }
                    }
                }
            }.execute(outPacketEntity4_1);
        }
        else{
            WebViewActivity.open(mContext, getString(urlType.nameResId), urlType.pathFormat, isWebGoBack);
        }
    }

    /**
     * Requires a title bar, which exists only when isNeedBaseLayout returned true during
     * frameworkInitTitleBar.
     */
    public void updateProgressBar(float num){
        mNaviBarView.updateProgressBar(num);
    }

    /**
     * Sends each non-null location fix to executeLntLngCollection. Status changes show a toast
     * only when the provider is GPS. Each GPS provider state shows its own short toast.
     */
    class MyListener implements GPSLocationListener {
        // 位置发生改变后调用
        @Override
        public void UpdateLocation(Location location) {
            if (location != null) {
                executeLntLngCollection(location.getLatitude(),location.getLongitude());
            }
        }

        @Override
        public void UpdateStatus(String provider, int status, Bundle extras) {

            if(LocationManager.GPS_PROVIDER.equals(provider)) {
                Toast.makeText(getContext(), "定位类型：" + provider, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void UpdateGPSProviderStatus(int gpsStatus) {

            // Each GPSProviderStatus value shows a toast; any other value shows nothing.
            switch (gpsStatus) {
                case GPSProviderStatus.GPS_ENABLED:
                    Toast.makeText(getContext(), "GPS开启", Toast. LENGTH_SHORT ).show();
                    break;
                case GPSProviderStatus.GPS_DISABLED:
                    Toast.makeText(getContext(), "GPS关闭", Toast. LENGTH_SHORT ).show();
                    break ;
                case GPSProviderStatus.GPS_OUT_OF_SERVICE:
                    Toast.makeText(getContext(), "GPS不可用", Toast.LENGTH_SHORT).show();
                    break ;
                case GPSProviderStatus.GPS_TEMPORARILY_UNAVAILABLE:
                    Toast.makeText(getContext(), "GPS暂时不可用", Toast.LENGTH_SHORT).show();
                    break ;
                case GPSProviderStatus.GPS_AVAILABLE:
                    Toast.makeText(getContext(), "GPS可用啦", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private GPSLocationManager gpsLocationManager;
    /**
     * Builds a command 1_6 packet with location type 0 and the current time formatted by Utils as
     * the record time, then sends it asynchronously. Success is logged with the coordinates. On
     * failure, codes 10003 and 10004 clear the stored "islogin" flag and every other code is
     * ignored. This override does not call super, so the activity's error dialogs are not shown
     * for this request.
     */
    public void executeLntLngCollection(double lat , double lng ){

        OutPacketEntity1_6 out = new OutPacketEntity1_6();
        out.setLat(lat);
        out.setLng(lng);
        out.setLocationType(0);
        out.setRecordTime(Utils.formatPpostDateLongToString(Calendar.getInstance().getTimeInMillis()));

        new CommonCMDTask<InPacketEntity1_6>(this, CMDType.CMD_1_6){

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_6> entity) {
                super.onLogicSuccess(entity);
                L.e("LocationUpload","lat lng submit success" + lat +  ", " + lng);
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity1_6> entity) {
                 int code = entity.getErrorCode();
                switch (code){
                   case 10003 :
                       SharePrefUtils.get().setBoolean("islogin",false);
                       break;
                    case 10004 :
                        SharePrefUtils.get().setBoolean("islogin",false);
                        break;
                }

            }
        }.execute(out);
    }
}
