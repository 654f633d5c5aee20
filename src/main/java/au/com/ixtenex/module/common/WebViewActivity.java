/*
 * Hosts a web page inside the app and links it to native screens. Callers start it through open or
 * openForResult, which pack the title, URL and flags into the intent. frameworkInitBaseData reads
 * them back, and installViews configures the WebView, adds a PPostBridge object for page scripts
 * and loads the URL. Page scripts use the bridge to show dialogs, open pages and open native
 * screens, and confirm dialogs answer by running a named page function. Leaving through the back
 * key or the title bar's back arrow may first refresh the user's info, and that refresh decides
 * whether the screen pops or returns RESULT_OK to its caller.
 */
package au.com.ixtenex.module.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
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
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.base.JSParams;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_1;
import au.com.ixtenex.module.account.AddBankCardActivity;
import au.com.ixtenex.module.account.PublicLiabilityInsuranceActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.apkinfo.SCApkInfoUtil;
import com.seldatix.framework.util.intent.SCIntentUtil;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBusUtils;

public class WebViewActivity extends AbsBaseActivity{
	private WebView mWebView;
	public static final String URL_KEY = "WebViewActivity_URL_KEY";
	public static final String TITLE_KEY = "WebViewActivity_TITLE_KEY";
	public static final String ISCAPPRICE_KEY = "WebViewActivity_ISCAPPRICE_KEY";
	public static final String ISWEBGOBACKKEY = "WebViewActivity_ISWEBGOBACK_KEY";
	public static final String USERREFRESH_KEY = "WebViewActivity_USERREFRESH_KEY";
	private String mUrl;
	private String mTitle;
	private String mGuid;
	/**
	 * Request codes for the two native screens the bridge can open; onActivityResult tells their
	 * results apart by these values.
	 */
	private final int addBankCardRequestCode = 11111;
	private final int publicLiabilityInsuranceRequestCode = 11112;
	/**
	 * Set only through openForResult; it makes a successful jsContinuePayment refresh finish with
	 * RESULT_OK instead of popping.
	 */
	private boolean isCapPrice = false;
	/**
	 * 请求打开网页Code
	 */
	public static final int REQUEST_PRICE_PURCHASE =0x0472;
	/**
	 * Read from USERREFRESH_KEY and true unless the opener passed false; when false, back
	 * navigation closes at once without refreshing the user.
	 */
	private boolean isNeedRefreshUser = true;
	/**
	 * Set by executeCMD_2_1 so that onExceptionResetView, which is not told which request failed,
	 * knows whether the failed refresh came from back navigation and should still pop.
	 */
	private boolean isBackRefresh = false;

	/**
	 * When true, back navigation first walks the WebView's own history and leaves the screen only
	 * when there is no page to go back to.
	 */
	private boolean isWebGoBack =false;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results from either child screen are ignored and leave the page as it was.
		if (resultCode != Activity.RESULT_OK) return ;
		
