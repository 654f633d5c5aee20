/*
 * Shows a screen whose address item is filled with fixed placeholder labels for state, city,
 * district and address, and whose navigation bar has a title and a right button that closes the
 * screen.
 */
package au.com.ixtenex.module.common;

import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.view.AddrItemView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class AutoLocationActivity extends AbsBaseActivity {

	@InjectView(id = R.id.addrItemView)
	private AddrItemView addrItemView;

	@Override
	public void installViews() {
		super.installViews();

		// Each part of the address item gets fixed placeholder text once the base class has
		// installed the views.
		addrItemView.setStateName("State");
		addrItemView.setAreaName("City");
		addrItemView.setRoadName("District");
		addrItemView.setDetail("Addr");
	}

	@Override
	public void registerEvents() {
		super.registerEvents();
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, "Title");
		mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
