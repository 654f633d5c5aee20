/*
 * Shows a pickup distance row and, optionally, a destination row with its icons and line, plus a
 * location image loaded from a URL. setDistanceConstant stores the mode and switches the layout
 * through showPickUpDistanceView. The distance setters only write text, so callers set the mode
 * and the text independently.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.loopj.android.image.ImageViewUtils;
import com.loopj.android.image.WebImage;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobDistanceView extends SCBaseView{
	
	@InjectView(id = R.id.distance_pickup_tv)
	private TextView distancePickUpTv;	
	
	@InjectView(id = R.id.distance_destination_tv)
	private TextView distanceDestinationTv;
	
	@InjectView(id = R.id.distance_my_location_layout)
	private LinearLayout distanceLocationLayout;
	
	@InjectView(id = R.id.distance_my_location_img)
	private ImageView distanceLocationImg;
	
	@InjectView(id = R.id.distance_pickup_img)
	private ImageView distancePickUpImg;
	
	@InjectView(id = R.id.distance_destination_img)
	private ImageView distanceDestinationImg;
	
	@InjectView(id = R.id.distance_pickup_line)
	private View distancePickUpLineView;
	
	@InjectView(id = R.id.distance_destination_line)
	private View distanceDestinationLineView;

	/**
	 * Starts as ONLYDESTINATION; in the shown code it is written and read only inside
	 * setDistanceConstant.
	 */
	DistanceConstant mDistanceConstant = DistanceConstant.ONLYDESTINATION;
	
	
	public JobDistanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public JobDistanceView(Context context) {
		super(context);
		initViews();
	}

	public void initViews() {

	}

	/**
	 * Only BOTHDESTINATION shows the pickup and destination rows together. imageUrl is passed on
	 * as the location image address.
	 */
	public void setDistanceConstant(DistanceConstant distanceConstant, String imageUrl){
		mDistanceConstant = distanceConstant;
		if(mDistanceConstant == DistanceConstant.BOTHDESTINATION){
			showPickUpDistanceView(true, imageUrl);
		}else{
			showPickUpDistanceView(false, imageUrl);
		}
	}
	
	public void setPickUpDistance(String distance){
		distancePickUpTv.setText(distance);
	}
	
	public void setDestinationDistance(String distance){
		distanceDestinationTv.setText(distance);
	}
	
	/**
	 * With true, shows the destination row, its text and line, gives the location layout its own
	 * background and sets both row icons. With false, every destination part and the location
	 * image are hidden. The location layout then takes the pickup drawable, and the pickup icon is
	 * given the destination drawable even though it is hidden.
	 */
	public void showPickUpDistanceView(boolean isShowDestView, String imageUrl){
		if(isShowDestView){
			distancePickUpImg.setVisibility(View.VISIBLE);
			distanceDestinationTv.setVisibility(View.VISIBLE);
			// destination_layout is looked up by id on each call rather than injected like the
			// other children.
			findViewById(R.id.destination_layout).setVisibility(View.VISIBLE);
			distanceDestinationLineView.setVisibility(View.VISIBLE);
			distanceLocationLayout.setBackgroundResource(R.drawable.distance_my_location);
			// A null or empty URL hides the location image instead of loading anything.
			if(imageUrl == null || "".equals(imageUrl)){
				distanceLocationImg.setVisibility(GONE);
			} else {
				// avatar_item_default is passed to ImageViewUtils as the default drawable for the
				// image loaded from imageUrl.
				ImageViewUtils.setImage(new WebImage( imageUrl), distanceLocationImg,R.drawable.avatar_item_default);
			}
			distancePickUpImg.setImageResource(R.drawable.distance_pickup);
			distanceDestinationImg.setImageResource(R.drawable.distance_destination);	
		} else {
			distanceLocationImg.setVisibility(GONE);
			distancePickUpImg.setVisibility(View.GONE);
			distanceDestinationTv.setVisibility(View.GONE);
			findViewById(R.id.destination_layout).setVisibility(GONE);
			distanceDestinationLineView.setVisibility(View.GONE);
			distanceLocationLayout.setBackgroundResource(R.drawable.distance_pickup);
			distancePickUpImg.setImageResource(R.drawable.distance_destination);	
		}		
	}
	
	/**
	 * Only BOTHDESTINATION turns on the destination row; ONLYDESTINATION leaves a single row.
	 */
	public enum DistanceConstant{
		ONLYDESTINATION,
		BOTHDESTINATION
	}
}