		if (requestCode == addBankCardRequestCode) {
			// Reloading lets the page fetch its state again after a card was added.
			mWebView.reload();
		}else if (requestCode == publicLiabilityInsuranceRequestCode) {
			finish();
		}
		
	}
	
	/**
	 * open
	 * @param activity 参数
	 * @param title 参数
	 * @param url 参数
	 * @param isCapPrice 参数
	 */
	public static void openForResult(Activity activity,String title,String url,boolean isCapPrice){
		
		// Neither ISWEBGOBACKKEY nor USERREFRESH_KEY is set here, so the defaults in
		// frameworkInitBaseData apply: back skips page history and, for a logged-in user,
		// refreshes user info before leaving.
		Intent intent =new Intent(activity,WebViewActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString(WebViewActivity.TITLE_KEY, title);
		bundle.putString(WebViewActivity.URL_KEY, url);
		bundle.putBoolean(WebViewActivity.ISCAPPRICE_KEY, isCapPrice);
		intent.putExtras(bundle);
		// The caller matches REQUEST_PRICE_PURCHASE in its own onActivityResult; RESULT_OK comes
		// only from the cap-price path in executeCMD_2_1.
		activity.startActivityForResult(intent, REQUEST_PRICE_PURCHASE);
	}
	/**
	 * open
	 * @param fragment 参数
	 * @param title 参数
	 * @param url 参数
	 * @param isCapPrice 参数
	 */
	public static void openForResult(BaseFragment fragment,String title,String url,boolean isCapPrice){
		
		Intent intent =new Intent(fragment.getActivity(),WebViewActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString(WebViewActivity.TITLE_KEY, title);
		bundle.putString(WebViewActivity.URL_KEY, url);
		bundle.putBoolean(WebViewActivity.ISCAPPRICE_KEY, isCapPrice);
		intent.putExtras(bundle);
		// Starting through the fragment sends the result to that fragment's onActivityResult.
		fragment.startActivityForResult(intent, REQUEST_PRICE_PURCHASE);
	}
	
	/**
	 * open
	 * @param context 参数
	 * @param title 参数
	 * @param url 参数
	 */
	public static void open(Context context,String title,String url,boolean isWebGoBack){
		// Keeps the user refresh on back navigation switched on.
		WebViewActivity.open(context, title, url, isWebGoBack, true);
	}
	
	/**
	 * open
	 * @param context 参数
	 * @param title 参数
	 * @param url 参数
	 */
	public static void open(Context context,String title,String url,boolean isWebGoBack,boolean isUserRefresh){
		
		
		Intent intent =new Intent(context,WebViewActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString(WebViewActivity.TITLE_KEY, title);
		bundle.putString(WebViewActivity.URL_KEY, url);
		bundle.putBoolean(WebViewActivity.ISWEBGOBACKKEY, isWebGoBack);
		bundle.putBoolean(WebViewActivity.USERREFRESH_KEY, isUserRefresh);
		intent.putExtras(bundle);
		// Started without a result, so isCapPrice stays false and executeCMD_2_1 pops instead of
		// returning RESULT_OK.
		context.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void installViews(){
		super.installViews();
		mWebView=(WebView)this.findViewById(R.id.webview);
		mNaviBarView=(NaviBarView)this.findViewById(R.id.webview_navi_bar_view);
		initTitleView();
		
		// 设置web属性
		mWebView.requestFocus();
		WebSettings webSettings = mWebView.getSettings();
		// 弹窗
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 记录密码
		webSettings.setSavePassword(true);
		// 格式资料
		webSettings.setSaveFormData(true);
		// 支持Js
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);

		//启用DOM存储
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);//设置缩放
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
		
		String useragent=mWebView.getSettings().getUserAgentString();
		String shortName = getString(R.string.ppost_name);
		String app="/"+SCApkInfoUtil.getVersionName();
		
		String pv = " "+Build.BRAND+" "+Build.MODEL+"/"+Build.VERSION.RELEASE;
		String userAgent = shortName+app;

		// Example: with version name 2.3 on brand B, model M running Android 10, the agent becomes
		// the WebView's default string followed by " <app name>/2.3 B M/10".
		String ua = useragent+" "+userAgent+pv;

		mWebView.getSettings().setUserAgentString(ua);
		
		// A wide viewport with overview mode and an initial scale of 1 fits the page's full width
		// on first load, and the built-in zoom controls let the user enlarge it.
		mWebView.setInitialScale(1);
		mWebView.getSettings().setBuiltInZoomControls(true);

		// 建立WebViewClient
		configWebView();
		
		// 设置桥接
		mWebView.addJavascriptInterface(new PPostBridge(this),"PPostBridge");

		// 加载目标网页
		mWebView.loadUrl(mUrl);
	}
	
	/**
	 * 配置WebView
	 */
	private void configWebView() {
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				 handler.cancel();//证书错误时不加载页面内容
		    } 
			
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return super.onConsoleMessage(cm);
			}

			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}
			
			@Override
			public void getVisitedHistory(ValueCallback<String[]> callback) {
				super.getVisitedHistory(callback);
			}
			
			@Override
			public Bitmap getDefaultVideoPoster() {
				return super.getDefaultVideoPoster();
			}
			
			@Override
			public View getVideoLoadingProgressView() {
				return super.getVideoLoadingProgressView();
			}
			
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// Links on the starting URL's host load inside the WebView. A different host,
				// compared without case, opens outside through SCIntentUtil, and returning true
				// stops the WebView from loading it. If mUrl is null, every link stays inside. A
				// link without a host, such as a mailto link, gives a null host that never
				// matches, so it also opens outside.
				String originHost = mUrl == null ? null : Uri.parse(mUrl).getHost();
				if (originHost != null && !originHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
					SCIntentUtil.openURL(mContext, url);
					return true;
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

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}
			
		});
	}

	/**
	 * Exposed to page scripts under the name PPostBridge. Only methods marked JavascriptInterface
	 * can be called, and they run on a WebView background thread, not the UI thread.
	 */
	final class PPostBridge{
		WebViewActivity activity;
		
		public PPostBridge(WebViewActivity activity) {
			super();
			this.activity = activity;
		}

		@JavascriptInterface
		public String getStr(){
			return "hello";
		}
		
		@JavascriptInterface
		public void call(String action){
			// Any action not listed, null included, refreshes the user and then pops, the same as
			// back navigation.
			if ("jsContinuePayment".equals(action)) {
				// Passing false means a successful refresh finishes with RESULT_OK when isCapPrice
				// is set, and a failed refresh leaves the page open.
				executeCMD_2_1(false);
			}else if ("jsGotoBankAccount".equals(action)) {
				jumpToAddBankCard();
			}else if ("jsGotoPublicLiabilityInsurance".equals(action)) {
				jumpToPublicLiabilityInsurance();
			} else {
				executeCMD_2_1(true); 
			}
		}
		
		@JavascriptInterface
		public void call(String action,String params){
			
			// Each action parses params as JSON into JSParams and drops the call silently when
			// parsing fails or a field it needs is empty; unknown actions do nothing.
			if ("jsAlertWebView".equals(action)) {
				JSParams jsParams = SCJSONUtil.jsonStrToEntity(params, JSParams.class);
				if (jsParams == null || !StringUtils.isNotEmpty(jsParams.getTitle()) || !StringUtils.isNotEmpty(jsParams.getMessage())) {
					return ;
				}
				// The dialog is built on the UI thread because bridge calls arrive on another
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showTip(jsParams.getTitle(), jsParams.getMessage());
					}
				});
			}else if ("jsConfirmWebView".equals(action)) {
				// Declared final so the anonymous button listeners can read it.
				final JSParams jsParams = SCJSONUtil.jsonStrToEntity(params, JSParams.class);
				if (jsParams == null || !StringUtils.isNotEmpty(jsParams.getTitle()) || !StringUtils.isNotEmpty(jsParams.getMessage())) {
					return ;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CommonDialog dialog = DialogUtils.createCommonDialog(mContext, jsParams.getTitle(), jsParams.getMessage(), jsParams.getConfirmText(), jsParams.getCancelText(), 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Each button runs the page function whose name the params
										// gave for that button.
										callBackJsFunction(jsParams.getConfirmCallback());
									}
								},new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callBackJsFunction(jsParams.getCancelCallback());
							}
						});
						// Touches outside the dialog do not dismiss it, so the user has to answer
						// with a button or the back key.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
				});
			}else if ("jsOpenWithBrowser".equals(action)) {
				JSParams jsParams = SCJSONUtil.jsonStrToEntity(params, JSParams.class);
				if (jsParams == null || !StringUtils.isNotEmpty(jsParams.getUrl())) {
					return ;
				}
				SCIntentUtil.openURL(mContext,jsParams.getUrl());
			}else if ("jsOpenWithWebView".equals(action)) {
				JSParams jsParams = SCJSONUtil.jsonStrToEntity(params, JSParams.class);
				if (jsParams == null || !StringUtils.isNotEmpty(jsParams.getUrl())) {
					return ;
				}
				// The new screen gets an empty title, so initTitleView shows the app name, and
				// back navigation there ignores page history.
				WebViewActivity.open(mContext, "", jsParams.getUrl(), false);
			}
		}
	}
	
	/**
	 * Runs a page function with no arguments: a callback name onOk becomes the URL
	 * javascript:onOk(). Posting to the WebView moves the load onto the UI thread, because bridge
	 * calls come from another thread.
	 */
	void callBackJsFunction(final String callBackStr){
		mWebView.post(new Runnable() {
			
			@Override
			public void run() {
				mWebView.loadUrl("javascript:"+callBackStr+"()");
			}
		});
	}
	
	/**
	 * Reports whether this user's last stored withdraw request is less than one hour old. The key
	 * joins a fixed prefix with the user id, and a missing entry reads as 0 and gives false.
	 * Example: a difference of 1,800,000 ms is below the 3,600,000 ms of an hour and returns true.
	 * Returns false when SharePrefUtils.get() is null.
	 */
	boolean isLastWithdrawRequest() {
		if (SharePrefUtils.get() != null) {
			String content = "kLastWithdrawRequest"+User.getInstance().getUserInfo().getId();
			long time = SharePrefUtils.get().getLong(content,0l);
			if (System.currentTimeMillis()-time < DateUtils.HOUR_IN_MILLIS) {
				return true;
			}
		}
		return false;
	}
	
	void jumpToAddBankCard() {
		Intent intent = new Intent(this,AddBankCardActivity.class);
		// The extra marks the card screen as opened from a web page; its result returns to
		// onActivityResult under addBankCardRequestCode.
		intent.putExtra("AddBankCardActivity_fromWebView", true);
		startActivityForResult(intent, addBankCardRequestCode);
	}
	
	void jumpToPublicLiabilityInsurance() {
		Intent intent = new Intent(this,PublicLiabilityInsuranceActivity.class);
		intent.putExtra("PublicLiabilityInsuranceActivity_fromWebView", true);
		startActivityForResult(intent, publicLiabilityInsuranceRequestCode);
	}

	public void initTitleView(){

		mNaviBarView.setLeftBtnType(NaviBarView.ImageType.ARROW_LEFT);
		// A null or empty title falls back to the app name.
		if (StringUtils.isNotEmpty(mTitle)) {
			mNaviBarView.setTitle(mTitle);
		}else {
			mNaviBarView.setTitle(getString(R.string.app_name));			
		}
		mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Same back handling as onKeyDown, so the on-screen arrow and the hardware key
				// behave alike.
				if(mWebView.canGoBack()&&isWebGoBack){
					mWebView.goBack();
				}else{
					User.getInstance();
					if (!User.hasLogin()||!isNeedRefreshUser) {
						finish();
						// Listeners get a shift-details refresh event carrying the user's guid
						// when the screen closes through this branch.
						RxBusUtils.sendRegisterPush(RegisterPushEntity.RegisterPushFlag.shiftDetailsRefreshFlag, User.getInstance().getGuid());
					}else {
						executeCMD_2_1(true);
					}
				}
				
				
			}
		});
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key in every branch; other keys get the default
		// handling.
		if(event.getKeyCode()==event.KEYCODE_BACK){
			if(mWebView.canGoBack()&&isWebGoBack){
				mWebView.goBack();
			}else{
				User.getInstance();
				// A logged-out user, or a screen opened with refresh off, closes at once;
				// otherwise closing waits for the user info refresh.
				if (!User.hasLogin()||!isNeedRefreshUser) {
					finish();
					RxBusUtils.sendRegisterPush(RegisterPushEntity.RegisterPushFlag.shiftDetailsRefreshFlag, User.getInstance().getGuid());
				}else {
					executeCMD_2_1(true);
				}
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	 
	 /**
	  * Refreshes the user's info, then leaves according to jumpBack and isCapPrice. Trace: success
	  * with jumpBack false and isCapPrice true sets RESULT_OK and finishes. Success in any other
	  * case pops. Failure pops only when jumpBack is true, so a failed jsContinuePayment leaves
	  * the page in place.
	  */
	 private void executeCMD_2_1(final boolean jumpBack) {
		final OutPacketEntity2_1 outEntity = new OutPacketEntity2_1();
		isBackRefresh = jumpBack;
		User.getInstance().executeUpdateUserInfoCMD_2_1(this, true, new Request.CallBack<UserInfo>() {
			
			@Override
			public void onCallBack(boolean isSucess, UserInfo data) {
				if (isSucess) {
					User.getInstance().setUserInfo(data);
					L.d(DEBUG_TAG, data);
					if (isCapPrice && !jumpBack) {
						
						Intent intent=new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}else {
						pop();
					}
				} else if (jumpBack) {
					pop();
				}
			}
			
		});
	 }

	@Override
	protected void onExceptionResetView(Object sender, Exception e) {
		// A failed refresh (no network, for example) gets no callback above.
		if (isBackRefresh) {
			// Only refreshes started by back navigation pop here; a failed jsContinuePayment
			// refresh keeps the page, as the failure branch in executeCMD_2_1 does.
			pop();
		}
	}
	
	@Override
	public void frameworkInitTitleBar() {
	}


	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();
		
		mTitle = getIntent().getStringExtra(TITLE_KEY);
		mUrl =getIntent().getStringExtra(URL_KEY);
		
		isCapPrice=getIntent().getBooleanExtra(ISCAPPRICE_KEY, false);
		
		// Missing extras give these defaults: user refresh on, web history off, cap price off.
		isNeedRefreshUser=getIntent().getBooleanExtra(USERREFRESH_KEY, true);
		isWebGoBack=getIntent().getBooleanExtra(ISWEBGOBACKKEY, false);
	}


	@Override
	protected boolean isNeedBaseLayout() {
		return false;
	}
}
