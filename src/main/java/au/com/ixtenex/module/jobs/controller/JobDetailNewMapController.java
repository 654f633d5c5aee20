/*
 * Drives one GoogleMap for a job screen: the constructor sets gestures and style, turns on the
 * my-location layer when permitted, and routes map taps to one listener. Three entry points draw
 * content: showDistanceAddress pairs the current location with an arrival point and pulses both
 * markers through a Handler loop; showAddJobMapAddress centres on or marks one address;
 * showJobMapView draws pickup, arrival or route markers, fits the camera once, then asks
 * MapDirectionManager for route polylines. Bounds points, the first-fit flag, the job and both
 * distance markers are instance state, while the pulse counter is static. onResume and onPause
 * start and stop the pulse.
 */
package au.com.ixtenex.module.jobs.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.MapDirectionManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_8;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.RouteLocation;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.ui.IconGenerator;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.view.CustomGoogleMarkView;
import au.com.ixtenex.view.JobDistanceCheckMarkView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.loopj.android.image.SmartImageTask;
import com.seldatix.framework.mvc.model.SCBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobDetailNewMapController {
    private final String TAG = "AddJobMapController";

    private Context mContext;
    private FragmentActivity mAct;
    /**
     * Must be non-null when the constructor runs, because init() dereferences it at once; most
     * later methods use it without a null check.
     */
    public GoogleMap mGoogleMap;

    /**
     * Base side, in dp, of the two square distance markers; addMarker(int) adds the pulse step, so
     * the markers grow from 50 dp to 56 dp and back.
     */
    private final int defaultMarkerWidth = 50;

    /**
     * Set true on the first my-location callback and never set back to false; addMarker(int) reads
     * it to decide whether the location marker still draws its own dot image.
     */
    private boolean isGoogleMapLocationed = false;
    private boolean isNewAddress;

    // min max zoom level values.
    private final float maxHeatMapZoom = 9.8f;
    /**
     * 12 is the zoom of the default camera and the cap while address markers are shown;
     * showJobMapView lowers it by 2 to 10 for status 0 and 5.
     */
    private final float maxFavAreaMapZoom = 12.0f;

    /**
     * When this equals 1, updateBoundsAndCenterPosition returns to the fixed default camera
     * instead of the given points whenever no bounds can be built.
     */
    private int mapType = 0;

    public void setDrawerHeight(int drawerViewHeight) {
        this.drawerViewHeight = drawerViewHeight;
    }

    private int drawerViewHeight = 0;

    /**
     * Set by showAddJobMapAddress; until then it is null, and both updateBounds(false) and the
     * last fallback in updateBoundsAndCenterPosition centre on it.
     */
    private LatLng addJobLocation;

    /**
     * Shared by showSingleJobMapView and showJobGroupMapView, which clear it and refill it with
     * the points the first camera fit must cover.
     */
    private List<LatLng> boundsLatLngs = new ArrayList<>();
    /**
     * Starts false and is set true after the first fit in either job view, so later showJobMapView
     * calls add markers and routes but leave the camera where it is.
     */
    private boolean isJobBounds;

    /**
     * Maps a marker id to a field-by-field copy of its entity, with an added arrival flag; entries
     * are only added when addMarkerToMap gets a non-null entity.
     */
    private HashMap<String, SCBaseEntity> mMarkerItemCache = new HashMap<String, SCBaseEntity>();

    /**
     * Width, in screen pixels, of each route polyline drawn in getJobDetailDirection.
     */
    private final int MAPLINEWIDTH = 12;// set route width

    /**
     * Arrival point for the distance view; addMarker(int) uses it as the arrival marker position
     * and updateBounds(true) includes it in the camera fit.
     */
    private LatLng mArrivalLatLng;

    /**
     * Created lazily by the first addMarker(int) call; later updateLocationMarker calls move it
     * while addMarker(int) only swaps its icon.
     */
    private Marker mLocationMarker;
    /**
     * Created once by addMarker(int) at mArrivalLatLng; a later showDistanceAddress call stores a
     * new point but this marker keeps its first position.
     */
    private Marker mArrivalMarker;

    /**
     * Runs init() before returning, so gestures, style, click forwarding and the default camera
     * are in place before any show method is called.
     */
    public JobDetailNewMapController(Context context, FragmentActivity mAct, GoogleMap map, boolean isNewAddress) {
        this.mContext = context;
        this.mGoogleMap = map;
        this.mAct = mAct;
        this.isNewAddress = isNewAddress;
        init();
    }

    /**
     * A missing style resource or a style that fails to parse is only logged; the map then keeps
     * its default look and setup continues.
     */
    void init() {
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);

        try {
            // setMapStyle returns false when the style JSON cannot be parsed, which is a separate
            // failure from the resource not being found.
            boolean success = mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.silver_style));

            if (!success) {
                L.e(TAG, "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            L.e(TAG, "Can't find style. Error: ", e);
        }

        // The listener field is read at tap time, so a listener set after construction still
        // receives taps, and a null listener just skips the callback.
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClickListener();
                }
                L.e("mGoogleMap", "on Map Click");
            }
        });

        // Enabling the location layer comes before the default camera move, so a location callback
        // can arrive while the camera is still at the fixed start point.
        setGoogleMapLocationEnable();
        // default camera position
        mGoogleMap.moveCamera(getCameraUpdate(new LatLng(-33.79814529418945, 151.17933654785156), maxFavAreaMapZoom));

    }

    /**
     * onMarkerClickListener gets the tapped marker's title as its id, so markers added without a
     * title report null.
     */
    public interface OnJobDetailMapClickListener {
        void onMarkerClickListener(String id);

        void onMapClickListener();
    }

    private OnJobDetailMapClickListener mapClickListener;

    /**
     * May be called at any time, including with null, which stops both callbacks without removing
     * the map listeners.
     */
    public void setJobDetailMapListener(OnJobDetailMapClickListener listener) {
        this.mapClickListener = listener;
    }

    // set google map location enable
    void setGoogleMapLocationEnable() {
        // From Android M on, the my-location layer and its listener are set up only when fine and
        // coarse location are both granted; setMyLocationEnabled throws a SecurityException without
        // permission. If either is missing, isGoogleMapLocationed stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both the fine and the coarse location permission must be granted; with only one of
            // them the layer, button settings and change listener are all skipped.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mGoogleMap.setMyLocationEnabled(true);
                mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                mGoogleMap.getUiSettings().setCompassEnabled(true);
                // Each fix marks the map as located, passes the fix to LocationHelper and moves
                // the distance location marker if it exists.
                mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        isGoogleMapLocationed = true;
                        LocationHelper.getInstance().updateMyLocation(location, false);
                        updateLocationMarker(location);
                    }
                });
            }
        } else {
            // Before Android M, permissions are granted at install time, so this branch enables
            // the layer without a runtime check.
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
            mGoogleMap.getUiSettings().setCompassEnabled(true);
            mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    isGoogleMapLocationed = true;
                    LocationHelper.getInstance().updateMyLocation(location, false);
                    updateLocationMarker(location);
                }
            });
        }
    }

    /**
     * Does nothing until addMarker(int) has created the marker, or when the fix is null; it only
     * moves the marker and never changes its icon.
     */
    void updateLocationMarker(Location location) {
        if (mLocationMarker != null && location != null) {
            mLocationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    // ******************************************************
    // The range to show
    // ******************************************************

    public void showDistanceAddress(LatLng arrivalLatLng) {
        // A null point returns early and leaves the previous arrival point and markers unchanged.
        if (arrivalLatLng == null) return;
        mArrivalLatLng = arrivalLatLng;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // with one; the markers appear 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDistanceLocationMarkers();
            }
        }, 1000);
    }

    /**
     * Draws both markers at base size, restarts the pulse and fits the camera to the arrival point
     * and the stored current location.
     */
    void showDistanceLocationMarkers() {
        if (mGoogleMap != null) {
            addMarker(0);
            // Clearing pending work first stops an earlier pulse loop, so repeated calls never run
            // two loops at once on this handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new MarkerAnimation(mHandler), 100);
            updateBounds(true);
        }
    }

    /**
     * Each run increments the shared counter, asks the handler to redraw, and reposts itself every
     * 300 ms until removeCallbacksAndMessages clears it.
     */
    private static class MarkerAnimation implements Runnable {

        private final Handler mHandler;
        private final Interpolator mInterpolator;

        private MarkerAnimation(Handler mHandler) {
            this.mHandler = mHandler;
            mInterpolator = new BounceInterpolator();
        }

        @Override
        public void run() {
            // The counter is static, so every controller instance and every loop steps the same
            // value.
            intMarkerNumber++;
            mHandler.sendEmptyMessage(0);
            mHandler.postDelayed(this, 300);
        }

    }

    /**
     * Pulse step shared across instances. Trace from 1: ticks give 2 to 7, drawing sizes +1 to +6
     * dp; the next tick gives 8, which the default case turns into 0 with no redraw; the tick
     * after gives 1 and draws +0. A full cycle is 8 ticks, 2400 ms.
     */
    public static int intMarkerNumber = 1;
    /**
     * Created while the field initialiser runs, so it belongs to the Looper of the thread that
     * builds the controller, and handleMessage redraws markers on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Counter values 1 to 7 map to addMarker(0) to addMarker(6), so each step adds one dp
            // to the marker side.
            switch (intMarkerNumber) {
                case 1:
                    addMarker(0);
                    break;
                case 2:
                    addMarker(1);
                    break;
                case 3:
                    addMarker(2);
                    break;
                case 4:
                    addMarker(3);
                    break;
                case 5:
                    addMarker(4);
                    break;
                case 6:
                    addMarker(5);
                    break;
                case 7:
                    addMarker(6);
                    break;
                default:
                    // Writing 0 makes the next tick's increment land on 1, which restarts the
                    // cycle at the base size.
                    intMarkerNumber = 0;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Redraws the current-location and arrival markers as square icons of (50 + extraWidth) dp. Each
     * marker is created on the first call, and later calls only swap its icon. mArrivalLatLng must
     * be set before the arrival marker is first created.
     */
    void addMarker(int extraWidth) {
        if (mGoogleMap == null) return;
        IconGenerator iconFactory = new IconGenerator(mContext);
        JobDistanceCheckMarkView locationView;
        locationView = new JobDistanceCheckMarkView(mContext);
        // Once the location layer has reported a fix, the marker's content is hidden; before that
        // the marker draws the dot image itself.
        if (isGoogleMapLocationed) {
            locationView.setMarkContentVisible(false);
        } else {
            locationView.setMarkContentVisible(true);
            locationView.setMarkerImage(R.drawable.distance_mylocation_dot);
        }
        iconFactory.setContentView(locationView);

        // Width and height are both 50 + extraWidth dp; for example, extraWidth 3 gives a 53 dp
        // square for both markers.
        locationView.setSizeParams(Utils.dipToPixels(mContext, defaultMarkerWidth + extraWidth), Utils.dipToPixels(mContext, defaultMarkerWidth + extraWidth));
        iconFactory.setBackground(null);
        if (mLocationMarker == null) {
            // Placed first at the location DataManager holds; anchor (0.5, 0.5) centres the square
            // on the point, and updateLocationMarker moves it later.
            mLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
                    .anchor(0.5f, 0.5f));
        } else {
            // Replacing only the icon keeps the marker's position and identity across pulse steps
            // instead of adding a new marker each tick.
            mLocationMarker.setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()));
        }


        IconGenerator iconFactory2 = new IconGenerator(mContext);
        JobDistanceCheckMarkView arrivalLocationView = new JobDistanceCheckMarkView(mContext);
        arrivalLocationView.setSizeParams(Utils.dipToPixels(mContext, defaultMarkerWidth + extraWidth), Utils.dipToPixels(mContext, defaultMarkerWidth + extraWidth));
        iconFactory2.setContentView(arrivalLocationView);
        iconFactory2.setBackground(null);
        if (mArrivalMarker == null) {
            // Position is read from mArrivalLatLng only here, at creation, so that field must be
            // set before the first call.
            mArrivalMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(mArrivalLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(iconFactory2.makeIcon()))
                    .anchor(0.5f, 0.5f));
        } else {
            mArrivalMarker.setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory2.makeIcon()));
        }
    }


    // The range to show
    void addMarker(LatLng location, String title, boolean isPointView) {
        // Builds either a 23 by 58 dp blue point image or a destination view; anchor (0.5, 1) puts
        // the bottom centre of the icon on the location, and the title becomes the id reported on
        // tap.
        IconGenerator iconFactory = new IconGenerator(mAct);
        if (isPointView) {
            ImageView pointImgView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dipToPixels(mContext, 23), Utils.dipToPixels(mContext, 58));
            pointImgView.setLayoutParams(params);
            pointImgView.setScaleType(ImageView.ScaleType.FIT_XY);
            pointImgView.setImageResource(R.drawable.point_blue);
            iconFactory.setContentView(pointImgView);
            iconFactory.setBackground(null);
        } else {
            CustomGoogleMarkView destinationView = new CustomGoogleMarkView(mAct);
            destinationView.setMarkBackground(R.drawable.distance_destination_map, false);
            iconFactory.setContentView(destinationView);
            iconFactory.setBackground(null);
        }


        mGoogleMap.addMarker(new MarkerOptions()
                .position(location)
                .title(title)
                .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
                .anchor(0.5f, 1));
    }

    /**
     * Always north-up with no tilt, in line with rotate gestures being turned off in init().
     */
    private CameraUpdate getCameraUpdate(LatLng target, float zoom) {
        return CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(target)
                .zoom(zoom)
                .bearing(0)
                .tilt(0)
                .build());
    }

    /**
     * With isJustShowMapCenter the camera centres on (lat, lng) at zoom 9.8, with no marker, and
     * latlngList is not read; otherwise a marker is added and the camera fits latlngList 500 ms
     * later.
     */
    public void showAddJobMapAddress(List<LatLng> latlngList, double lat, double lng, String title, boolean isPointView, boolean isJustShowMapCenter) {
        // if not points we just update the camera
        addJobLocation = new LatLng(lat, lng);
        if (isJustShowMapCenter) {
            mGoogleMap.setMaxZoomPreference(maxHeatMapZoom);
            mGoogleMap.moveCamera(getCameraUpdate(addJobLocation, maxHeatMapZoom));

        } else {
            mGoogleMap.setMaxZoomPreference(maxFavAreaMapZoom);
            addMarker(new LatLng(lat, lng), title, isPointView);
            // latlngList must be non-null and hold at least one point, since
            // LatLngBounds.Builder.build() throws on an empty builder.
            setBoundsListData(latlngList);
        }

        // Replaces any marker listener set earlier, including the one from showJobMapView.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {
                String id = arg0.getTitle();

                if (mapClickListener != null) {
                    mapClickListener.onMarkerClickListener(id);
                }
                // Returning false keeps the map's default tap behaviour, which moves the camera to
                // the marker and opens its info window if it has a title.
                return false;
            }
        });
    }

    //***************************************************************
    // The route  to show, maybe group or single route
    // ***************************************************************
    private InPacketEntity2_6_3 mJobDetail;

    /**
     * A null job is ignored. Each call adds a fresh set of markers without removing earlier ones;
     * clear() is the only way to empty the map.
     */
    public void showJobMapView(InPacketEntity2_6_3 pJobDetail) {
        if (pJobDetail == null) {
            return;
        }

        mJobDetail = pJobDetail;
        // lock zoom for status 0 and 5
        if (mJobDetail.getStatus() == 0
                || mJobDetail.getStatus() == 5) {
            mGoogleMap.getUiSettings().setZoomGesturesEnabled(false);
            // Status 0 or 5 caps zoom at 12 - 2 = 10 with pinch zoom off; any other status turns
            // pinch zoom back on and drops both zoom limits.
            mGoogleMap.setMaxZoomPreference(maxFavAreaMapZoom - 2);
        } else {
            mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
            mGoogleMap.resetMinMaxZoomPreference();
        }

        //show group route
        if (mJobDetail.getRoute() != null && mJobDetail.getRoute().size() > 0) {
            // A non-empty route list takes the group path; a null or empty route falls back to the
            // pickup and arrival addresses.
            showJobGroupMapView();
        } else {
            showSingleJobMapView();
        }

        //show user location unless status is 0 or 5
        if (!(mJobDetail.getStatus() == 0
                || mJobDetail.getStatus() == 5)) {
            // The user marker is added for every status except 0 and 5.
            showUserLocation();
        }

        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {
                String id = arg0.getTitle();

                if (mapClickListener != null) {
                    mapClickListener.onMarkerClickListener(id);
                }
                return false;
            }
        });
    }

    /**
     * Logged in with user info: a marker is added only after the avatar thumbnail finishes
     * loading, and not at all when there is no avatar. Otherwise the platform location icon is
     * placed at the stored location.
     */
    void showUserLocation() {
        if (User.getInstance().getUserInfo() != null && User.hasLogin()) {
            final IconGenerator iconGenerator = new IconGenerator(mContext);
            CustomGoogleMarkView userLocationView = new CustomGoogleMarkView(mContext);
            userLocationView.setMarkBackground(R.drawable.distance_my_location, true);
            iconGenerator.setContentView(userLocationView);
            iconGenerator.setBackground(null);

            if (User.getInstance().getUserInfo().getAvatar() != null) {
                // The icon is rendered inside the completion callback so the bitmap includes the
                // loaded avatar; the location is read from DataManager at that moment.
                userLocationView.setIcon(User.getInstance().getUserInfo().getAvatar().getThumbnail(), new SmartImageTask.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        addMarkerToMap(new LatLng(DataManager.getInstance().getLatitude(),
                                DataManager.getInstance().getLongitude()), BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()));
                    }
                });
            }
        } else {
            addMarkerToMap(new LatLng(DataManager.getInstance().getLatitude(),
                    DataManager.getInstance().getLongitude()), BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation));
        }
    }

    /**
     * If either address is null nothing is drawn; an address with a null latitude or longitude
     * gets no marker and no bounds point, but the route request is still made.
     */
    void showSingleJobMapView() {
        Address pickUpAddress = mJobDetail.getPickupAddress();
        Address arrivalAddress = mJobDetail.getArrivalAddress();

        if (pickUpAddress == null) return;
        if (arrivalAddress == null) return;

        if (pickUpAddress.getLat() != null && pickUpAddress.getLng() != null) {
            // The marker title is address1, or the suburb when address1 is blank; a title that is
            // also blank yields an untitled marker in addMarkerToMap.
            String pickupName = !Utils.isBlankStr(pickUpAddress.getAddress1()) ? pickUpAddress.getAddress1() : pickUpAddress.getSuburb();
            addMarkerToMap(pickupName, new LatLng(pickUpAddress.getLat(), pickUpAddress.getLng()), getMapImageType(mJobDetail.getStatus(), true, mJobDetail.getPickupAddress().getCategory()), null);
        }
        if (arrivalAddress.getLat() != null && arrivalAddress.getLng() != null) {
            String arrivalName = !Utils.isBlankStr(arrivalAddress.getAddress1()) ? arrivalAddress.getAddress1() : arrivalAddress.getSuburb();
            addMarkerToMap(arrivalName, new LatLng(arrivalAddress.getLat(), arrivalAddress.getLng()), getMapImageType(mJobDetail.getStatus(), false, mJobDetail.getArrivalAddress().getCategory()), null);
        }

        // Bounds are rebuilt from scratch, so this list holds zero, one or two points; with one
        // point the camera centres on it at zoom 9.8.
        boundsLatLngs.clear();
        if (pickUpAddress.getLat() != null && pickUpAddress.getLng() != null) {
            boundsLatLngs.add(new LatLng(pickUpAddress.getLat(), pickUpAddress.getLng()));
        }

        if (arrivalAddress.getLat() != null && arrivalAddress.getLng() != null) {
            boundsLatLngs.add(new LatLng(arrivalAddress.getLat(), arrivalAddress.getLng()));
        }

        if (!isJobBounds) {
            // update the bounds on first map created time.
            if (PPostApp.getApp() != null && PPostApp.getApp().mCurrentActivity != null) {
                // The width is the current activity's screen width, or 300 dp without one; height
                // 300 and padding 20 are passed as pixels, and both sizes are non-zero, so
                // updateBoundsAndCenterPosition uses them as given.
                updateBoundsAndCenterPosition(boundsLatLngs, Utils.getScreenWidth(PPostApp.getApp().mCurrentActivity), 300, 20);
            } else {
                updateBoundsAndCenterPosition(boundsLatLngs, Utils.dipToPixels(mContext, 300), 300, 20);
            }
            isJobBounds = true;
        }

        // The route request starts 200 ms after the markers are drawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // mJobDetail is read when the runnable runs, so a newer job set within those 200
                // ms would have its route requested instead.
                getJobDetailDirection(mJobDetail.getId(), mContext.getResources().getColor(R.color.map_route_color));
            }
        }, 200);

    }

    /**
     * Each route location with a non-null address gets a marker and a bounds point at its location
     * coordinates; status is passed as 0, so pickups are blue and arrivals red whatever the job
     * status is.
     */
    void showJobGroupMapView() {
        boundsLatLngs.clear();

        boolean isDirection = false;

        // Routes are only requested when there are at least two route locations; a single location
        // gets a marker only.
        if (mJobDetail.getRoute() != null && mJobDetail.getRoute().size() > 1) {
            isDirection = true;
        }

        RouteLocation tmpRouteLocation;
        for (int n = 0; n < mJobDetail.getRoute().size(); n++) {
            tmpRouteLocation = mJobDetail.getRoute().get(n);
            Address tmpRouteLocationAddress = tmpRouteLocation.getAddress();
            String title = "";
            if (tmpRouteLocationAddress != null) {
                boolean isPickUp = false;
                // Only the exact type "pickup" gets a pickup icon; any other type, including null,
                // is drawn as an arrival.
                if ("pickup".equals(tmpRouteLocation.getType())) {
                    isPickUp = true;
                }
                title = !Utils.isBlankStr(tmpRouteLocationAddress.getAddress1()) ? tmpRouteLocationAddress.getAddress1() : tmpRouteLocationAddress.getSuburb();
                addMarkerToMap(title, new LatLng(tmpRouteLocation.getLocation().getLat(), tmpRouteLocation.getLocation().getLng()), getMapImageType(0, isPickUp, tmpRouteLocationAddress.getCategory()), null);
                boundsLatLngs.add(new LatLng(tmpRouteLocation.getLocation().getLat(), tmpRouteLocation.getLocation().getLng()));
            }
        }

        if (!isJobBounds) {
            // update the bounds on first map created time.
            updateBoundsAndCenterPosition(boundsLatLngs, 0, 0, 20);
            isJobBounds = true;
        }


        if (isDirection) {
            getJobDetailDirection(mJobDetail.getId(), mContext.getResources().getColor(R.color.map_route_color));
        }

    }

    /**
     * The request is asynchronous; each non-empty sub-route in the result becomes its own
     * polyline, and null or empty sub-routes are skipped.
     */
    void getJobDetailDirection(int jobId, int lineColor) {

        MapDirectionManager.getInstance().execJobDetailMapDirection(mContext, jobId, new MapDirectionManager.ResultJobDirsListCallBack() {
            @Override
            public void onResultCallBack(boolean isSuccess, ArrayList<ArrayList<LatLng>> subRoutePoints) {
                if (isSuccess && subRoutePoints != null && !subRoutePoints.isEmpty()) {
                    for (int i = 0; i < subRoutePoints.size(); i++) {
                        ArrayList<LatLng> routes = subRoutePoints.get(i);
                        if (routes != null && !routes.isEmpty()) {
                            PolylineOptions plineOpt = new PolylineOptions();
                            // A colour of 0 means none was given and the map line colour resource
                            // is used instead.
                            if (lineColor != 0) {
                                plineOpt.color(lineColor);
                            } else {
                                plineOpt.color(mContext.getResources().getColor(R.color.map_line_color));
                            }
                            plineOpt.addAll(routes);
                            plineOpt.width(MAPLINEWIDTH);
                            mGoogleMap.addPolyline(plineOpt);
                        }
                    }
                } else {
                    // On failure or an empty result, showJobGroupRoute runs only when the job has
                    // at least one sub-job; mJobDetail is read when the callback arrives.
                    if (mJobDetail.getSubJobs() != null && mJobDetail.getSubJobs().size() > 0) {
                        showJobGroupRoute();
                    }
                }

            }
        });
    }

    // Builds waypoint strings for the job route, in chunks of at most 20 points
    void showJobGroupRoute() {
        // Routes of 1 to 20 points form one chunk; longer routes are split below.
        if (mJobDetail.getRoute() != null && mJobDetail.getRoute().size() > 0 && mJobDetail.getRoute().size() <= 20) {
            String waypoints = null;
            RouteLocation tmpRouteLocation;
            // The loop stops before the last index and also skips index 0, so the waypoints are
            // the points strictly between the first and last, written as "lat,lng" joined by "| ".
            for (int n = 0; n < mJobDetail.getRoute().size() - 1; n++) {
                tmpRouteLocation = mJobDetail.getRoute().get(n);

                if (n != 0 && !(n == mJobDetail.getRoute().size() - 1)) {
                    if (Utils.isBlankStr(waypoints)) {
                        waypoints = String.format("%f,%f", tmpRouteLocation.getLocation().getLat(), tmpRouteLocation.getLocation().getLng());
                    } else {
                        waypoints += String.format("| %f,%f", tmpRouteLocation.getLocation().getLat(), tmpRouteLocation.getLocation().getLng());
                    }
                }
            }
            RouteLocation tmpRouteLocationStart = mJobDetail.getRoute().get(0);
            RouteLocation tmpRouteLocationEnd = mJobDetail.getRoute().get(mJobDetail.getRoute().size() - 1);

        } else if ((mJobDetail.getRoute() != null && mJobDetail.getRoute().size() > 20)) {
            ArrayList<RouteLocation> routeLocations = mJobDetail.getRoute();
            // The division is already integer division. For 45 points: (45 - 20) / 19 = 1, plus 2
            // gives 3 chunks.
            int tmpCount = (int) Math.floor((routeLocations.size() - 20) / 19) + 2;
            for (int i = 0; i < tmpCount; i++) {
                String waypoints = "";
                RouteLocation tmpRouteLocation;
                // Chunk i spans [19i, 19i + 20), cut at the list size, so neighbouring chunks
                // share one point. For 45 points: [0,20), [19,39), [38,45).
                int startPos = 20 * i - i;
                int endPos = 20 * i + 20 - i;
                endPos = routeLocations.size() > endPos ? endPos : routeLocations.size();
                for (int n = startPos; n < endPos; n++) {
                    tmpRouteLocation = routeLocations.get(n);
                    // Leaves out the first and the last point of each chunk when building the
                    // waypoint string.
                    if (n != startPos && !(n == endPos - 1)) {
                        if (Utils.isBlankStr(waypoints)) {
                            waypoints = String.format("%f,%f", tmpRouteLocation.getLocation().getLat(), tmpRouteLocation.getLocation().getLng());
                        } else {
                            waypoints += String.format("| %f,%f", tmpRouteLocation.getLocation().getLat(), tmpRouteLocation.getLocation().getLng());
                        }
                    }
                }
                RouteLocation tmpRouteLocationStart = routeLocations.get(startPos);
                RouteLocation tmpRouteLocationEnd = routeLocations.get(endPos - 1);
            }
        }
    }

    /**
     * No title is set, so tapping this marker reports a null id; anchor (0.5, 1) puts the icon's
     * bottom centre on the point.
     */
    public void addMarkerToMap(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        mGoogleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor)
                .anchor(0.5f, 1));
    }

    /**
     * Adds a marker, titled only when pName is non-blank, with an icon rendered from mapImageType.
     * When markerEntity is non-null, a copy of its fields is cached under the new marker's id.
     */
    public void addMarkerToMap(String pName, LatLng latLng, JobDetailGoogleMapController.MapImageType mapImageType, InPacketEntity5_3_8 markerEntity) {
        Marker tmpMarker = null;
        if (!Utils.isBlankStr(pName)) {
            tmpMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(pName)
                    .icon(BitmapDescriptorFactory.fromBitmap(makeViewToImg(mapImageType)))
                    .anchor(0.5f, 1));
        } else {
            tmpMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(makeViewToImg(mapImageType)))
                    .anchor(0.5f, 1));
        }
        L.e(TAG, tmpMarker.getId());

        if (markerEntity != null) {
            InPacketEntity5_3_8 tmpItem = new InPacketEntity5_3_8();
            tmpItem.setId(markerEntity.getId());
            tmpItem.setActualPayIncGst(markerEntity.getActualPayIncGst());
            tmpItem.setDistance(markerEntity.getDistance());
            tmpItem.setDropOffAddress(markerEntity.getDropOffAddress());
            tmpItem.setDropOffTime(markerEntity.getDropOffTime());
            tmpItem.setItemNum(markerEntity.getItemNum());
            tmpItem.setNumber(markerEntity.getNumber());
            tmpItem.setPickUpAddress(markerEntity.getPickUpAddress());
            tmpItem.setPickUpTime(markerEntity.getPickUpTime());
            tmpItem.setStatus(markerEntity.getStatus());
            tmpItem.setTitle(markerEntity.getTitle());
            tmpItem.setType(markerEntity.getType());
            tmpItem.setTypeDescription(markerEntity.getTypeDescription());
            tmpItem.setSupportNumber(markerEntity.getSupportNumber());
            // Only the eight blue and gray pickup types count as pickup markers here; every other
            // type, the multi pickup types included, is flagged as an arrival.
            if (mapImageType == JobDetailGoogleMapController.MapImageType.mapPickUpBlueHouseImage ||
                    mapImageType == JobDetailGoogleMapController.MapImageType.mapPickUpBlueOfficeImage ||
                    mapImageType == JobDetailGoogleMapController.MapImageType.mapPickUpBlueSchoolImage ||
                    mapImageType == JobDetailGoogleMapController.MapImageType.mapPickUpBlueHospitalImage ||
                    mapImageType == JobDetailGoogleMapController.MapImageType.mapPickUpGrayHouseImage ||
                    mapImageType == JobDetailGoogleMapController.MapImageType.mapPickUpGrayOfficeImage ||
                    mapImageType == JobDetailGoogleMapController.MapImageType.mapPickUpGraySchoolImage ||
                    mapImageType == JobDetailGoogleMapController.MapImageType.mapPickUpGrayHospitalImage) {
                tmpItem.setIsArrivelMarker(false);
            } else {
                tmpItem.setIsArrivelMarker(true);
            }

            mMarkerItemCache.put(tmpMarker.getId(), tmpItem);
        }

    }

    /**
     * Same as the two-argument form with isMul false.
     */
    Bitmap makeViewToImg(JobDetailGoogleMapController.MapImageType mapImageType) {
        return makeViewToImg(mapImageType, false);
    }

    /**
     * Single-job types keep the view's own size, while the multi and user types set 25 by 37 dp.
     * isMul matters only for the user type, where it is passed to setMarkBackground; gray pickup
     * and gray arrival types share the same drawables.
     */
    Bitmap makeViewToImg(JobDetailGoogleMapController.MapImageType mapImageType, boolean isMul) {
        IconGenerator iconGeneratorUtil = new IconGenerator(mContext);
        CustomGoogleMarkView customGoogleMarkView =
                new CustomGoogleMarkView(mContext);
        switch (mapImageType) {
            case mapPickUpBlueHouseImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_pickup_blue_house, false);
                break;
            case mapPickUpBlueOfficeImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_pickup_blue_office, false);
                break;
            case mapPickUpBlueHospitalImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_pickup_blue_hospital, false);
                break;
            case mapPickUpBlueSchoolImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_pickup_blue_school, false);
                break;
            case mapPickUpGrayHouseImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_finished_home, false);
                break;
            case mapPickUpGrayOfficeImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_finished_office, false);
                break;
            case mapPickUpGrayHospitalImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_finished_hospital, false);
                break;
            case mapPickUpGraySchoolImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_finished_school, false);
                break;
            case mapArrivelRedHouseImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_arrivel_red_home, false);
                break;
            case mapArrivelRedOfficeImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_arrivel_office_red, false);
                break;
            case mapArrivelRedHospitalImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_arrivel_red_hospital, false);
                break;
            case mapArrivelRedSchoolImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_arrivel_red_school, false);
                break;
            case mapArrivelGrayHouseImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_finished_home, false);
                break;
            case mapArrivelGrayOfficeImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_finished_office, false);
                break;
            case mapArrivelGrayHospitalImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_finished_hospital, false);
                break;
            case mapArrivelGraySchoolImage:
                customGoogleMarkView.setMarkBackground(R.drawable.ic_finished_school, false);
                break;
            case mapPickUpMultiHouseImage:
                customGoogleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                customGoogleMarkView.setMarkBackground(R.drawable.ic_pickup_multi_home, false);
                break;
            case mapPickUpMultiSchoolImage:
                customGoogleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                customGoogleMarkView.setMarkBackground(R.drawable.ic_pickup_multi_school, false);
                break;
            case mapPickUpMultiOfficeImage:
                customGoogleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                customGoogleMarkView.setMarkBackground(R.drawable.ic_pickup_multi_office, false);
                break;
            case mapPickUpMultiHospitalImage:
                customGoogleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                customGoogleMarkView.setMarkBackground(R.drawable.ic_pickup_multi_hospital, false);
                break;
            case mapArrivelMultiHouseImage:
                customGoogleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                customGoogleMarkView.setMarkBackground(R.drawable.ic_arrivel_multi_home, false);
                break;
            case mapArrivelMultiSchoolImage:
                customGoogleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                customGoogleMarkView.setMarkBackground(R.drawable.ic_arrivel_multi_school, false);
                break;
            case mapArrivelMultiOfficeImage:
                customGoogleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                customGoogleMarkView.setMarkBackground(R.drawable.ic_arrivel_multi_office, false);
                break;
            case mapArrivelMultiHospitalImage:
                customGoogleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                customGoogleMarkView.setMarkBackground(R.drawable.ic_arrivel_multi_hospital, false);
                break;
            case mapUserImage:
                customGoogleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                customGoogleMarkView.setMarkBackground(R.drawable.distance_my_location, isMul);
                break;
        }
        iconGeneratorUtil.setContentView(customGoogleMarkView);
        iconGeneratorUtil.setBackground(null);
        return iconGeneratorUtil.makeIcon();
    }

    /**
     * Same as the four-argument form with isMul false.
     */
    JobDetailGoogleMapController.MapImageType getMapImageType(int status, boolean ispickUp, int cagerory) {
        return getMapImageType(status, ispickUp, cagerory, false);
    }

    /**
     * Category 1 maps to office, 2 to hospital, 3 to school and any other value to house. With
     * isMul the status is ignored. Otherwise pickups are blue up to status 1 and gray above, and
     * arrivals are red up to status 2 and gray above; for example, status 2 with category 3 gives
     * a gray school pickup but a red school arrival.
     */
    JobDetailGoogleMapController.MapImageType getMapImageType(int status, boolean ispickUp, int cagerory, boolean isMul) {
        if (isMul) {
            if (ispickUp) {
                if (cagerory == 1) {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpMultiOfficeImage;
                } else if (cagerory == 2) {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpMultiHospitalImage;
                } else if (cagerory == 3) {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpMultiSchoolImage;
                } else {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpMultiHouseImage;
                }
            } else {
                if (cagerory == 1) {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelMultiOfficeImage;
                } else if (cagerory == 2) {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelMultiHospitalImage;
                } else if (cagerory == 3) {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelMultiSchoolImage;
                } else {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelMultiHouseImage;
                }
            }
        }
        if (ispickUp) {
            if (status <= 1) {
                if (cagerory == 1) {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpBlueOfficeImage;
                } else if (cagerory == 2) {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpBlueHospitalImage;
                } else if (cagerory == 3) {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpBlueSchoolImage;
                } else {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpBlueHouseImage;
                }
            } else {
                if (cagerory == 1) {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpGrayOfficeImage;
                } else if (cagerory == 2) {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpGrayHospitalImage;
                } else if (cagerory == 3) {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpGraySchoolImage;
                } else {
                    return JobDetailGoogleMapController.MapImageType.mapPickUpGrayHouseImage;
                }
            }
        } else {
            if (status <= 2) {
                if (cagerory == 1) {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelRedOfficeImage;
                } else if (cagerory == 2) {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelRedHospitalImage;
                } else if (cagerory == 3) {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelRedSchoolImage;
                } else {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelRedHouseImage;
                }
            } else {
                if (cagerory == 1) {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelGrayOfficeImage;
                } else if (cagerory == 2) {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelGrayHospitalImage;
                } else if (cagerory == 3) {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelGraySchoolImage;
                } else {
                    return JobDetailGoogleMapController.MapImageType.mapArrivelGrayHouseImage;
                }
            }
        }

    }

    public void setCurrentJobsShowOrNot(ArrayList<InPacketEntity5_3_8> jobStatusList, boolean isPickup) {

    }


    /**
     * Bounds are built at once, but the camera animates 500 ms later with 50 px padding; this
     * newLatLngBounds overload needs the map view to be laid out by then.
     */
    public void setBoundsListData(List<LatLng> latLngList) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < latLngList.size(); i++) {
            builder.include(latLngList.get(i));
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
            }
        }, 500);
    }

    /**
     * true pairs the arrival point with the stored current location; false pairs addJobLocation
     * with it. Height 0 sends the fit to the screen width by 220 dp, with 10 dp padding.
     */
    void updateBounds(boolean isLockLayout) {
        List<LatLng> tmpLatLng = new ArrayList<>();
        if (isLockLayout) {
            tmpLatLng.add(mArrivalLatLng);
        } else {
            tmpLatLng.add(addJobLocation);
        }

        tmpLatLng.add(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()));
        updateBoundsAndCenterPosition(tmpLatLng, Utils.getScreenWidth(mAct), 0, Utils.dipToPixels(mContext, 10));

    }

    /**
     * Uses the given size only when both width and height are non-zero; otherwise it fits into the
     * screen width by 220 dp, keeping the given padding.
     */
    public void updateBoundsAndCenterPosition(List<LatLng> latLngList, int width, int height, int padding) {
        LatLngBounds boundss = getLatLngBounds(latLngList);
        // Fewer than two points give no bounds, so the camera centres on a fixed point, on the
        // single point given, or on addJobLocation instead.
        if (boundss == null) {
            if (mapType == 1) {
                mGoogleMap.moveCamera(getCameraUpdate(new LatLng(-33.79814529418945, 151.17933654785156), maxFavAreaMapZoom));
            } else if (latLngList.size() == 1) {
                mGoogleMap.moveCamera(getCameraUpdate(latLngList.get(0), maxHeatMapZoom));
            } else {
                mGoogleMap.moveCamera(getCameraUpdate(addJobLocation, maxHeatMapZoom));
            }
        } else {
            if (width != 0 && height != 0) {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundss, width, height, padding));
            } else {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundss, Utils.getScreenWidth(mAct), Utils.dipToPixels(mAct, 220), padding));
            }
        }
    }

    /**
     * Returns null for fewer than two points, so callers must handle null. Two points go straight
     * to the builder; three or more are reduced to their corners. For example, (1,5), (3,2) and
     * (2,9) give the corners (1,2) and (3,9).
     */
    LatLngBounds getLatLngBounds(List<LatLng> latLngList) {
        LatLngBounds bounds = null;
        double maxLat, maxLng, minLat, minLng;

        if (latLngList.size() <= 1) {
            return null;
        }

        if (latLngList.size() == 2) {
            bounds = LatLngBounds.builder().include(latLngList.get(0)).include(latLngList.get(1)).build();
        } else {
            maxLat = latLngList.get(0).latitude;
            minLat = latLngList.get(0).latitude;
            maxLng = latLngList.get(0).longitude;
            minLng = latLngList.get(0).longitude;

            for (int i = 1; i < latLngList.size(); i++) {
                if (maxLat < latLngList.get(i).latitude) {
                    maxLat = latLngList.get(i).latitude;
                }
                if (maxLng < latLngList.get(i).longitude) {
                    maxLng = latLngList.get(i).longitude;
                }

                if (minLat > latLngList.get(i).latitude) {
                    minLat = latLngList.get(i).latitude;
                }
                if (minLng > latLngList.get(i).longitude) {
                    minLng = latLngList.get(i).longitude;
                }
            }
            bounds = LatLngBounds.builder().include(new LatLng(minLat, minLng)).include(new LatLng(maxLat, maxLng)).build();
        }

        return bounds;
    }


    /**
     * Clears any loop first, then restarts the pulse 100 ms later; each tick calls addMarker(int),
     * which needs mArrivalLatLng set to create the arrival marker.
     */
    public void onResume() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new MarkerAnimation(mHandler), 100);
    }

    /**
     * Removes the pending runnable and messages, which ends the pulse, because the loop otherwise
     * reposts itself every 300 ms.
     */
    public void onPause() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Removes every marker and polyline from the map; the marker fields, the cache and isJobBounds
     * are not reset here.
     */
    public void clear() {
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
    }
}
