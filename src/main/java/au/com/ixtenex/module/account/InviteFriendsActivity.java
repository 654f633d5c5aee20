/*
 * Hosts a web page for inviting friends and lets that page open a native share sheet. If a user is
 * logged in, installViews sets up the WebView with JavaScript and the PPostBridge object, builds
 * the Branch content object and requests a token with command 4.1. The token is formatted into the
 * invite URL, which is then loaded. Each InviteFriendNoticeEntity posted on EventBus requests a
 * fresh token, which loads the invite URL again. Bridge calls are acted on only while the current
 * page has the same scheme and host as the invite URL.
 */
package au.com.ixtenex.module.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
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
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.model.inpacket.InPacketEntity4_1;
import au.com.ixtenex.model.inpacket.base.JSParams;
import au.com.ixtenex.model.outpacket.OutPacketEntity4_1;
import au.com.ixtenex.model.view.InviteFriendNoticeEntity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.intent.SCIntentUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import de.greenrobot.event.EventBus;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

public class InviteFriendsActivity extends AbsBaseActivity {

    private WebView mWebView;

    /**
     * Invite URL built from the server token; it stays null until the first 4.1 response arrives.
     */
    private String mUrl;

    /**
     * Written in onPageStarted and read by bridge methods, which run on a WebView background
     * thread; volatile makes the latest page URL visible there.
     */
    private volatile String mPageUrl;

    /**
     * Set by contentLoaded; initiateSharing calls showShareSheet on it.
     */
    private BranchUniversalObject branchUniversalObject;

    /**
     * Starts a Branch session with the data of the current intent, so a link that opened this
     * screen is handed over; errors are only logged.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Branch init
        Branch.getInstance().initSession(new Branch.BranchUniversalReferralInitListener() {
            @Override
            public void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error) {
                if (error != null) {
                    L.e(DEBUG_TAG, error.getMessage());
                }
            }
        }, this.getIntent().getData(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the intent lets the next onStart pass the new link data to initSession.
        this.setIntent(intent);
    }

    @Override
    public void installViews() {
        // Registers with EventBus here; onDestroy unregisters, so the two must stay paired.
        super.installViews();

        //注册事件
        EventBus.getDefault().register(this);

        mWebView = (WebView) findViewById(R.id.invite_friend_webview);
        mNaviBarView = (NaviBarView) findViewById(R.id.invite_friends_navi_bar_view);

        initTitleView();

        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        mWebView.setInitialScale(1);
        mWebView.getSettings().setBuiltInZoomControls(true);

        configWebView();

        //设置H5前端显示逻辑
        mWebView.addJavascriptInterface(new PPostBridge(this), "PPostBridge");

        //连接服务器获取token，加载邀请链接
        if (User.getInstance().getUserInfo() != null) {
            // contentLoaded runs before the token request, so branchUniversalObject exists before
            // the loaded page can ask to share; both need user info, hence the guard.
            contentLoaded();
            doGetToken();
        }
    }

    /**
     * Builds the shared content object and stores the current user's id as custom metadata; it
     * reads getUserInfo() without a null check and is only called after one.
     */
    void contentLoaded() {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("item_id_12345")
                .setTitle(StringUtils.formatAppName("%s Runner App"))
                .setContentDescription("Check out this awesome piece of content")
                .setContentImageUrl("https://cdn.branch.io/branch-assets/1508812816373-og_image.png")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("user_id", "" + User.getInstance().getUserInfo().getId()));

        // Kept for initiateSharing, which needs the same object to create the shared link.
        this.branchUniversalObject = buo;

        buo.registerView();

