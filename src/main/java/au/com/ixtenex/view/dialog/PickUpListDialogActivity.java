/*
 * Shows a full-screen activity styled as a dialog, with a title, content text, a confirm button
 * and a cancel button, all set up from intent extras. On creation it sizes the window, reads the
 * extras, and reads a per-user boolean from shared preferences. When that boolean is false, a
 * ten-second countdown keeps the confirm button disabled until the timer reports its end state;
 * otherwise the button is enabled at once. Either button sends its choice (true for confirm, false
 * for cancel) to the listener held by PickUpListMarkerManager when the origin flag is 1 or 2, then
 * finishes. onDestroy stops the timer and clears the static reference.
 */
package au.com.ixtenex.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.PickUpListMarkerManager;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.CountdownTimer;
import au.com.ixtenex.util.SharePrefUtils;

import com.seldatix.task.util.RxBus;

/**
 * description：Pick Up List Dialog
 */
public class PickUpListDialogActivity extends Activity {

    /**
     * Origin codes that callers pass under pickUpListDialogFromKey; only these two values make
     * clickDistanceLayout forward the button result.
     */
    public @interface PickUpListDialogFlag {
        int pickUpListLayoutFlag = 1;
        int dropOffListLayoutFlag = 2;
    }

    private TextView pickUpListDialogTitle, pickUpListDialogContent;
    private Button pickUpListDialogBtn, pickUpListCancelBtn;
    protected boolean isShowTitle;
    /**
     * Starts as true, but initView overwrites it from preferences, with false as the fallback when
     * nothing is stored; if reading throws, it stays true and the countdown is skipped.
     */
    protected boolean isOpenFlag = true;
    /**
     * Intent extra keys: callers put the origin flag, title, content and button text under these
     * names before starting the activity.
     */
    public static final String pickUpListDialogKey = "pickUpListDialogKey";
    public static final String pickUpListDialogFromKey = "pickUpListDialogFromKey";
    public static final String pickUpListDialogDataTitle = "pickUpListDialogDataTitle";
    public static final String pickUpListDialogDataContent = "pickUpListDialogDataContent";
    public static final String pickUpListDialogDataBtnText = "pickUpListDialogDataBtnText";

