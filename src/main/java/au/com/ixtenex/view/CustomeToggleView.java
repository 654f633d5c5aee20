/*
 * Shows a title row with a toggle switch and an optional prompt icon, and passes their events to
 * listeners the caller registers. A checked change first shows or hides a linked view, if one was
 * given through setToggleView, then passes the event on. Clicks on the title row and on the prompt
 * both go through one onClick that dispatches by view id. The XML constructor reads title text,
 * colour, size and minimum height from attributes, while the one-argument constructor skips them.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CustomeToggleView extends SCBaseView implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	@InjectView(id = R.id.toggle_title_tv)
	private TextView toggleTitleTv;

	@InjectView(id = R.id.toggle_switch_btn)
	private ToggleButton toggleBtn;

	@InjectView(id = R.id.toggle_prompt)
	private ImageView togglePrompt;

	@InjectView(id = R.id.toggle_ll)
	private LinearLayout toggle_ll;
	
	View view;

	public CompoundButton.OnCheckedChangeListener checkedChangeListener = null;

	View.OnClickListener promptClickListener = null;
	View.OnClickListener titleClickListener = null;

	public CustomeToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.custometoggleview);
		// Minimum height falls back to 50 dip converted to pixels when the attribute is absent;
		// text colour falls back to black.
		setMinimumHeight(typedArray.getDimensionPixelOffset(
				R.styleable.custometoggleview_android_minHeight,
				Utils.dipToPixels(mContext, 50)));
		toggleTitleTv.setText(typedArray.getString(R.styleable.custometoggleview_android_text));
		toggleTitleTv.setTextColor(typedArray.getColor(R.styleable.custometoggleview_android_textColor, Color.BLACK));
		// A titleSize of 0 or less, including a missing attribute, leaves the layout's own text
		// size; positive values are taken as sp.
		int titleSize = typedArray.getInt(R.styleable.custometoggleview_titleSize, 0);
		if (titleSize > 0) {
			toggleTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
		}
		typedArray.recycle();
		initView();
	}

	public CustomeToggleView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Both constructors call this, so the title row, the switch and the prompt all report to this
	 * object's own handlers.
	 */
	public void initView() {
		toggle_ll.setOnClickListener(this);
		toggleBtn.setOnCheckedChangeListener(this);
		togglePrompt.setOnClickListener(this);
	}

	public void showPrompt() {
		togglePrompt.setVisibility(View.VISIBLE);
	}

	public void setTitle(String title) {
		toggleTitleTv.setText(title);
	}

	public String getTitle() {
		return toggleTitleTv.getText().toString();
	}

	public boolean getIsCheck() {
		return toggleBtn.isChecked();
	}

	public void setCheck(boolean isCheck) {
		toggleBtn.setChecked(isCheck);
	}

	public void setToggleVisibility(int visibility) {
		toggleBtn.setVisibility(visibility);
	}

	public void setTitleColor(int color) {
		toggleTitleTv.setTextColor(color);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (view != null) {
			setToggleViewIsShow(isChecked);
		}
		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(buttonView, isChecked);
		}

	}

	public void setToggleView(View view) {
		this.view = view;
		
	}
	
	public void setTextSizeWithSp(int sp){
		toggleTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}
	
	/**
	 * Unchecking fires onCheckedChanged if the switch was on, so a linked view is hidden and the
	 * listener is told before clicks are turned off. The title row stays clickable.
	 */
	public void setUnEnable(){
		toggleBtn.setChecked(false);
		toggleBtn.setClickable(false);
		toggleTitleTv.setTextColor(getResources().getColor(R.color.gray));
	}
	
	/**
	 * Checking fires onCheckedChanged if the switch was off, showing a linked view and notifying
	 * the listener.
	 */
	public void setEnable(){
		toggleBtn.setChecked(true);
		toggleBtn.setClickable(true);
		toggleTitleTv.setTextColor(getResources().getColor(R.color.default_text_color));
	}
	
	/**
	 * Requires a linked view from setToggleView; onCheckedChanged only calls this once one is set.
	 */
	public void setToggleViewIsShow(boolean isShow){
		if (isShow) {
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
	}
	
	public boolean ischecked(){
		return toggleBtn.isChecked();
	}

	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}
	
	// Stores the listener for the prompt icon instead of the whole view
	@Override
	public void setOnClickListener(View.OnClickListener listener){
		// The prompt icon reaches this listener through onClick, while the switch and the title
		// row use their own listeners.
		this.promptClickListener = listener;
	}
	
	public void setTitleOnClickListener(View.OnClickListener listener){
		this.titleClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the two ids registered in initView reach a listener; any other id falls to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.toggle_ll:
			
			if(titleClickListener != null){
				titleClickListener.onClick(v);
			}
			break;
		case R.id.toggle_prompt:
			if (promptClickListener != null) {
				promptClickListener.onClick(v);
			}
			break;
		default:
			break;
		}
	}

}
