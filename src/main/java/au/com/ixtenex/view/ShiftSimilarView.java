/*
 * A dialog with a title, a content text and two buttons, built in one of two ways. From a
 * SimilarShiftJob, the apply button reads take or apply, cancel dismisses, and touching outside
 * does not close it. From plain strings, optional button labels can be given and touching outside
 * closes it. Both paths create actionSheet, so show and dismiss work after either constructor.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.SimilarShiftJob;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ShiftSimilarView extends SCBaseView {

	private SimilarShiftJob mSimilarShiftJob;
	private String title;
	private String content;
	private String[] btnsStr;

	private boolean isTake;

	@InjectView(id = R.id.similar_title_tv)
	private TextView titleTv;
	@InjectView(id = R.id.similar_content_tv)
	private TextView contentTv;
	@InjectView(id = R.id.similar_cancel_btn)
	private Button cancelBtn;
	@InjectView(id = R.id.similar_apply_btn)
	private Button applyBtn;

	private Dialog actionSheet;

	/**
	 * isTake must be set before initViews, which picks the apply button label from it.
	 */
	public ShiftSimilarView(Context context, SimilarShiftJob mSimilarShiftJob, boolean isTake) {
		super(context);
		this.mSimilarShiftJob = mSimilarShiftJob;
		this.isTake = isTake;
		initViews();
	}

	public ShiftSimilarView(Context context, String title, String content,String[] btnsStr) {
		super(context);
		this.title = title;
		this.content = content;
		this.btnsStr = btnsStr;
		initTextViews();
	}

	/**
	 * Labels are used only when exactly two are given: {"Yes","No"} puts "Yes" on apply and "No"
	 * on cancel. This path sets no cancel listener.
	 */
	void initTextViews() {
		titleTv.setText(title);
		contentTv.setText(content);
		if(btnsStr!=null&&btnsStr.length==2){
			cancelBtn.setText(btnsStr[1]);
			applyBtn.setText(btnsStr[0]);
		}
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		actionSheet.setCanceledOnTouchOutside(true);
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	
	/**
	 * mSimilarShiftJob is dereferenced directly, so it must be non-null.
	 */
	void initViews() {
		applyBtn.setText(isTake ? mContext.getResources().getString(R.string.take) : mContext.getResources().getString(R.string.apply_shift));
		titleTv.setText(mSimilarShiftJob.getTitle());
		contentTv.setText(mSimilarShiftJob.getText());
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		actionSheet.setCanceledOnTouchOutside(false);
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// This default dismiss is replaced if setRightBtnClickBtnClickListener is called later.
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Both this method and setConfirmClickListener set applyBtn's listener, so the last one called
	 * wins.
	 */
	public void setLeftBtnClickListener(OnClickListener listener) {
		applyBtn.setOnClickListener(listener);
	}

	public void setRightBtnClickBtnClickListener(OnClickListener listener) {
		cancelBtn.setOnClickListener(listener);
	}

	public void setConfirmClickListener(OnClickListener listener) {
		applyBtn.setOnClickListener(listener);
	}

	public void show() {
		actionSheet.show();
	}

	public void dismiss() {
		actionSheet.dismiss();
	}

}
