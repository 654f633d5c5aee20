/*
 * Shows one stop on a route timeline: an ETA badge, an address-type icon, suburb and street lines,
 * and a Navigate button. The top and bottom connector lines can be hidden separately, so a list
 * can omit the line above its first item and below its last. Some text values also drive styling:
 * one ETA string swaps the badge background, and one suburb string switches the typeface to bold
 * italic.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class StopRouteItemView extends SCBaseView {

	@InjectView(id = R.id.stop_top_line_view)
	private View topLineView;
	@InjectView(id = R.id.stopRouteItemLL)
	private LinearLayout stopRouteItemLL;
	@InjectView(id = R.id.stop_bottom_line_view)
	private View bottomLineView;
	@InjectView(id = R.id.stop_time_tv)
	private TextView timeTv;
	@InjectView(id = R.id.stop_address_type_iv)
	private ImageView addressTypeIv;
	@InjectView(id = R.id.stop_suburb_tv)
	private TextView suburbTv;
	@InjectView(id = R.id.stop_street_tv)
	private TextView streetTv;
	@InjectView(id = R.id.stop_navigate_view)
	private CircleMarginBtnView navigateView;
	@InjectView(id = R.id.stop_navigate_content_view)
	private FrameLayout navigateContentView;

	public StopRouteItemView(Context context) {
		super(context);
		initViews();
	}

	public StopRouteItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Both constructors call this after super to label the shared circle button, so navigateView
	 * must already be bound by then.
	 */
	void initViews() {
		navigateView.setLeftImg(R.drawable.ic_navigate);
		navigateView.setText("Navigate");
	}

	public LinearLayout getStopRouteItemLL() {
		return stopRouteItemLL;
	}

	public void setTopLineVisible(boolean visible) {
		// GONE, not INVISIBLE, so a hidden line gives up its space in the layout.
		topLineView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBottomLineVisible(boolean visible) {
		bottomLineView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setEtaTime(String time) {
		// Only the exact, case-sensitive string "Not planned" gets the late background. Any other
		// text, null included, gets the normal time background.
		if ("Not planned".equals(time)) {
			timeTv.setBackgroundResource(R.drawable.background_stop_late);
		}else{
			timeTv.setBackgroundResource(R.drawable.background_stop_time);		
		}
		timeTv.setText(time);
	}

	public void setAddressTypeIv(int resId) {
		addressTypeIv.setImageResource(resId);
	}

	public void setSuburb(String suburb) {
		suburbTv.setText(suburb);
		// Both branches keep a bold base typeface. Only the exact text "Empty" adds italic, which
		// sets a missing suburb apart from a real one.
		if("Empty".equals(suburb)) {
			suburbTv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
		} else {
			suburbTv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		}
	}

	public void setAddressInfo(String streetAddress) {
		streetTv.setText(streetAddress);
	}

	public void setNavigateClickListener(OnClickListener listener) {
		// The listener goes on the content frame around the button, so a tap anywhere inside that
		// frame triggers it.
		navigateContentView.setOnClickListener(listener);
	}

}
