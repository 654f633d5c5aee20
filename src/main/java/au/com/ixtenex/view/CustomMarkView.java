/*
 * Map marker made of a background view and an icon fetched from a URL; the background setter also
 * decides whether the icon is shown. It offers no sizing method, so its size comes from its
 * layout.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import au.com.ixtenex.R;

import com.loopj.android.image.ImageViewUtils;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.WebImage;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CustomMarkView extends SCBaseView {

	@InjectView(id = R.id.icon)
	private ImageView icon;

	@InjectView(id = R.id.bg_mark)
	public View bg_mark;

	public CustomMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CustomMarkView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
	}

	public void setMarkBackground(int resId) {
		setMarkBackground(resId, true);
	}

	/**
	 * Visibility is set on every call, so a later call with true brings back an icon hidden by an
	 * earlier call.
	 */
	public void setMarkBackground(int resId, boolean isShowIcon) {
		bg_mark.setBackgroundResource(resId);

		if (!isShowIcon) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
		}
	}

	public void setIcon(String url, SmartImageTask.OnCompleteListener onCompleteListener) {
		WebImage image = new WebImage(url);
		ImageViewUtils.setImage(image, icon,
				R.drawable.avatar_item_default,
				R.drawable.avatar_item_default, onCompleteListener);
		
	}
}
