/*
 * Shows a delivery note in a full-screen, dialog-styled activity whose single button confirms the
 * note and closes the screen. During setup it reads two intent extras and a per-delivery-job flag
 * from shared preferences. When that flag is false, a 3-second countdown keeps the button disabled
 * and shows the seconds left on it. When the countdown ends, the flag is stored as true, so the
 * next opening for the same job skips the wait. Pressing the button, or coming back from request
 * 300 with overlay permission granted, may notify DeliveringJobsMarkerManager's close listener and
 * then finishes the activity. The back key is consumed, so it never closes this screen.
 */
package au.com.ixtenex.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.DeliveringJobsMarkerManager;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.CountdownTimer;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;

import com.seldatix.task.util.RxBus;

public class DeliveringJobsDialogActivity extends Activity {

    /**
     * Holds the most recently created instance; it is assigned at the start of onCreate and
     * cleared when that instance is destroyed.
     */
    public static DeliveringJobsDialogActivity deliveringJobsDialogActivity;
    public static final String deliveringJobsDialogKey = "deliveringJobsDialogKey";
    public static final String deliveringJobsDialogFromKey = "deliveringJobsDialogFromKey";
    private TextView deliveringJobsDialogTitle;
    private TextView deliveringJobsDialogContent;
    private TextView deliveringJobsDialogBtn;
    private CountdownTimer mCountdownTimer;
    /**
     * Tracks whether the title view is shown; it is written only by setShowTitle.
     */
    protected boolean isShowTitle;
    /**
     * Taken from the deliveringJobsDialogKey boolean extra; it defaults to false when the extra is
     * absent.
     */
    protected boolean isPermission;
    /**
     * Starts as true, so if the preference read in initView throws, the countdown is skipped and
     * the button is enabled at once.
     */
    protected boolean isOpenFlag = true;

