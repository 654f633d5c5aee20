/*
 * Heads a job screen with a scrolling title, an address and an embedded JobDistanceView. The
 * distance setters first make that child visible, then send the text to its pickup or destination
 * row. showPickUpDistance only switches the child's mode, so callers pick the mode and the text
 * separately.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.JobDistanceView.DistanceConstant;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.widget.SCTextView;

public class JobMainInfoView extends SCBaseView {
	@InjectView(id = R.id.titleTextView)
	private SCTextView titleTextView;
	
	@InjectView(id = R.id.distanceView)
	private JobDistanceView distanceView;
	
	@InjectView(id = R.id.addrTextView)
	private TextView addrTextView;
	
	public JobMainInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public JobMainInfoView(Context context) {
		super(context);
		initView();
	}

	private void initView(){
		titleTextView.setSupportAutoScroll();
	}
	
	public void setDestinationDistance(String distance, DistanceConstant constant){
		distanceView.setVisibility(VISIBLE);
		// In ONLYDESTINATION mode the single visible row is the pickup row, so the destination
		// distance is written there. Any other constant, null included, writes the destination
		// row.
		if(DistanceConstant.ONLYDESTINATION == constant){
			distanceView.setPickUpDistance(distance);
		}else{
			distanceView.setDestinationDistance(distance);
		}
	}
	
	public void setPickingUpDistance(double start_x, double start_y, double end_x, double end_y){
		// Utils.getDistatce turns the two coordinate pairs into display text, which goes to the
		// pickup row whatever mode is set.
		String distance  = Utils.getDistatce(start_x, start_y, end_x, end_y);
		distanceView.setVisibility(VISIBLE);
		distanceView.setPickUpDistance(distance);
	}
	public void showPickUpDistance(DistanceConstant constant, String imageUrl){
		distanceView.setDistanceConstant(constant, imageUrl);
	}
	
	public void setTitle(String title){
		titleTextView.setText(title);
	}
	
	public void setAddr(String addr){
		addrTextView.setText(addr);
	}

}
