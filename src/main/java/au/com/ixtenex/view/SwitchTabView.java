/*
 * Switches between a date picker and a time picker through two tab buttons. One picker shows at a
 * time, and the active tab is marked with a highlighted underline and text colour. The InjectView
 * click attributes name the private switch methods as the buttons' click handlers, and initview
 * picks the starting tab according to the constructor used. The pickers are public, so callers
 * read the chosen date and time from them directly.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class SwitchTabView  extends SCBaseView {
	
	@InjectView(id = R.id.button1,click ="switchToContacts1" )
	private Button button1;
	@InjectView(id = R.id.button2,click ="switchToContacts2" )
	private Button button2;

	@InjectView(id = R.id.line1)
	private View line1;
	@InjectView(id = R.id.line2)
	private View line2;
	@InjectView(id = R.id.datePicker)
	public DatePicker datePicker;
	@InjectView(id = R.id.timePicker)
	public TimePicker timePicker;

	public SwitchTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(false);
	}

	public SwitchTabView(Context context) {
		super(context);
		initview(false);
	}
	/**
	 * The isSecond argument is not read, so any call to this constructor opens on the time tab.
	 */
	public SwitchTabView(Context context,boolean isSecond) {
		super(context);
		initview(true);
	}
	
	private void initview(boolean isSecond) {
		if(isSecond){
			switchToContacts2(null);
		}else{
			switchToContacts1(null);	
		}
	}
	
	/**
	 * Both switch methods ignore their View argument, which is why initview can pass null.
	 */
	private void switchToContacts1(View v) {
		line2.setBackgroundResource(R.color.divider);
		button2.setTextColor(getResources().getColor(R.color.state_unenabled));
		timePicker.setVisibility(View.GONE);
		line1.setBackgroundResource(R.color.background_common_dialog_corner);
		button1.setTextColor(getResources().getColor(R.color.background_common_dialog_corner));
		datePicker.setVisibility(View.VISIBLE);
	}
	
	private void switchToContacts2(View v) {
		line1.setBackgroundResource(R.color.divider);
		button1.setTextColor(getResources().getColor(R.color.state_unenabled));
		datePicker.setVisibility(View.GONE);
		line2.setBackgroundResource(R.color.background_common_dialog_corner);
		button2.setTextColor(getResources().getColor(R.color.background_common_dialog_corner));
		// The time picker is set to 24-hour mode each time its tab opens, before it becomes
		// visible.
		timePicker.setIs24HourView(true);
		timePicker.setVisibility(View.VISIBLE);
	}
	
	public void setTimePickerListener(TimePicker.OnTimeChangedListener changedListener) {
		timePicker.setOnTimeChangedListener(changedListener);
	}
	
}
