/*
 * Draws a job's address and the device's position as two markers on a Google map, and keeps the
 * camera framing both. Construction styles the map, turns on the my-location layer when allowed
 * and starts from a fixed camera. Each location fix then sets isGoogleMapLocationed and moves the
 * location marker. showDistanceAddress waits one second, draws both markers and starts a looping
 * task on mHandler that redraws them at slowly growing sizes. showAddressMarker instead draws a
 * static pin and frames the view once. The loop step lives in the static intMarkerNumber, shared
 * by every instance, and the host must call onPause and onResume to stop and restart the loop.
 */
package au.com.ixtenex.module.jobs.controller;

import android.Manifest;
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

public class JobDetailDistanceMapController {

    private final String TAG = JobDetailDistanceMapController.class.getSimpleName();
    public final int REPEAT_SECONDS = 1001 / 11;
    /**
     * Base marker size in dp. addMarker adds the animation step to it, so icons range from 50 to
     * 56 dp.
     */
    private final int defaultMarkerWidth = 50;

    /**
     * Becomes true on the first location fix and is never reset. While it is false, both
     * marker-drawing methods put the dot image inside the location marker.
     */
    private boolean isGoogleMapLocationed = false;
    private boolean isNewAddress;

    private Context mContext;
    private FragmentActivity mAct;
    private GoogleMap mGoogleMap;

    /**
     * Created once by addMarker or showAddressMarker. Later calls only change its icon, and
     * updateLocationMarker moves it.
     */
    private Marker mLocationMarker;
    private Marker mArrivalMarker;
    /**
     * Set by showDistanceAddress or showAddressMarker. addMarker draws nothing while it is null.
     */
    private LatLng mArrivalLatLng;
    /**
     * True from the moment showDistanceAddress posts its one-second task until that task runs.
     * This lets onResume post it again after onPause has removed it.
     */
    private boolean isDistancePending;
    /**
     * Animation step read by mHandler: values 1 to 7 draw, and any other value resets it to 0.
     * Because it is static, all instances share it.
     */
    public static int intMarkerNumber = 1;

    /**
     * mHandler is a field initializer, so it already exists by the time init runs here.
     */
    public JobDetailDistanceMapController(Context context, FragmentActivity fragmentActivity, GoogleMap googleMap) {
        mContext = context;
        this.mGoogleMap = googleMap;
        this.mAct = fragmentActivity;
        init();
    }

    public JobDetailDistanceMapController(Context context, FragmentActivity fragmentActivity, GoogleMap googleMap, boolean isNewAddress) {
        mContext = context;
        this.mGoogleMap = googleMap;
        this.mAct = fragmentActivity;
        this.isNewAddress = isNewAddress;
        init();
    }

    /**
     * The map keeps scroll and zoom gestures, but shows no zoom buttons and does not rotate.
     */
    void init() {
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);

