/*
 * Two-tab switch between an address tab (index 0) and a someone tab (index 1). A click or
 * setSelectView runs switchChange, which restyles both tabs and disables the selected one so it
 * cannot be clicked again. It then tells the registered DropOffAddressChanged listener which tab
 * view is now selected. currentIndex holds the selection that isAddress and getCurrentIndex
 * report.
 */
package au.com.ixtenex.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.SCBaseView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class DropOffAddressTabView extends SCBaseView implements View.OnClickListener{

	@InjectView(id = R.id.address_tv)
	private TextView addressTv;
	@InjectView(id = R.id.someone_tv)
	private TextView someoneTv;
	private int currentIndex = 0;
	private DropOffAddressChanged mDropOffAddressChanged;

	public DropOffAddressTabView(Context context) {
		super(context);
		initView();
	}
	
	public DropOffAddressTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public void setDropOffAddressChanged(DropOffAddressChanged mDropOffAddressChanged){
		this.mDropOffAddressChanged = mDropOffAddressChanged;
	}

	/**
	 * Reads the injected TextViews, so injection must be complete by the time the SCBaseView
	 * constructor returns. The tags set here are what onClick compares.
	 */
	void initView() {
		
		addressTv.setTag("address");
		addressTv.setOnClickListener(this);
		
		someoneTv.setTag("someone");
		someoneTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		 // Any tag other than "address" selects tab 1.
		 if ("address".equals(v.getTag())){
			 currentIndex = 0;
		 } else {
			 currentIndex = 1;
		 }
		 
		 switchChange(currentIndex);
		
	}

	/**
	 * Does not update currentIndex itself. An index other than 0 or 1 re-enables both tabs without
	 * restyling them, yet still notifies the listener with addressTv as the tab.
	 */
	public void switchChange(int index) {

		View endView = addressTv;
		
		addressTv.setEnabled(true);
		someoneTv.setEnabled(true);
		
		switch (index) {

		case 0:
			endView = addressTv;
			endView.setEnabled(false);
			endView.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_p);
			((TextView)endView).setTextColor(getResources().getColor(R.color.background_button_segment_solid_default));
			
			someoneTv.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_n);
			someoneTv.setTextColor(getResources().getColor(R.color.gray));
			break;
			
		case 1:
			endView = someoneTv;
			endView.setEnabled(false);
			endView.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_p);
			((TextView)endView).setTextColor(getResources().getColor(R.color.background_button_segment_solid_default));
			
			addressTv.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_n);
			addressTv.setTextColor(getResources().getColor(R.color.gray));
			break;
		}

		if (mDropOffAddressChanged != null) {
			mDropOffAddressChanged.onDropOffAddressChanged(this, endView, index);
		}
	}
	

	public void setSelectView(int index) {
		if (index < 0 || index >= 2) {
			L.e(TAG, "out of switch view length");
			return;
		}
		// currentIndex is updated only after switchChange, so the listener still sees the previous
		// value through getCurrentIndex. A click, by contrast, sets it first.
		switchChange(index);
		currentIndex = index;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public boolean isAddress() {
		return currentIndex == 0;
	}

	public interface DropOffAddressChanged {
		void onDropOffAddressChanged(View container, View innerTab, int index);
	}

}
