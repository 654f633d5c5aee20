/*
 * Renders one numbered step in a step list: an index, a title and a flag image. setComplete sets
 * the background, icon and both text colours together, so a single call fully replaces the
 * previous completed or pending look.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class StepItemView extends SCBaseView {

	@InjectView(id = R.id.step_content_rlayout)
	private RelativeLayout contentRLayout;
	@InjectView(id = R.id.step_index_tv)
	private TextView stepIndexTv;
	@InjectView(id = R.id.step_title_tv)
	private TextView stepTitleTv;
	@InjectView(id = R.id.step_flag_iv)
	private ImageView stepFlagIV;

	public StepItemView(Context context) {
		super(context);
		initViews();
	}

	public StepItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void setIndex(String index) {
		// Concatenating with an empty string turns a null index into the text "null" instead of
		// passing null to setText.
		stepIndexTv.setText("" + index);
	}

	public void setTitle(String title) {
		stepTitleTv.setText(title);
	}

	/**
	 * Completed steps get the main colour background, white text and a finished icon. Pending
	 * steps get a white background, an arrow icon and separate index and title colours.
	 */
	public void setComplete(boolean isComplete) {
		if (isComplete) {
			contentRLayout.setBackgroundResource(R.color.c1_main_color);
			stepFlagIV.setImageResource(R.drawable.ic_step_finished);
			// Colours are resolved through the superclass mContext, so that context must hold
			// these colour resources.
			stepIndexTv.setTextColor(mContext.getResources().getColor(R.color.white));
			stepTitleTv.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			contentRLayout.setBackgroundResource(R.color.white);
			stepFlagIV.setImageResource(R.drawable.ic_step_arrow);
			stepIndexTv.setTextColor(mContext.getResources().getColor(R.color.step_index_color));
			stepTitleTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
		}
	}

	void initViews() {
	}
}