        buo.listOnGoogleSearch(this);
    }

    /**
     * The left button walks back through the WebView history and closes the screen only when no
     * history is left.
     */
    public void initTitleView() {
        mNaviBarView.setLeftBtnType(NaviBarView.ImageType.ARROW_LEFT);
        mNaviBarView.setTitle(getString(R.string.invite_friends));
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    //注册的事件
    public void onEvent(InviteFriendNoticeEntity inviteFriendNoticeEntity) {
        //重新获取Token
        doGetToken();
    }

    /**
     * Sends an empty 4.1 request; on success the token is put into
     * UrlType.InviteFriends.pathFormat and loaded, replacing whatever page was showing.
     */
    void doGetToken() {
        //POST 4.1
        OutPacketEntity4_1 outPacketEntity4_1 = new OutPacketEntity4_1();
        new CommonCMDTask<InPacketEntity4_1>(this, CMDType.CMD_4_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity4_1> apiBean) {
                String token = apiBean.getResult().getToken();

                mUrl = String.format(UrlType.InviteFriends.pathFormat, token);

                if (mUrl != null) {
                    mWebView.loadUrl(mUrl);
                }
            }
        }.execute(outPacketEntity4_1);
    }

    /**
     * The chrome client overrides only defer to the base class. In the view client, onPageStarted
     * records the URL and shouldOverrideUrlLoading keeps navigation inside this WebView.
     */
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
                handler.cancel();  // 证书错误时不继续加载
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the page finishes loading; isInvitePage compares this value with
                // mUrl.
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }
        });
    }

    @Override
    protected boolean isNeedBaseLayout() {
        return false;
    }

    /**
     * Compares only the scheme and host, ignoring case, path and query. A page with scheme "HTTPS"
     * and host "A" matches an invite URL with "https" and "a"; a different host does not. Each
     * field is copied to a local so every check sees one value.
     */
    private boolean isInvitePage() {
        String page = mPageUrl;
        String invite = mUrl;
        if (page == null || invite == null) {
            return false;
        }
        Uri pageUri = Uri.parse(page);
        Uri inviteUri = Uri.parse(invite);
        return pageUri.getHost() != null && pageUri.getHost().equalsIgnoreCase(inviteUri.getHost())
                && pageUri.getScheme() != null && pageUri.getScheme().equalsIgnoreCase(inviteUri.getScheme());
    }

    /**
     * Registered under the name PPostBridge. Its methods are called from page JavaScript off the
     * UI thread, which is why dialog work goes through runOnUiThread.
     */
    final class PPostBridge {
        InviteFriendsActivity activity;

        public PPostBridge(InviteFriendsActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public String getStr() {
            return "hello";
        }

        /**
         * 显示Action Sheet，目前实现分享，分享到系统指定的社交网络
         */
        @JavascriptInterface
        public void call(String funcName) {
            // Checked first, so a page the user has navigated to on another host cannot open the
            // share sheet.
            if (!isInvitePage()) {
                return;
            }
            // Only this function name is handled; any other name is ignored.
            if ("callClientInviteFriends".equals(funcName)) {
                // The share sheet is a dialog, so it is built on the UI thread, not the bridge thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initiateSharing();
                    }
                });
            }
        }

        @JavascriptInterface
        public void call() {

        }

        /**
         * Dispatches by function name and parses paramsJson into JSParams. A failed parse, an
         * empty required field or an unknown name does nothing.
         */
        @JavascriptInterface
        public void call(String funcName, String paramsJson) {
            if (!isInvitePage()) {
                return;
            }
            if ("jsAlertWebView".equals(funcName)) {
                JSParams entity = SCJSONUtil.jsonStrToEntity(paramsJson, JSParams.class);

                if (entity != null && StringUtils.isNotEmpty(entity.getTitle())
                        && StringUtils.isNotEmpty(entity.getMessage())) {
                    // showTip shows a dialog, so it is posted to the UI thread; the entity is read
                    // again inside the runnable.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTip(entity.getTitle(), entity.getMessage());
                        }
                    });
                }
            } else if ("jsOpenWithBrowser".equals(funcName)) {
                JSParams entity = SCJSONUtil.jsonStrToEntity(paramsJson, JSParams.class);

                if (entity != null && StringUtils.isNotEmpty(entity.getUrl())) {
                    // Passes the page-supplied URL to SCIntentUtil.openURL from the bridge thread.
                    SCIntentUtil.openURL(mContext, entity.getUrl());
                }
            } else if ("jsOpenWithWebView".equals(funcName)) {
                JSParams entity = SCJSONUtil.jsonStrToEntity(paramsJson, JSParams.class);

                if (entity != null && StringUtils.isNotEmpty(entity.getUrl())) {
                    // Opens the URL in the app's WebViewActivity with an empty title.
                    WebViewActivity.open(mContext, "", entity.getUrl(), false);
                }
            }
        }
    }

    /**
     * Needs both contentLoaded and the current user's info: the share text includes the user's
     * invite code, and the link comes from branchUniversalObject.
     */
    void initiateSharing() {
        LinkProperties lp = new LinkProperties()
                .setFeature("sharing");
        // Adds the $android_url control parameter to the link, set from
        // UrlConstant.BRANCH_LINKE_URL.
        lp.addControlParameter("$android_url", UrlConstant.BRANCH_LINKE_URL);

        ShareSheetStyle shareSheetStyle = new ShareSheetStyle(this, "Check this out!",
                String.format("Hi, I would like to invite you to join %s. Please download the app and enter %s when prompted. App can be downloaded from here:",
                        "Courierly", User.getInstance().getUserInfo().getInviteCode()))

                .setAsFullWidthStyle(true)
                .setCopyUrlStyle(getResources().getDrawable(android.R.drawable.ic_menu_send),
                        "Copy",
                        "Added to clipboard")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.TWITTER);

        // Shows the share sheet with four preferred channels in the order they were added; the
        // listener callbacks only log.
        branchUniversalObject.showShareSheet(this, lp,
                shareSheetStyle, new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {
                        L.e(DEBUG_TAG, "onShareLinkDialogLaunched");
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                        L.e(DEBUG_TAG, "onShareLinkDialogDismissed");
                    }

                    @Override
                    public void onChannelSelected(String channelName) {
                        L.e(DEBUG_TAG, "onChannelSelected");
                    }

                    @Override
                    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                        L.e(DEBUG_TAG, "onLinkShareResponse========" + sharedChannel);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in installViews so the destroyed activity gets no more
        // token-refresh events.
        EventBus.getDefault().unregister(this);
    }
}
