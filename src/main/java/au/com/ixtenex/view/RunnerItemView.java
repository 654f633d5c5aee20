/*
 * Shows a runner row with an avatar loaded from a URL, a title, a detail line and a verified
 * badge, each set through its own method.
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

public class RunnerItemView extends SCBaseView {
	/**
	 * Public, so callers can reach the avatar ImageView directly as well as through setIcon.
	 */
	@InjectView(id = R.id.icon)
	public ImageView icon;
	@InjectView(id = R.id.titleTextView)
	private TextView titleTextView;
	@InjectView(id = R.id.detailTextView)
	private TextView detailTextView;
	@InjectView(id = R.id.runner_isverified_img)
	private ImageView runnerIsverifiedImg;
	
	public RunnerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RunnerItemView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
	}

	public void setIcon(String url) {
		ImageViewUtils.setImageUrl(url, icon);
	}

	public void setTitle(CharSequence title) {
		titleTextView.setText(title);
	}

	public void setIsVerified(boolean isVerified) {
		// GONE rather than INVISIBLE, so an unverified row frees the badge's space in the layout.
		if (isVerified) {
			runnerIsverifiedImg.setVisibility(View.VISIBLE);
		} else {
			runnerIsverifiedImg.setVisibility(View.GONE);
		}
	}

	public void setDetail(CharSequence detail) {
		detailTextView.setText(detail);
	}

}
