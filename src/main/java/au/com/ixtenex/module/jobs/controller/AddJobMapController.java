/*
 * Drives one GoogleMap for adding a job. The constructor styles the map, turns on the my-location
 * layer when permitted and parks the camera. Callers then either place address pins and frame them
 * (showAddJobMapAddress, showAddressMarker) or show a pulsing distance view (showDistanceAddress).
 * The pulse runs on mHandler: MarkerAnimation bumps the static intMarkerNumber every 300 ms, and
 * the handler redraws both distance markers a few dp larger. onPause and onResume stop and restart
 * the pulse. Marker references and the last arrival point persist between calls, and clear()
 * resets them along with the map.
 */
package au.com.ixtenex.module.jobs.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.ui.IconGenerator;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.view.CustomGoogleMarkView;
import au.com.ixtenex.view.JobDistanceCheckMarkView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be built on a thread with a Looper, because the mHandler field initializer creates a
 * Handler while the object is constructed, before init runs.
 */
public class AddJobMapController {
    private final String TAG = "AddJobMapController";

    /**
     * Shared by every instance and never reset by clear(); it selects the pulse step, where values
     * 1 to 7 map to growth 0 to 6 dp and 8 wraps to 0. Two controllers pulsing at once both
     * advance it.
     */
    public static int intMarkerNumber = 1;
    public final int REPEAT_SECONDS = 91;

    /**
     * Base side of the distance markers in dp; the pulse adds 0 to 6, giving 50 to 56 dp.
     */
    private final int defaultMarkerWidth = 50;

    private Context mContext;
    private FragmentActivity mAct;

    public GoogleMap mGoogleMap;

    private LatLng addJobLocation;
    private LatLng mArrivalLatLng;

    /**
     * Set on the first my-location fix. Once true, newly drawn location markers hide their own
     * dot, because the my-location layer then draws the position.
     */
    private boolean isGoogleMapLocationed = false;
    private Marker mLocationMarker;
    private Marker mArrivalMarker;
    private boolean isDistancePending;
    private boolean isNewAddress;
    /**
     * Pixels subtracted from the screen height when showAddressMarker frames its two points; stays
     * 0 until setDrawerHeight is called.
     */
    private int drawerViewHeight;

    /**
     * Zoom cap and camera zoom used with isFavCenter, and the fallback zoom in
     * updateBoundsAndCenterPosition when mapType is not 1.
     */
    private final float maxHeatMapZoom = 9.8f;
    /**
     * Zoom of the default camera position, and the zoom cap while address pins are framed.
     */
    private final float maxFavAreaMapZoom = 12.0f;

    /**
     * Read only in updateBoundsAndCenterPosition, where 1 selects the default position and any
     * other value selects addJobLocation.
     */
    private int mapType;

    private OnAddJobMapClickListener mapClickListener;

    public void setDrawerHeight(int drawerViewHeight){
        this.drawerViewHeight = drawerViewHeight;
    }

    public AddJobMapController(Context context, FragmentActivity act, GoogleMap googleMap, boolean isNewAddress){
        this.mContext = context;
        this.mGoogleMap = googleMap;
        this.mAct = act;
        this.isNewAddress = isNewAddress;
        // init needs mGoogleMap and mContext, so it runs after every field is assigned.
        init();
    }

    void init(){
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        try {
            boolean success = mGoogleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            mContext, R.raw.silver_style));

