/*
 * Builds a bottom-sheet dialog that asks why a location is suspicious. The reason label is filled
 * by the caller's own picker, and a free-text field appears only for the "Others" reason. The
 * constructor wraps this view in an action sheet, so show and dismiss act on that dialog and
 * callers do not add the view to a layout. The cancel icon and close button hide the keyboard
 * before dismissing; the confirm and reason-picker actions come from the caller.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class SuspiciousLocationView extends SCBaseView {
	private Dialog actionSheet;

	@InjectView(id = R.id.suspiciousLocationDecs)
	private TextView suspiciousLocationDecs;
	@InjectView(id = R.id.suspiciousLocationCancelView)
	private ImageView cancelView;
	@InjectView(id = R.id.suspiciousLocationCloseBtn)
	private Button closeBtn;
	@InjectView(id = R.id.suspiciousLocationReasonTv)
	private TextView reasonTv;
	@InjectView(id = R.id.suspiciousLocationConfirmBtn)
	private Button confirmBtn;
	@InjectView(id = R.id.suspiciousLocationReasonEt)
	private EditText reasonEt;
	@InjectView(id = R.id.suspiciousLocationContentLayout)
	private LinearLayout contentLayout;

	public SuspiciousLocationView(Context context) {
		super(context);
		initViews();
	}

	void initViews() {
		// Tapping empty space in the content hides the keyboard opened for the reason field,
		// without closing the sheet.
		contentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
			}
		});
		cancelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
				dismiss();
			}
		});
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
				dismiss();
			}
		});
		// The dialog is created after the listeners are attached and holds this view as its
		// content. It can also be closed by touching outside it.
		actionSheet = DialogUtils.newActionSheet(mContext, SuspiciousLocationView.this);
		actionSheet.setCanceledOnTouchOutside(true);
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

	}

	public void setReasonText(String reasonStr) {
		// When StringUtils.isEmpty reports the reason empty, the method returns early and the
		// label and text field keep their current state.
		if (StringUtils.isEmpty(reasonStr)) {
			return;
		}
		reasonTv.setText(reasonStr);
		// The match ignores case, so "others" or "OTHERS" also reveals the free-text field.
		if ("Others".equalsIgnoreCase(reasonStr)) {
			reasonEt.setVisibility(View.VISIBLE);
		} else {
			reasonEt.setVisibility(View.GONE);
		}
	}

	/**
	 * For "Others" the typed text is returned instead of the label, so the caller gets the user's
	 * own words, which may be an empty string.
	 */
	public String getReason() {
		if (reasonTv.getText() == null) {
			return null;
		}
		if("Others".equalsIgnoreCase(reasonTv.getText().toString())) {
			return reasonEt.getText().toString();
		}
		return reasonTv.getText().toString();
	}

	public void setConfirmClickListener(OnClickListener listener) {
		confirmBtn.setOnClickListener(listener);
	}

	public void setReasonSelectClickListener(OnClickListener listener) {
		reasonTv.setOnClickListener(listener);
	}

	public void show() {
		actionSheet.show();
	}

	public void dismiss() {
		actionSheet.dismiss();
	}

}
