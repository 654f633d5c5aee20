/*
 * Provides a title bar with a title and optional left and right image buttons. updateStyle sets
 * the title and chooses which buttons are visible. updateLeft and updateRight set each button's
 * image and click listener, separately from its visibility.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.common.SCViewUtil;

public class TitleBarView extends SCBaseView {

	public enum TitleBar_Style {
		No_btn, Just_left_btn, Just_right_btn, Two_btn;
	}

	@InjectView(id = R.id.iv_left)
	public ImageView iv_left;

	@InjectView(id = R.id.iv_right)
	public ImageView iv_right;

	@InjectView(id = R.id.tv_title)
	public TextView tv_title;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBarView(Context context) {
		super(context);
	}

	/**
	 * Extends the superclass install step: the superclass part runs first, then registerEvents.
	 */
	@Override
	public void installViews() {
		super.installViews();
		registerEvents();
	}

	public void updateStyle(TitleBar_Style style, String title) {
		tv_title.setText(title);

		// Both buttons are shown first; this switch then hides the ones the style does not use.
		iv_left.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.VISIBLE);
		// Two_btn falls through to default and keeps both buttons visible.
		switch (style) {
		case No_btn:
			SCViewUtil.hidenViews(iv_left, iv_right);
			break;
		case Just_left_btn:
			SCViewUtil.hidenViews(iv_right);
			break;
		case Just_right_btn:
			SCViewUtil.hidenViews(iv_left);
			break;
		default:
			break;
		}
	}
	/**
	 * Setting the image and listener does not show a hidden button; only updateStyle changes
	 * visibility.
	 */
	public void updateLeft(int imgId, View.OnClickListener onClickListener){
		iv_left.setImageResource(imgId);
		iv_left.setOnClickListener(onClickListener);
	}

	public void updateRight(int imgId, View.OnClickListener onClickListener) {
		iv_right.setImageResource(imgId);
		iv_right.setOnClickListener(onClickListener);
	}
}
