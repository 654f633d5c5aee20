/*
 * Draws a five-tab bottom bar (jobs, route, browse, alerts, account) and reports tab changes to
 * one listener. Each tab layout carries its index, 0 to 4, as a tag. A click or setSelectedItem
 * runs changeTab, which re-enables every tab image and then disables only the chosen one, so the
 * disabled image marks the selection. When the user's centre tab is hidden, index 2 becomes 0
 * before the images and the listener are updated. Separate setters show or hide badges for job
 * count, message count, the browse tip and the account marker.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;

public class HomeMainTabView extends SCBaseView implements View.OnClickListener {

	private ImageView tab_jobs_image, tab_route_image, tab_browse_image,
			tab_alerts_image, tab_account_image,not_gopeople_browse_iv;

	private LinearLayout tab_jobs_ll, tab_route_ll, tab_browse_ll,
			tab_alerts_ll, tab_account_ll;

	private TextView tab_jobs_text, community_tip_tv, tab_browse_text,browse_number_view ,job_num_tv ,
			tab_alerts_text, tab_account_text, is_account_improve, msg_number_view,tab_contact_text;

	private int currentIdx;

	private OnTabChangeListener onTabChangeListener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public HomeMainTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public HomeMainTabView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void installViews() {
		LayoutInflater.from(mContext).inflate(R.layout.view_home_main_tab, this);

		tab_jobs_ll = (LinearLayout) findViewById(R.id.tab_jobs_ll);
		tab_jobs_image = (ImageView) findViewById(R.id.tab_jobs_image);
		job_num_tv = ((TextView) findViewById(R.id.job_num_tv));
		tab_jobs_text = (TextView) findViewById(R.id.tab_jobs_text);

		tab_route_ll = (LinearLayout) findViewById(R.id.tab_route_ll);
		tab_route_image = (ImageView) findViewById(R.id.tab_route_image);
		community_tip_tv = ((TextView) findViewById(R.id.community_tip_tv));

        tab_contact_text = (TextView) findViewById(R.id.tab_contact_text);



		tab_browse_ll = (LinearLayout) findViewById(R.id.tab_browse_ll);
		tab_browse_image = (ImageView) findViewById(R.id.tab_browse_image);
        not_gopeople_browse_iv = ((ImageView) findViewById(R.id.not_gopeople_browse_iv));
        browse_number_view = (TextView) findViewById(R.id.browse_number_view);
		tab_browse_text = (TextView) findViewById(R.id.tab_browse_text);

		tab_alerts_ll = (LinearLayout) findViewById(R.id.tab_alerts_ll);
		tab_alerts_image = (ImageView) findViewById(R.id.tab_alerts_image);
		msg_number_view = (TextView) findViewById(R.id.msg_number_view);
		tab_alerts_text = (TextView) findViewById(R.id.tab_alerts_text);

		tab_account_ll = (LinearLayout) findViewById(R.id.tab_account_ll);
		tab_account_image = (ImageView) findViewById(R.id.tab_account_image);
		is_account_improve = (TextView) findViewById(R.id.is_account_improve);
		tab_account_text = (TextView) findViewById(R.id.tab_account_text);
	}

	private void initView() {
		// Starts with the message badge hidden, since a count of 0 hides it.
		setMsgNum(0);
		//jobs
		tab_jobs_ll.setOnClickListener(this);
		// The tags 0 to 4 are the indexes onClick passes to changeTab, so they must match the
		// cases in changeTab's switch.
		tab_jobs_ll.setTag(0);

		//route
		tab_route_ll.setOnClickListener(this);
        tab_route_ll.setTag(1);

		//browse
		tab_browse_ll.setOnClickListener(this);
        tab_browse_ll.setTag(2);

        // The browse count is shown and the other browse image is hidden from the start.
        browse_number_view.setVisibility(View.VISIBLE);
        not_gopeople_browse_iv.setVisibility(View.GONE);

		//alerts
		tab_alerts_ll.setOnClickListener(this);
		tab_alerts_ll.setTag(3);

		//account
		tab_account_ll.setOnClickListener(this);
		tab_account_ll.setTag(4);

		

	}

	@Override
	public void onClick(View v) {

		// The tag is cast straight to Integer, so only the five tagged layouts may use this
		// listener.
		this.currentIdx = (Integer) v.getTag();
		changeTab(this.currentIdx);

	}

	public void setSelectedItem(int index) {
		// Valid indexes are 0 to 4; anything else is logged and ignored, and the current tab is
		// left unchanged.
		if (index < 0 || index >= 5) {
			L.e("SegmentView", "out of array... index=" + index);
			return;
		}
		this.changeTab(index);
		this.currentIdx = index;
	}

	private void changeTab(int index) {

		LinearLayout ll = this.tab_browse_ll;

		tab_jobs_image.setEnabled(true);
		tab_route_image.setEnabled(true);
		tab_browse_image.setEnabled(true);
		not_gopeople_browse_iv.setEnabled(true);
		tab_alerts_image.setEnabled(true);
		tab_account_image.setEnabled(true);

		// With the centre tab hidden, a request for 2 falls back to 0: the jobs image is disabled
		// and the listener receives 0, while currentIdx still holds 2.
		if(index == 2){
			if(!User.getInstance().isTabCenterIndexVisible()){
				index = 0;
			}
		}
		switch (index) {
		case 0:
			tab_jobs_image.setEnabled(false);
			break;
		case 1:
			tab_route_image.setEnabled(false);
			break;
		case 2:
			tab_browse_image.setEnabled(false);
			not_gopeople_browse_iv.setEnabled(false);
			break;
		case 3:
			tab_alerts_image.setEnabled(false);
			break;
		case 4:
			tab_account_image.setEnabled(false);
			break;
		}

		if (this.onTabChangeListener != null) {
			this.onTabChangeListener.onChange(this, ll, index);
		}

	}
	
	public OnTabChangeListener getOnTabChangeListener() {
		return onTabChangeListener;
	}

	public void setOnTabChangeListener(
			final OnTabChangeListener onTabChangeListener) {
		this.onTabChangeListener = onTabChangeListener;
	}

	public int getCurrentIdx() {
		return this.currentIdx;
	}

	/**
	 * Receives this tab bar, a tab layout and the index after any centre-tab fallback.
	 */
	public interface OnTabChangeListener {
		public void onChange(View v, View selectedTab, int index);
	}

	public void setAccountImprove(boolean isImprove) {
		if (isImprove)
			is_account_improve.setVisibility(View.VISIBLE);
		else
			is_account_improve.setVisibility(View.GONE);
	}

	public void setMyJobNum(int num){
		// Counts 1 to 99 show as digits, larger counts such as 150 show "···", and 0 or a negative
		// count hides the badge.
		if(num > 0 && num <= 99) {
			job_num_tv.setText(String.valueOf(num));
			job_num_tv.setVisibility(View.VISIBLE);
		} else if(num > 99){
			job_num_tv.setText("···");
			job_num_tv.setVisibility(View.VISIBLE);
		} else {
			job_num_tv.setVisibility(View.GONE);
		}
	}

	public LinearLayout getMyJobsLL() {
		return tab_jobs_ll;
	}

	public LinearLayout getRouteLL() {
		return tab_route_ll;
	}

	public LinearLayout getBrowseLL() {
		return tab_browse_ll;
	}

	public LinearLayout getAlertsLL() {
		return tab_alerts_ll;
	}

	public LinearLayout getAccountLL() {
		return tab_account_ll;
	}

	public void setBrowseTip(boolean isShow) {

		if (isShow) {
			browse_number_view.setVisibility(View.VISIBLE);
		} else{
			browse_number_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rule as setMyJobNum: 1 to 99 as digits, over 99 as "···", otherwise hidden.
	 */
	public void setMsgNum(int msgNum) {
		if(msgNum > 0 && msgNum <= 99){
			msg_number_view.setText(String.valueOf(msgNum));
			msg_number_view.setVisibility(VISIBLE);
		}else if(msgNum > 99){
			msg_number_view.setText("···");
			msg_number_view.setVisibility(VISIBLE);
		}else{
			msg_number_view.setVisibility(GONE);
		}
	}
}
