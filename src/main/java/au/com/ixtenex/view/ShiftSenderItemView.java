/*
 * A list row showing a sender icon, a title and up to three badges: verified, return/payment and
 * manifest. Each setter drives one child view. shiftReturnIv is shared by setIsReturnToDepot and
 * setLocalPayment, so whichever runs last decides its visibility and image.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ShiftSenderItemView extends SCBaseView {

	@InjectView(id = R.id.icon)
	public ImageView icon;

	@InjectView(id = R.id.titleTextView)
	private TextView titleTextView;

	@InjectView(id = R.id.sender_isverified_img)
	private ImageView senderIsVerifiedImg;
	@InjectView(id = R.id.shift_return_iv)
	private ImageView shiftReturnIv;
	@InjectView(id = R.id.shift_pager_manifest_iv)
	private ImageView pagerManifestIv;

	public ShiftSenderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads the icon from the URL through ImageViewUtils.
	 */
	public void setIcon(String url) {
		ImageViewUtils.setImageUrl(url, this.icon);
	}

	public void setTitle(CharSequence value) {
		titleTextView.setText(value);
	}

	public void setIsVerified(boolean isVerified) {
		if (isVerified) {
			senderIsVerifiedImg.setVisibility(View.VISIBLE);
		} else {
			senderIsVerifiedImg.setVisibility(View.GONE);
		}
	}

	/**
	 * The image is set even when the badge is hidden, so a later visibility change shows the
	 * return icon.
	 */
	public void setIsReturnToDepot(boolean isReturnToDepot) {
		shiftReturnIv.setVisibility(isReturnToDepot ? View.VISIBLE : View.GONE);
		shiftReturnIv.setImageResource(R.drawable.ic_shift_ask_return);
	}

	/**
	 * Type 1 shows ic_shift_local and type 2 shows ic_shift_hourly_rate_icon. Any other value
	 * hides the badge and leaves its image unchanged.
	 */
	public void setLocalPayment(int paymentType) {
		shiftReturnIv.setVisibility((paymentType == 1 || paymentType == 2) ? View.VISIBLE : View.GONE);
		if (paymentType == 1) {
			shiftReturnIv.setImageResource(R.drawable.ic_shift_local);
		} else if (paymentType == 2) {
			shiftReturnIv.setImageResource(R.drawable.ic_shift_hourly_rate_icon);
		}
	}

	/**
	 * The listener applies to the shared badge, whichever image it currently shows.
	 */
	public void setReturnIVOnClickListener(OnClickListener mReturnIVOnClickListener) {
		shiftReturnIv.setOnClickListener(mReturnIVOnClickListener);
	}

	public void setIsPagerManifest(boolean isPagerManifest) {
		pagerManifestIv.setVisibility(isPagerManifest ? View.VISIBLE : View.GONE);
	}

	public void setPagerManifestClickListener(OnClickListener mPagerManifestClickListener) {
		pagerManifestIv.setOnClickListener(mPagerManifestClickListener);
	}

}