    /**
     * Becomes 0 when the extra is absent, which matches neither PickUpListDialogFlag value, so the
     * buttons then only close the activity.
     */
    protected int fromFlag = 0;
    private String pickUpListTitle, pickUpListContent, pickUpListBtnText;
    private CountdownTimer mCountdownTimer;
    /**
     * 单例
     */
    public static PickUpListDialogActivity pickUpListDialogActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pick_up_list_dialog);
        // Window setup sits inside the try so a failure is only printed, and initView and
        // initClickListener still run.
        try {
            // This static reference is reassigned on every onCreate and cleared in onDestroy, so
            // it points at the most recently created instance while that one lives.
            pickUpListDialogActivity = this;
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.PickPictureDialogAnimation;
            // Width and height are set to MATCH_PARENT here and again through setLayout, and the
            // decor padding is zeroed, so the dialog-styled window fills the screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); //设置窗口的大小
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must come first: it looks up the buttons that initClickListener attaches to,
        // and it may start the timer whose callbacks change those buttons.
        initView();
        initClickListener();
    }

    /**
     * init view
     */
    public void initView() {
        pickUpListDialogTitle = (TextView) findViewById(R.id.pickUpListDialogTitle);
        pickUpListDialogContent = (TextView) findViewById(R.id.pickUpListDialogContent);
        //底部按钮 Button
        pickUpListDialogBtn = (Button) findViewById(R.id.pickUpListDialogBtn);
        pickUpListCancelBtn = (Button) findViewById(R.id.pickUpListCancelBtn);
        //Data
        fromFlag = getIntent().getIntExtra(pickUpListDialogFromKey, 0);
        pickUpListTitle = getIntent().getStringExtra(pickUpListDialogDataTitle);
        pickUpListContent = getIntent().getStringExtra(pickUpListDialogDataContent);
        pickUpListBtnText = getIntent().getStringExtra(pickUpListDialogDataBtnText);

        try {
            // The guid suffix makes the flag per user, so each signed-in user has a separate
            // countdown setting.
            isOpenFlag = SharePrefUtils.get().getBoolean("key_pick_up_list_isCountDown_dialog_flag" + User.getInstance().getGuid(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Count down before enabling the button unless the stored flag is set
        if (!isOpenFlag) {
            setTimer();
        } else {
            setBtnNormalState(false);
        }
        initData();
    }

    /**
     * init data
     */
    public void initData() {
        // An empty or missing extra leaves whatever text the layout already defines.
        if (!TextUtils.isEmpty(pickUpListTitle)) {
            pickUpListDialogTitle.setText(pickUpListTitle);
        }
        if (!TextUtils.isEmpty(pickUpListContent)) {
            pickUpListDialogContent.setText(pickUpListContent);
        }
        // The cancel label always comes from resources; no extra overrides it.
        pickUpListCancelBtn.setText(getResources().getString(R.string.cancel));
    }

    /**
     * click listener
     */
    public void initClickListener() {
        pickUpListDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarkerManager(true);
            }
        });

        pickUpListCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarkerManager(false);
            }
        });

    }

    /**
     * set title
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Needs initView to have run, since it writes to the view found there; a null or empty
        // title hides the view and any other title shows it.
        pickUpListDialogTitle.setText(title);
        setShowTitle(!TextUtils.isEmpty(title));
    }

    /**
     * show title
     *
     * @param isShowTitle true to show, false to hide
     */
    public void setShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
        pickUpListDialogTitle.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
    }

    /**
     * set title
     *
     * @param resid
     */
    @Override
    public void setTitle(int resid) {
        // Unlike the CharSequence overload, this one leaves the title's visibility unchanged.
        pickUpListDialogTitle.setText(resid);
    }

    /**
     * set timer
     */
    public void setTimer() {
        Log.d("SamRivers", "进入倒计时。。。");
        startCountDown();
    }

    /**
     * The timer is created only once, with a 10-second start, while the change listener is set on
     * every call.
     */
    private void initCountdownTimer() {
        if (mCountdownTimer == null) {
            mCountdownTimer = new CountdownTimer();
            mCountdownTimer.setStartSecond(10);
        }

        mCountdownTimer.setOnChangeListener(new CountdownTimer.OnChangeListener() {
            @Override
            public void onChange(int second, int state) {
                // Example: at second 7 with the button-text extra "Accept", the disabled button
                // reads "Accept (7s)"; with no extra it reads "OK (7s)".
                if (state == CountdownTimer.COUNT_DOWN_START) {
                    // Passing false writes nothing, because setIsSeedDialog only persists a true
                    // value.
                    setIsSeedDialog(false);
                    pickUpListDialogBtn.setEnabled(false);
                    pickUpListDialogBtn.setClickable(false);
                    pickUpListDialogBtn.setBackground(getResources().getDrawable(R.drawable.background_button_bottom_left));
                    pickUpListDialogBtn.setTextColor(getResources().getColor(R.color.c3));
                    if (!TextUtils.isEmpty(pickUpListBtnText)) {
                        pickUpListDialogBtn.setText(pickUpListBtnText + " (" + second + "s)");
                    } else {
                        pickUpListDialogBtn.setText("OK (" + second + "s)");
                    }
                } else if (state == CountdownTimer.COUNT_DOWN_END) {
                    // When the timer reports its end, the button is enabled again without the
                    // seconds suffix.
                    setBtnNormalState(true);
                } else {
                    setBtnNormalState(false);
                }
            }
        });
    }

    /**
     * Enables the button, switches it to the main text colour and sets the extra's text or the
     * "ok" string; the boolean argument does not change the result, and the background matches the
     * countdown state.
     */
    private void setBtnNormalState(boolean isOpenFlag2) {
        pickUpListDialogBtn.setEnabled(true);
        pickUpListDialogBtn.setClickable(true);
        pickUpListDialogBtn.setBackground(getResources().getDrawable(R.drawable.background_button_bottom_left));
        pickUpListDialogBtn.setTextColor(getResources().getColor(R.color.c1_main_color));
        if (!TextUtils.isEmpty(pickUpListBtnText)) {
            pickUpListDialogBtn.setText(pickUpListBtnText);
        } else {
            pickUpListDialogBtn.setText(getResources().getString(R.string.ok));
        }
    }

    /**
     * start
     */
    public void startCountDown() {
        // initCountdownTimer must run before start, because it creates the timer on first use.
        initCountdownTimer();
        mCountdownTimer.start();
    }

    /**
     * stop
     */
    public void stopCountDown() {
        // The null check covers the path where the stored flag was true and no timer was ever
        // created.
        if (mCountdownTimer != null) {
            mCountdownTimer.stop();
        }
    }

    /**
     * show MarkerManager
     */
    public void showMarkerManager(boolean isFlag) {
        // The listener is notified before finish is requested, so it receives the choice while
        // this activity is still alive.
        clickDistanceLayout(isFlag);
        finish();
    }

    /**
     * click Distance Layout
     */
    public void clickDistanceLayout(boolean isFlag) {
        // Example: fromFlag 2 with confirm calls onCloseClickListener(true); fromFlag 0 forwards
        // nothing.
        if (PickUpListDialogFlag.pickUpListLayoutFlag == fromFlag || PickUpListDialogFlag.dropOffListLayoutFlag == fromFlag) {
            if (PickUpListMarkerManager.getInstance().clickListener != null) {
                PickUpListMarkerManager.getInstance().clickListener.onCloseClickListener(isFlag);
            }
        }
    }

    public void setIsSeedDialog(boolean isOpenFlag2) {
        // Only true is ever stored, so calls with false do nothing; once true is saved for a user,
        // later dialogs for that user skip the countdown.
        if (isOpenFlag2) {
            try {
                SharePrefUtils.get().setBoolean("key_pick_up_list_isCountDown_dialog_flag" + User.getInstance().getGuid(), isOpenFlag2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Comparing with this keeps a reference that a newer instance set during its own onCreate.
        if (pickUpListDialogActivity == this) {
            pickUpListDialogActivity = null;
        }
        RxBus.getInstance().unSubscribe(this);
        stopCountDown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it cannot close the dialog or skip the listener
        // call that the buttons make.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * get  Context
     *
     * @return
     */
    public PickUpListDialogActivity getContext() {
        return this;
    }
}
