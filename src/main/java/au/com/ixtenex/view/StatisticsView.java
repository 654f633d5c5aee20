/*
 * Displays delivery statistics as text labels. Each setter writes the caller's string, unparsed
 * and unformatted, straight into one TextView bound through an InjectView id, so the caller
 * decides how every value looks.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class StatisticsView extends SCBaseView {

	@InjectView(id = R.id.goodRates)
	private TextView goodRates;
	@InjectView(id = R.id.goodNum)
	private TextView goodNum;
	@InjectView(id = R.id.midNum)
	private TextView midNum;
	@InjectView(id = R.id.badNum)
	private TextView badNum;
	@InjectView(id = R.id.sendedNum)
	private TextView sendedNum;
	@InjectView(id = R.id.deliveriedNum)
	private TextView deliveriedNum;

	public StatisticsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public StatisticsView(Context context) {
		super(context);
		initViews();
	}

	public void setGoodRates(String rates) {
		goodRates.setText(rates);
	}

	public void setGoodNum(String num) {
		goodNum.setText(num);
	}

	public void setMidNum(String num) {
		midNum.setText(num);
	}

	public void setBadNum(String num) {
		badNum.setText(num);
	}

	public void setSendedNum(String num) {
		sendedNum.setText(num);
	}

	public void setDeliveriedNum(String num) {
		deliveriedNum.setText(num);
	}

	/**
	 * Empty hook called by both constructors after the superclass constructor, so any setup added
	 * here can rely on the injected fields.
	 */
	private void initViews() {

	}

}
