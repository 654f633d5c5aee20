/*
 * Shows a three-item segment control above a content frame and swaps one of three pre-built
 * fragments into that frame as the selection changes. installViews creates the helper and the
 * fragments and shows the first one. registerEvents then maps each segment position to its
 * fragment, so installViews must run before a selection can arrive.
 */
package au.com.ixtenex.module.account;

import android.view.View;
import android.widget.FrameLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.module.browse.FragmentHelper;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.SegmentView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class RatesActivity extends AbsBaseActivity {

	private FragmentHelper fragmentHelper;
	private GoodRateFragment goodRateFragment;
	private MidRateFragment midRateFragment;
	private BadRateFragment badRateFragment;

	@InjectView(id = R.id.contentLayout)
	private FrameLayout contentLayout;
	@InjectView(id = R.id.segmentView)
	private SegmentView segmentView;

	@Override
	public void installViews() {
		super.installViews();

		// The helper places fragments into the contentLayout container, and the same three
		// instances are passed in on every switch.
		fragmentHelper = new FragmentHelper(this, R.id.contentLayout);
		goodRateFragment = new GoodRateFragment();
		midRateFragment = new MidRateFragment();
		badRateFragment = new BadRateFragment();

		List<String> strings = new ArrayList<>();
		strings.add("Good");
		strings.add("Mid");
		strings.add("Bad");
		// Labels are added in position order, so positions 0, 1 and 2 in the listener below match
		// Good, Mid and Bad.
		segmentView.setSegmentNum(strings);
		// Selecting item 0 and showing goodRateFragment together keep the control and the content
		// in step on first display.
		segmentView.setSelectedItem(0);
		fragmentHelper.changeFragment(goodRateFragment);
	}

	@Override
	public void registerEvents() {
		super.registerEvents();
		segmentView.setOnSelectedSegmentItemListener(new SegmentView.OnSelectedSegmentItemListener() {
			@Override
			public void onSelectedItem(View groupView, View selectView, int position) {
				// A position outside 0 to 2 matches no case and leaves the shown fragment
				// unchanged.
				switch (position) {
					case 0:
						fragmentHelper.changeFragment(goodRateFragment);
						break;
					case 1:
						fragmentHelper.changeFragment(midRateFragment);
						break;
					case 2:
						fragmentHelper.changeFragment(badRateFragment);
						break;
				}
			}
		});
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH,R.string.rates);
		mNaviBarView.setRightBtnText(R.string.options);

		mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

	}
}
