/*
 * Shows one transfer entry: a title, a phone line, a head image inside a header block that can be
 * hidden, a red badge and a transfer button. Callers fill it through the setters and get the phone
 * text view and the button back to attach their own handlers.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * The annotated fields are used only after super returns, so the base constructor must have bound
 * them by then.
 */
public class TransferItemView extends SCBaseView {

	@InjectView(id = R.id.tip_circle)
	public TextView tip_circle; // 红色圈圈;

	@InjectView(id = R.id.save_transfter_btn)
	private Button save_transfter_btn;

	@InjectView(id = R.id.transfterTitleText)
	private TextView transfterTitleText;

	@InjectView(id = R.id.transfterTelText)
	public TextView transfterTelText;
	
	@InjectView(id = R.id.transfterHeadImg)
	public ImageView transfterHeadImg;
	
	@InjectView(id = R.id.transferHeadViewLL)
	public LinearLayout transferHeadViewLL;
	
	public TransferItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TransferItemView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Children stack top to bottom; both constructors call this, so inflated and code-built
	 * instances lay out the same way.
	 */
	private void initViews() {
		setOrientation(VERTICAL);
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden header takes no space in the row.
	 */
	public void setHeadView(boolean isShow) {
		transferHeadViewLL.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setIcon(String uri) {
		ImageViewUtils.setImageUrl(uri, transfterHeadImg);
	}

	/**
	 * Takes a raw View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
	 */
	public void setRedIcon(int visibility) {
		tip_circle.setVisibility(visibility);
	}

	public void setTitle(CharSequence text) {
		transfterTitleText.setText(text);
	}

	public void setDetail(CharSequence text) {
		transfterTelText.setText(text);

	}

	/**
	 * Despite the name it dials nothing and only returns the phone text view for the caller to
	 * wire up.
	 */
	public TextView callPhone() {
		return transfterTelText;
	}

	public void setShowTransfterBtn(boolean isShowTransfterBtn) {
		save_transfter_btn.setVisibility(isShowTransfterBtn ? View.VISIBLE
				: View.GONE);
	}

	public Button getTransferBtn() {
		return save_transfter_btn;
	}

}
