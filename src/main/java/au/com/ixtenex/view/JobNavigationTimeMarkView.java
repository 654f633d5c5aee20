/*
 * A marker label for one route stop, showing its index, an open-to time and an ETA. setGoNowFlag
 * switches the label between a red go-now style and a main-colour style. It sets the background,
 * the flag icon and, through setInfoTextColor, the colour of all five text views together.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobNavigationTimeMarkView extends SCBaseView{

	@InjectView(id=R.id.index_tv)
	private TextView indexTV;
	
	@InjectView(id=R.id.open_to_tv)
	private TextView openToTV;
	
	@InjectView(id=R.id.eta_tv)
	private TextView etaTV;
	
	@InjectView(id=R.id.eta_view)
	private LinearLayout etaView;
	
	@InjectView(id=R.id.open_to_view)
	private LinearLayout opentToView;
	
	@InjectView(id=R.id.navigation_content_layout)
	private LinearLayout contentLayout;
	
	@InjectView(id=R.id.route_gonow_flag_iv)
	private ImageView gonowFlagIV;
	
	@InjectView(id = R.id.eta_key_tv)
	private TextView etaKeyTv;
	
	@InjectView(id = R.id.open_to_key_tv)
	private TextView openToKeyTv;
	
	public JobNavigationTimeMarkView(Context context) {
		super(context);
		initViews();
	}

	public JobNavigationTimeMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	void initViews(){

	}

	public void setIndex(int index) {
		// Concatenating with an empty string turns the int into its decimal text, so 2 shows as 2.
		indexTV.setText(""+index);
	}

	public void setOpenToTime(String time){
		// A blank time hides the whole open-to row rather than showing an empty value.
		if(StringUtils.isBlank(time)){
			opentToView.setVisibility(View.GONE);
		}
		else{
			openToTV.setText(time);
			opentToView.setVisibility(View.VISIBLE);
		}
	}

	public void setEta(String eta){
		etaTV.setText(eta);
	}

	public void setGoNowFlag(String goFlag){
		// A blank flag returns early and keeps whatever style an earlier call set.
		if(Utils.isBlankStr(goFlag)){
			return;
		}
		// Only the exact lowercase "gonow" selects the red style; any other non-blank value
		// selects the normal style.
		if("gonow".equals(goFlag)){
			contentLayout.setBackgroundResource(R.drawable.background_job_navigation_gonow_mark_info);
			gonowFlagIV.setVisibility(View.VISIBLE);
			setInfoTextColor(mContext.getResources().getColor(R.color.red));
		}
		else{
			gonowFlagIV.setVisibility(View.GONE);
			contentLayout.setBackgroundResource(R.drawable.background_job_navigation_mark_info);
			setInfoTextColor(mContext.getResources().getColor(R.color.c1_main_color));
		}
	}

	/**
	 * Colours the index and both the key and value views of the open-to and ETA rows.
	 */
	void setInfoTextColor(int color){
		indexTV.setTextColor(color);
		openToKeyTv.setTextColor(color);
		openToTV.setTextColor(color);
		etaKeyTv.setTextColor(color);
		etaTV.setTextColor(color);
	}
}
