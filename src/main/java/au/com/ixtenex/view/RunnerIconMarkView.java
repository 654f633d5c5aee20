/*
 * Displays a runner avatar loaded from a URL together with an optional tag label, each bound to an
 * injected child view.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.loopj.android.image.ImageViewUtils;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.WebImage;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class RunnerIconMarkView extends SCBaseView {
	
	@InjectView(id = R.id.runner_icon_img)
	private ImageView icon;
	@InjectView(id = R.id.tagTv)
	private TextView tagTv;
	@InjectView(id = R.id.tagView)
	private View tagView;
	
	public RunnerIconMarkView(Context context) {
		super(context);
		initView();
	}

	public RunnerIconMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	void initView() {
	}
	
	/**
	 * Wraps the URL in a WebImage and passes avatar_item_default for both drawable arguments,
	 * handing the listener to ImageViewUtils for completion.
	 */
	public void setIcon(String iconUrl,  SmartImageTask.OnCompleteListener listener) {
		WebImage webImage = new WebImage(iconUrl);
		ImageViewUtils.setImage(webImage, this.icon, R.drawable.avatar_item_default, R.drawable.avatar_item_default, listener);
	}
	
	/**
	 * Reveals the tag view before setting its text; no method here hides it again.
	 */
	public void setTagText(String text){
		tagView.setVisibility(View.VISIBLE);
		tagTv.setText(text);
	}

}