        // A style that fails to parse, or a missing style resource, is only logged; the map keeps
        // its default look.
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
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });

        setGoogleMapLocationEnable();
        // Fixed starting camera at zoom 12, with the 30-degree tilt from getCameraUpdate. It stays
        // until a framing call moves the camera.
        mGoogleMap.moveCamera(getCameraUpdate(new LatLng(-33.79814529418945, 151.17933654785156), 12));
    }

    /**
     * On API 23 and above, the fine and coarse location permissions must be granted.
     * If any one is missing, the layer stays off and isGoogleMapLocationed stays false.
     */
    void setGoogleMapLocationEnable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mGoogleMap.setMyLocationEnabled(true);
                mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                mGoogleMap.getUiSettings().setCompassEnabled(true);
                // Each fix sets isGoogleMapLocationed, passes the location to LocationHelper and
                // moves the location marker if one exists.
                mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        isGoogleMapLocationed = true;
                        LocationHelper.getInstance().
                                updateMyLocation(location, false);

                        updateLocationMarker(location);
                    }
                });
            }
        } else {
            // Below API 23 there is no runtime permission check, so the layer and the same
            // listener are set up unconditionally.
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
            mGoogleMap.getUiSettings().setCompassEnabled(true);
            mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    isGoogleMapLocationed = true;
                    LocationHelper.getInstance().
                            updateMyLocation(location, false);

                    updateLocationMarker(location);
                }
            });
        }
    }

    /**
     * Only moves an existing marker. Fixes that arrive before addMarker or showAddressMarker has
     * created it are not drawn, and a null location is ignored.
     */
    void updateLocationMarker(Location location) {
        if (mLocationMarker != null) {

            if (location != null) {
                mLocationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    }

    /**
     * Null is ignored and keeps any earlier address. The one-second delay runs on mHandler so
     * onPause can cancel it; the runnable then clears isDistancePending and draws the markers.
     */
    public void showDistanceAddress(LatLng latLng) {

        if (latLng == null) {
            return;
        }

        mArrivalLatLng = latLng;

        isDistancePending = true;
        Handler handler = mHandler;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isDistancePending = false;
                showDistanceLocationMarkers();
            }
        }, 1000);
    }

    public void showAddressMarker(LatLng latLng) {

        if (latLng == null) {
            return;
        }

        mArrivalLatLng = latLng;

        // Starts from an empty map, so any markers drawn earlier disappear.
        mGoogleMap.clear();
        IconGenerator iconFactory = new IconGenerator(mContext);
        JobDistanceCheckMarkView markerView = new JobDistanceCheckMarkView(mContext);

        // Same content rule as addMarker: the dot image appears only until the first location fix.
        if (isGoogleMapLocationed) {
            markerView.setMarkContentVisible(false);
        } else {
            markerView.setMarkContentVisible(true);
            markerView.setMarkerImage(R.drawable.distance_mylocation_dot);
        }

        markerView.setContainerBgVisible(false);

        iconFactory.setContentView(markerView);
        iconFactory.setBackground(null);
        // The location marker is centred on its point, at the coordinates DataManager holds rather
        // than the latest fix.
        mLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()))
                .icon(BitmapDescriptorFactory
                        .fromBitmap(iconFactory.makeIcon())).anchor(0.5f, 0.5f));

        iconFactory = new IconGenerator(mContext);
        ImageView imageView = new ImageView(mContext);
        // The pin image is 23 by 58 dp. The anchor (0.5, 1.0) below puts its bottom-centre on the
        // address.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(Utils.dipToPixels(mContext, 23), Utils.dipToPixels(mContext, 58)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.point_blue);
        iconFactory.setContentView(imageView);
        iconFactory.setBackground(null);
        mGoogleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(iconFactory.makeIcon())).anchor(0.5f, 1.0f));

        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(mArrivalLatLng);
        latLngList.add(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()));

        // Frames both points within the screen width and the screen height less 200 dp, with 50 dp
        // padding.
        updateBoundsAndCenterPosition(latLngList, Utils.getScreenWidth(mAct), Utils.getScreenHeight(mAct) - Utils.dipToPixels(mContext, 200), Utils.dipToPixels(mContext, 50));
    }

    void showDistanceLocationMarkers() {
        if (mGoogleMap == null) {
            return;
        }

        addMarker(0);

        final Handler handler = mHandler;
        // Drops the previous animation loop and any queued messages before starting a new one, so
        // a second call does not leave two loops running.
        handler.removeCallbacksAndMessages(null);
        final MarkerAnimation animator = new MarkerAnimation(handler);
        // The first tick comes after 100 ms, and the loop then repeats every 300 ms.
        handler.postDelayed(animator, 100);

        updateBounds();
    }

    /**
     * width is the animation step, 0 to 6, added to defaultMarkerWidth; for example, step 3 gives
     * 53 dp icons. Both markers are created on the first call and only get new icons after that,
     * so this method places the arrival marker only once.
     */
    void addMarker(int width) {
        if (mGoogleMap == null || mArrivalLatLng == null) {
            return;
        }

        int markerWidth = defaultMarkerWidth + width;

        IconGenerator iconFactory = new IconGenerator(mContext);
        JobDistanceCheckMarkView markerView = new JobDistanceCheckMarkView(mContext);

        if (isGoogleMapLocationed) {
            markerView.setMarkContentVisible(false);
        } else {
            markerView.setMarkContentVisible(true);
            markerView.setMarkerImage(R.drawable.distance_mylocation_dot);
        }

        iconFactory.setContentView(markerView);
        markerView.setSizeParams(Utils.dipToPixels(mContext, markerWidth), Utils.dipToPixels(mContext, markerWidth));
        iconFactory.setBackground(null);

        if (mLocationMarker == null) {
            mLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()))
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(iconFactory.makeIcon())).anchor(0.5f, 0.5f));
        } else {
            mLocationMarker.setIcon(BitmapDescriptorFactory
                    .fromBitmap(iconFactory.makeIcon()));
        }
        // The arrival icon gets its own generator and view. Its mark content is left at the view's
        // default instead of following isGoogleMapLocationed.
        iconFactory = new IconGenerator(mContext);
        markerView = new JobDistanceCheckMarkView(mContext);
        markerView.setSizeParams(Utils.dipToPixels(mContext, markerWidth), Utils.dipToPixels(mContext, markerWidth));
        iconFactory.setContentView(markerView);
        iconFactory.setBackground(null);

        // mArrivalLatLng is never null here, since addMarker returns early until an address has
        // been given.
        if (mArrivalMarker == null) {
            mArrivalMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(mArrivalLatLng)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(iconFactory.makeIcon())).anchor(0.5f, 0.5f));
        } else {
            mArrivalMarker.setIcon(BitmapDescriptorFactory
                    .fromBitmap(iconFactory.makeIcon()));
        }
    }

    /**
     * Bearing 0 keeps north up and tilt 30 angles the view. Only the starting camera in init uses
     * this.
     */
    private CameraUpdate getCameraUpdate(LatLng latLng, float zoom) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .bearing(0)
                .tilt(30)
                .build();
        return CameraUpdateFactory.newCameraPosition(cameraPosition);
    }

    /**
     * Passing height 0 makes updateBoundsAndCenterPosition fall back to a 300 dp tall area, framed
     * here with 100 dp padding.
     */
    void updateBounds() {
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(mArrivalLatLng);
        latLngList.add(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()));

        updateBoundsAndCenterPosition(latLngList, Utils.getScreenWidth(mAct), 0, Utils.dipToPixels(mContext, 100));
    }

    /**
     * Returns without moving the camera when there are fewer than two points. If width or height
     * is 0, it uses screen width by 300 dp instead of the given size. The camera animates rather
     * than jumping.
     */
    public void updateBoundsAndCenterPosition(List<LatLng> points, int width, int height, int padding) {

        LatLngBounds latLngBounds = getLatLngBounds(points);

        if (latLngBounds == null) {
            return;
        }

        if (width != 0 && height != 0) {

            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, padding));
        } else {

            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Utils.getScreenWidth(mAct), Utils.dipToPixels(mContext, 300), padding));
        }
    }

    /**
     * Returns null for an empty or one-point list. Two points go straight to the builder; more
     * points are reduced to minimum and maximum latitude and longitude. For example, (1,5), (3,2)
     * and (2,4) give corners (1,2) and (3,5).
     */
    LatLngBounds getLatLngBounds(List<LatLng> points) {

        LatLngBounds latLngbounds = null;

        if (points.size() > 1) {

            double maxLat = 0;
            double maxLng = 0;
            double minLng = 0;
            double minLat = 0;

            if (points.size() == 2) {
                return LatLngBounds.builder().include(points.get(0)).include(points.get(1)).build();
            }

            maxLat = points.get(0).latitude;
            maxLng = points.get(0).longitude;
            minLat = points.get(0).latitude;
            minLng = points.get(0).longitude;

            for (int i = 1; i < points.size(); i++) {
                if (maxLat < points.get(i).latitude)
                    maxLat = points.get(i).latitude;
                if (maxLng < points.get(i).longitude)
                    maxLng = points.get(i).longitude;
                if (minLat > points.get(i).latitude)
                    minLat = points.get(i).latitude;
                if (minLng > points.get(i).longitude)
                    minLng = points.get(i).longitude;
            }

            latLngbounds = LatLngBounds.builder().include(new LatLng(minLat, minLng)).include(new LatLng(maxLat, maxLng)).build();
        }

        return latLngbounds;
    }

    /**
     * Static, so it holds no reference to the controller. It only advances intMarkerNumber and
     * signals mHandler, whose handleMessage does the drawing.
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
            // Each tick advances the shared step before the message is handled. For example, step
            // 7 becomes 8, which handleMessage resets to 0 without drawing, and the next tick
            // draws step 1 at 50 dp.
            intMarkerNumber++;

            mHandler.sendEmptyMessage(0);

            // Posts itself again every 300 ms until removeCallbacksAndMessages removes it. A full
            // cycle of 8 ticks takes 2.4 seconds.
            mHandler.postDelayed(this, 300);
        }
    }

    /**
     * Clears everything first so a resume does not double the loop. A pending distance request
     * restarts its full one-second wait instead of starting the loop. Otherwise the loop restarts,
     * but it draws nothing until an address is set, because addMarker returns early.
     */
    public void onResume() {
        mHandler.removeCallbacksAndMessages(null);
        if (isDistancePending) {
            showDistanceAddress(mArrivalLatLng);
            return;
        }
        final Handler handler = mHandler;
        final MarkerAnimation animator = new MarkerAnimation(handler);
        handler.postDelayed(animator, 100);
    }

    public void onPause() {
        // This stops the animation loop and any pending one-second post from showDistanceAddress,
        // which onResume posts again.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * No-argument Handler, tied to the Looper of the thread that builds the controller, so markers
     * are drawn on that thread. It ignores msg.what and reads intMarkerNumber.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Steps 1 to 7 map to sizes 50 to 56 dp. Any other value, including 0, resets the step
            // to 0 so the next tick starts again at 1.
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
                    intMarkerNumber = 0;
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Removes every marker from the map. The handler loop keeps running, so onPause is still
     * needed to end it.
     */
    public void clear() {
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
    }
}
