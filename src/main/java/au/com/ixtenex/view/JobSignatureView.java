/*
 * Builds a signature-only action sheet: tapping the signature area or the underlined take-photo
 * link calls listeners the host sets, the recipient name is read back with getSignatureName, and
 * the cancel icon hides the keyboard and closes the sheet. initViews runs in the constructor and
 * creates the dialog that show() and dismiss() use.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

/**
 * job的签名view
 *
 */
public class JobSignatureView extends SCBaseView {

	@InjectView(id = R.id.contentView)
	private View contentView;

	@InjectView(id = R.id.signatureView)
	private View signatureView;

	@InjectView(id = R.id.takePhotoTv)
	private TextView takePhotoTv;

	@InjectView(id = R.id.recipient_input)
	public ClearEditTextView recipientInput;

	@InjectView(id = R.id.signImg)
	private ImageView signImg;

	@InjectView(id = R.id.cancelView)
	private ImageView cancelBtn;

	private Dialog actionSheet;

	public JobSignatureView(Context context) {
		super(context);
		initViews();
	}

	void  initViews(){
		// Underlines the whole layout text of the photo link so it reads as a link.
		takePhotoTv.setText(Utils.getUnderLineSpanable(takePhotoTv.getText().toString(), 0, takePhotoTv.getText().toString().length()));
		signImg.setImageResource(R.drawable.ic_signature);
		
		// Tapping outside the input hides the keyboard opened by recipientInput.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SCKeyboardUtil.hideKeyboard(getContext(), recipientInput);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keyboard is hidden before dismissing so it does not stay open after the
				// sheet closes.
				SCKeyboardUtil.hideKeyboard(getContext(), recipientInput);
				dismiss();
			}
		});

		//init dialog
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	public void setSignClickListener(View.OnClickListener listener){
		signatureView.setOnClickListener(listener);
	}

	public void setPhotoClickListner(View.OnClickListener listener){
		takePhotoTv.setOnClickListener(listener);
	}

	public void clearInput(){
		recipientInput.setText("");
	}

	public String getSignatureName(){
		return recipientInput.getText();
	}

	public void show() {
		actionSheet.show();
	}

	public void dismiss() {
		actionSheet.dismiss();
	}

}
