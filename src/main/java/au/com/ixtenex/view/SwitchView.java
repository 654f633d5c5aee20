/*
 * Implements a two-option segmented switch inside a FrameLayout: runners at index 0, jobs at index
 * 1. Clicks reach onClick and are told apart by the tag set on each option. switchChange restyles
 * both options, moves the chosen one to the top of the stack and notifies the optional
 * SwitchViewChanged listener. currentIndex starts at 1 and holds the last selection.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class SwitchView extends SCBaseView implements OnClickListener {

	@InjectView(id = R.id.browse_runners_tv)
	private View browseRunTv;
	@InjectView(id = R.id.browse_jobs_tv)
	private View browseJobsTv;
	@InjectView(id = R.id.switch_layout)
	private FrameLayout switchLayout;
	/**
	 * Starts at 1 to match initView bringing the jobs option to the front. No selected styling is
	 * applied until switchChange runs.
	 */
	private int currentIndex = 1;

	public interface SwitchViewChanged {
		void onChanged(View parentView, View view, int index);
	}

	public SwitchView(Context context) {
		super(context);
		initView();
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();

	}

	public void initView() {
		browseRunTv.setTag("runners");
		browseRunTv.setOnClickListener(this);
		browseJobsTv.setTag("jobs");
		browseJobsTv.setOnClickListener(this);
		browseJobsTv.bringToFront();
	}

	@Override
	public void onClick(View v) {
		// Any tag other than "runners" selects index 1, so a view without a tag also selects jobs.
		if ("runners".equals((String) v.getTag())) {
			currentIndex = 0;
		} else {
			currentIndex = 1;
		}
		switchChange(currentIndex);
	}

	public void switchChange(int index) {
		// Both options are re-enabled first, so the previous selection becomes clickable again.
		// Only the new selection is then disabled, which stops repeated taps on it.
		View view = browseRunTv;
		view.setEnabled(true);
		browseJobsTv.setEnabled(true);
		switch (index) {
		case 0:
			// After removal the option is re-added at position 1. With the two options as the only
			// children, that makes it the last child, drawn above the other.
			switchLayout.removeView(browseRunTv);
			switchLayout.addView(browseRunTv, 1);
			view = browseRunTv;
			view.setEnabled(false);
			view.setBackgroundResource(R.drawable.switch_bg_shape_p);
			((TextView) view).setTextColor(getResources().getColor(R.color.background_button_segment_solid_default));
			browseJobsTv.setBackgroundResource(R.drawable.switch_bg_shape_n);
			((TextView) browseJobsTv).setTextColor(getResources().getColor(R.color.gray));
			break;
		case 1:
			switchLayout.removeView(browseJobsTv);
			switchLayout.addView(browseJobsTv, 1);
			view = browseJobsTv;
			view.setEnabled(false);
			view.setBackgroundResource(R.drawable.switch_bg_shape_p);
			((TextView) view).setTextColor(getResources().getColor(R.color.background_button_segment_solid_default));
			browseRunTv.setBackgroundResource(R.drawable.switch_bg_shape_n);
			((TextView) browseRunTv).setTextColor(getResources().getColor(R.color.gray));
			break;
		}

		// An index other than 0 or 1 skips both cases but still notifies the listener, passing the
		// runners view.
		if (switchViewChanged != null) {
			switchViewChanged.onChanged(this, view, index);
		}
	}

	/**
	 * Out-of-range indexes are only logged. currentIndex is updated after switchChange has already
	 * called the listener, so a listener reading getCurrentIndex sees the old value.
	 */
	public void setSelectView(int index) {
		if (index >= 0 && index < 2) {
			switchChange(index);
			currentIndex = index;
		} else {
			L.e(TAG, "out of switch view length");
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	private SwitchViewChanged switchViewChanged;

	public void setOnSwitchViewChanged(SwitchViewChanged viewChanged) {
		this.switchViewChanged = viewChanged;
	}

}