    /**
     * Origin of the request, taken from the deliveringJobsDialogFromKey extra; it is compared with
     * the DeliveringJobsDialogFlag values, and 0 means the extra was absent.
     */
    protected int fromFlag = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_delivering_jobs_dialog);

        try {
            deliveringJobsDialogActivity = this;
            Window window = getWindow();

            View decorView = window.getDecorView();
            int padding = 0;
            // Clears the decor view's padding so the content can reach the window edges, matching
            // the MATCH_PARENT size set below.
            decorView.setPadding(padding, padding, padding, padding);

            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.windowAnimations = R.style.PickPictureDialogAnimation;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.CENTER;

            window.setAttributes(attributes);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order matters: initView looks up the views and may start the timer, which updates
        // the button, and both initData and initClickListener need those views to be set first.
        initView();
        initData();
        initClickListener();
    }

    public DeliveringJobsDialogActivity getContext() {
        return this;
    }

    public void initView() {
        deliveringJobsDialogTitle = findViewById(R.id.deliveringJobsDialogTitle);
        deliveringJobsDialogContent = findViewById(R.id.deliveringJobsDialogContent);
        deliveringJobsDialogBtn = findViewById(R.id.deliveringJobsDialogButton);

        isPermission = getIntent().getBooleanExtra(deliveringJobsDialogKey, false);
        fromFlag = getIntent().getIntExtra(deliveringJobsDialogFromKey, 0);

        try {
            // The key is unique to each delivery job. The default of false means a job never seen
            // before gets the countdown, and so does a job whose id setIsSeedDialog rejects,
            // because nothing is written for that id.
            isOpenFlag = SharePrefUtils.get().getBoolean("key_delivering_jobs_isCountDown_dialog_flag" + User.getInstance().getDeliveryJobId(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A false flag means the note has not yet been confirmed for this job, so the button is
        // held back until the countdown ends; otherwise it is enabled right away.
        if (!isOpenFlag) {
            setTimer();
        } else {
            setBtnNormalState(false);
        }
    }

    public void initData() {
        deliveringJobsDialogTitle.setText(getResources().getString(R.string.deliveringJobsDialogTitle));
        deliveringJobsDialogContent.setText(User.getInstance().getDeliveryNote());
    }

    public void initClickListener() {
        deliveringJobsDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMarkerManager();
            }
        });
    }

    /**
     * Besides setting the text, this hides the title view for a null or empty title and shows it
     * otherwise; the int overload below changes only the text.
     */
    public void setTitle(CharSequence title) {
        deliveringJobsDialogTitle.setText(title);
        setShowTitle(!TextUtils.isEmpty(title));
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
        deliveringJobsDialogTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    public void setTitle(int titleRes) {
        deliveringJobsDialogTitle.setText(titleRes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 300 is matched here, and Settings.canDrawOverlays exists only from API 23
        // (M), so the check is skipped on older versions.
        if (requestCode == 300 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Check if the permission is granted or not.
            if (Settings.canDrawOverlays(getContext())) {
                showMarkerManager();
            }
        }
    }

    //开启倒计时
    public void setTimer() {

        Log.d("CountdownDebug", "进入倒计时。。。");

        startCountDown();
    }

    /**
     * The timer is created once, with a start value of 3 seconds, and reused on later starts; the
     * change listener is attached again on every call.
     */
    private void initCountdownTimer() {

        if (mCountdownTimer == null) {
            mCountdownTimer = new CountdownTimer();
            mCountdownTimer.setStartSecond(3);
        }
        mCountdownTimer.setOnChangeListener(new CountdownTimer.OnChangeListener() {
            @Override
            public void onChange(final int second, int state) {
                if (state == CountdownTimer.COUNT_DOWN_START) {
                    //正在计数
                    setIsSeedDialog(false);
                    deliveringJobsDialogBtn.setEnabled(false);
                    deliveringJobsDialogBtn.setClickable(false);
                    deliveringJobsDialogBtn.setBackground(getResources().getDrawable(R.drawable.background_dialog_button_default));
                    deliveringJobsDialogBtn.setTextColor(getResources().getColor(R.color.c1_main_color));
                    // The label carries the seconds reported by the timer, for example "(3s)" at
                    // the first tick.
                    deliveringJobsDialogBtn.setText("I have read and understood them (" + second + "s)");
                } else if (state == CountdownTimer.COUNT_DOWN_END) {
                    //计数完毕
                    setBtnNormalState(true);
                } else { //初始状态
                    setBtnNormalState(false);
                }

            }

        });
    }

    /**
     * Stores the flag as true, so later openings for this job skip the countdown, then enables the
     * button with its normal label.
     */
    private void setBtnNormalState(boolean isClear) {
        setIsSeedDialog(true);
        deliveringJobsDialogBtn.setEnabled(true);
        deliveringJobsDialogBtn.setClickable(true);
        deliveringJobsDialogBtn.setBackground(getResources().getDrawable(R.drawable.background_dialog_button_default));
        deliveringJobsDialogBtn.setTextColor(getResources().getColor(R.color.c1_main_color));
        deliveringJobsDialogBtn.setText(getResources().getString(R.string.deliveringJobsDialogBtn));
    }

    public void startCountDown() {
        initCountdownTimer();
        mCountdownTimer.start();
    }

    public void stopCountDown() {
        if (mCountdownTimer != null) {
            mCountdownTimer.stop();
        }
    }

    /**
     * Notifies the listener first and then closes this activity.
     */
    public void showMarkerManager() {
        clickDistanceLayout();
        finish();
    }


    public void clickDistanceLayout() {
        // Only origins 1 (JobNewDetailFlag) and 2 (JobSignatureCannotDeliverFlag) send the close
        // callback with true; origin 3, or 0 when no extra was given, just closes.
        if (DeliveringJobsDialogFlag.JobNewDetailFlag == fromFlag || DeliveringJobsDialogFlag.JobSignatureCannotDeliverFlag == fromFlag) {
            if (null != DeliveringJobsMarkerManager.getInstance().clickListener) {
                DeliveringJobsMarkerManager.getInstance().clickListener.onCloseClickListener(true);
            }
        }
    }

    public void setIsSeedDialog(boolean isShow) {
        try {
            // Nothing is written when the preferences or user object is null or the delivery job
            // id is blank; an exception is only printed.
            if (SharePrefUtils.get()!=null && User.getInstance()!=null && !Utils.isBlankStr(User.getInstance().getDeliveryJobId())) {
                SharePrefUtils.get().setBoolean("key_delivering_jobs_isCountDown_dialog_flag" + User.getInstance().getDeliveryJobId(),isShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only while it still points to this instance, so a newer
        // instance that replaced it stays reachable.
        if (deliveringJobsDialogActivity == this) {
            deliveringJobsDialogActivity = null;
        }
        RxBus.getInstance().unSubscribe(this);
        // Stops the timer if one was ever created; when the countdown never ran there is nothing
        // to stop.
        stopCountDown();
    }

    /**
     * Holds the values expected in the deliveringJobsDialogFromKey extra.
     */
    public @interface DeliveringJobsDialogFlag {
        int JobNewDetailFlag = 1;
        int JobSignatureCannotDeliverFlag = 2;
        int otherFlag = 3;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen does not close that way; every other
        // key falls through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//拦截返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
