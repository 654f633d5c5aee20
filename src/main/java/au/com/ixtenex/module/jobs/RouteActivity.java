/*
 * Shows a job's route on a map and can hand navigation to the Google Maps app. The job detail
 * arrives as a serializable extra under JOBDETAILKEY and is read in frameworkInitBaseData. It is
 * passed to a RouteFragment placed in map_container, and the title bar uses it to decide whether
 * to offer the Navigator button. skipToGoogleMapApp picks the destination from the job status and
 * launches Maps only when the app can resolve the intent.
 */
package au.com.ixtenex.module.jobs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.view.NaviBarView;

import java.util.Locale;

public class RouteActivity extends AbsBaseActivity{
	public static final String  JOBDETAILKEY="mJobDetail";
	private InPacketEntity2_6_3 mJobDetail;
	
	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();
		Bundle b = getIntent().getExtras();
        if(b != null) {
            this.mJobDetail =(InPacketEntity2_6_3) b.getSerializable(JOBDETAILKEY);
        }
	}
	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		if (mJobDetail!=null) {
			// The Navigator button is hidden only when the status is 0 and the sender is not the
			// current user; every other case, including a missing job detail, shows it.
			if (!((mJobDetail.getStatus() == 0) &&!  User.isMe(mJobDetail.getSender()))) {
				mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, getString(R.string.route));
				mNaviBarView.setRightText("Navigator");
				mNaviBarView.setRightTextClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						skipToGoogleMapApp();
						
					}
				});
			}else{
				mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, getString(R.string.route));
			}
		}else{
			// Without a job detail the button still appears, but skipToGoogleMapApp returns at
			// once, so tapping it does nothing.
			mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, getString(R.string.route));
			mNaviBarView.setRightText("Navigator");
			mNaviBarView.setRightTextClickListener(new View.OnClickListener() {

				@Override
					public void onClick(View v) {
						skipToGoogleMapApp();
						
					}
				});
				
		}
		
	}
	
	@Override
	public void installViews() {
		super.installViews();
		RouteFragment routeFragment=new RouteFragment();
		// The fragment receives the detail even when it is null.
		routeFragment.setJobDetail(mJobDetail);
		FragmentManager fragmentManager=getSupportFragmentManager();
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.map_container, routeFragment);
		fragmentTransaction.commit();
	}
	
	void skipToGoogleMapApp(){
		if (mJobDetail == null) {
			return;
		}
		//Google Map：
		String mapUrl = null;
		if (mJobDetail.getStatus() == 0 || 1 == mJobDetail.getStatus()) {
			mapUrl = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%s,%s", String.valueOf(mJobDetail.getPickupAddress().getLat()),String.valueOf(mJobDetail.getPickupAddress().getLng()));
		}else{
			mapUrl = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%s,%s", String.valueOf(mJobDetail.getArrivalAddress().getLat()),String.valueOf(mJobDetail.getArrivalAddress().getLng()));

		}
		Intent googleIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(mapUrl));

		// Setting the class name aims the intent at the Maps app alone; if it isn't installed,
		// resolveActivity returns null and nothing opens, with no message to the user.
		googleIntent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");

		// only start when Google Maps is installed
		if (googleIntent.resolveActivity(mContext.getPackageManager()) != null) {		
			startActivity(googleIntent);
		}

	}
}
