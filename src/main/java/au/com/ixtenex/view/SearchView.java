/*
 * Hosts a search field inside a dialog anchored at the top centre of the screen and turns typing
 * into debounced search callbacks. Each text change either cancels the pending search and reports
 * an empty key, or restarts a one-second timer. When the timer fires, the reused DelaySearch
 * runnable passes the last key to ISearchListener.onSearching on mHandler's thread. Enter, IME
 * Done or Next, and the cancel button close the dialog, and closing cancels any pending search
 * before the external dismiss listener runs. installViews must run before show, dissmiss or
 * registerEvents, because it creates the dialog they use.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.listener.TextChangeListener;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class SearchView extends SCBaseView {

	@InjectView(id = R.id.searchResultListView)
	private ListView searchResultListView;
	@InjectView(id = R.id.et_searchKey)
	private IconEditTextView et_searchKey;
	@InjectView(id = R.id.cancel_btn)
	private TextView cancelBtn;

	/**
	 * Null until installViews builds it; show, dissmiss and every dialog listener go through this
	 * one instance.
	 */
	private Dialog actionSheet;
	private ISearchListener mSearchListener;
	/**
	 * Bound to the thread that constructs the view, so delayed searches are delivered on that
	 * thread.
	 */
	Handler mHandler = new Handler();
	/**
	 * Created on the first delaySearch call and then reused, so removeCallbacks with this same
	 * instance cancels the earlier pending post.
	 */
	DelaySearch delaySearch;
	private DialogInterface.OnDismissListener onDismissListener;
	private DialogInterface.OnShowListener onShowListener;

	/**
	 * Time of the most recent scheduling; read only to log how long the search actually waited.
	 */
	long begin = 0;

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchView(Context context) {
		super(context);
	}

	@Override
	public void installViews() {
		super.installViews();
		et_searchKey.setIconDrawable(mContext.getResources().getDrawable(R.drawable.ic_search));
		et_searchKey.setGravity(Gravity.CENTER_VERTICAL);
		actionSheet = DialogUtils.newActionSheetDialog(mContext,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, this);
		// Clearing FLAG_ALT_FOCUSABLE_IM leaves the dialog window's input-method behaviour at its
		// default, which the keyboard request made after the dialog shows relies on.
		actionSheet.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// Must follow the dialog's creation, since registerEvents attaches show and dismiss
		// listeners to actionSheet.
		registerEvents();
	}

	public void show() {
		actionSheet.show();

	}

	public void dissmiss() {
		actionSheet.dismiss();
	}

	public void clearContent() {
		et_searchKey.setText("");
	}

	public String getSearchKey() {
		return et_searchKey.getText().toString();
	}

	public void setDefaultSearchKey(CharSequence keyStr) {
		this.et_searchKey.setText(keyStr);
	}

	public void setHintStr(String hintStr) {
		this.et_searchKey.setHint(hintStr);
	}

	@Override
	public void registerEvents() {

		et_searchKey.inputView.getInput().setOnEditorActionListener(
				new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						L.d(TAG, "onEditorAction event＝", event,
								"actionId=", actionId);
						// A hardware Enter or an IME Done or Next action closes the dialog;
						// returning false still lets the default editor handling run.
						if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
								|| actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_ACTION_NEXT) {
							dissmiss();
						}
						return false;
					}
				});

		et_searchKey.setTextChangeListener(new TextChangeListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				L.d(TAG, "onTextChanged", s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				L.d(TAG, "beforeTextChanged", s);
			}

			@Override
			public void afterTextChanged(Editable s) {
				L.d(TAG, "afterTextChanged", s.toString());
				// Reads the field's full current text rather than using the Editable passed in.
				String searchKey = et_searchKey.getText().toString();

				if (SCValueUtil.checkStringIsEmpty(searchKey)) {
					// Cancelling here stops a key typed before the field was cleared from arriving
					// after onKeyEmpty.
					mHandler.removeCallbacks(delaySearch);

					if (mSearchListener != null) {
						mSearchListener.onKeyEmpty();
					}

				} else {
					delaySearch(searchKey);
				}
			}
		});

		actionSheet
				.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface dialog) {
						if (onShowListener != null) {
							onShowListener.onShow(dialog);
						}
						L.d(TAG, "对话框弹出。。。");

						// Waits 300 ms after the dialog appears, then focuses the inner input and
						// asks for the keyboard twice, once with the dialog's context and the
						// wrapper view and once with mContext and the inner input.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								et_searchKey.inputView.getInput()
										.requestFocus();
								SCKeyboardUtil.showKeyboard(
										actionSheet.getContext(), et_searchKey);
								L.d(TAG, "对话框弹出。。。", et_searchKey.inputView
										.getInput().isFocused());
								SCKeyboardUtil.showKeyboard(mContext,
										et_searchKey.inputView.getInput());
							}

						}, 300);
					}
				});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmiss();
			}
		});

		actionSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Cancelling the pending search means no onSearching call arrives after the dialog
				// has closed.
				mHandler.removeCallbacks(delaySearch);
				if (onDismissListener != null) {
					onDismissListener.onDismiss(dialog);
				}
			}
		});

	}

	public IconEditTextView getEtSearchKey() {
		return et_searchKey;
	}

	void getInput() {
		et_searchKey.getClearEditTextView();
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener l) {
		this.onDismissListener = l;
	}

	public void setOnShowListener(DialogInterface.OnShowListener l) {
		this.onShowListener = l;
	}

	public ListView getListView() {
		return searchResultListView;
	}

	public void setSearchListener(ISearchListener mSearchListener) {
		this.mSearchListener = mSearchListener;
	}

	/**
	 * Each call replaces the pending search. For example, typing "a" at 0 ms and "ab" at 400 ms
	 * posts twice, but only "ab" is delivered, at about 1400 ms.
	 */
	public void delaySearch(String key) {
		begin = System.currentTimeMillis();
		L.d(TAG, begin);
		if (delaySearch == null) {
			delaySearch = new DelaySearch();
		}
		mHandler.removeCallbacks(delaySearch);
		delaySearch.setKeyStr(key);
		mHandler.postDelayed(delaySearch, 1000);
	}

	public void selectAllKey() {
		Selection.selectAll(et_searchKey.inputView.getInput().getText());
	}

	/**
	 * Enter is consumed here and closes the dialog; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		L.d(TAG, "event=", event);
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			dissmiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public interface ISearchListener {

		/**
		 * Call when search key is empty.
		 */
		void onKeyEmpty();

		/**
		 * Search.
		 * 
		 * @param key
		 *            Search key.
		 */
		void onSearching(String key);
	}

	/**
	 * Reads mSearchListener when it runs rather than when it is scheduled, so a listener set
	 * during the delay still receives the key.
	 */
	class DelaySearch implements Runnable {

		String keyStr;

		@Override
		public void run() {
			L.d(TAG, "delaySearch key=", keyStr);
			L.d(TAG, System.currentTimeMillis() - begin);
			if (mSearchListener != null) {
				mSearchListener.onSearching(keyStr);
			}

		}

		public String getKeyStr() {
			return keyStr;
		}

		public void setKeyStr(String keyStr) {
			this.keyStr = keyStr;
		}
	}
}
