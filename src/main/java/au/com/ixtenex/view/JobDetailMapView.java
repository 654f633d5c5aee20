/*
 * Shows a job's map fragment under overlay buttons that open or close the map, toggle the
 * current-job markers and slide an address-type panel in and out. The map loads asynchronously, so
 * until onMapReady creates the controller, setMapViewInfo, showShowCurrentJobs and
 * hiddenCurrentJobs only record what should be drawn in needShowType. onMapReady then replays that
 * request once and resets it. setOpenOrCloseMap and the end of the panel animation both recompute
 * the panel's layout through reSetAddressLayoutParams, which reads the shared mIsOpen and
 * mIsShowAddressType flags. initGoogleMapView must run first, or no map callback ever arrives.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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
import au.com.ixtenex.module.jobs.JobDetailActivity;
import au.com.ixtenex.module.jobs.controller.GoogleMapFragmentManager;
import au.com.ixtenex.module.jobs.controller.JobDetailGoogleMapController;
import au.com.ixtenex.util.Utils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;

public class JobDetailMapView extends SCBaseView implements OnMapReadyCallback {

    @InjectView(id = R.id.openorclose_map_img)
    private ImageView openOrCloseMapImg;

    @InjectView(id = R.id.currentJob_map_img)
    private ImageView currentJobMapImg;


    @InjectView(id = R.id.jobdetail_map_wrapper)
    private TouchableWrapper mTouchableWrapper;

    @InjectView(id = R.id.addressTypeShowBtn)
    private ImageButton mAddressTypeShowBtn;

    @InjectView(id = R.id.addressTypeContentView)
    private FrameLayout mAddressTypeContentView;

    private InPacketEntity2_6_3 mJobDetail;

    private ArrayList<InPacketEntity5_3_8> mCurrentJobs = new ArrayList<InPacketEntity5_3_8>();

    private JobDetailGoogleMapController googleMapController;

    /**
     * Last value given to setOpenOrCloseMap; reSetAddressLayoutParams reads it to choose the
     * panel's bottom margin.
     */
    private boolean mIsOpen;
    /**
     * Starts false, so the panel begins mostly off-screen with a -110dp right margin; only
     * showOrHidenAddressTypeV flips it.
     */
    private boolean mIsShowAddressType;


    private GoogleMap mGoogleMap;//地图

    /**
     * Holds what to draw while googleMapController is still null; once onMapReady replays it, it
     * is reset to MapViewNormal.
     */
    private MapViewNeedShowType needShowType = MapViewNeedShowType.MapViewNormal;

    enum MapViewNeedShowType{
        MapViewNormal,
        MapViewShowJobOnly,
        MapViewShowCurrentJobOnly,
        MapViewShowJobAndCurrent,
    }

    public JobDetailMapView(Context context) {
        super(context);
        initView();
    }

    public JobDetailMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Puts the fragment for this jobId into job_googlemap_container and registers this view for
     * its map callback, which later builds googleMapController in onMapReady.
     */
    public void initGoogleMapView(final JobDetailActivity activity, long jobId) {
        SupportMapFragment mapFragment = GoogleMapFragmentManager.getInstance().getMapFragment(jobId);
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.job_googlemap_container, mapFragment);
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);
        // After each user interaction with the map, the activity's
        // requestDisallowInterceptTouchEvent is called with true.
        mTouchableWrapper.setUpdateMapAfterUserInterection(new TouchableWrapper.UpdateMapAfterUserInterection() {

            @Override
            public void onUpdateMapAfterUserInterection() {
                activity.requestDisallowInterceptTouchEvent(true);
            }

        });
    }


    /**
     * The detail is stored either way, so onMapReady can draw it later. Without a controller, the
     * request merges with any pending one: a pending MapViewShowCurrentJobOnly becomes
     * MapViewShowJobAndCurrent, and anything else becomes MapViewShowJobOnly.
     */
    public void setMapViewInfo(InPacketEntity2_6_3 jobDetail) {
        mJobDetail = jobDetail;
        if (googleMapController != null) {
            googleMapController.showJobMapView(jobDetail);
        } else {
            if (needShowType == MapViewNeedShowType.MapViewShowCurrentJobOnly
                    || needShowType == MapViewNeedShowType.MapViewShowJobAndCurrent) {
                needShowType = MapViewNeedShowType.MapViewShowJobAndCurrent;
            } else {
                needShowType = MapViewNeedShowType.MapViewShowJobOnly;
            }
        }
    }


    public void setCloseOrOpenClickListner(View.OnClickListener clickListener) {
        openOrCloseMapImg.setOnClickListener(clickListener);
    }

    public void setCurrentJobsClickListener(View.OnClickListener clickListener) {
        currentJobMapImg.setOnClickListener(clickListener);
    }

    public void setMapViewOnTouchListener(View.OnTouchListener onTouchListener) {
        setOnTouchListener(onTouchListener);
    }

    /***
     * 改变当前作业按钮的显示钮
     */
    public void setCurrentJobsShowOrNot(ArrayList<InPacketEntity5_3_8> currentJobs, boolean isShowCurrentJobs) {
        // Both branches hide the current jobs first. In the show branch the pending state is
        // therefore rebuilt from a state with no current jobs, and with a controller
        // hiddenCurrentJobMarker runs before showCurrentJobMap.
        if (isShowCurrentJobs) {
            this.currentJobMapImg.setImageResource(R.drawable.ic_currentjobs_off);
            hiddenCurrentJobs();
            showShowCurrentJobs(currentJobs);
        } else {
            this.currentJobMapImg.setImageResource(R.drawable.ic_currentjobs_on);
            hiddenCurrentJobs();
        }
    }

    /**
     * Mirrors setMapViewInfo. With no controller, a pending job view turns into
     * MapViewShowJobAndCurrent, and otherwise the state becomes MapViewShowCurrentJobOnly.
     */
    void showShowCurrentJobs(ArrayList<InPacketEntity5_3_8> currentJobs) {
        mCurrentJobs = currentJobs;
        if (googleMapController != null) {
            googleMapController.showCurrentJobMap(currentJobs);
        } else {
            if (needShowType == MapViewNeedShowType.MapViewShowJobOnly
                    || needShowType == MapViewNeedShowType.MapViewShowJobAndCurrent) {
                needShowType = MapViewNeedShowType.MapViewShowJobAndCurrent;
            } else {
                needShowType = MapViewNeedShowType.MapViewShowCurrentJobOnly;
            }
        }
    }

    /***
     * 隐藏当前作业,   当前作业 toggle
     */
    public void hiddenCurrentJobs() {
        // Without a controller, only the current-job part of the pending request is removed:
        // JobAndCurrent becomes JobOnly and CurrentJobOnly becomes Normal. JobOnly and Normal stay
        // as they are.
        if (googleMapController != null) {
            googleMapController.hiddenCurrentJobMarker();
        } else if (needShowType == MapViewNeedShowType.MapViewShowJobAndCurrent) {
            needShowType = MapViewNeedShowType.MapViewShowJobOnly;
        } else if (needShowType == MapViewNeedShowType.MapViewShowCurrentJobOnly) {
            needShowType = MapViewNeedShowType.MapViewNormal;
        }

    }

    /**
     * Both buttons sit 20dp from the left and are 38dp square. Open puts the toggle 300dp and the
     * current-jobs button 20dp from the top; closed puts them at 232dp and 130dp.
     */
    public void setOpenOrCloseMap(boolean isOpen) {
        mIsOpen = isOpen;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Utils.dipToPixels(mContext, 38),
                Utils.dipToPixels(mContext, 38), Gravity.CENTER_HORIZONTAL);

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(Utils.dipToPixels(mContext, 38),
                Utils.dipToPixels(mContext, 38), Gravity.CENTER_HORIZONTAL);
        if (isOpen) {
            this.openOrCloseMapImg.setImageResource(R.drawable.ic_close_map);
            layoutParams.setMargins(Utils.dipToPixels(mContext, 20), Utils.dipToPixels(mContext, 300), 0, 0);
            layoutParams1.setMargins(Utils.dipToPixels(mContext, 20), Utils.dipToPixels(mContext, 20), 0, 0);

        } else {
            this.openOrCloseMapImg.setImageResource(R.drawable.ic_open_map);
            layoutParams.setMargins(Utils.dipToPixels(mContext, 20), Utils.dipToPixels(mContext, 232), 0, 0);
            layoutParams1.setMargins(Utils.dipToPixels(mContext, 20), Utils.dipToPixels(mContext, 130), 0, 0);
        }
        openOrCloseMap(isOpen);
        // Replaces the CENTER_HORIZONTAL gravity set in the constructor so the margins are
        // measured from the top-left corner.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.openOrCloseMapImg.setLayoutParams(layoutParams);

        layoutParams1.gravity = Gravity.LEFT | Gravity.TOP;
        this.currentJobMapImg.setLayoutParams(layoutParams1);


        reSetAddressLayoutParams();
    }

    /**
     * Does nothing before the map is ready, and unlike the marker calls it records nothing for
     * onMapReady to replay.
     */
    void openOrCloseMap(final boolean isOpen) {
        if (googleMapController == null) {
            return;
        }
        googleMapController.setJobDetailOpen(isOpen);
        // Waits 500 ms, then reframes the markers.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // When open and the app has a current activity, it passes the screen width and a
                // 320dp height. Otherwise it passes zero sizes. The last argument is 50 in both
                // cases.
                if (isOpen && PPostApp.getApp() != null && PPostApp.getApp().getCurrentActivityName() != null) {
                    googleMapController.updateBoundsAndCenterPosition(Utils.getScreenWidth(PPostApp.getApp().mCurrentActivity), Utils.dipToPixels(mContext, 320), 50);
                } else {
                    googleMapController.updateBoundsAndCenterPosition(0, 0, 50);
                }
            }
        }, 500);
    }

    public void setAddressTypeClickListener(View.OnClickListener clickListener) {
        mAddressTypeShowBtn.setOnClickListener(clickListener);
    }

    /**
     * Each call flips the flag, then slides the panel 105dp: left (negative dx) when showing and
     * right when hiding. setFillAfter keeps the panel at its end position until
     * reSetAddressLayoutParams moves it for real.
     */
    public void showOrHidenAddressTypeV() {
        mIsShowAddressType = !mIsShowAddressType;
        int dx = Utils.dipToPixels(mContext, 105);
        if (mIsShowAddressType) {
            mAddressTypeShowBtn.setImageResource(R.drawable.ic_address_type_close);
            dx = -dx;
        } else {
            mAddressTypeShowBtn.setImageResource(R.drawable.ic_address_type_open);
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, dx, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setFillAfter(true);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Converts the animated position into real layout margins once the slide has
                // finished.
                setAnimationAfter();
            }
        });
        mAddressTypeContentView.startAnimation(animation);
    }

    void setAnimationAfter() {
        // Applies the layout 200 ms after the animation ends.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                reSetAddressLayoutParams();
            }
        }, 200);

    }


    /**
     * Bottom margin is 20dp when the map is closed and 230dp when it is open, for a 145x130dp
     * panel anchored bottom-right. The right margin is -5dp when shown and -110dp when hidden. The
     * 105dp difference equals the slide distance, so the layout lands where the animation left the
     * panel.
     */
    void reSetAddressLayoutParams() {
        int bottom = Utils.dipToPixels(mContext, 20);
        if (mIsOpen) {
            bottom = Utils.dipToPixels(mContext, 230);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Utils.dipToPixels(mContext, 145), Utils.dipToPixels(mContext, 130));
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        if (mIsShowAddressType) {
            layoutParams.setMargins(0, 0, Utils.dipToPixels(mContext, -5), bottom);
        } else {
            layoutParams.setMargins(0, 0, Utils.dipToPixels(mContext, -110), bottom);
        }
        // Drops the filled-after translation first. Otherwise it would stack on the new margins
        // and shift the panel by 105dp twice.
        mAddressTypeContentView.clearAnimation();
        mAddressTypeContentView.setLayoutParams(layoutParams);
        mAddressTypeContentView.invalidate();
    }

    void initView() {
    }

    /**
     * Runs once the fragment's map is available and creates the controller. From then on every
     * marker call goes straight to the controller instead of into needShowType.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        googleMapController = new JobDetailGoogleMapController(mContext, googleMap);
        
        // Replays the request recorded before the map existed; MapViewNormal draws nothing.
        if (needShowType == MapViewNeedShowType.MapViewShowJobOnly) {
            googleMapController.showJobMapView(mJobDetail);
        } else if (needShowType == MapViewNeedShowType.MapViewShowCurrentJobOnly) {
            googleMapController.showCurrentJobMap(mCurrentJobs);
        } else if (needShowType == MapViewNeedShowType.MapViewShowJobAndCurrent) {
            googleMapController.showJobMapView(mJobDetail);
            googleMapController.showCurrentJobMap(mCurrentJobs);
        }
    	
        // Resets the request so it is not replayed again.
        needShowType = MapViewNeedShowType.MapViewNormal;
    
    }
}