            if (!success) {
                L.e(TAG, "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            L.e(TAG, "Can't find style. Error: ", e);
        }
        // Taps are forwarded only when a listener is set; setOnAddJobMapListener may be called
        // after construction.
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if(mapClickListener != null){
                    mapClickListener.onMapClickListener();
                }
                L.e("mGoogleMap", "on Map Click");
            }
        });
        setGoogleMapLocationEnable();
        // Default camera position.
        LatLng sydnext = new LatLng(-33.79814529418945,151.17933654785156);
        // Moves without animation, so the map opens already at the default position at zoom 12.
        mGoogleMap.moveCamera(getCameraUpdate(sydnext, maxFavAreaMapZoom));
    }


    public void setOnAddJobMapListener(OnAddJobMapClickListener mapClickListener){
        this.mapClickListener = mapClickListener;
    }


    /**
     * enable location on map.
     */
    @SuppressLint("MissingPermission")
    void setGoogleMapLocationEnable() {
        // From API 23, permissions are checked at runtime. Both foreground location permissions must be
        // granted. If any is missing, the location layer stays off and isGoogleMapLocationed never
        // becomes true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mGoogleMap.setMyLocationEnabled(true);
                mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                mGoogleMap.getUiSettings().setCompassEnabled(true);
                // Every fix marks the map as located, shares the fix through LocationHelper and
                // moves mLocationMarker, if one exists, to it.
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
     * Moves only; the icon keeps the visibility it was drawn with. Does nothing before a location
     * marker exists or when the fix is null.
     */
    void updateLocationMarker(Location location){
        if(mLocationMarker !=null && location!=null){
            mLocationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    /**
     * Null is ignored. The markers are drawn 1 s later on mHandler, so onPause cancels the
     * pending draw and onResume posts it again. Must be called on a thread with a Looper.
     */
    public void showDistanceAddress(LatLng distanceAddress) {
        if(distanceAddress==null) return;
        // Kept so onResume can post the draw again while isDistancePending is still true.
        this.mArrivalLatLng = distanceAddress;
        isDistancePending = true;
        Handler handler = mHandler;
        handler.postDelayed(new Runnable() {
            public void run() {
                // Cleared before drawing, so a later onResume starts the pulse instead of posting
                // this draw again.
                isDistancePending = false;
                showDistanceLocationMarkers();
            }
        }, 1000);

    }

    /**
     * Replaces everything on the map with a my-location marker and a destination pin, then frames
     * both above the drawer. The location marker starts at DataManager's stored coordinates and
     * follows later fixes; the pin is not kept, so only clear or another map clear removes it.
     */
    public void showAddressMarker(LatLng arrivalLatlng){
        if(arrivalLatlng==null) return;
        this.mArrivalLatLng = arrivalLatlng;
        // Clearing the map invalidates the old marker objects, so mArrivalMarker is dropped here
        // and mLocationMarker is replaced below; a later addMarker(i) then creates a fresh arrival
        // marker.
        mGoogleMap.clear();
        mArrivalMarker = null;
        IconGenerator iconFactory = new IconGenerator(mContext);
        JobDistanceCheckMarkView locationCustomGoogleMarkView = new JobDistanceCheckMarkView(mContext);
        if (isGoogleMapLocationed) {
            locationCustomGoogleMarkView.setMarkContentVisible(false);
        } else {
            locationCustomGoogleMarkView.setMarkContentVisible(true);
            locationCustomGoogleMarkView.setMarkerImage(R.drawable.distance_mylocation_dot);
        }
        locationCustomGoogleMarkView.setContainerBgVisible(false);
        iconFactory.setContentView(locationCustomGoogleMarkView);
        iconFactory.setBackground(null);
        // Anchor 0.5,0.5 centers the icon on the stored coordinates.
        mLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
                .anchor(0.5f,0.5f));
        IconGenerator arrivalIconFactory = new IconGenerator(mContext);
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                Utils.dipToPixels(mContext, 23),
                Utils.dipToPixels(mContext, 58)));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.distance_destination_map);
        arrivalIconFactory.setContentView(imageView);
        arrivalIconFactory.setBackground(null);
        // Anchor 0.5,1.0 puts the bottom-center of the pin, its tip, on the arrival point.
        mGoogleMap.addMarker(new MarkerOptions()
                .position(arrivalLatlng)
                .icon(BitmapDescriptorFactory.fromBitmap(arrivalIconFactory.makeIcon()))
                .anchor(0.5f,1.0f));

        List<LatLng> markerLatlngs = new ArrayList<>();
        markerLatlngs.add(mArrivalLatLng);
        markerLatlngs.add(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()));
        // Frames both points in the screen width by the screen height minus drawerViewHeight, with
        // 50 dp padding. If drawerViewHeight equals the screen height, the height becomes 0 and
        // the 220 dp fallback is used instead.
        updateBoundsAndCenterPosition(markerLatlngs, Utils.getScreenWidth(mAct), Utils.getScreenHeight(mAct) - drawerViewHeight, Utils.dipToPixels(mContext,50));
    }

    /**
     * With isFavCenter, the camera is centered on the point at zoom 9.8, capped there, and no pin
     * is added. Otherwise the point gets a pin, zoom is capped at 12 and the camera frames the
     * list markers after 500 ms. In both cases, marker clicks report the marker title.
     */
    public void showAddJobMapAddress(List<LatLng> markers,double latitude, double longitude, String titleName, boolean isDefaultAddress,boolean isFavCenter) {
        // Kept for updateBounds(false) and for the fallback camera in
        // updateBoundsAndCenterPosition.
        addJobLocation = new LatLng(latitude, longitude);
        if(isFavCenter){
            mGoogleMap.setMaxZoomPreference(maxHeatMapZoom);
            mGoogleMap.moveCamera(getCameraUpdate(addJobLocation, maxHeatMapZoom));
        }else{
            mGoogleMap.setMaxZoomPreference(maxFavAreaMapZoom);
            addMarker(new LatLng(latitude, longitude), titleName, isDefaultAddress);
            setBoundsListData(markers);
        }

        // Returning false keeps the map's default marker click handling, such as centering and the
        // info window, after the listener is told.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String titleName = marker.getTitle();
                if(mapClickListener !=null){
                    mapClickListener.onMarkerClickListener(titleName);
                }
                return false;
            }
        });
    }

    /**
     * Adds an unstyled pin straight from a drawable resource, anchored by its tip; the caller
     * keeps the returned marker to move or remove it.
     */
    public Marker updateAddressMarker(LatLng latlng, String titleName){
        return mGoogleMap.addMarker(new MarkerOptions()
                .position(latlng)
                .title(titleName)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.distance_destination_map))
                .anchor(0.5f,1.0f));
    }

    /**
     * Self-repeating tick: each run advances the shared counter, asks mHandler to redraw and posts
     * itself again 300 ms later, so it runs until the handler's callbacks are removed.
     */
    private static class MarkerAnimation implements Runnable {

        private final Handler mHandler;
        private final Interpolator mInterpolator;

        private MarkerAnimation(Handler handler) {
            mHandler = handler;
            mInterpolator = new BounceInterpolator();
        }

        @Override
        public void run() {
            intMarkerNumber++;
            mHandler.sendEmptyMessage(0);
            mHandler.postDelayed(this, 300);
        }
    }

    /**
     * Created with the Looper of the thread that builds the controller, so redraws and posted
     * draws run on that thread.
     */
    Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {

            // A counter n from 1 to 7 draws step n-1; any other value, reached after step 7,
            // resets it to 0 without a redraw. With 300 ms ticks, one cycle is eight ticks, or 2.4
            // s: seven growing frames and one pause before the next tick's 1 draws 50 dp again.
            switch (intMarkerNumber){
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
                    intMarkerNumber=0;
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Draws the first frame at once. It then replaces anything queued on mHandler with a single
     * new pulse chain starting 100 ms later, and frames the arrival point together with
     * DataManager's location.
     */
    void showDistanceLocationMarkers() {
        if(mGoogleMap!=null){
            addMarker(0);
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new MarkerAnimation(mHandler), 100);
            // Zoom to show all markers
            updateBounds(true);
        }
    }

    /**
     * i is the growth in dp, 0..6, so both markers are drawn at (50 + i) dp square. The first call
     * creates the markers; later calls swap their icons and keep the arrival marker on the
     * current arrival point. Nothing is drawn until an arrival point is set.
     */
    void addMarker(int i) {
        if(mGoogleMap==null || mArrivalLatLng==null) return;

        IconGenerator iconFactory = new IconGenerator(mContext);
        JobDistanceCheckMarkView locationCustomGoogleMarkView = new JobDistanceCheckMarkView(mContext);
        if (isGoogleMapLocationed) {
            locationCustomGoogleMarkView.setMarkContentVisible(false);
        } else {
            locationCustomGoogleMarkView.setMarkContentVisible(true);
            locationCustomGoogleMarkView.setMarkerImage(R.drawable.distance_mylocation_dot);
        }

        iconFactory.setContentView(locationCustomGoogleMarkView);
        locationCustomGoogleMarkView.setSizeParams(Utils.dipToPixels(mContext,this.defaultMarkerWidth + i),  Utils.dipToPixels(mContext,this.defaultMarkerWidth + i));
        iconFactory.setBackground(null);
        // The location marker starts at DataManager's stored coordinates; later frames change only
        // its icon, so its position comes from updateLocationMarker fixes.
        if(mLocationMarker==null){
            mLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
                    .anchor(0.5f,0.5f));
        }else{
            mLocationMarker.setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()));
        }

        IconGenerator arrivalIconFactory = new IconGenerator(mContext);
        JobDistanceCheckMarkView arrivalMarkView = new JobDistanceCheckMarkView(mContext);
        arrivalMarkView.setSizeParams(Utils.dipToPixels(mContext, defaultMarkerWidth + i), Utils.dipToPixels(mContext, defaultMarkerWidth + i));
        arrivalIconFactory.setContentView(arrivalMarkView);
        arrivalIconFactory.setBackground(null);
        if(mArrivalMarker==null){
            mArrivalMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(mArrivalLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(arrivalIconFactory.makeIcon()))
                    .anchor(0.5f,0.5f));
        }else{
            mArrivalMarker.setPosition(mArrivalLatLng);
            mArrivalMarker.setIcon(BitmapDescriptorFactory.fromBitmap(arrivalIconFactory.makeIcon()));
        }
    }

    /**
     * Adds a pin for a job address, anchored by its bottom center. The default address gets a blue
     * point image at 23 by 58 dp; any other address gets the destination drawable inside
     * CustomGoogleMarkView. The marker is not kept, and its title is what the click listener
     * reports.
     */
    void addMarker(LatLng latlng, String titleName, boolean isDefaultAddress){
        IconGenerator iconFactory = new IconGenerator(mAct);
        if(isDefaultAddress){
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    Utils.dipToPixels(mContext, 23),
                    Utils.dipToPixels(mContext, 58)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.point_blue);
            iconFactory.setContentView(imageView);
            iconFactory.setBackground(null);
        }else{
            CustomGoogleMarkView customGoogleMarkView = new CustomGoogleMarkView(mAct);
            customGoogleMarkView.setMarkBackground(R.drawable.distance_destination_map, false);
            iconFactory.setContentView(customGoogleMarkView);
            iconFactory.setBackground(null);
        }
        mGoogleMap.addMarker(new MarkerOptions()
                .position(latlng)
                .title(titleName)
                .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
                .anchor(0.5f,1.0f));

    }

    /**
     * Frames every given point with 50 px padding after 500 ms, on a Handler of the calling
     * thread. The list must hold at least one point, since LatLngBounds.Builder.build throws when
     * nothing was included. The builder is filled now, so later changes to the list are not seen.
     */
    public void setBoundsListData(List<LatLng> markers) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int index = 0; index < markers.size(); ++index) {
            builder.include(markers.get(index));
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
            }
        }, 500);
    }

    /**
     * Builds an absolute camera at the given target and zoom, facing north with no tilt, which
     * also undoes any earlier bearing or tilt.
     */
    private CameraUpdate getCameraUpdate(LatLng latLng,float zoom) {
        CameraPosition currentCameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .bearing(0)
                .tilt(0)
                .build();
        return CameraUpdateFactory.newCameraPosition(currentCameraPosition);
    }

    /**
     * Frames either the arrival point (true) or addJobLocation (false) together with DataManager's
     * location. Passing mapHeight 0 always selects the 220 dp fallback, with 10 dp padding.
     */
    void updateBounds(boolean destinationMarker) {
        List<LatLng> markLatlngs = new ArrayList<LatLng>();
        if(destinationMarker) markLatlngs.add(mArrivalLatLng);
        else markLatlngs.add(addJobLocation);
        markLatlngs.add(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()));
        updateBoundsAndCenterPosition(markLatlngs, Utils.getScreenWidth(mAct), 0, Utils.dipToPixels(mContext,10));
    }

    /**
     * A list of fewer than two points gives no bounds, and the camera jumps without animation to a
     * fixed position. Otherwise the camera animates to the bounds at the given pixel size, or at
     * the screen width by 220 dp when either size is 0.
     */
    public void updateBoundsAndCenterPosition(List<LatLng> bounds, int mapWidth, int mapHeight, int padding) {
        LatLngBounds bounds1 = getLatLngBounds(bounds);

        if (bounds1 == null) {
            if(mapType==1){
                LatLng sydnext = new LatLng(-33.79814529418945,151.17933654785156);
                mGoogleMap.moveCamera(getCameraUpdate(sydnext, maxFavAreaMapZoom));
            }else{
                mGoogleMap.moveCamera(getCameraUpdate(addJobLocation, maxHeatMapZoom));
            }
            return;
        }

        if (mapWidth != 0 && mapHeight != 0)
            mGoogleMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds1,
                            mapWidth,
                            mapHeight,
                            padding));
        else
            mGoogleMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds1,
                            Utils.getScreenWidth(mAct),
                            Utils.dipToPixels(mAct, 220),
                            padding));
    }

    /**
     * Returns null for zero or one point. Two points go straight to the builder, while more are
     * first reduced to their extreme corners.
     */
    LatLngBounds getLatLngBounds(List<LatLng> bounds) {
        if (bounds.size() <= 1)
            return null;
        else if (bounds.size() == 2)
            return LatLngBounds.builder()
                    .include(bounds.get(0))
                    .include(bounds.get(1))
                    .build();

        // top/bottom track the max/min latitude and right/left the max/min longitude. For example,
        // (-33.8,151.1), (-33.9,151.3) and (-33.7,151.2) give corners (-33.9,151.1) and
        // (-33.7,151.3).
        double top = bounds.get(0).latitude;
        double right = bounds.get(0).longitude;
        double bottom = bounds.get(0).latitude;
        double left = bounds.get(0).longitude;
        for (int i = 1; i < bounds.size(); i++) {
            if (top < bounds.get(i).latitude)
                top = bounds.get(i).latitude;
            if (right < bounds.get(i).longitude)
                right = bounds.get(i).longitude;

            if (bottom > bounds.get(i).latitude)
                bottom = bounds.get(i).latitude;
            if (left > bounds.get(i).longitude)
                left = bounds.get(i).longitude;
        }

        return LatLngBounds.builder()
                .include(new LatLng(bottom, left))
                .include(new LatLng(top, right))
                .build();
    }

    /**
     * Drops pending posts and messages before starting, so only one pulse chain runs. A distance
     * draw that was still pending is posted again instead. The static counter continues from
     * where it stopped.
     */
    public void onResume(){
        mHandler.removeCallbacksAndMessages(null);
        // A pending draw ends in showDistanceLocationMarkers, which starts its own pulse, so no
        // second chain is posted here.
        if (isDistancePending) {
            showDistanceAddress(mArrivalLatLng);
            return;
        }
        mHandler.postDelayed(new MarkerAnimation(mHandler), 100);
    }

    /**
     * Stops the pulse and any pending distance draw of showDistanceAddress.
     */
    public void onPause(){
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Empties the map and forgets both marker references, so the next addMarker(i) builds new
     * markers. mArrivalLatLng stays set, and the pulse keeps running until onPause.
     */
    public void clear(){
        if(mGoogleMap!=null)
            mGoogleMap.clear();
        mArrivalMarker = null;
        mLocationMarker = null;
    }

    /**
     * Taps on empty map area call onMapClickListener. Marker taps call onMarkerClickListener with
     * the tapped marker's title, which is null for markers added without one.
     */
    public interface OnAddJobMapClickListener{
        void onMapClickListener();
        void onMarkerClickListener(String titleName);
    }
}
