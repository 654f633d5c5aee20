/*
 * Presents the terms and conditions page in a scroll-aware WebView inside an action sheet, and
 * lets the user answer only after scrolling to the page end. Until onPageEnd fires, isReaded stays
 * false, both buttons are grey, and a tap on either reports onUnReadClickListener. After that, the
 * buttons take the normal style, and a tap dismisses the sheet and reports agree or decline. Back
 * and outside touches cannot close the sheet, so only a button or a caller's dismiss call ends it.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class TermsAndConditionView extends SCBaseView {

	@InjectView(id = R.id.term_and_con_webview)
	private ScrollWebView termAndConWebView;
	@InjectView(id = R.id.agree_btn)
	private Button agreeBtn;
	@InjectView(id = R.id.not_agree_btn)
	private Button notAgreeBtn;
	private TermsAndConListener termsAndConListener;
	/**
	 * Only setReadedView sets this, and nothing resets it, so once the page end is reached the
	 * buttons stay active for the life of this view.
	 */
	private boolean isReaded = false;
	private Dialog actionSheet;

	public interface TermsAndConListener {

		public void onClickAgreeListener(boolean isAgree);

		public void onUnReadClickListener();
	}

	public void setTermsAndConListener(TermsAndConListener listener) {
		this.termsAndConListener = listener;
	}

	public TermsAndConditionView(Context context) {
		super(context);
		initView();
	}

	void initView() {
		// A wide viewport with overview mode scales the page out to fit the screen width, with
		// JavaScript and DOM storage available to the page.
		WebSettings webSettings = termAndConWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			termAndConWebView.getSettings().setLoadsImagesAutomatically(false);
		}

		// loadUrl returns before the page loads, so the clients and scroll listener attached below
		// still receive this load's callbacks.
		termAndConWebView.loadUrl(UrlConstant.TERMSANDCONURL);
		termAndConWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});

		termAndConWebView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
			}

			@Override
			public void onPageTop(int l, int t, int oldl, int oldt) {

			}

			// Reaching the end of the page is the only event that unlocks the buttons; the other
			// two scroll callbacks do nothing.
			@Override
			public void onPageEnd(int l, int t, int oldl, int oldt) {
				setReadedView();
			}
		});
		termAndConWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView itself load any link tapped inside the terms
				// page.
				return false;
			}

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
		});

		agreeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, an agree tap does nothing, not even dismiss.
				if (termsAndConListener != null) {
					if (!isReaded) {
						termsAndConListener.onUnReadClickListener();
					} else {
						// The sheet is dismissed before the listener is told the answer.
						dismiss();
						termsAndConListener.onClickAgreeListener(true);
					}

				}
			}
		});
		notAgreeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decline checks read state first and the listener second, but the result matches
				// agree: with no listener set, a tap does nothing in either state.
				if (!isReaded) {
					if (termsAndConListener != null) {
						termsAndConListener.onUnReadClickListener();
					}
				} else {
					if (termsAndConListener != null) {
						dismiss();
						termsAndConListener.onClickAgreeListener(false);
					}
				}
			}
		});

		initUnReadView();

		actionSheet = DialogUtils.newActionSheet(mContext, this);
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		actionSheet.setCanceledOnTouchOutside(false);
		// consume every key so the dialog cannot be dismissed with back
		actionSheet.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true for every key blocks back and all other hardware keys while the
				// sheet is open.
				return true;
			}
		});
	}

	void initUnReadView() {
		agreeBtn.setBackgroundResource(R.drawable.background_button_gray);
		notAgreeBtn.setBackgroundResource(R.drawable.background_button_gray);
	}

	void setReadedView() {
		isReaded = true;
		agreeBtn.setBackgroundResource(R.drawable.background_button);
		notAgreeBtn.setBackgroundResource(R.drawable.background_button);
	}
	
	public void show() {
		actionSheet.show();
	}
	/**
	 * Reflects only whether the dialog is showing, not whether the terms were read.
	 */
	public boolean isDialogShow() {
		return actionSheet.isShowing();
	}
	
	public void dismiss() {
		actionSheet.dismiss();
	}

}
