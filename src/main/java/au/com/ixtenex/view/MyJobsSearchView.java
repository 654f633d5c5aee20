/*
 * Header bar of the jobs list that exposes a filter control. A click on the filter area is
 * forwarded to the registered MyJobsSearchListener, and that filter callback is the only one this
 * class fires; setFilter records the filter flag and recolours the label and icon to match, red
 * when a filter is active and the default colour otherwise.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.util.StringUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class MyJobsSearchView extends SCBaseView {

	@InjectView(id = R.id.myJobs_filter_view)
	private LinearLayout filterView;
	@InjectView(id = R.id.myJobs_filter_tv)
	private TextView filterTv;
	@InjectView(id = R.id.myJobs_filter_img)
	private ImageView filterImg;

	
	private boolean isFilter;

	private MyJobsSearchListener mSearchListener;

	private JobItemViewEntity jobItemViewEntity;

	public void setJobItemViewEntity(JobItemViewEntity jobItemViewEntity) {
		this.jobItemViewEntity = jobItemViewEntity;
	}

	public MyJobsSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * The listener is null-checked at click time, so setSearchListener can be called any time
	 * after construction; clicks before that do nothing.
	 */
	void initViews() {
		filterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSearchListener != null) {
					mSearchListener.onFilterClickLisenter();
				}
			}
		});

	}

	/**
	 * Returns null only when the label has no text object; otherwise its current text, which may
	 * be empty.
	 */
	public String getFilterText() {
		if (filterTv.getText() == null) {
			return null;
		}

		return filterTv.getText().toString();
	}

	public int getStatus() {
		try {
			if (!StringUtils.isEmpty(filterTv.getText().toString().trim())) {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public boolean isFilter() {
		return isFilter;
	}

	/**
	 * Use this rather than setMyJobsFilterStatus when the state changes: the latter only updates
	 * colour and icon, so calling it alone lets isFilter and the display disagree.
	 */
	public void setFilter(boolean isFilter) {
		this.isFilter = isFilter;
		setMyJobsFilterStatus(isFilter);
	}

	public void setMyJobsFilterStatus(boolean isFilter) {
		if (isFilter) {
		
			filterTv.setTextColor(mContext.getResources().getColor(R.color.background_red_btn));
			filterImg.setImageResource(R.drawable.ic_shift_red_filter);

		} else {
			
			filterTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
			filterImg.setImageResource(R.drawable.ic_shift_black_filter);
		}
	}

	public void setMyJobsDateStatus(boolean isJobsDate) {
		
	}

	public void setSearchListener(MyJobsSearchListener listener) {
		this.mSearchListener = listener;
	}

	public interface MyJobsSearchListener {
		void onDateClickListener();

		void onFilterClickLisenter();

		void onFaqClickListener();
	}

}
