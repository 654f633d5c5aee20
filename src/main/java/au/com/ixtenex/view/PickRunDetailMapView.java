/*
 * Shows a pick run's Google map together with the overlay buttons and a sliding address-type panel
 * around it. Until the map is ready there is no controller, so calls that want the job or the
 * current jobs drawn only record the request in needShowType and keep the data. onMapReady then
 * creates the controller, draws what was recorded and resets the state. After that, the same calls
 * draw through the controller at once. The other methods position the open/close and current-jobs
 * buttons and slide the address-type panel, all based on mIsOpen and mIsShowAddressType.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_8;
import au.com.ixtenex.module.jobs.controller.GoogleMapFragmentManager;
import au.com.ixtenex.module.jobs.controller.pickRun.PickRunDetailGoogleMapController;
import au.com.ixtenex.module.shift.pickRun.PickRunItemActivity;
import au.com.ixtenex.util.Utils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;

public class PickRunDetailMapView extends SCBaseView  implements OnMapReadyCallback {

	@InjectView(id = R.id.jobdetail_map_wrapper)
	private TouchableWrapper mTouchableWrapper;
	@InjectView(id = R.id.openorclose_map_img)
	private ImageView openOrCloseMapImg;
	@InjectView(id = R.id.addressTypeShowBtn)
	private ImageButton mAddressTypeShowBtn;
	@InjectView(id = R.id.addressTypeContentView)
	private FrameLayout mAddressTypeContentView;
	@InjectView(id = R.id.currentJob_map_img)
	private ImageView currentJobMapImg;

	/**
	 * Last list passed to showShowCurrentJobs; onMapReady draws it if current jobs are still
	 * pending.
	 */
	private ArrayList<InPacketEntity5_3_8> mCurrentJobs = new ArrayList<InPacketEntity5_3_8>();
	private boolean mIsShowAddressType;
	/**
	 * Kept so onMapReady can draw the job if it arrived before the map.
	 */
	private InPacketEntity2_6_3 mJobDetail;
	/**
	 * Read by reSetAddressLayoutParams to pick the panel's bottom margin, so it must be set before
	 * that method runs.
	 */
	private boolean mIsOpen;

	/**
	 * Null until onMapReady; each map method checks it to choose between drawing now and recording
	 * a pending request.
	 */
	private PickRunDetailGoogleMapController googleMapController;
	/**
	 * Pending draw requests made before the map is ready; onMapReady resets it to MapViewNormal.
	 */
	private MapViewNeedShowType needShowType = MapViewNeedShowType.MapViewNormal;

	/**
	 * Each value is a combination of pending requests: nothing, job only, current jobs only, or
	 * both; setters add their part and hiddenCurrentJobs removes the current-jobs part.
	 */
	enum MapViewNeedShowType {
		MapViewNormal,
		MapViewShowJobOnly,
		MapViewShowCurrentJobOnly,
		MapViewShowJobAndCurrent
	}

	private GoogleMap mGoogleMap;

	public PickRunDetailMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PickRunDetailMapView(Context context) {
		super(context);
		initView();
	}

	void initView() {
	}

	/**
	 * Puts the map fragment that GoogleMapFragmentManager returns for pickRunId into
	 * job_googlemap_container and asks for the map asynchronously, so onMapReady arrives later and
	 * any setter called before then only queues its work.
	 */
	public void initGoogleMapView(final PickRunItemActivity activity, long pickRunId) {
		SupportMapFragment mapFragment = GoogleMapFragmentManager.getInstance().getMapFragment(pickRunId);
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.job_googlemap_container, mapFragment);
		transaction.commit();
		mapFragment.getMapAsync(this);
		// After the user touches the map, the activity is told to disallow touch interception via
		// requestDisallowInterceptTouchEvent(true).
		mTouchableWrapper.setUpdateMapAfterUserInterection(new TouchableWrapper.UpdateMapAfterUserInterection() {
			@Override
			public void onUpdateMapAfterUserInterection() {
				activity.requestDisallowInterceptTouchEvent(true);
			}
		});
	}

	public void setMapViewInfo(InPacketEntity2_6_3 jobDetail){
		mJobDetail = jobDetail;


		if (googleMapController != null){
			googleMapController.showPickRunMapView(mJobDetail);
			return;
		}
		// Adds the job to the pending set: CurrentJobOnly or JobAndCurrent becomes JobAndCurrent,
		// while Normal or JobOnly becomes JobOnly.
		needShowType = (needShowType == MapViewNeedShowType.MapViewShowCurrentJobOnly ||
				needShowType == MapViewNeedShowType.MapViewShowJobAndCurrent)
				? MapViewNeedShowType.MapViewShowJobAndCurrent : MapViewNeedShowType.MapViewShowJobOnly;
	}

	public void setCloseOrOpenClickListner(OnClickListener listener){
		openOrCloseMapImg.setOnClickListener(listener);
	}

	public void setCurrentJobsClickListener(OnClickListener listener){
		currentJobMapImg.setOnClickListener(listener);
	}

	public void setMapViewOnTouchListener(OnTouchListener touchListener){
		setOnTouchListener(touchListener);
	}

	/**
	 * Clears current-job markers before showing the new list. Before the map is ready, the hide
	 * downgrades the pending state and the show upgrades it again, so only the stored list
	 * changes. When isOpen is false the markers are only hidden.
	 */
	public void setCurrentJobsShowOrNot(ArrayList<InPacketEntity5_3_8> currentJobs, boolean isOpen){
		if(isOpen){
			currentJobMapImg.setImageResource(R.drawable.ic_currentjobs_off);
			hiddenCurrentJobs();
			showShowCurrentJobs(currentJobs);
		}else{
			currentJobMapImg.setImageResource(R.drawable.ic_currentjobs_on);
			hiddenCurrentJobs();
		}
	}

	@SuppressWarnings("deprecation")
	void showShowCurrentJobs(ArrayList<InPacketEntity5_3_8> currentJobs){
		mCurrentJobs = currentJobs;

		if (googleMapController != null){
			googleMapController.showCurrentJobMap(currentJobs);
			return;
		}
		// Adds current jobs to the pending set: JobOnly or JobAndCurrent becomes JobAndCurrent,
		// while Normal or CurrentJobOnly becomes CurrentJobOnly.
		if (needShowType == MapViewNeedShowType.MapViewShowJobOnly ||
				needShowType == MapViewNeedShowType.MapViewShowJobAndCurrent){
			needShowType = MapViewNeedShowType.MapViewShowJobAndCurrent;
		}else {
			needShowType = MapViewNeedShowType.MapViewShowCurrentJobOnly;
		}
	}


	/**
	 * Before the map is ready, the hide drops the pending current-jobs draw.
	 */
	public void hiddenCurrentJobs(){
		// With no controller, JobAndCurrent becomes JobOnly and CurrentJobOnly becomes Normal;
		// JobOnly and Normal stay unchanged.
		if (googleMapController != null){
			googleMapController.hiddenCurrentJobMarker();
		}else if (needShowType == MapViewNeedShowType.MapViewShowJobAndCurrent){
			needShowType = MapViewNeedShowType.MapViewShowJobOnly;
		}else if (needShowType == MapViewNeedShowType.MapViewShowCurrentJobOnly){
			needShowType = MapViewNeedShowType.MapViewNormal;
		}
	}

	@SuppressWarnings("deprecation")
	public void setOpenOrCloseMap(boolean isOpen){
		mIsOpen = isOpen;
		// The third argument sets gravity 1, which is replaced with LEFT|TOP before the params are
		// applied.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.dipToPixels(mContext, 38), Utils.dipToPixels(mContext, 38), 1);

		FrameLayout.LayoutParams currentJobParams = new FrameLayout.LayoutParams(Utils.dipToPixels(mContext, 38), Utils.dipToPixels(mContext, 38), 1);
		if(isOpen){
			openOrCloseMapImg.setImageResource(R.drawable.ic_close_map);
			params.setMargins(Utils.dipToPixels(mContext, 20), Utils.dipToPixels(mContext, 300), 0, 0);
			currentJobParams.setMargins(Utils.dipToPixels(mContext, 20), Utils.dipToPixels(mContext, 20), 0, 0);
		}else{
			openOrCloseMapImg.setImageResource(R.drawable.ic_open_map);
			params.setMargins(Utils.dipToPixels(mContext, 20), Utils.dipToPixels(mContext, 232), 0, 0);
			currentJobParams.setMargins(Utils.dipToPixels(mContext, 20), Utils.dipToPixels(mContext, 130), 0, 0);
		}

        // Does nothing until the map is ready.
        openOrCloseMap(isOpen);

		params.gravity = Gravity.LEFT | Gravity.TOP;
		openOrCloseMapImg.setLayoutParams(params);
		currentJobParams.gravity = Gravity.LEFT | Gravity.TOP;
		currentJobMapImg.setLayoutParams(currentJobParams);
		// Runs last so it sees the new mIsOpen.
		reSetAddressLayoutParams();
	}

	/**
	 * Tells the controller the new state, then updates bounds 500 ms later on a Handler bound to
	 * the calling thread's looper. When open, it passes the screen width and a 320dp height. When
	 * closed, or when the app or its current activity name is null, it passes 0 and 0 instead. The
	 * third argument is 50 in both cases.
	 */
	void openOrCloseMap(final boolean isOpen){
		if (googleMapController == null){
			return;
		}
		googleMapController.setJobDetailOpen(isOpen);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isOpen && PPostApp.getApp() != null && PPostApp.getApp().getCurrentActivityName() != null){

					googleMapController.updateBoundsAndCenterPosition(
							Utils.getScreenWidth(PPostApp.getApp().mCurrentActivity), Utils.dipToPixels(mContext, 320), 50);
				}else {
					googleMapController.updateBoundsAndCenterPosition(0 , 0, 50);
				}
			}
		}, 500);
	}




	public void setAddressTypeClickListener(OnClickListener listener){
		mAddressTypeShowBtn.setOnClickListener(listener);
	}

	/**
	 * Each call flips mIsShowAddressType. Opening slides the panel 105dp left (a negative x), and
	 * closing slides it 105dp right. setFillAfter keeps the panel at its end position until
	 * reSetAddressLayoutParams replaces the animation with real margins.
	 */
	public void showOrHidenAddressTypeV(){
		mIsShowAddressType = !mIsShowAddressType;
		int animationWidth = Utils.dipToPixels(mContext, 105);
		if(mIsShowAddressType){
			mAddressTypeShowBtn.setImageResource(R.drawable.ic_address_type_close);
			animationWidth = -animationWidth;
		}else{
			mAddressTypeShowBtn.setImageResource(R.drawable.ic_address_type_open);
		}
		TranslateAnimation animation = new TranslateAnimation(0, animationWidth, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The layout is reset 200 ms after the animation ends, via setAnimationAfter.
				setAnimationAfter();
			}
		});
		mAddressTypeContentView.startAnimation(animation);
	}

	void setAnimationAfter(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				reSetAddressLayoutParams();
			}
		}, 200);
	}

	/**
	 * Sizes the panel at 145x130dp and anchors it bottom-right. The bottom margin is 230dp when
	 * the map is open and 20dp otherwise. The right margin is -5dp when shown and -110dp when
	 * hidden, leaving 35dp of the 145dp width on screen. The 105dp gap between those margins
	 * equals the slide distance.
	 */
	void reSetAddressLayoutParams(){
		int bottomHeight = Utils.dipToPixels(mContext, 20);
		if(mIsOpen){
			bottomHeight = Utils.dipToPixels(mContext, 230);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.dipToPixels(mContext, 145), Utils.dipToPixels(mContext, 130));
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		if(mIsShowAddressType){
			params.setMargins(0, 0, Utils.dipToPixels(mContext, -5), bottomHeight);
		}else{
			params.setMargins(0, 0, Utils.dipToPixels(mContext, -110), bottomHeight);
		}
		// Clears the fill-after translation first; otherwise it would stay applied on top of the
		// new margins and shift the panel a second 105dp.
		mAddressTypeContentView.clearAnimation();
		mAddressTypeContentView.setLayoutParams(params);
		mAddressTypeContentView.invalidate();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mGoogleMap = googleMap;
		googleMapController = new PickRunDetailGoogleMapController(mContext, googleMap);
		if (needShowType == MapViewNeedShowType.MapViewShowJobOnly){
			googleMapController.showPickRunMapView(mJobDetail);
		}else if (needShowType == MapViewNeedShowType.MapViewShowCurrentJobOnly){
			googleMapController.showCurrentJobMap(mCurrentJobs);
		}else if (needShowType == MapViewNeedShowType.MapViewShowJobAndCurrent){
			googleMapController.showPickRunMapView(mJobDetail);
			googleMapController.showCurrentJobMap(mCurrentJobs);
		}
		needShowType = MapViewNeedShowType.MapViewNormal;
	}
}
