/*
 * Builds a map marker from a background layout and an icon loaded from a URL, with the marker's
 * container and background sized together by the caller. The background setter also decides
 * whether the icon is shown, so a marker can appear as background alone.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.ixtenex.R;

import com.loopj.android.image.ImageViewUtils;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.WebImage;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CustomGoogleMarkView extends SCBaseView {

	@InjectView(id = R.id.icon)
	private ImageView icon;

	@InjectView(id = R.id.container_layout)
	private LinearLayout containerLayout;

	@InjectView(id = R.id.bg_google_mark)
	public LinearLayout bg_mark;

	public CustomGoogleMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CustomGoogleMarkView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
	}

	/**
	 * The same LayoutParams object is given to both the container and the background, so both take
	 * exactly width by height pixels.
	 */
	public void setSizeParams(int width, int height) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				height);
		containerLayout.setLayoutParams(lp);
		bg_mark.setLayoutParams(lp);
	}

	public void setMarkBackground(int resId) {
		// Shorthand that keeps the icon visible.
		setMarkBackground(resId, true);
	}

	public void setMarkBackground(int resId, boolean isShowIcon) {
		bg_mark.setBackgroundResource(resId);

		if (!isShowIcon) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
		}
	}

	public void setIcon(String url, SmartImageTask.OnCompleteListener onCompleteListener) {
		WebImage image1 = new WebImage(url);
		// The default avatar drawable is passed in both drawable slots, and onCompleteListener is
		// handed to the loader unchanged.
		ImageViewUtils.setImage(image1, icon,
				R.drawable.avatar_item_default,
				R.drawable.avatar_item_default, onCompleteListener);
	}
}
