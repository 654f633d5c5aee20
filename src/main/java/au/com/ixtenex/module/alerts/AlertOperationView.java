/*
 * Shows an action sheet, anchored at the bottom centre of the screen, that uses this view as its
 * content. A constructor flag chooses the mode: in pickup mode the main row reads as "mark all as
 * picked up" and an extra not-picked-up row is shown; otherwise the main row reads "mark all as
 * read" and that row is hidden. Callers attach click listeners and then call show() and dismiss().
 */
package au.com.ixtenex.module.alerts;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.SCBaseView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class AlertOperationView extends SCBaseView {

	@InjectView(id = R.id.mark_all_read_tv)
	private TextView markAllAsReadTv;

	@InjectView(id = R.id.cancel_tv)
	private TextView cancelTv;

	@InjectView(id = R.id.mark_all_notpickup_layout)
	private LinearLayout markAllNotPickUpView;

	@InjectView(id = R.id.mark_all_notpickup_tv)
	private TextView markAllNotPickupTv;

	private boolean mIsPickup;

	private Dialog actionSheet;

	public AlertOperationView(Context context) {
		super(context);
		initView();
	}

	/**
	 * The flag must be stored before initView(), because initView() reads it. The other
	 * constructors leave it false, so they always build the read mode.
	 */
	public AlertOperationView(Context context, boolean isPickup) {
		super(context);
		mIsPickup = isPickup;
		initView();
	}

	public AlertOperationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	void initView() {

		actionSheet = DialogUtils.newActionSheetDialog(mContext,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, this, true);
		actionSheet.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Taps outside the sheet do not close it, so the dialog stays up until dismiss() is
		// called.
		actionSheet.setCanceledOnTouchOutside(false);
		if (mIsPickup) {
			markAllNotPickUpView.setVisibility(View.VISIBLE);
			markAllAsReadTv.setText(mContext
					.getString(R.string.mark_all_as_pickedup));
		} else {
			markAllNotPickUpView.setVisibility(View.GONE);
			markAllAsReadTv.setText(mContext
					.getString(R.string.mark_all_as_read));
		}

	}

	public void setMarkAllReadClickListener(OnClickListener listener) {
		markAllAsReadTv.setOnClickListener(listener);
	}

	/**
	 * The listener goes on the text inside the not-picked-up row, which the user can only reach in
	 * pickup mode.
	 */
	public void setMarkAllNotPickupClickLister(OnClickListener listener) {
		markAllNotPickupTv.setOnClickListener(listener);

	}

	public void setCancelClickListener(OnClickListener listener) {
		cancelTv.setOnClickListener(listener);
	}

	public void show() {
		actionSheet.show();
	}

	public void dismiss() {
		actionSheet.dismiss();
	}

}
