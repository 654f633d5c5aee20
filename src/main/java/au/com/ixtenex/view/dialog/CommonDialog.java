/*
 * A general dialog with title, content and button frames and the dividers between them. The public
 * constructor inflates the layout and wires a cancel and a confirm button; either one calls its
 * listener, if set, and then cancels the dialog. Setting a button's text or listener re-checks its
 * visibility: a button with blank text is hidden, and the vertical divider shows only while both
 * buttons are visible. The private constructors skip initDialog, so their widget fields stay null.
 */
package au.com.ixtenex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

public class CommonDialog extends Dialog {
    // 这里的Widget会在initDialog中被初始化
    private FrameLayout mContentLayout;
    private TextView mDefaultTitleTextView;
    private TextView mDefaultContentTextView;
	private Button mCancelButton;
	private Button mConfirmButton;
	private View titleDivider;
	private View contentDivider;
	private View contentVerticalDivider;
	private FrameLayout mTitleLayout;
	private FrameLayout mButtonLayout;
	private boolean isShowTitle;

	/**
	 * Called with which = 0 for cancel and 1 for confirm; when null, a click only cancels the
	 * dialog.
	 */
	private OnClickListener mConfirmListener, mCancelListener;

	/**
	 * Neither private constructor calls initDialog, so every setter here would hit null views;
	 * only the Context constructor gives a usable dialog.
	 */
	private CommonDialog(Context context, boolean flag, OnCancelListener listener) {
		super(context, flag, listener);
		setCancelable(flag);
	}

	private CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public CommonDialog(Context context) {
		super(context, R.style.CommonDialogStyle);
		initDialog(context);
	}

