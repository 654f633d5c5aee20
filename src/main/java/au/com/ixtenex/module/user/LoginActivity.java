/*
 * Runs the login screen: it checks a mobile number and password, then sends the login command
 * through User. On success it signs in to Firebase, registers for push and either closes to return
 * to the caller or routes to HomeActivity. Sign-up is opened for a result, and a sign-up that
 * leaves a logged-in user is routed the same way. While the activity is resumed, a layout listener
 * scrolls the form up when the keyboard appears. An RxBus subscription made in onCreate uploads
 * exception reports with command 5_8_5.
 */
package au.com.ixtenex.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.KeyConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.inpacket.InPacketEntity1_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity100101;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_8_5;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.firebasepush.FcmController;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.WrapPhoneEditText;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.util.validate.ValidateHepler;
import au.com.ixtenex.util.validate.ValidateItem;
import au.com.ixtenex.util.validate.ValidatePassword;
import au.com.ixtenex.util.validate.ValidatePhoneNumber;
import au.com.ixtenex.view.FScrollView;
import au.com.ixtenex.view.IconEditTextView;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends AbsBaseActivity implements KeyConstant, View.OnLayoutChangeListener {

    /**
     * Intent extra key. When its boolean is true, a successful login or sign-up only finishes this
     * screen, returning to whatever started it, instead of navigating to HomeActivity.
     */
    public static String LoginActivityIsBackToLastPageKey = "isFromCreateJob";

    // UI references.
    private IconEditTextView mAccountView;
    private IconEditTextView mPasswordView;
    private Button mLoginButton;
    private View mForgetPasswordView;
    private WrapPhoneEditText mWrapPhoneEditText;

    private View rootView;

    private FrameLayout loginBgFL;

    private FScrollView scrollView;

    private Button signUpBtn;

    /**
     * Request code for the SignUpActivity launch; onActivityResult matches on it, so the two must
     * stay equal.
     */
    private final int signUpRequest = 1500;
    private boolean isBackToLastPage = false;
    /**
     * One third of the display height in pixels, set in onCreate. It is both the
     * keyboard-detection threshold and the scroll offset used when the keyboard shows.
     */
    private int keyHeight = 0;

    /**
     * Makes the link unclickable for one second so repeated taps cannot open several
     * forget-password screens. The Handler is created on the main thread, so the re-enable runs
     * there.
     */
    private void jumpToForgetPassword(View view) {
        mForgetPasswordView.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mForgetPasswordView.setClickable(true);
            }
        }, 1000);
        jumpTo(ForgetPasswordActivity.class);
    }

    /**
     * Uses the same one-second click lock as the forget-password link, then opens sign-up for a
     * result so onActivityResult can react to a completed registration.
     */
    private void jumpToSignUp() {
        signUpBtn.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                signUpBtn.setClickable(true);
            }
        }, 1000);
        startActivityForResult(new Intent(mContext, SignUpActivity.class), signUpRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.color_8e7f73));

        // Set up the login form.
        mAccountView = (IconEditTextView) findViewById(R.id.account);
        mPasswordView = (IconEditTextView) findViewById(R.id.password);
        loginBgFL = (FrameLayout) findViewById(R.id.loginBgFL);

        mForgetPasswordView = findViewById(R.id.forget_password);
        mLoginButton = (Button) findViewById(R.id.confirm);

        rootView = findViewById(R.id.login_root_view);
        scrollView = (FScrollView) findViewById(R.id.topLayout);

        signUpBtn = (Button) findViewById(R.id.sign_up_btn);

        // The wrapper reads the account field; getOrigenMobile later takes the mobile number from
        // it for validation and login.
        mWrapPhoneEditText = new WrapPhoneEditText(mAccountView.inputView);

        doSubscribe();

        // Read before initEvents so the flag is already set when any login or sign-up result
        // arrives.
        isBackToLastPage = getIntent().getBooleanExtra(LoginActivityIsBackToLastPageKey, false);

        // Example: a 1920 px tall display gives keyHeight 640.
        keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
        initEvents();
    }

    void initEvents() {
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeOnlineLogin(view);
            }
        });

        mForgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToForgetPassword(view);
            }
        });

        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToSignUp();
            }
        });

    }

    /**
     * Example with keyHeight 640: oldBottom 1800 and bottom 1000 differ by 800, which is more than
     * 640, so the form scrolls up; the reverse change scrolls back. Zero bottoms, as on a first
     * layout pass, are ignored, and smaller changes do nothing.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {

        //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            scrollViewWithKeyBoard(true);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            scrollViewWithKeyBoard(false);
        }
    }

    /**
     * 根据键盘隐藏与否,调用scrollView的scrollTo()方法
     *
     * @param isKeyboardShow
     */
    void scrollViewWithKeyBoard(boolean isKeyboardShow) {
        if (isKeyboardShow) {
            scrollView.scrollTo(0, keyHeight);
        } else {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Validation runs before anything is sent, and the login command is issued only if every check
     * passes.
     */
    private void executeOnlineLogin(View view) {

        String mobile = mWrapPhoneEditText.getOrigenMobile();
        String password = mPasswordView.getText();
        OutPacketEntity100101 loginEntity = new OutPacketEntity100101();
        loginEntity.setUsername(mobile);
        loginEntity.setPassword(password);

        if (!validateLoginData(mobile, password)) {
            return;
        }

        executeLoginCMD_1_3(mobile, password);
    }

    /**
     * The checks short-circuit in order: blank fields first, then the phone format, then the
     * password. The callback shows the same authentication tip whether the phone or the password
     * fails, and a false result stops the login.
     */
    private boolean validateLoginData(String mobile, String password) {
        ValidateHepler.IResultBack o = new ValidateHepler.IResultBack() {
            @Override
            public void onResultBack(boolean isSuccess, String resultMessage, ValidateItem errorValidateItem) {
                if (!isSuccess) {
                    showTip(getString(R.string.authentication_failed), getString(R.string.check_mobile_password));
                }
            }
        };
        return ValidateFactory.validateNotBank(mAccountView.inputView, mPasswordView.inputView)
                && ValidateFactory.validate(o, new ValidatePhoneNumber(mobile))
                && ValidateFactory.validate(o, new ValidatePassword(password));
    }

    /**
     * The progress indicator is dismissed only on failure. On success the screen finishes or
     * navigates instead. The push-token flag is reset before Firebase sign-in and push
     * registration run.
     */
    private void executeLoginCMD_1_3(final String mobile, final String password) {
        showProgress_Special("");
        User.executeLoginCMD_1_3(mContext, false, mobile, password, new Request.CallBack<InPacketEntity1_3>() {

            @Override
            public void onCallBack(boolean success, final InPacketEntity1_3 resultData) {
                if (success) {
                    User.getInstance().setFcmTokenFlag(false);

                    FirebaseHandler.getInstance().signFirebase(LoginActivity.this);

                    // calling GCM method
                    FcmController.getInstance().registerGcm(LoginActivity.this);
                    if (isBackToLastPage) {
                        finish();
                    } else {
                        // If HomeActivity is already in the back stack, its state is reset and the
                        // stack is popped back to it instead of starting a second instance.
                        if (isExistInStack(HomeActivity.class)) {
                            HomeActivity.resetDefaultState();
                            popToTargetActivity(HomeActivity.class);
                            finish();
                        } else {
                            jumpTo(HomeActivity.class);
                            finish();
                        }

                    }
                }
                else {
                    dismissProgress_Special();
                }
            }
        });
    }

    /**
     * Hides the progress indicator when the base class reports an exception, so the form can be
     * used again.
     */
    @Override
    protected void onExceptionResetView(Object sender, Exception e) {
        dismissProgress_Special();
    }

    /**
     * Returns false for Back key-up and true, meaning consumed, for every other key-up.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only RESULT_OK from sign-up is handled, and navigation happens only if User reports a
     * logged-in user after SignUpActivity has stored the token.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case signUpRequest:
                if (User.hasLogin()) {
                    if (isBackToLastPage) {
                        finish();
                    } else {
                        if (isExistInStack(HomeActivity.class)) {
                            popToTargetActivity(HomeActivity.class);
                        } else {
                            jumpTo(HomeActivity.class);
                            finish();
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached in onResume, so layout changes are watched while the screen is in the
        // foreground.
        rootView.addOnLayoutChangeListener(this);
    }

    @Override
    protected boolean isNeedBaseLayout() {
        return false;
    }

    /**
     * Events are delivered on the main thread; only events with exceptionDescFlag are acted on,
     * and all others are ignored. The subscription is registered with RxBus under this activity.
     */
    public void doSubscribe() {
        Subscription subscribe = RxBus.getInstance()
                .tObservable(RegisterPushEntity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RegisterPushEntity>() {
                    @Override
                    public void call(RegisterPushEntity obj) {
                        if (obj.getFlag() == RegisterPushEntity.RegisterPushFlag.exceptionDescFlag) {
                            setExceptionData(obj.getGuid(), obj.getException(), obj.getExceptionApi());
                        }
                    }
                });

        RxBus.getInstance().addSubscription(this, subscribe);
    }

    /**
     * The packet carries the guid as its page and the exception text as its content. Any exception
     * while building or starting the task is caught and printed, so the upload never throws to the
     * RxBus subscriber.
     */
    public void setExceptionData(String page, String content, String exceptionApi) {
        try {
            OutPacketEntity5_8_5 exceptionEntity = new OutPacketEntity5_8_5();
            exceptionEntity.setPage(page);
            exceptionEntity.setContent(content);
            new CommonCMDTask<InPacketEntity2_2>(mContext, CMDType.CMD_5_8_5) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2> response) {
                    super.onLogicSuccess(response);
                    L.d("jsmith", "上传用户错误信息");
                }
            }.execute(new OutPacketBaseEntity[]{exceptionEntity});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
