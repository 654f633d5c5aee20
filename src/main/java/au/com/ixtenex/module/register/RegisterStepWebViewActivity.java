/*
 * Hosts a registration or refresher quiz page in a WebView and refreshes the user's info before
 * the screen closes. frameworkInitBaseData reads the title, step progress, account refresh and URL
 * from the launching intent. installViews then sets up the WebView, clears cookies, registers
 * PPostBridge and loads either the explicit URL or, when no step progress was passed, the refresh
 * quiz URL. Page scripts call PPostBridge to show alerts, show confirm dialogs that call back into
 * named JavaScript functions, or open links. The left nav button, the back key and the
 * one-argument bridge call each update the user info and finish the screen on success.
 */
package au.com.ixtenex.module.register;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.base.AccountRefresh;
import au.com.ixtenex.model.inpacket.base.JSParams;
import au.com.ixtenex.model.inpacket.base.RegisterInductionStepProgress;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_1;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.intent.SCIntentUtil;

public class RegisterStepWebViewActivity extends AbsBaseActivity {

    /**
     * Intent extra keys; the register steps fragment uses TITLEKEY and ACCOUNTREFRESHKEY when it
     * starts the refresher quiz.
     */
    public static final String TITLEKEY = "RegisterStepWebViewActivity_titleKey";
    public static final String STEPPROGRESSITEMKEY = "stepProgressItemKey";
    public static final String STEPPROGRESSURLKEY = "stepProgressUrlKey";

    public static final String ACCOUNTREFRESHKEY = "accountRefreshItemKey";

    private WebView mWebView;

    private String title;
    private RegisterInductionStepProgress stepProgress;
    private AccountRefresh accountRefresh;

    private boolean isShowedProgress;

    /**
     * Explicit page URL from STEPPROGRESSURLKEY; when set it takes priority over the account
     * refresh URLs, both on first load and in shouldOverrideUrlLoading.
     */
    private String mUrl;

    @Override
    protected boolean isNeedBaseLayout() {
        return false;
    }

    @Override
    public void installViews() {
        // installViews reads mUrl, stepProgress and accountRefresh, so it depends on
        // frameworkInitBaseData having already filled them from the intent.
        super.installViews();

        mWebView = (WebView) findViewById(R.id.webview);

        // mNaviBarView must be assigned here, before initTitleView, which dereferences it.
        mNaviBarView = (NaviBarView) findViewById(R.id.webview_navi_bar_view);
        initTitleView();
        // Cookies are cleared before any load so each visit starts without session cookies left by
        // earlier pages.
        clearCookies(this);
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        // 保存表单数据
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        // 是否支持js脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        // LOAD_NO_CACHE makes every load go to the network, so the quiz shows the server's current
        // state rather than a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Together with overview mode and the wide viewport, this lets the page start zoomed out
        // to fit the screen width.
        mWebView.setInitialScale(1);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        // The clients must be installed before loadUrl so that the URL-loading hook sees the first
        // navigations.
        configWebView();

        // Page scripts reach this object as PPostBridge.call(...); only its @JavascriptInterface
        // methods are callable from JavaScript.
        mWebView.addJavascriptInterface(new PPostBridge(this), "PPostBridge");

        // The load choice runs in order. A non-null mUrl always wins. Otherwise a page loads only
        // when no step progress was passed and the account refresh has a non-empty quiz URL. If
        // stepProgress is set and mUrl is null, nothing is loaded.
        if (mUrl != null) {
            // The overlay is removed by a 5 s timer, not by a page-finished event.
            showProgressWithMill(5000);
            mWebView.loadUrl(mUrl);
        } else if (stepProgress == null) {
            if (accountRefresh != null && StringUtils.isNotEmpty(accountRefresh.getQuizUrl())) {
                showProgressWithMill(5000);
                mWebView.loadUrl(accountRefresh.getQuizUrl());
            }
        }
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        title = getIntent().getStringExtra(TITLEKEY);
        stepProgress = (RegisterInductionStepProgress) getIntent().getSerializableExtra(STEPPROGRESSITEMKEY);
        accountRefresh = (AccountRefresh) getIntent().getSerializableExtra(ACCOUNTREFRESHKEY);
        mUrl = getIntent().getStringExtra(STEPPROGRESSURLKEY);
    }