	private void initDialog(Context context) {
		super.setContentView(R.layout.view_common_dialog);

		// All widgets are looked up under the dialog_layout root view.
		View dialgoLayout = findViewById(R.id.dialog_layout);

		mTitleLayout = (FrameLayout) dialgoLayout.findViewById(R.id.titleLayout);
		mContentLayout = (FrameLayout) dialgoLayout.findViewById(R.id.contentLayout);
		mButtonLayout = (FrameLayout) dialgoLayout.findViewById(R.id.buttonLayout);
		titleDivider = dialgoLayout.findViewById(R.id.divider_title);
		contentDivider = dialgoLayout.findViewById(R.id.divider_content);
		contentVerticalDivider = dialgoLayout.findViewById(R.id.divider_vertical_content);
		mDefaultTitleTextView = (TextView) dialgoLayout.findViewById(R.id.tv_default_title);
		mDefaultContentTextView = (TextView) dialgoLayout.findViewById(R.id.tv_default_content);

		// default buttons
		mCancelButton = (Button) dialgoLayout.findViewById(R.id.button0);
		mConfirmButton = (Button) dialgoLayout.findViewById(R.id.button1);

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mCancelListener != null) {
					mCancelListener.onClick(CommonDialog.this, 0);
				}
				// The listener runs before cancel(), so it still sees the dialog showing.
				cancel();
			}
		});

		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mConfirmListener != null) {
					mConfirmListener.onClick(CommonDialog.this, 1);
				}

				cancel();
			}
		});

		// Defaults: title shown, only the confirm button visible, outside touches ignored. The
		// divider ends hidden because cancel is GONE.
		setShowTitle(true);
		mCancelButton.setVisibility(View.GONE);
		mConfirmButton.setVisibility(View.VISIBLE);
		this.setCanceledOnTouchOutside(false);
		configButonVerticalDividerVisibility();
	}

	/**
	 * Hides the button and divider directly; a later setCancelButton or setCancelListener with
	 * non-blank text shows them again.
	 */
	public void setCancelButtonDimiss(){
		contentVerticalDivider.setVisibility(View.GONE);
		mCancelButton.setVisibility(View.GONE);
	}
	
	/**
	 * A null or empty title hides the title frame and its divider; any other title shows them.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mDefaultTitleTextView.setText(title);
		if(TextUtils.isEmpty(title)){
			setShowTitle(false);
		}else{
			setShowTitle(true);
		}
	}
	
	public void setShowTitle(boolean isShowTitle){
		this.isShowTitle = isShowTitle;
		if(isShowTitle){
			titleDivider.setVisibility(View.VISIBLE);
			mTitleLayout.setVisibility(View.VISIBLE);
		}else{
			titleDivider.setVisibility(View.GONE);
			mTitleLayout.setVisibility(View.GONE);
		}
	}
	
	public void setShowTitleDivider(boolean show){
		if(show){
			titleDivider.setVisibility(View.VISIBLE);
		}
		else{
			titleDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike setTitle(CharSequence), this never changes visibility, so a title hidden earlier
	 * stays hidden.
	 */
	@Override
	public void setTitle(int titleId) {
		mDefaultTitleTextView.setText(titleId);
	}
	
	public void setContent(CharSequence content) {
		mDefaultContentTextView.setText(content);
	}

	public void setContent(int contentId){
		mDefaultContentTextView.setText(contentId);
	}

	public void setContentGravity(int gravity){
		mDefaultContentTextView.setGravity(gravity);
	}

	/**
	 * Replaces only the children of the content frame, not the window content; the title and
	 * buttons stay.
	 */
	public void setContentView(View view) {
		mContentLayout.removeAllViews();
		mContentLayout.addView(view);
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mContentLayout.removeAllViews();
		mContentLayout.addView(view, params);
	}
	
	public void setTitleView(View view) {
		mTitleLayout.removeAllViews();
		mTitleLayout.addView(view);
	}

	public void setTitleView(View view, ViewGroup.LayoutParams params) {
		mTitleLayout.removeAllViews();
		mTitleLayout.addView(view, params);
	}
	
	public void setButtonView(View view) {
		mButtonLayout.removeAllViews();
		mButtonLayout.addView(view);
	}

	public void setButtonView(View view, ViewGroup.LayoutParams params) {
		mButtonLayout.removeAllViews();
		mButtonLayout.addView(view, params);
	}

	/**
	 * A non-null listener makes the button visible, but the text check that follows still hides it
	 * if its label is blank. A null listener does not hide it by itself.
	 */
	public void setCancelListener(OnClickListener listener) {
		mCancelListener = listener;
		if (listener != null) {
			this.mCancelButton.setVisibility(View.VISIBLE);
		}
		configButtonVisibility(mCancelButton);
	}

	public void setConfirmListener(OnClickListener listener) {
		mConfirmListener = listener;
		if (listener != null) {
			mConfirmButton.setVisibility(View.VISIBLE);
		}

		configButtonVisibility(mConfirmButton);
	}

	public void setCancelButton(CharSequence text) {
		mCancelButton.setText(text);
		configButtonVisibility(mCancelButton);
	}

	public void setCancelButton(CharSequence text, OnClickListener listener) {
		setCancelButton(text);
		setCancelListener(listener);
	}

	public void setConfirmButton(CharSequence text) {
		mConfirmButton.setText(text);
		configButtonVisibility(mConfirmButton);
	}

	public void setConfirmButton(CharSequence text, OnClickListener listener) {
		setConfirmButton(text);
		setConfirmListener(listener);
	}

	/**
	 * Cancel is set before confirm; each setter re-checks the divider, so the second call decides
	 * its final state.
	 */
	public void setButtons(CharSequence cancelBtn,
						   CharSequence confirmBtn, OnClickListener cancelListener,
						   OnClickListener confirmListener) {
		setCancelButton(cancelBtn, cancelListener);
		setConfirmButton(confirmBtn, confirmListener);
	}

	private void configButtonVisibility(Button btn) {

		CharSequence text = btn.getText();
		// Example: a label of "  " trims to "" and the button becomes GONE.
		if (text == null || text.length() == 0 || "".equals(text.toString().trim())) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setVisibility(View.VISIBLE);
		}

		configButonVerticalDividerVisibility();
	}

	/**
	 * Only GONE counts as hidden here; an INVISIBLE button still keeps the divider shown.
	 */
	private void configButonVerticalDividerVisibility() {
		if (mCancelButton.getVisibility() != View.GONE
				&& mConfirmButton.getVisibility() != View.GONE) {
			contentVerticalDivider.setVisibility(View.VISIBLE);
		} else {
			contentVerticalDivider.setVisibility(View.GONE);
		}
	}
}
