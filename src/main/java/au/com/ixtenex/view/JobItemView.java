/*
 * Renders one job list row: a scrolling address line, the price with optional detail and levies,
 * distance, stop count, ewt text and a job-type icon. Each setter writes to a single child, so a
 * reused row keeps old values until every setter is called again. Only the price area takes a
 * click listener from outside. The whole row can switch between a pressed and a normal background.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.widget.SCTextView;

public class JobItemView extends SCBaseView {
	
	@InjectView(id = R.id.addrInfoView)		
	private SCTextView addrInfoView;
	
	@InjectView(id = R.id.jobPriceTv)	
	private TextView jobPriceTv;

	@InjectView(id = R.id.priceIV)	
	private ImageView priceIV;
	
	@InjectView(id = R.id.itemContentView)	
	private RelativeLayout itemContentView;
	
	@InjectView(id = R.id.priceLayoutView)	
	private LinearLayout priceContentView;

	@InjectView(id = R.id.job_distance_tv)	
	private TextView distanceTv;
	
	@InjectView(id = R.id.job_stop_tv)	
	private TextView stopsTv;
	
	@InjectView(id = R.id.job_ewt_tv)	
	private TextView ewtTv;
	
	@InjectView(id = R.id.job_type_iv)	
	private ImageView typeIv;
    /**
	 * 详细费用
	 */
	@InjectView(id = R.id.pricedDetailTv)
	private TextView pricedDetailTv;

	/**
	 * 附加费用说明, 为空时隐藏
	 */
	@InjectView(id = R.id.priceLeviesTv)
	private TextView priceLeviesTv;

	public JobItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public JobItemView(Context context) {
		super(context);
		initView();
	}

	
	private void initView(){
		addrInfoView.setSupportAutoScroll();
	}


	public void setFromAddrAndToAddr(CharSequence addr){
		addrInfoView.setText(addr);
	}
	
	/**
	 * Makes the price text visible before setting it; nothing in this class hides it again. The
	 * amount is formatted by Utils.formatPMoney.
	 */
	public void setPrice(double price){
		jobPriceTv.setVisibility(View.VISIBLE);
		jobPriceTv.setText(Utils.formatPMoney(price));
	}
	
	/**
	 * 显示费用的详细信息
	 * @param detail
	 */
	public void setPriceDetail(String detail) {
		// Wraps detail in parentheses, so "2 hrs" shows as "(2 hrs)". A null detail gives
		// "(null)".
		pricedDetailTv.setText(String.format("(%s)", detail));
	}
	
	
	
	public void setPriceLevies(String priceLevies){
		// Null or empty levies hide the row and any other text shows it. This way a reused row for
		// a job without levies is hidden again.
		if(StringUtils.isEmpty(priceLevies)){
			priceLeviesTv.setVisibility(View.GONE);
		}else{
			priceLeviesTv.setText(priceLevies);
			priceLeviesTv.setVisibility(View.VISIBLE);
		}
	}
	
	public void setStops(int stops) {
		// %d writes the count as plain decimal text, so 3 stops shows as 3.
		stopsTv.setText(String.format("%d", stops));
	}
	
	public void setDistance(String distance) {
		distanceTv.setText(distance);
	}
	
	public void setEwt(String ewt) {
		ewtTv.setText(ewt);
	}
	
	public void setJobImgType(int jobType) {
		// The drawable for the type code comes from the shared CommonData singleton.
		typeIv.setImageResource(CommonData.getInstance().getJobTypeImgRes(jobType));
	}
	
	public void setPriceIVClickListener(View.OnClickListener listener){
		priceContentView.setOnClickListener(listener);
	}
	
	/**
	 * The colour goes on the row view itself and replaces any background drawable it had. Pressed
	 * uses list_item_press_dark, otherwise c4.
	 */
	public void setLongPressBackground(boolean longPress){
		if(longPress){
			setBackgroundColor(getResources().getColor(R.color.list_item_press_dark));
		}
		else{
			setBackgroundColor(getResources().getColor(R.color.c4));	
		}
		
	}

	public void setName(CharSequence name) {
	}

}
