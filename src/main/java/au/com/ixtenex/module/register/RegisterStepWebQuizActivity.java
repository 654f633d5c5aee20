/*
 * Shows the qualification quiz page in a WebView and lets the page call back into the app. The
 * starting URL comes from the launching intent; when cached user info exists, doGetToken fetches a
 * token with CMD_4_1 and replaces mUrl with a quiz URL built from it. onResume reloads mUrl each
 * time, and links whose origin differs from mUrl open outside the WebView. The page reaches the
 * activity through PPostBridge, which maps method names to alerts, confirm dialogs, starting the
 * quiz, opening a browser or in-app web view, or refreshing user info and closing. finish always
 * posts a register push event.
 */
package au.com.ixtenex.module.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.InPacketEntity4_1;
import au.com.ixtenex.model.inpacket.base.JSParams;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity4_1;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.apkinfo.SCApkInfoUtil;
import com.seldatix.framework.util.intent.SCIntentUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusUtils;

public class RegisterStepWebQuizActivity extends AbsBaseActivity {
    /**
     * Intent extra holding the page URL to show first.
     */
    public static final String URL_KEY = "RegisterStepWebQuizActivity_URL_KEY";
    private WebView mWebView;
    /**
     * Current page URL: the reference origin for isQuizOrigin and the page reloaded on each
     * resume. The token request replaces it.
     */
    private String mUrl;

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mUrl = getIntent().getStringExtra(URL_KEY);
    }

    @Override
    public void installViews() {
        super.installViews();
        mWebView = findViewById(R.id.webview);
        // The title bar is looked up in this screen's own layout, since isNeedBaseLayout returns
        // false.
        mNaviBarView = findViewById(R.id.webview_navi_bar_view);
        initTitleView();
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSaveFormData(true); // 保存表单数据
        webSettings.setJavaScriptEnabled(true); // 启用javascript
        webSettings.setLoadWithOverviewMode(true); // 页面适应屏幕宽度
        webSettings.setDomStorageEnabled(true); // 启用DOM storage
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存模式
        // Appends " <ppost_name>/<versionName> <brand> <model>/<release>" to the default user
        // agent string.
        String userAgent = mWebView.getSettings().getUserAgentString();
        StringBuilder builder = new StringBuilder();
        builder.append(" ").append(getString(R.string.ppost_name)).append("/").append(SCApkInfoUtil.getVersionName());
        builder.append(" ").append(Build.BRAND).append(" ").append(Build.MODEL).append("/").append(Build.VERSION.RELEASE);
        userAgent += builder.toString();
        mWebView.getSettings().setUserAgentString(userAgent);
        mWebView.setInitialScale(1);//设置页面初始缩放值
        mWebView.getSettings().setBuiltInZoomControls(true);// 启用内置缩放控件
        configWebView();
        // The page sees the bridge as the global PPostBridge. WebView calls @JavascriptInterface
        // methods on a background thread, which is why the bridge posts UI work with
        // runOnUiThread.
        mWebView.addJavascriptInterface(new PPostBridge(this), "PPostBridge");
        // The token is requested only when cached user info exists; otherwise the intent's URL is
        // the one loaded on resume.
        if (User.getInstance().getUserInfo() != null) {
            doGetToken();
        }
    }

    void initTitleView() {
        mNaviBarView.setLeftBtnType(NaviBarView.ImageType.ARROW_LEFT);
        mNaviBarView.setTitle(getString(R.string.qualification_quiz));
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void configWebView() {
        WebChromeClient chromeClient = new WebChromeClient() {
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
        };
        mWebView.setWebChromeClient(chromeClient);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // A URL with the same origin as mUrl stays in the WebView by returning false. Any
            // other URL is handed to openURL, and returning true stops the WebView from loading
            // it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isQuizOrigin(url)) {
                    return false;
                }
                SCIntentUtil.openURL(mContext, url);
                return true;
            }
        };
        mWebView.setWebViewClient(webViewClient);
    }

    /**
     * Returns false when either URL is null, which sends the link outside the WebView. Scheme and
     * host are compared without regard to case, but ports are compared exactly, and Uri.getPort
     * gives -1 when none is written. For example, a link with an explicit 443 counts as a
     * different origin from an https base URL with no port.
     */
    private boolean isQuizOrigin(String url) {
        if (mUrl == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(mUrl);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Requests an access token with CMD_4_1, formats it into the quiz path, and loads that page at
     * once; the new mUrl is also what later resumes reload.
     */
    void doGetToken() {
        OutPacketEntity4_1 outPacketEntity = new OutPacketEntity4_1();
        new CommonCMDTask<InPacketEntity4_1>(this, CMDType.CMD_4_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity4_1> responsePacketEntity) {
                String accessToken = responsePacketEntity.getResult().getToken();
                mUrl = String.format(UrlType.RegisterQualificationQuiz.pathFormat, accessToken);
                if (mUrl != null) {
                    mWebView.loadUrl(mUrl);
                }
            }
        }.execute(outPacketEntity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the quiz screen or a browser reloads the
        // latest mUrl.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Needs cached user info. A positive remaining count opens RegisterStepWebViewActivity with
     * the quiz URL and title. A count of zero or less shows you_attempt_the_times formatted with
     * that count.
     */
    void startQuiz(String quizUrl, int remainingQuiz) {
        if (User.getInstance().getUserInfo() == null) {
            return;
        }
        if (remainingQuiz > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("stepProgressUrlKey", quizUrl);
            bundle.putSerializable("RegisterStepWebViewActivity_titleKey", getString(R.string.qualification_quiz));
            jumpTo(RegisterStepWebViewActivity.class, bundle);
        } else {
            showTip(String.format(getString(R.string.you_attempt_the_times), remainingQuiz));
        }
    }

    /**
     * Calls a global page function with no arguments by name through a javascript: URL, posted to
     * the WebView's thread; for example, "onOk" becomes "javascript:onOk()".
     */
    void callBackJsFunction(final String callBackStr) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:" + callBackStr + "()");
            }
        });
    }

    private void executeCMD_2_1(final boolean isJustBack) {
        OutPacketEntity2_1 entity = new OutPacketEntity2_1();
        // Refreshes user info and stores it on success. isJustBack true returns RESULT_OK and
        // finishes, false calls pop(). On failure the screen stays open.
        User.getInstance().executeUpdateUserInfoCMD_2_1(this, true, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean isSuccess, UserInfo info) {
                if (isSuccess) {
                    User.getInstance().setUserInfo(info);
                    if (isJustBack) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        pop();
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // Posts registerNewFlag every time the screen closes, whether through the title bar's back
        // button or the bridge.
        super.finish();
        RxBusUtils.sendRegisterPush(RegisterPushEntity.RegisterPushFlag.registerNewFlag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * Entry point for the page's JavaScript. Each call(method, params) branch parses params as
     * JSON into JSParams and does nothing unless the fields it needs are non-empty; unknown method
     * names are ignored.
     */
    final class PPostBridge {
        RegisterStepWebQuizActivity activity;

        public PPostBridge(RegisterStepWebQuizActivity activity) {
            this.activity = activity;
        }

        // 刷新用户信息并关闭页面
        @JavascriptInterface
        public void call(String method) {
            // The method name is not read; any one-argument call takes this path.
            executeCMD_2_1(true);
        }

        @JavascriptInterface
        public void call(String method, String params) {
            if ("jsAlertWebView".equals(method)) {
                final JSParams jsParams = SCJSONUtil.jsonStrToEntity(params, JSParams.class);
                if (jsParams != null && StringUtils.isNotEmpty(jsParams.getTitle()) && StringUtils.isNotEmpty(jsParams.getMessage())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTip(jsParams.getTitle(), jsParams.getMessage());
                        }
                    });
                }
            } else if ("jsConfirmWebView".equals(method)) {
                final JSParams jsParams = SCJSONUtil.jsonStrToEntity(params, JSParams.class);
                if (jsParams != null && StringUtils.isNotEmpty(jsParams.getTitle()) && StringUtils.isNotEmpty(jsParams.getMessage())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The two buttons call back the page's confirm and cancel functions by
                            // name. Touching outside the dialog does not dismiss it, so one of the
                            // two callbacks must run for the dialog to close this way.
                            CommonDialog dialog = DialogUtils.createCommonDialog(mContext, jsParams.getTitle(), jsParams.getMessage(), jsParams.getConfirmText(), jsParams.getCancelText(), new DialogInterface.OnClickListener() {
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
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    });
                }
            } else if ("callClientStartQuiz".equals(method)) {
                final JSParams jsParams = SCJSONUtil.jsonStrToEntity(params, JSParams.class);
                if (jsParams != null && StringUtils.isNotEmpty(jsParams.getQuizUrl())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startQuiz(jsParams.getQuizUrl(), jsParams.getRemainingQuiz());
                        }
                    });
                }
            } else if ("jsOpenWithBrowser".equals(method)) {
                final JSParams jsParams = SCJSONUtil.jsonStrToEntity(params, JSParams.class);
                if (jsParams != null && StringUtils.isNotEmpty(jsParams.getUrl())) {
                    // Opens the URL outside the app's WebView.
                    SCIntentUtil.openURL(mContext, jsParams.getUrl());
                }
            } else if ("jsOpenWithWebView".equals(method)) {
                final JSParams jsParams = SCJSONUtil.jsonStrToEntity(params, JSParams.class);
                if (jsParams != null && StringUtils.isNotEmpty(jsParams.getUrl())) {
                    // Opens the URL in the in-app WebViewActivity with an empty title.
                    WebViewActivity.open(mContext, "", jsParams.getUrl(), false);
                }
            }
        }
    }

    @Override
    protected boolean isNeedBaseLayout() {
        return false;
    }
}
