/*
 * Builds the action sheet for capturing proof of delivery in one of two modes chosen by signType:
 * 1 shows a signature area with a recipient name field, and any other value shows a photo prompt
 * with a link to take more pictures. In photo mode the return-job and authority-to-leave flags
 * decide whether the leave-at-door section and its reason field appear. The host attaches click
 * listeners through the setters, reads the name and reason back, and calls show() and dismiss().
 * initViews runs in every constructor, so the dialog exists once construction ends.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

/**
 * job的签名/拍照view
 * 
 */
public class JobSignatureSignView extends SCBaseView {

	@InjectView(id = R.id.signature_content_view)
	private View contentView;

	@InjectView(id = R.id.signature_view)
	private View signatureView;

	@InjectView(id = R.id.signature_imageview)
	public ImageView signatureImageView;

	@InjectView(id = R.id.signature_select_title)
	public TextView selectTitleTv;

	@InjectView(id = R.id.signature_title_tv)
	private TextView signatureTitleTv;

	@InjectView(id = R.id.signature_sign_intput_view)
	private LinearLayout signInputView;

	@InjectView(id = R.id.recipient_input)
	public ClearEditTextView recipientInput;

	@InjectView(id = R.id.take_more_pictures_tv)
	private TextView takeMorePicturesTv;

	@InjectView(id = R.id.leave_at_door_view)
	private LinearLayout leaveAtDoorView;

	@InjectView(id = R.id.leave_at_door_reason_tv)
	private TextView reasonTv;

	@InjectView(id = R.id.cancel_view)
	private ImageView cancelView;

	private Dialog actionSheet;

	private int mSignType;
	private boolean mIsAuthorityToLeave;
	private boolean mIsReturnJob;

	/**
	 * Hint colour captured at init, so setReasonText can restore it after getReasonText has turned
	 * the hint red.
	 */
	private int reasonHintColor;

	/**
	 * @param signType 1:签名 其他：拍照
	 */
	public JobSignatureSignView(Context context, int signType) {
		// Delegates with isAuthorityToLeave false, and mIsReturnJob keeps its default false.
		this(context, signType, false);
	}

	/**
	 * @param signType
	 *            1:签名 其他：拍照
	 */
	public JobSignatureSignView(Context context, int signType,
			boolean isAuthorityToLeave) {
		super(context);
		mSignType = signType;
		mIsAuthorityToLeave = isAuthorityToLeave;
		initViews();
	}

	/**
	 * Sets both flags; in signature mode (signType 1) initViews ignores them.
	 */
	public JobSignatureSignView(Context context, int signType,
			boolean isReturnJob, boolean isAuthorityToLeave) {
		super(context);
		mSignType = signType;
		mIsReturnJob = isReturnJob;
		mIsAuthorityToLeave = isAuthorityToLeave;
		initViews();
	}

	void initViews() {
		reasonHintColor = reasonTv.getCurrentHintTextColor();
		if (mSignType == 1) {
			signatureTitleTv.setText(mContext
					.getString(R.string.get_a_signature));
			signInputView.setVisibility(View.VISIBLE);
			takeMorePicturesTv.setVisibility(View.GONE);
			selectTitleTv.setGravity(Gravity.NO_GRAVITY);
			selectTitleTv.setText(mContext.getString(R.string.signature));
			signatureImageView.setImageResource(R.drawable.ic_signature);
			leaveAtDoorView.setVisibility(View.GONE);
		} else {
			// Photo mode: a return job is titled take a picture and hides the leave-at-door
			// section, any other job is titled leave at door.
			signatureTitleTv.setText(mIsReturnJob ? mContext
					.getString(R.string.take_a_picture) : mContext
					.getString(R.string.leave_at_door));
			signInputView.setVisibility(View.GONE);
			takeMorePicturesTv.setVisibility(View.VISIBLE);
			selectTitleTv.setGravity(Gravity.CENTER);
			selectTitleTv.setText(mContext.getString(R.string.take_a_picture));
			signatureImageView.setImageResource(R.drawable.ic_take_photo);
			leaveAtDoorView.setVisibility(mIsReturnJob ? View.GONE
					: View.VISIBLE);
			// The reason field shows only when leaving at the door without authority, i.e.
			// isReturnJob false and isAuthorityToLeave false.
			if (mIsReturnJob || mIsAuthorityToLeave) {
				reasonTv.setVisibility(View.GONE);
			} else {
				reasonTv.setVisibility(View.VISIBLE);
			}
		}
		// Replaces the layout's text with an underlined copy spanning its whole length, so it
		// reads as a link.
		takeMorePicturesTv.setText(Utils.getUnderLineSpanable(takeMorePicturesTv.getText().toString(), 0, takeMorePicturesTv.getText().toString().length()));
		// Tapping the sheet background hides the soft keyboard opened by the recipient field.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SCKeyboardUtil.hideKeyboard(getContext(), recipientInput);
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SCKeyboardUtil.hideKeyboard(getContext(), recipientInput);
				dismiss();
			}
		});

		// init dialog
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		actionSheet.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	public void setReasonViewClickListenr(View.OnClickListener listener) {
		reasonTv.setOnClickListener(listener);
	}

	public void setReasonText(String reason) {
		// Restores the original hint colour in case an earlier empty read turned it red; a null
		// reason is shown as empty text.
		reasonTv.setHintTextColor(reasonHintColor);
		reasonTv.setText(reason == null ? "" : reason);
	}

	public String getReasonText() {
		// Empty text turns the hint red and returns null, so the caller gets null for a missing
		// reason; after setReasonText(null) this branch is taken too.
		if (StringUtils.isEmpty(reasonTv.getText())) {
			reasonTv.setHintTextColor(mContext.getResources().getColor(
					R.color.red));
			return null;
		} else {
			return reasonTv.getText().toString();
		}
	}

	public void setSignClickListener(View.OnClickListener listener) {
		signatureView.setOnClickListener(listener);
	}

	public void setTakeMoreClickListner(View.OnClickListener listener) {
		takeMorePicturesTv.setOnClickListener(listener);
	}

	public void clearInput() {
		recipientInput.setText("");
	}

	public String getSignatureName() {
		return recipientInput.getText();
	}

	public void show() {
		actionSheet.show();
	}

	public void dismiss() {
		actionSheet.dismiss();
	}

}
