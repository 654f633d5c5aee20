/*
 * Renders a row of four job-status tabs, each with a count badge, and reports tab selection to a
 * listener. Both a tab click and setSelectedItem store the index in currentIdx and then call
 * changeTab, which re-enables every tab, disables the chosen one to mark it selected, and notifies
 * the listener. The count setters work apart from selection, each showing or hiding one badge.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class MyJobTitleView extends SCBaseView implements View.OnClickListener {

	@InjectView(id = R.id.myjob_bidding_tv)
	private View biddingView;

	@InjectView(id = R.id.myjob_picking_up_tv)
	private View pickUpView;

	@InjectView(id = R.id.myjob_delivering_tv)
	private View deliverView;

	@InjectView(id = R.id.myjob_complete_tv)
	private View completeView;

	@InjectView(id = R.id.myjob_bidding_num_tv)
	private TextView biddingNumTv;

	@InjectView(id = R.id.myjob_pickingup_num_tv)
	private TextView pickingupNumTv;

	@InjectView(id = R.id.myjob_delivering_num_tv)
	private TextView deliveringNumTv;

	@InjectView(id = R.id.myjob_complete_num_tv)
	private TextView completeNumTv;

	/**
	 * Index of the last selected tab, 0 to 3; it stays at the int default 0 until a tab is chosen.
	 */
	private int currentIdx;

	OnTabChangeListener onTabChangeListener;

	public MyJobTitleView(Context paramContext) {
		super(paramContext);
		initViews();
	}

	public MyJobTitleView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		initViews();
	}

	/**
	 * Dereferences the injected views, so they must be assigned by the time the superclass
	 * constructor returns; the tags set here are the indexes onClick reads back.
	 */
	public void initViews() {
		biddingView.setOnClickListener(this);
		biddingView.setTag(0);

		pickUpView.setOnClickListener(this);
		pickUpView.setTag(1);

		deliverView.setOnClickListener(this);
		deliverView.setTag(2);

		completeView.setOnClickListener(this);
		completeView.setTag(3);
	}

	@Override
	public void onClick(View paramView) {
		// The cast relies on initViews having tagged each clickable tab with an Integer.
		int idx = (Integer) paramView.getTag();

		currentIdx = idx;
		changeTab(idx);
	}

	/**
	 * Rejects indexes outside 0 to 3 with a log entry and leaves currentIdx and the tabs
	 * unchanged, e.g. 4 is logged and ignored.
	 */
	public void setSelectedItem(int index) {
		if (index < 0 || index >= 4) {
			L.e("SegmentView", "out of array... index=" + index);
		} else {
			currentIdx = index;
			changeTab(index);
		}
	}

	/**
	 * Enabling all four first clears the previous selection, so only the chosen tab ends up
	 * disabled; that disabled view is what the listener receives as the selected view.
	 */
	private void changeTab(int index) {
		biddingView.setEnabled(true);
		pickUpView.setEnabled(true);
		deliverView.setEnabled(true);
		completeView.setEnabled(true);

		// Falls back to the bidding tab view for an index outside 0..3
		View disabledView = biddingView;
		switch (index) {
		case 0:
			biddingView.setEnabled(false);
			disabledView = biddingView;
			break;
		case 1:
			pickUpView.setEnabled(false);
			disabledView = pickUpView;
			break;
		case 2:
			deliverView.setEnabled(false);
			disabledView = deliverView;
			break;
		case 3:
			completeView.setEnabled(false);
			disabledView = completeView;
			break;
		default:
			break;
		}

		if (onTabChangeListener != null) {
			onTabChangeListener.onChange(this, disabledView, index);
		}
	}

	public int getCurrentIndex() {
		return currentIdx;
	}

	/**
	 * Badge rule shared by the four setters: above 99 shows the dot placeholder, 1 to 99 shows the
	 * number, and 0 or below hides the badge with GONE; e.g. 150 shows dots, 42 shows "42", 0
	 * hides it.
	 */
	public void setBiddingNum(int biddingNum) {
		if (biddingNum > 99) {
			biddingNumTv.setText("···");
			biddingNumTv.setVisibility(View.VISIBLE);
		} else if (biddingNum > 0 && biddingNum <= 99) {
			biddingNumTv.setText(biddingNum + "");
			biddingNumTv.setVisibility(View.VISIBLE);
		} else {
			biddingNumTv.setVisibility(View.GONE);
		}
	}

	public void setPickingupNum(int pickingupNum) {
		if (pickingupNum > 99) {
			pickingupNumTv.setText("···");
			pickingupNumTv.setVisibility(View.VISIBLE);
		} else if (pickingupNum > 0 && pickingupNum <= 99) {
			pickingupNumTv.setText(pickingupNum + "");
			pickingupNumTv.setVisibility(View.VISIBLE);
		} else {
			pickingupNumTv.setVisibility(View.GONE);
		}
	}

	public void setDeliveringNum(int deliveringNum) {
		if (deliveringNum > 99) {
			deliveringNumTv.setText("···");
			deliveringNumTv.setVisibility(View.VISIBLE);
		} else if (deliveringNum > 0 && deliveringNum <= 99) {
			deliveringNumTv.setText(deliveringNum + "");
			deliveringNumTv.setVisibility(View.VISIBLE);
		} else {
			deliveringNumTv.setVisibility(View.GONE);
		}
	}

	public void setCompleteNum(int completeNum) {
		if (completeNum > 99) {
			completeNumTv.setText("···");
			completeNumTv.setVisibility(View.VISIBLE);
		} else if (completeNum > 0 && completeNum <= 99) {
			completeNumTv.setText(completeNum + "");
			completeNumTv.setVisibility(View.VISIBLE);
		} else {
			completeNumTv.setVisibility(View.GONE);
		}
	}

	public OnTabChangeListener getOnTabChangeListener() {
		return onTabChangeListener;
	}

	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
		this.onTabChangeListener = onTabChangeListener;
	}

	// 定义一个接口回调体，用户捕获变化事件
	public interface OnTabChangeListener {
		/**
		 * titleView is this tab row, selectedView the tab just disabled, index its position 0 to
		 * 3.
		 */
		public void onChange(View titleView, View selectedView, int index);
	}
}
