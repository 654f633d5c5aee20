/*
 * Lets the user pick a navigation map preference from three rows (Google map, Waze, none) and
 * marks the choice with a check icon. The choice is stored as an int under kNavigationSetKey in
 * shared preferences: 1 for Google, 2 for Waze, 3 for none. installViews reads the saved value and
 * shows it without writing it back, while a row click both saves and shows the new choice.
 */
package au.com.ixtenex.module.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * 导航设置界面<br />
 */
public class NavigationSetActivity extends AbsBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.waze_map_layout)
	private RelativeLayout wazeMapView;
	
	@InjectView(id = R.id.google_map_layout)
	private RelativeLayout googleMapView;
	
	@InjectView(id = R.id.none_map_layout)
	private RelativeLayout noneMapView;
	
	@InjectView(id = R.id.waze_map_check_iv)
	private ImageView wazeMapCheckIv;
	
	@InjectView(id = R.id.google_map_check_iv)
	private ImageView googleMapCheckIv;
	
	@InjectView(id = R.id.none_map_check_iv)
	private ImageView noneMapCheckIv;
	
	@Override
	public void installViews() {
		super.installViews();
		googleMapView.setOnClickListener(this);
		wazeMapView.setOnClickListener(this);
		noneMapView.setOnClickListener(this);
		
		if (SharePrefUtils.get() != null) {
			// Any saved value other than 1 or 2, including the default 0 when nothing was saved,
			// shows none; so does a null preferences helper.
			if (SharePrefUtils.get().getInt("kNavigationSetKey", 0) == 1) {
				setNavigationMap(1, false);
			}else if (SharePrefUtils.get().getInt("kNavigationSetKey", 0) == 2) {
				setNavigationMap(2, false);
			}else {
				setNavigationMap(3, false);
			}
		}else {
			setNavigationMap(3, false);
		}
	}
	
	@Override
	public void registerEvents() {
		super.registerEvents();
		googleMapView.setOnClickListener(this);
		wazeMapView.setOnClickListener(this);
		noneMapView.setOnClickListener(this);
	}
	
	@Override
	public void frameworkInitTabBar() {
		super.frameworkInitTabBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, mContext.getString(R.string.navigation_preference));
	}
	
	@Override
	public void onClick(View v) {
		// Maps each row to its stored code; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.google_map_layout:
			setNavigationMap(1, true);
			break;
		case R.id.waze_map_layout:
			setNavigationMap(2, true);
			break;
		case R.id.none_map_layout:
			setNavigationMap(3, true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * isWriteToSharePrefUtils is false when only restoring the saved choice at startup. Exactly
	 * one of the three icons is set to selected, and any type other than 1 or 2, such as 0 or 3,
	 * selects none.
	 */
	void setNavigationMap(int type, boolean isWriteToSharePrefUtils) {
		if (SharePrefUtils.get() != null && isWriteToSharePrefUtils) {
			SharePrefUtils.get().setInt("kNavigationSetKey", type);
		}
		if (type == 1) {
			googleMapCheckIv.setImageResource(R.drawable.ic_navigation_selected);
			wazeMapCheckIv.setImageResource(R.drawable.ic_navigation_unselect);
			noneMapCheckIv.setImageResource(R.drawable.ic_navigation_unselect);
		}else if (type == 2) {
			googleMapCheckIv.setImageResource(R.drawable.ic_navigation_unselect);
			wazeMapCheckIv.setImageResource(R.drawable.ic_navigation_selected);
			noneMapCheckIv.setImageResource(R.drawable.ic_navigation_unselect);
		}else {
			googleMapCheckIv.setImageResource(R.drawable.ic_navigation_unselect);
			wazeMapCheckIv.setImageResource(R.drawable.ic_navigation_unselect);
			noneMapCheckIv.setImageResource(R.drawable.ic_navigation_selected);
		}
	}
}