    /**
     * CookieSyncManager is created before CookieManager is used, which older Android versions
     * require.
     */
    void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }

    private void configWebView() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                return super.getDefaultVideoPoster();
            }

            @Override
            public View getVideoLoadingProgressView() {
                return super.getVideoLoadingProgressView();
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> callback) {
                super.getVisitedHistory(callback);
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            // Always returns false, so the WebView loads every URL itself. The only side effect is
            // a 3 s overlay. With mUrl "quiz/start", a navigation to "quiz/start?p=2" contains it
            // and triggers the overlay. With no mUrl and no step progress, a URL containing the
            // non-blank refresh result URL triggers it instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (StringUtils.isNotEmpty(mUrl)) {
                    if (url.contains(mUrl)) {
                        showProgressWithMill(3000);
                    }
                } else if (stepProgress == null && accountRefresh != null) {
                    if (!Utils.isBlankStr(accountRefresh.getResultUrl()) && url.contains(accountRefresh.getResultUrl())) {
                        showProgressWithMill(3000);
                    }
                }
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    public void initTitleView() {
        // Falls back to the qualification quiz string when the intent carried no title.
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, (title == null ? getString(R.string.qualification_quiz) : title));
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User.getInstance();
                if (User.hasLogin()) {
                    executeCMD_2_1();
                    return;
                }
            }
        });
    }

    /**
     * Shows an overlay with an empty message and schedules its dismissal after mill ms. The
     * no-argument Handler binds to the calling thread's looper, so this must run on a looper
     * thread, here the UI thread. Each call schedules its own dismissal.
     */
    void showProgressWithMill(final int mill) {
        showProgress("");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        }, mill);
    }

    /**
     * Updates the user info from the server; on success it stores the new UserInfo and finishes.
     * On failure the screen stays open.
     */
    void executeCMD_2_1() {
        OutPacketEntity2_1 outPacketEntity2_1 = new OutPacketEntity2_1();
        User.getInstance().executeUpdateUserInfoCMD_2_1(RegisterStepWebViewActivity.this, true, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean isOK, UserInfo u) {
                if (isOK) {
                    User.getInstance().setUserInfo(u);
                    finish();
                }
            }
        });
    }

    /**
     * Runs the named page function with no arguments by loading "javascript:name()" on the
     * WebView's thread. A null name becomes "javascript:null()" through string concatenation.
     */
    void callBackJsFunction(final String callBackStr) {
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                mWebView.loadUrl("javascript:" + callBackStr + "()");
            }
        });
    }

    /**
     * With justBack true, success sets RESULT_OK for the caller and finishes; with false it calls
     * the base class pop() instead. Failure leaves the screen as is.
     */
    private void executeCMD_2_1(final boolean justBack) {
        OutPacketEntity2_1 outPacketEntity2_1 = new OutPacketEntity2_1();
        User.getInstance().executeUpdateUserInfoCMD_2_1(RegisterStepWebViewActivity.this, true, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean isOK, UserInfo u) {
                if (isOK) {
                    User.getInstance().setUserInfo(u);
                    if (justBack) {
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    } else {
                        pop();
                    }
                }
            }
        });
    }

    /**
     * The stored activity is not read; the methods call the outer activity's members directly.
     */
    final class PPostBridge {
        RegisterStepWebViewActivity activity;

        /** Instantiate the interface and set the context */
        public PPostBridge(RegisterStepWebViewActivity contexts) {
            activity = contexts;
        }

        /**
         * The action argument is ignored, so any one-argument call refreshes the user info and
         * returns RESULT_OK. Bridge methods run on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void call(String action) {
            executeCMD_2_1(true);
        }

        /**
         * Dispatches on the action name and parses json into JSParams separately in each branch.
         * Unknown actions, unparsable JSON and empty required fields are all ignored without
         * feedback.
         */
        @JavascriptInterface
        public void call(String action, String json) {
            // An alert needs both a non-empty title and message. The tip is posted with
            // runOnUiThread because this method runs off the UI thread.
            if ("jsAlertWebView".equals(action)) {
                final JSParams params = SCJSONUtil.jsonStrToEntity(json, JSParams.class);
                if (params != null) {
                    if (StringUtils.isNotEmpty(params.getTitle())) {
                        if (StringUtils.isNotEmpty(params.getMessage())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTip(params.getTitle(), params.getMessage());
                                }
                            });
                        }
                    }
                }
            } else if ("jsConfirmWebView".equals(action)) {
                final JSParams jsParams = SCJSONUtil.jsonStrToEntity(json, JSParams.class);
                if (jsParams != null) {
                    if (StringUtils.isNotEmpty(jsParams.getTitle())) {
                        if (StringUtils.isNotEmpty(jsParams.getMessage())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Confirm and cancel buttons run the page's confirmCallback or
                                    // cancelCallback names through callBackJsFunction, so the page
                                    // learns which button was chosen.
                                    CommonDialog dialog = DialogUtils.createCommonDialog(mContext, jsParams.getTitle(), jsParams.getMessage()
                                            , jsParams.getConfirmText(), jsParams.getCancelText(), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    callBackJsFunction(jsParams.getConfirmCallback());
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    callBackJsFunction(jsParams.getCancelCallback());
                                                }
                                            });
                                    // Touches outside the dialog don't dismiss it, so it stays
                                    // open until a button is pressed.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            });
                        }
                    }
                }
            } else if ("jsOpenWithBrowser".equals(action)) {
                final JSParams params = SCJSONUtil.jsonStrToEntity(json, JSParams.class);
                if (params != null) {
                    if (StringUtils.isNotEmpty(params.getUrl())) {
                        SCIntentUtil.openURL(mContext, params.getUrl());
                    }
                }
            } else if ("jsOpenWithWebView".equals(action)) {
                final JSParams params = SCJSONUtil.jsonStrToEntity(json, JSParams.class);
                if (params != null) {
                    if (StringUtils.isNotEmpty(params.getUrl())) {
                        WebViewActivity.open(mContext, "", params.getUrl(), false);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On back key-up, a logged-in user triggers the refresh and the method returns false
        // without calling super, so the default back handling is skipped. If the refresh fails,
        // the screen stays. Users who are not logged in get the normal super handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            User.getInstance();
            if (User.hasLogin()) {
                executeCMD_2_1();
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
