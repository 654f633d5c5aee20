/*
 * A two-segment toggle between a bidding mode and a fixed cap-price mode, kept as an index: 0 is
 * cap price and 1 is bidding. A tap maps the tapped view's tag to an index, restyles both segments
 * and notifies the registered SwitchView.SwitchViewChanged listener. No segment is styled until
 * switchChange or setSelectView is first called.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class BiddingModeSwitchView extends SCBaseView implements View.OnClickListener{
	@InjectView(id = R.id.bidding_tv)
	private TextView biddingView;
	@InjectView(id = R.id.cap_price_tv)
	private TextView capPriceView;
	private int currentIndex = 0;
	private SwitchView.SwitchViewChanged switchViewChanged;
	public BiddingModeSwitchView(Context context) {
		super(context);
		initViews();
	}
	public BiddingModeSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	void initViews(){

        // The tags are what onClick compares against; any tag other than "bidding" selects index
        // 0.
        biddingView.setTag("bidding");
		biddingView.setOnClickListener(this);
		capPriceView.setTag("fixed");
		capPriceView.setOnClickListener(this);
	}
    @Override
    public void onClick(View v) {
		if("bidding".equals((String) v.getTag())){
			currentIndex =1;
		}else{
			currentIndex =0;
		}

        switchChange(currentIndex);
    }

    /**
     * Re-enables both segments, then disables and highlights the chosen one so it cannot be tapped
     * again, and greys the other. Any index other than 0 or 1 restyles nothing, and the listener
     * still receives biddingView. This method does not store the index.
     */
    public void switchChange(int index){
		TextView tView = biddingView;
		biddingView.setEnabled(true);
		capPriceView.setEnabled(true);
		switch (index){
			case 0:
                tView = capPriceView;
                tView.setEnabled(false);
                tView.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_p);
				tView.setTextColor(getResources().getColor(R.color.background_button_segment_solid_default));
                biddingView.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_n);
				biddingView.setTextColor(getResources().getColor(R.color.gray));
				break;
			case 1:
                tView = biddingView;
                tView.setEnabled(false);
                tView.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_p);
				tView.setTextColor(getResources().getColor(R.color.background_button_segment_solid_default));
                capPriceView.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_n);
				capPriceView.setTextColor(getResources().getColor(R.color.gray));
				break;
		}
		if(switchViewChanged != null){
			switchViewChanged.onChanged(this,tView,index);
		}
    }
	/**
	 * Accepts only 0 or 1 and logs anything else. currentIndex is updated after switchChange, so a
	 * listener that calls getCurrentIndex during this call still sees the old value.
	 */
	public void setSelectView(int index) {
		if(index >= 0 && index < 2){
			switchChange(index);
			currentIndex = index;
		}else{
			L.e(TAG, "out of switch view length");
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public boolean isCapPriceMode(){
		return currentIndex ==0;
	}

	public void setOnSwitchViewChanged(SwitchView.SwitchViewChanged switchViewChanged) {
		this.switchViewChanged = switchViewChanged;
	}
}
