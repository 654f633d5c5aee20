/*
 * Draws job data on a Google Map: pickup and drop-off pins, multi-stop and navigation routes, the
 * user's position and direction polylines, and then animates the camera so the drawn points fit.
 * Each show method clears and refills the shared boundsLatLngs list and adds markers through the
 * addMarkerToMap or addJobRouteMarkerToMap overloads. It then hands the list to
 * updateBoundsAndCenterPosition, which turns it into a LatLngBounds through getLatLngBounds.
 * Marker icons come from getMapImageType, which picks a MapImageType from job status, pickup or
 * arrival, and address category, and from makeViewToImg, which renders that type into a Bitmap
 * with IconGenerator. Markers that carry data are stored in mMarkerItemCache under their marker
 * id, so the click listener set up in the constructor can hand the matching entity to the
 * OnPPostMapClickListener; markers and polylines pile up until clear() is called.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.MapDirectionManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_10;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_8;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_9;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.RouteLocation;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.ui.IconGenerator;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.view.CustomGoogleMarkView;
import au.com.ixtenex.view.JobNavigationTimeMarkView;
import au.com.ixtenex.view.MultipleMarkView;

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

/**
 * Each instance wraps one GoogleMap, and that map must already be usable when the constructor
 * runs, because init moves its camera and registers listeners at once. GoogleMap must be used from
 * the main thread, and that holds for every method here that touches mGoogleMap.
 */
public class JobDetailGoogleMapController {

    private final String TAG = JobDetailGoogleMapController.class.getSimpleName();

    private Context mContext;

    /**
     * Target of every marker, polyline and camera move in this class; clear() empties it, but
     * mMarkerItemCache is emptied only by showCurrentJobMap and showNavigationRoute.
     */
    private GoogleMap mGoogleMap;

    private LinearLayout mDialogView;

    /**
     * Points that the next camera fit must cover. Each show method clears it before adding its own
     * points, so it only reflects the latest view. updateBoundsAndCenterPosition(int, int, int)
     * reads it directly, so a caller of that overload must fill it first.
     */
    private List<LatLng> boundsLatLngs = new ArrayList<>();

    /**
     * Becomes true after the first camera fit in showSingleJobMapView or showJobGroupMapView, and
     * nothing in this class sets it back, so later showJobMapView calls redraw markers without
     * moving the camera. It is set even when that fit did nothing because fewer than two points
     * were available.
     */
    private boolean isJobBounds;

    //包含 每一个marker id 和对应item的关系
    private HashMap<String, SCBaseEntity> mMarkerItemCache = new HashMap<>();

    /**
     * Job most recently passed to showJobMapView. The single-job, group and route helpers read it,
     * and so does the delayed direction callback, so it must be set before any of them run; a
     * later showJobMapView replaces it and a pending callback then sees the new job.
     */
    private InPacketEntity2_6_3 mJobDetail;

    /**
     * showCurrentJobMap copies the caller's jobs into this list and iterates the copy; the
     * navigation methods empty it.
     */
    private ArrayList<InPacketEntity5_3_8> mCurrentJobs = new ArrayList<>();

    /**
     * Width used for every polyline drawn here; Maps polyline widths are in screen pixels, so 12
     * is not scaled by screen density.
     */
    private final int MAPLINEWIDTH = 12;

    /**
     * Receives taps on the empty map and clicks on markers that have an entry in mMarkerItemCache;
     * while it is null, taps are only logged and marker clicks fall through to the default Maps
     * behaviour.
     */
    private OnPPostMapClickListener mapClickListener;

    private boolean mIsJobDetailOpen;

    /**
     * Calls init straight away, so the starting camera and the listeners are in place before any
     * job is drawn. dialogView is only stored and is null when the two-argument constructor is
     * used.
     */
    public JobDetailGoogleMapController(Context context, GoogleMap googleMap, LinearLayout dialogView) {
        mContext = context;
        mGoogleMap = googleMap;
        mDialogView = dialogView;
        init();
    }

    public JobDetailGoogleMapController(Context context, GoogleMap googleMap) {
        this(context, googleMap, null);
    }

    public void setOnPPostMapListener(OnPPostMapClickListener listener) {
        this.mapClickListener = listener;
    }

    /**
     * Jumps the camera without animation to the default city coordinates from Utils at zoom 14.2,
     * with the tilt set in getCameraUpdate; this is the view shown until a show method fits the
     * camera to real points.
     */
    void init() {
        mGoogleMap.moveCamera(getCameraUpdate(new LatLng(Utils.getCityDefaultLat(), Utils.getCityDefaultLng()), 14.2f));
        this.initMapListener();
    }

    /**
     * Scroll and pinch zoom stay on, but rotation is off and getCameraUpdate fixes the bearing at
     * 0, so the map keeps north up; the zoom buttons are hidden.
     */
    void initMapListener() {
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);

        // A style that fails to parse makes setMapStyle return false, and a missing raw resource
        // throws NotFoundException; both cases only log an error and leave the default map style
        // in place.
        try {
            // Customise the styling of the base map using a JSON object defined in a raw resource file.
            boolean success = mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.silver_style));

            if (!success) {
                L.e(TAG, "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            L.e(TAG, "Can't find style. Error: ", e);
        }

        // Taps on empty map area reach the listener. Taps on a marker go to the marker listener
        // below instead.
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                if (mapClickListener != null) {
                    mapClickListener.onMapClickListener();
                }

                L.e("mGoogleMap", "on Map Click");
            }
        });

        // Looks up the clicked marker's id in mMarkerItemCache. Markers added without an entity,
        // such as user, runner and plain pickup or drop-off pins, report nothing. Returning false
        // in both branches keeps the default Maps behaviour, which centres the camera on the
        // marker and opens its info window if it has one.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String markerId = marker.getId();
                SCBaseEntity item = mMarkerItemCache.get(markerId);
                if (item == null) { return false; }
                if (mapClickListener != null) {
                    mapClickListener.onMarkerClickListener(item);
                }

                return false;
            }
        });

    }

    /**
     * From API 23 on, fine and coarse location must both be granted. If either is
     * missing, the my-location layer stays off and nothing is logged. Below API 23 it is enabled
     * directly. The built-in my-location button is hidden in every case.
     */
    public void setGoogleMapLocationEnable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                mGoogleMap.setMyLocationEnabled(true);
                mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        LocationHelper.getInstance().updateMyLocation(location, false);
                    }
                });
            }
        } else {
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    LocationHelper.getInstance().updateMyLocation(location, false);
                }
            });
        }
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
    }


    /**
     * Draws one job, and returns at once for null, leaving the map and mJobDetail untouched. Zoom
     * limits are set before drawing so the camera fit that follows obeys them. For status 0 or 5,
     * pinch zoom is off and the camera cannot go past zoom level 10. Any other status turns
     * gestures back on and removes the limits. A non-empty route selects the group view; otherwise
     * only the pickup and arrival addresses are drawn.
     */
    public void showJobMapView(final InPacketEntity2_6_3 info) {

        if (info == null) {
            return;
        }
        this.mJobDetail = info;


        if (mJobDetail.getStatus() == 0 || mJobDetail.getStatus() == 5) {
            mGoogleMap.getUiSettings().setZoomGesturesEnabled(false);
            mGoogleMap.setMaxZoomPreference(10);
        } else {
            mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
            mGoogleMap.resetMinMaxZoomPreference();
        }

        if (mJobDetail.getRoute() != null && mJobDetail.getRoute().size() > 0) {
            showJobGroupMapView();
        } else {
            showSingleJobMapView();
        }

        // The user marker is drawn last and never for status 0 or 5; with an avatar it may appear
        // only later, once the image has loaded.
        if (info.getStatus() != 0 && info.getStatus() != 5) {
            //展示runner location
            showUserLocation();
        }

    }

    /**
     * Needs both addresses. If either is null, nothing is drawn and the camera does not move. A
     * missing latitude or longitude only drops that one marker and its bounds point. With a single
     * point left, getLatLngBounds returns null and the fit does nothing, yet isJobBounds is still
     * set.
     */
    void showSingleJobMapView() {
        Address address_pickup = mJobDetail.getPickupAddress();
        Address address_arrival = mJobDetail.getArrivalAddress();


        if (address_pickup == null) {
            return;
        }
        if (address_arrival == null) {
            return;
        }

        if (address_pickup.getLat() != null && address_pickup.getLng() != null) {
            // Icon colour follows the job status. Pickup is blue while status is 1 or less and
            // gray after that; arrival is red while status is 2 or less and gray after that. For
            // example, status 2 gives a gray pickup and a red arrival pin. Both markers are added
            // without an entity, so clicking them reports nothing.
            addMarkerToMap(new LatLng(address_pickup.getLat(), address_pickup.getLng()), getMapImageType(mJobDetail.getStatus(), true, mJobDetail.getPickupAddress().getCategory()), null);
        }
        if (address_arrival.getLat() != null && address_arrival.getLng() != null) {
            addMarkerToMap(new LatLng(address_arrival.getLat(), address_arrival.getLng()), getMapImageType(mJobDetail.getStatus(), false, mJobDetail.getArrivalAddress().getCategory()), null);
        }

        boundsLatLngs.clear();
        if (address_pickup.getLat() != null && address_pickup.getLng() != null) {
            boundsLatLngs.add(new LatLng(address_pickup.getLat(), address_pickup.getLng()));
        }
        if (address_arrival.getLat() != null && address_arrival.getLng() != null) {
            boundsLatLngs.add(new LatLng(address_arrival.getLat(), address_arrival.getLng()));
        }


        // Both size values are non-zero here, so the default size in updateBoundsAndCenterPosition
        // is skipped. The width is the current activity's screen width, or 300 dp in pixels when
        // no activity is known; the height is 300 pixels and the padding 20 pixels.
        if (!isJobBounds) {
            if (PPostApp.getApp() != null && PPostApp.getApp().mCurrentActivity != null) {
                updateBoundsAndCenterPosition(boundsLatLngs, Utils.getScreenWidth(PPostApp.getApp().mCurrentActivity), 300, 20);
            } else {
                updateBoundsAndCenterPosition(boundsLatLngs, Utils.dipToPixels(mContext, 300), 300, 20);
            }
            isJobBounds = true;
        }


        // new Handler() is bound to the looper of the calling thread. The direction request runs
        // 200 ms later and reads mJobDetail at that moment, so a job set in the meantime is the
        // one that gets fetched. Its lines use map_route_color.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                getJobDetailDirection(mJobDetail.getId(), mContext.getResources().getColor(R.color.map_route_color));

            }

        }, 200L);

    }

    /**
     * Positions come from each route item's getLocation(), not from its address coordinates, but
     * any item whose address is null is skipped entirely. For example, a three-item route with a
     * null middle address gives two markers and two bounds points. Status 0 is passed to
     * getMapImageType, so pickups are always blue and arrivals always red, whatever the job
     * status. Only called with a non-empty route.
     */
    void showJobGroupMapView() {
        boundsLatLngs.clear();
        boolean isNoDropedAll = false;

        if (mJobDetail.getRoute() != null && mJobDetail.getRoute().size() > 1) {
            // Directions are requested only when the route has at least two items; a one-item
            // route shows its pin with no line. Unlike the single-job view, the request is not
            // delayed.
            isNoDropedAll = true;
        }

        for (int i = 0; i < mJobDetail.getRoute().size(); i++) {
            RouteLocation routeLocation = mJobDetail.getRoute().get(i);
            Address address_ = routeLocation.getAddress();

            if (address_ != null) {
                // The type must equal "pickup" exactly, and any other type, including null, is
                // drawn as an arrival.
                boolean isPickUp = "pickup".equals(routeLocation.getType());
                addMarkerToMap(new LatLng(routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng()),
                        getMapImageType(0, isPickUp, address_.getCategory()), null);
                boundsLatLngs.add(new LatLng(routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng()));
            }

        }

        if (!isJobBounds) {
            // Width and height of 0 select the default viewport size inside
            // updateBoundsAndCenterPosition; padding is 20 pixels.
            this.updateBoundsAndCenterPosition(boundsLatLngs, 0, 0, 20);
            isJobBounds = true;
        }

        if (isNoDropedAll) {
            getJobDetailDirection(mJobDetail.getId(), mContext.getResources().getColor(R.color.map_route_color));
        }
    }

    /**
     * Builds a string of the interior route points as "lat,lng" pairs joined by "| ", leaving out
     * the first and last item. For up to 20 items, index 0 is skipped and the loop stops before
     * the last item; for example, 4 items give the pairs for items 1 and 2. Larger routes are
     * split into chunks of 20 that overlap by one item, and each chunk gets its own string made
     * from its own interior points.
     */
    void showJobGroupRoute() {
        if (mJobDetail.getRoute() == null || mJobDetail.getRoute().size() == 0) {
            return;
        }

        if (mJobDetail.getRoute().size() > 0 && mJobDetail.getRoute().size() <= 20) {
            String step = null;
            for (int i = 0; i < mJobDetail.getRoute().size() - 1; i++) {
                RouteLocation routeLocation = mJobDetail.getRoute().get(i);
                if (i == 0 || i == mJobDetail.getRoute().size() - 1) {
                    continue;
                }
                if (Utils.isBlankStr(step)) {
                    step = String.format("%f,%f", routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng());
                } else {
                    step = step + String.format("| %f,%f", routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng());
                }
            }

            RouteLocation startRouteLocation = mJobDetail.getRoute().get(0);
            RouteLocation endRouteLocation = mJobDetail.getRoute().get(mJobDetail.getRoute().size() - 1);

        } else if (mJobDetail.getRoute() != null && mJobDetail.getRoute().size() > 20) {
            ArrayList<RouteLocation> allRoute = mJobDetail.getRoute();

            //超过20个点的分隔开
            int step = (int) Math.floor((allRoute.size() - 20) / 19) + 2;
            for (int i = 0; i < step; i++) {
                int startNum = i * 20 - i;
                int endNum = (allRoute.size() > (startNum + 20)) ? (startNum + 20) : allRoute.size();

                String query = "";
                for (int index = startNum; index < endNum; index++) {
                    RouteLocation routeLocation = allRoute.get(index);
                    if (index == startNum || index == endNum - 1) {
                        continue;
                    }
                    if (Utils.isBlankStr(query)) {
                        query = String.format("%f,%f", routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng());
                    } else {
                        query += String.format("| %f,%f", routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng());
                    }

                }
                RouteLocation startRouteLocation = allRoute.get(startNum);
                RouteLocation endRouteLocation = allRoute.get(endNum - 1);
            }
        }
    }

    /**
     * A signed-in user with loaded user info gets an avatar pin drawn on the distance_my_location
     * background. That marker is added only in the image loader's completion callback, at the
     * DataManager position read at that moment, and no marker is added when the user has no
     * avatar. Otherwise the stock Android my-location icon is placed at the DataManager position
     * at once. Neither marker is put in mMarkerItemCache.
     */
    void showUserLocation() {
        if (User.getInstance().getUserInfo() != null && User.hasLogin()) {
            final IconGenerator iconGenerator = new IconGenerator(mContext);
            final CustomGoogleMarkView markView = new CustomGoogleMarkView(mContext);
            markView.setMarkBackground(R.drawable.distance_my_location, true);
            iconGenerator.setContentView(markView);
            iconGenerator.setBackground(null);

            if (User.getInstance().getUserInfo().getAvatar() != null) {
                markView.setIcon(User.getInstance().getUserInfo().getAvatar().getThumbnail(), new SmartImageTask.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        addMarkerToMap(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()), BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()));
                    }
                });
            }

        } else {
            //展示runner location
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation);
            addMarkerToMap(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()), descriptor);
        }
    }

    /**
     * For each job, this adds a pickup and a drop-off marker that each carry a copy of the job, a
     * straight map_line_color line between them, and both points in the bounds. Every job must
     * have both addresses with coordinates. Old markers from earlier calls stay on the map unless
     * clear() ran first, but their cache entries are dropped, so clicking them reports nothing.
     */
    public void showCurrentJobMap(ArrayList<InPacketEntity5_3_8> jobs) {
        //先清空数据
        mCurrentJobs.clear();
        mCurrentJobs.addAll(jobs);

        boundsLatLngs.clear();
        mMarkerItemCache.clear();

        for (InPacketEntity5_3_8 j : mCurrentJobs) {
            Address pickUpAddress = j.getPickUpAddress();
            this.addMarkerToMap(new LatLng(pickUpAddress.getLat(), pickUpAddress.getLng()), getMapImageType(j.getStatus(), true, j.getPickUpAddress().getCategory()), j);
            boundsLatLngs.add(new LatLng(pickUpAddress.getLat(), pickUpAddress.getLng()));

            Address dropOffAddress = j.getDropOffAddress();
            this.addMarkerToMap(new LatLng(dropOffAddress.getLat(), dropOffAddress.getLng()), getMapImageType(j.getStatus(), false, j.getDropOffAddress().getCategory()), j);
            this.drawCurrentJobLine(new LatLng(pickUpAddress.getLat(), pickUpAddress.getLng()), new LatLng(dropOffAddress.getLat(), dropOffAddress.getLng()), mContext.getResources().getColor(R.color.map_line_color));
            boundsLatLngs.add(new LatLng(dropOffAddress.getLat(), dropOffAddress.getLng()));
        }

        // Inside JobDetailNewActivity, only the job points are fitted. Elsewhere the user marker
        // is drawn and the device position from DataManager joins the bounds, so the camera covers
        // both the jobs and the user. In both cases the padding is 50 with the default viewport
        // size.
        if (PPostApp.getApp() != null && PPostApp.getApp().mCurrentActivity != null && JobDetailNewActivity.class.isInstance(PPostApp.getApp().mCurrentActivity)) {
            this.updateBoundsAndCenterPosition(boundsLatLngs, 0, 0, 50);
        } else {
            showUserLocation();
            boundsLatLngs.add(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()));
            this.updateBoundsAndCenterPosition(boundsLatLngs, 0, 0, 50);
        }

    }

    /**
     * Cache, bounds and the jobs list are reset before the null check, so even an empty call
     * clears them, though nothing is removed from the map. The first item is marked when i is 0
     * and every later item as the end of its step, so n items give n markers. A one-item route
     * runs no loop iteration, so it draws nothing and does not move the camera. These markers are
     * not put in the cache.
     */
    public void showNavigationRoute(ArrayList<InPacketEntity5_3_9> jobRoute) {
        mCurrentJobs.clear();
        boundsLatLngs.clear();
        mMarkerItemCache.clear();

        if (jobRoute == null || jobRoute.isEmpty() ) {
            return;
        }

        String query = null;
        for (int i = 0; i < jobRoute.size() -1; i++) {
            InPacketEntity5_3_9 routeItemLocationBegin = jobRoute.get(i);
            InPacketEntity5_3_9 routeItemLocationEnd = jobRoute.get(i + 1);

            if (i == 0) {
                this.addMarkerToMap(new LatLng(routeItemLocationBegin.getLocation().getLat(), routeItemLocationBegin.getLocation().getLng()), BitmapDescriptorFactory.fromBitmap(makeNavigationViewToImg(routeItemLocationBegin)));
                boundsLatLngs.add(new LatLng(routeItemLocationBegin.getLocation().getLat(), routeItemLocationBegin.getLocation().getLng()));
            }

            // Collects the interior items, from 1 to size − 2, as "lat,lng" pairs joined by "|",
            // using Double's default text form rather than a fixed number of decimals.
            if ((i != 0) && (i != jobRoute.size() - 1)) {
                if (StringUtils.isBlank(query)) {
                    query = routeItemLocationBegin.getLocation().getLat() + "," + routeItemLocationBegin.getLocation().getLng();
                } else {
                    query = query + "|" + routeItemLocationBegin.getLocation().getLat() + "," + routeItemLocationBegin.getLocation().getLng();
                }
            }

            this.addMarkerToMap(new LatLng(routeItemLocationEnd.getLocation().getLat(), routeItemLocationEnd.getLocation().getLng()), BitmapDescriptorFactory.fromBitmap(makeNavigationViewToImg(routeItemLocationEnd)));
            boundsLatLngs.add(new LatLng(routeItemLocationEnd.getLocation().getLat(), routeItemLocationEnd.getLocation().getLng()));
        }

        // Uses the same chunking as showJobGroupRoute, with chunks of 20 items that overlap by
        // one. query is reset for each chunk, so after the loop it holds only the last chunk's
        // interior points.
        if (jobRoute.size() > 20) {

            //超过20个点的分隔开
            int step = (int) Math.floor((jobRoute.size() - 20) / 19) + 2;
            for (int i = 0; i < step; i++) {
                int startNum = i * 20 - i;
                int endNum = (jobRoute.size() > (startNum + 20)) ? (startNum + 20) : jobRoute.size();

                query = null;
                for (int index = startNum; index < endNum; index++) {
                    InPacketEntity5_3_9 routeLocation = jobRoute.get(index);
                    if (index == startNum || index == endNum - 1) {
                        continue;
                    }
                    if (StringUtils.isBlank(query)) {
                        query = routeLocation.getLocation().getLat() + "," + routeLocation.getLocation().getLng();
                    } else {
                        query = query + "|" + routeLocation.getLocation().getLat() + "," + routeLocation.getLocation().getLng();
                    }
                }

            }
        }

        this.updateBoundsAndCenterPosition(boundsLatLngs, 0, 0, 50);
    }

    /**
     * Same marker walk as showNavigationRoute, but markers go through addJobRouteMarkerToMap, so
     * non-runner items become clickable and multiple items get a badge. With isEnableMap on, each
     * point after the first also gets a numbered info marker, and road polylines come from the
     * stored response when there is one. With it off, consecutive points are joined by straight
     * map_route_color segments. mMarkerItemCache is not cleared here, so entries from earlier
     * calls stay.
     */
    public void showNavigationJobRoute(InPacketEntity5_3_10 jobRoute, boolean isEnableMap) {
        mCurrentJobs.clear();
        boundsLatLngs.clear();

        if (jobRoute == null || jobRoute.getRoute() == null || jobRoute.getRoute().isEmpty()) {
            return;
        }

        String query = null;
        List<InPacketEntity5_3_9> allRoute = jobRoute.getRoute();


        for (int i = 0; i < allRoute.size() - 1; i++) {
            InPacketEntity5_3_9 routeItemLocationBegin = allRoute.get(i);
            InPacketEntity5_3_9 routeItemLocationEnd = allRoute.get(i + 1);

            if (i == 0) {
                this.addJobRouteMarkerToMap(new LatLng(routeItemLocationBegin.getLocation().getLat(), routeItemLocationBegin.getLocation().getLng()), BitmapDescriptorFactory.fromBitmap(makeNavigationViewToImg(routeItemLocationBegin)), routeItemLocationBegin);
                boundsLatLngs.add(new LatLng(routeItemLocationBegin.getLocation().getLat(), routeItemLocationBegin.getLocation().getLng()));
            }
            this.addJobRouteMarkerToMap(new LatLng(routeItemLocationEnd.getLocation().getLat(), routeItemLocationEnd.getLocation().getLng()), BitmapDescriptorFactory.fromBitmap(makeNavigationViewToImg(routeItemLocationEnd)), routeItemLocationEnd);
            boundsLatLngs.add(new LatLng(routeItemLocationEnd.getLocation().getLat(), routeItemLocationEnd.getLocation().getLng()));

            if (isEnableMap) {
                // The label is i + 1, so the point at list position k is labelled k and the first
                // point gets no info marker.
                this.addNavigationRouteInfoMarkerToMap(i + 1, routeItemLocationEnd);
                if ((i != 0) && (i != allRoute.size() - 1)) {
                    if (StringUtils.isBlank(query)) {
                        query = routeItemLocationBegin.getLocation().getLat() + "," + routeItemLocationBegin.getLocation().getLng();
                    } else {
                        query = query + "|" + routeItemLocationBegin.getLocation().getLat() + "," + routeItemLocationBegin.getLocation().getLng();
                    }
                }
            } else {
                this.drawCurrentJobLine(new LatLng(routeItemLocationBegin.getLocation().getLat(), routeItemLocationBegin.getLocation().getLng()), new LatLng(routeItemLocationEnd.getLocation().getLat(), routeItemLocationEnd.getLocation().getLng()), mContext.getResources().getColor(R.color.map_route_color));
            }
        }

        if (isEnableMap) {
            // MapDirectionManager turns the stored response into lists of points; each non-empty
            // list becomes one polyline of width 12 in map_route_color, and empty lists are
            // skipped.
            if (jobRoute.getGoogleResponse() != null && !jobRoute.getGoogleResponse().isEmpty()) {
                ArrayList<InPacketEntity2_9_3> googleDirs = jobRoute.getGoogleResponse();
                ArrayList<ArrayList<LatLng>> arrayLists = MapDirectionManager.getInstance().convertGoogleResponseToDirectionLatLngs(googleDirs);
                for (int i = 0; i < arrayLists.size(); i++) {
                    ArrayList<LatLng> latLngArrayList = arrayLists.get(i);
                    if (latLngArrayList == null || latLngArrayList.isEmpty()) {
                        continue;
                    }
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(mContext.getResources().getColor(R.color.map_route_color));
                    polylineOptions.addAll(latLngArrayList);
                    polylineOptions.width(MAPLINEWIDTH);
                    mGoogleMap.addPolyline(polylineOptions);
                }
            } else {
                // Without a stored response, only the chunked point strings are built, using the
                // same 20-item overlapping layout as showJobGroupRoute.
                if (allRoute.size() > 20) {
                    //超过20个点的分隔开
                    int step = (int) Math.floor((allRoute.size() - 20) / 19) + 2;
                    for (int i = 0; i < step; i++) {
                        int startNum = i * 20 - i;
                        int endNum = (allRoute.size() > (startNum + 20)) ? (startNum + 20) : allRoute.size();

                        query = null;
                        for (int index = startNum; index < endNum; index++) {
                            InPacketEntity5_3_9 routeLocation = allRoute.get(index);
                            if (index == startNum || index == endNum - 1) {
                                continue;
                            }
                            if (StringUtils.isBlank(query)) {
                                query = routeLocation.getLocation().getLat() + "," + routeLocation.getLocation().getLng();
                            } else {
                                query = query + "|" + routeLocation.getLocation().getLat() + "," + routeLocation.getLocation().getLng();
                            }
                        }
                    }
                }
            }
        }

        // Unscheduled addresses are added after the route and before the fit, so the camera frame
        // includes them too.
        showNavigationUnScheduleAddressMarker(jobRoute.getUnscheduledAddresses());
        this.updateBoundsAndCenterPosition(boundsLatLngs, 0, 0, 50);
    }

    /**
     * Marks each caller-supplied item as a schedule marker, which changes the objects in the given
     * list. It draws a red arrival pin chosen by category plus a status-3 badge, and registers
     * both for clicks. Each item needs a location and an address.
     */
    void showNavigationUnScheduleAddressMarker(ArrayList<InPacketEntity5_3_9> unScheduledAddresses) {
        if (unScheduledAddresses == null || unScheduledAddresses.isEmpty()) {
            return;
        }

        for (int i = 0; i < unScheduledAddresses.size(); i++) {
            InPacketEntity5_3_9 addressItem = unScheduledAddresses.get(i);
            addressItem.setScheduleMarker(true);
            this.addJobRouteMarkerToMap(new LatLng(addressItem.getLocation().getLat(), addressItem.getLocation().getLng()), BitmapDescriptorFactory.fromBitmap(makeNavigationViewToImg(addressItem, true)), addressItem, true);
            boundsLatLngs.add(new LatLng(addressItem.getLocation().getLat(), addressItem.getLocation().getLng()));
        }
    }

    /**
     * The parameter hides the field of the same name, and the field is not changed. Two pins are
     * drawn: the planned arrival address and the actual arrival location, which must both be
     * present. Because the width passed is 0, the default viewport is used and the 300 dp height
     * is ignored. Only the padding, 80 dp in pixels, takes effect; at density 2 that is 160
     * pixels. Neither pin goes into the cache.
     */
    public void showCheckDroppedOffLocation(InPacketEntity2_6_3 mJobDetail) {
        LatLng dropLocationLatLng = new LatLng(mJobDetail.getArrivalAddress().getLat(), mJobDetail.getArrivalAddress().getLng());

        final IconGenerator iconDropLocationGenerator = new IconGenerator(mContext);
        CustomGoogleMarkView dropMarkView = new CustomGoogleMarkView(mContext);
        dropMarkView.setMarkBackground(R.drawable.distance_destination, false);
        iconDropLocationGenerator.setContentView(dropMarkView);
        iconDropLocationGenerator.setBackground(null);


        MarkerOptions markerOptions = new MarkerOptions()
                .position(dropLocationLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(iconDropLocationGenerator.makeIcon()))
                .anchor(0.5f, 1.0f);
        mGoogleMap.addMarker(markerOptions);

        LatLng checkDropLocationLatLng = new LatLng(mJobDetail.getActualArrivalLocation().getLat(), mJobDetail.getActualArrivalLocation().getLng());

        final IconGenerator iconGeneratorCheckDroppedOffLocation = new IconGenerator(mContext);
        CustomGoogleMarkView markViewLocation = new CustomGoogleMarkView(mContext);
        markViewLocation.setMarkBackground(R.drawable.ic_location_my_droppedoff, false);
        iconGeneratorCheckDroppedOffLocation.setContentView(markViewLocation);
        iconGeneratorCheckDroppedOffLocation.setBackground(null);

        MarkerOptions checkDropOffMarkOptions = new MarkerOptions()
                .position(checkDropLocationLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(iconGeneratorCheckDroppedOffLocation.makeIcon()))
                .anchor(0.5f, 1.0f);
        mGoogleMap.addMarker(checkDropOffMarkOptions);

        boundsLatLngs.clear();
        boundsLatLngs.add(dropLocationLatLng);
        boundsLatLngs.add(checkDropLocationLatLng);

        this.updateBoundsAndCenterPosition(0, Utils.dipToPixels(mContext, 300), Utils.dipToPixels(mContext, 80));
    }

    /**
     * Draws both pins without cache entries, replaces the bounds with just these two points, and
     * fits them with a padding of 100 pixels at the default viewport size. Markers from earlier
     * calls remain on the map.
     */
    public void updatePickupUpAndDestinationMarker(Address pickupAddress, Address destinationAddress, int jobStatus) {
        this.addMarkerToMap(new LatLng(pickupAddress.getLat(), pickupAddress.getLng()), getMapImageType(jobStatus, true, pickupAddress.getCategory()));
        this.addMarkerToMap(new LatLng(destinationAddress.getLat(), destinationAddress.getLng()), getMapImageType(jobStatus, false, destinationAddress.getCategory()));
        boundsLatLngs.clear();
        boundsLatLngs.add(new LatLng(pickupAddress.getLat(), pickupAddress.getLng()));
        boundsLatLngs.add(new LatLng(destinationAddress.getLat(), destinationAddress.getLng()));
        this.updateBoundsAndCenterPosition(0, 0, 100);
    }

    /**
     * The marker appears at runnerLatLng only after the image at avatarUrl has finished loading,
     * and only when the current user's info has an avatar. getUserInfo() must not be null here.
     * The marker is not registered for clicks.
     */
    public void showRunnerLocation(final LatLng runnerLatLng, final String avatarUrl) {
        final IconGenerator iconGenerator = new IconGenerator(mContext);
        final CustomGoogleMarkView markView = new CustomGoogleMarkView(mContext);
        markView.setMarkBackground(R.drawable.distance_my_location, true);
        iconGenerator.setContentView(markView);
        iconGenerator.setBackground(null);

        if (User.getInstance().getUserInfo().getAvatar() != null) {
            markView.setIcon(avatarUrl, new SmartImageTask.OnCompleteListener() {
                @Override
                public void onComplete() {
                    addMarkerToMap(runnerLatLng, BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()));
                }
            });
        }
    }

    /**
     * Bearing 0 keeps north up and tilt 30 gives a slight perspective view; init is the only
     * caller.
     */
    private CameraUpdate getCameraUpdate(LatLng target, float zoom) {
        CameraPosition cameraPosition = new CameraPosition.Builder().target(target).zoom(zoom).bearing(0).tilt(30).build();
        return CameraUpdateFactory.newCameraPosition(cameraPosition);
    }

    /**
     * Fits the shared boundsLatLngs as they stand, so the caller must have refilled them first.
     */
    public void updateBoundsAndCenterPosition(int width, int height, int padding) {
        this.updateBoundsAndCenterPosition(boundsLatLngs, width, height, padding);
    }

    /**
     * Does nothing when fewer than two points give no bounds. A width or height of 0 selects the
     * default frame, which is the current activity's screen width by 300 dp, or 500 dp by 300 dp
     * when no activity is known. The padding is in pixels on every side. The size-taking form of
     * newLatLngBounds works before the map view has been laid out, and the move is animated.
     */
    public void updateBoundsAndCenterPosition(List<LatLng> latLngs, int width, int height, int padding) {
        LatLngBounds latLngBounds = getLatLngBounds(latLngs);

        if (latLngBounds == null) {
            return;
        }

        if (width == 0 || height == 0) {
            if (PPostApp.getApp() != null && PPostApp.getApp().mCurrentActivity != null) {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Utils.getScreenWidth(PPostApp.getApp().mCurrentActivity), Utils.dipToPixels(mContext, 300), padding));
            } else
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Utils.dipToPixels(mContext, 500), Utils.dipToPixels(mContext, 300), padding));
        } else {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, padding));
        }

    }

    /**
     * Fewer than two points return null, which callers treat as "no camera move". Two points go
     * straight into the builder. More points are reduced to their extreme corners. For example,
     * (1,5), (3,2) and (2,9) give a south-west corner of (1,2) and a north-east corner of (3,9).
     * The loop compares raw longitudes, so a set spanning ±180° gets the wide box between the
     * extremes.
     */
    LatLngBounds getLatLngBounds(List<LatLng> latLngs) {
        if (latLngs.size() <= 1) {
            return null;
        }
        if (latLngs.size() == 2) {
            return LatLngBounds.builder().include(latLngs.get(0)).include(latLngs.get(1)).build();
        }
        double maxlat = latLngs.get(0).latitude;
        double minlat = latLngs.get(0).latitude;
        double maxlng = latLngs.get(0).longitude;
        double minlng = latLngs.get(0).longitude;

        for (int i = 1; i < latLngs.size(); i++) {
            if (maxlat < latLngs.get(i).latitude) {
                maxlat = latLngs.get(i).latitude;
            }

            if (maxlng < latLngs.get(i).longitude) {
                maxlng = latLngs.get(i).longitude;
            }

            if (minlat > latLngs.get(i).latitude) {
                minlat = latLngs.get(i).latitude;
            }

            if (minlng > latLngs.get(i).longitude) {
                minlng = latLngs.get(i).longitude;
            }
        }

        return LatLngBounds.builder().include(new LatLng(minlat, minlng)).include(new LatLng(maxlat, maxlng)).build();
    }


    /**
     * Draws a pin with its bottom centre on the point, which the (0.5, 1.0) anchor sets. When a
     * job is given, a field-by-field copy of it is stored under the new marker id. Because each
     * marker gets its own copy, the pickup and drop-off markers of one job can carry different
     * isArrivelMarker flags without sharing an object.
     */
    public void addMarkerToMap(LatLng latLngVector, MapImageType imageType, InPacketEntity5_3_8 jt) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLngVector)
                .icon(BitmapDescriptorFactory.fromBitmap(makeViewToImg(imageType)))
                .anchor(0.5f, 1.0f);
        Marker marker = mGoogleMap.addMarker(markerOptions);
        L.e(TAG, marker.getId());
        if (jt != null) {
            InPacketEntity5_3_8 jt1 = new InPacketEntity5_3_8();
            jt1.setId(jt.getId());
            jt1.setActualPayIncGst(jt.getActualPayIncGst());
            jt1.setDistance(jt.getDistance());
            jt1.setDropOffAddress(jt.getDropOffAddress());
            jt1.setDropOffTime(jt.getDropOffTime());
            jt1.setItemNum(jt.getItemNum());
            jt1.setNumber(jt.getNumber());
            jt1.setPickUpAddress(jt.getPickUpAddress());
            jt1.setPickUpTime(jt.getPickUpTime());
            jt1.setStatus(jt.getStatus());
            jt1.setTitle(jt.getTitle());
            jt1.setType(jt.getType());
            jt1.setTypeDescription(jt.getTypeDescription());
            jt1.setSupportNumber(jt.getSupportNumber());

            //针对arrivel
            if (imageType == MapImageType.mapPickUpBlueHouseImage
                    || imageType == MapImageType.mapPickUpBlueOfficeImage
                    || imageType == MapImageType.mapPickUpBlueSchoolImage
                    || imageType == MapImageType.mapPickUpBlueHospitalImage
                    || imageType == MapImageType.mapPickUpGrayHouseImage
                    || imageType == MapImageType.mapPickUpGrayOfficeImage
                    || imageType == MapImageType.mapPickUpGraySchoolImage
                    || imageType == MapImageType.mapPickUpGrayHospitalImage) {
                jt1.setIsArrivelMarker(false);
            } else {
                jt1.setIsArrivelMarker(true);
            }

            mMarkerItemCache.put(marker.getId(), jt1);
        }
    }

    public void addMarkerToMap(LatLng latLngVector, MapImageType imageType) {
        this.addMarkerToMap(latLngVector, imageType, null);
    }

    /**
     * Places a ready-made icon with the same bottom-centre anchor. No cache entry is made, so
     * clicking this marker reports nothing.
     */
    public void addMarkerToMap(LatLng latLngVector, BitmapDescriptor bitmapDescriptor) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLngVector)
                .icon(bitmapDescriptor)
                .anchor(0.5f, 1.0f);
        Marker marker = mGoogleMap.addMarker(markerOptions);
    }

    public void addJobRouteMarkerToMap(LatLng latLngVector, BitmapDescriptor bitmapDescriptor, InPacketEntity5_3_9 routeItem) {
        this.addJobRouteMarkerToMap(latLngVector, bitmapDescriptor, routeItem, false);
    }

    /**
     * The main pin is stored for clicks unless the item type is "runner". A second badge marker is
     * anchored at its top centre, which the (0.5, 0.0) anchor sets, so it hangs just below the pin
     * tip. It is added for every schedule marker and, otherwise, only for items flagged as
     * multiple. Both markers map to the same routeItem, so clicking either one reports the same
     * item.
     */
    public void addJobRouteMarkerToMap(LatLng latLngVector, BitmapDescriptor bitmapDescriptor, InPacketEntity5_3_9 routeItem, boolean isScheduleMarker) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLngVector)
                .icon(bitmapDescriptor)
                .anchor(0.5f, 1.0f);
        Marker marker = mGoogleMap.addMarker(markerOptions);
        if (!"runner".equals(routeItem.getType())) {
            mMarkerItemCache.put(marker.getId(), routeItem);
        }

        if (isScheduleMarker) {
            MarkerOptions markerMultipleOptions = new MarkerOptions()
                    .position(new LatLng(routeItem.getLocation().getLat(), routeItem.getLocation().getLng()))
                    .icon(BitmapDescriptorFactory.fromBitmap(makeNavigationMultipleOrUnScheduleToImg(routeItem, true)))
                    .anchor(0.5f, 0.0f);
            Marker markerMultiple = mGoogleMap.addMarker(markerMultipleOptions);
            //把这个marker加入到集合中
            mMarkerItemCache.put(markerMultiple.getId(), routeItem);
        } else {
            if (routeItem.isMultiple()) {
                MarkerOptions markerMultipleOptions = new MarkerOptions()
                        .position(new LatLng(routeItem.getLocation().getLat(), routeItem.getLocation().getLng()))
                        .icon(BitmapDescriptorFactory.fromBitmap(makeNavigationMultipleOrUnScheduleToImg(routeItem, false)))
                        .anchor(0.5f, 0.0f);
                Marker markerMultiple = mGoogleMap.addMarker(markerMultipleOptions);
                //把这个marker加入到集合中
                mMarkerItemCache.put(markerMultiple.getId(), routeItem);
            }
        }
    }

    /**
     * A negative horizontal anchor moves the anchor point to the left of the image, so the info
     * card is drawn beside and to the right of the point rather than over the pin. Multiple items
     * use −0.12 and 1.0, slightly further right and lower, to leave room for their badge. Others
     * use −0.10 and 0.9. The card is registered for clicks.
     */
    void addNavigationRouteInfoMarkerToMap(int index, InPacketEntity5_3_9 info) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(makeNavigationInfoViewToImg(index, info));

        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(info.getLocation().getLat(), info.getLocation().getLng()))
                .icon(bitmapDescriptor)
                .anchor(info.isMultiple() ? -0.12F : -0.10F, info.isMultiple() ? 1.0f : 0.9f);
        Marker marker = mGoogleMap.addMarker(markerOptions);

        mMarkerItemCache.put(marker.getId(), info);
    }


    MapImageType getMapImageType(int jobStatus, boolean isPickup, int jobCategory) {
        return getMapImageType(jobStatus, isPickup, jobCategory, false);
    }

    /**
     * Category 1 is office, 2 hospital, 3 school, and any other value is house. Multiple items
     * ignore the status and pick only between pickup and arrival. Single pickups are blue while
     * status is 1 or less and gray above that; single arrivals are red while status is 2 or less
     * and gray above that. For example, status 3, arrival and category 2 give
     * mapArrivelGrayHospitalImage.
     */
    MapImageType getMapImageType(int jobStatus, boolean isPickup, int jobCategory, boolean isMultiple) {
        if (isMultiple) {
            if (isPickup) {
                if (jobCategory == 1) {
                    return MapImageType.mapPickUpMultiOfficeImage;
                } else if (jobCategory == 2) {
                    return MapImageType.mapPickUpMultiHospitalImage;
                } else if (jobCategory == 3) {
                    return MapImageType.mapPickUpMultiSchoolImage;
                } else {
                    return MapImageType.mapPickUpMultiHouseImage;
                }
            } else {
                if (jobCategory == 1) {
                    return MapImageType.mapArrivelMultiOfficeImage;
                } else if (jobCategory == 2) {
                    return MapImageType.mapArrivelMultiHospitalImage;
                } else if (jobCategory == 3) {
                    return MapImageType.mapArrivelMultiSchoolImage;
                } else {
                    return MapImageType.mapArrivelMultiHouseImage;
                }
            }
        } else {
            if (isPickup) {
                if (jobStatus <= 1) {
                    if (jobCategory == 1) {
                        return MapImageType.mapPickUpBlueOfficeImage;
                    } else if (jobCategory == 2) {
                        return MapImageType.mapPickUpBlueHospitalImage;
                    } else if (jobCategory == 3) {
                        return MapImageType.mapPickUpBlueSchoolImage;
                    } else {
                        return MapImageType.mapPickUpBlueHouseImage;
                    }
                } else {
                    if (jobCategory == 1) {
                        return MapImageType.mapPickUpGrayOfficeImage;
                    } else if (jobCategory == 2) {
                        return MapImageType.mapPickUpGrayHospitalImage;
                    } else if (jobCategory == 3) {
                        return MapImageType.mapPickUpGraySchoolImage;
                    } else {
                        return MapImageType.mapPickUpGrayHouseImage;
                    }
                }
            } else {
                if (jobStatus <= 2) {
                    if (jobCategory == 1) {
                        return MapImageType.mapArrivelRedOfficeImage;
                    } else if (jobCategory == 2) {
                        return MapImageType.mapArrivelRedHospitalImage;
                    } else if (jobCategory == 3) {
                        return MapImageType.mapArrivelRedSchoolImage;
                    } else {
                        return MapImageType.mapArrivelRedHouseImage;
                    }
                } else {
                    if (jobCategory == 1) {
                        return MapImageType.mapArrivelGrayOfficeImage;
                    } else if (jobCategory == 2) {
                        return MapImageType.mapArrivelGrayHospitalImage;
                    } else if (jobCategory == 3) {
                        return MapImageType.mapArrivelGraySchoolImage;
                    } else {
                        return MapImageType.mapArrivelGrayHouseImage;
                    }
                }
            }
        }
    }

    /**
     * Unscheduled addresses are always drawn as red arrival pins, chosen only by category, with
     * the same 1, 2, 3 and other mapping.
     */
    MapImageType getMapImageUnScheduleAddressType(int jobCategory) {
        if (jobCategory == 1) {
            return MapImageType.mapArrivelRedOfficeImage;
        } else if (jobCategory == 2) {
            return MapImageType.mapArrivelRedHospitalImage;
        } else if (jobCategory == 3) {
            return MapImageType.mapArrivelRedSchoolImage;
        } else {
            return MapImageType.mapArrivelRedHouseImage;
        }
    }


    Bitmap makeViewToImg(MapImageType imageType) {
        return makeViewToImg(imageType, false);
    }

    /**
     * Renders the chosen type through CustomGoogleMarkView and IconGenerator with no bubble
     * background. Gray pickup and gray arrival types share the same finished drawables. The multi
     * and user types are sized to 25 by 37 dp before their background is set. isRuuner is passed
     * only for mapUserImage. Every MapImageType constant has a case; a null type would throw
     * NullPointerException at the switch.
     */
    Bitmap makeViewToImg(MapImageType imageType, boolean isRuuner) {
        IconGenerator iconGenerator = new IconGenerator(mContext);
        CustomGoogleMarkView markView = new CustomGoogleMarkView(mContext);

        switch (imageType) {
            case mapPickUpBlueHouseImage:
                markView.setMarkBackground(R.drawable.ic_pickup_blue_house, false);
                break;
            case mapPickUpBlueOfficeImage:
                markView.setMarkBackground(R.drawable.ic_pickup_blue_office, false);
                break;
            case mapPickUpBlueHospitalImage:
                markView.setMarkBackground(R.drawable.ic_pickup_blue_hospital, false);
                break;
            case mapPickUpBlueSchoolImage:
                markView.setMarkBackground(R.drawable.ic_pickup_blue_school, false);
                break;
            case mapPickUpGrayHouseImage:
                markView.setMarkBackground(R.drawable.ic_finished_home, false);
                break;
            case mapPickUpGrayOfficeImage:
                markView.setMarkBackground(R.drawable.ic_finished_office, false);
                break;
            case mapPickUpGrayHospitalImage:
                markView.setMarkBackground(R.drawable.ic_finished_hospital, false);
                break;
            case mapPickUpGraySchoolImage:
                markView.setMarkBackground(R.drawable.ic_finished_school, false);
                break;
            case mapArrivelRedHouseImage:
                markView.setMarkBackground(R.drawable.ic_arrivel_red_home, false);
                break;
            case mapArrivelRedOfficeImage:
                markView.setMarkBackground(R.drawable.ic_arrivel_office_red, false);
                break;
            case mapArrivelRedHospitalImage:
                markView.setMarkBackground(R.drawable.ic_arrivel_red_hospital, false);
                break;
            case mapArrivelRedSchoolImage:
                markView.setMarkBackground(R.drawable.ic_arrivel_red_school, false);
                break;
            case mapArrivelGrayHouseImage:
                markView.setMarkBackground(R.drawable.ic_finished_home, false);
                break;
            case mapArrivelGrayOfficeImage:
                markView.setMarkBackground(R.drawable.ic_finished_office, false);
                break;
            case mapArrivelGrayHospitalImage:
                markView.setMarkBackground(R.drawable.ic_finished_hospital, false);
                break;
            case mapArrivelGraySchoolImage:
                markView.setMarkBackground(R.drawable.ic_finished_school, false);
                break;
            case mapPickUpMultiHouseImage:
                markView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                markView.setMarkBackground(R.drawable.ic_pickup_multi_home, false);
                break;
            case mapPickUpMultiSchoolImage:
                markView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                markView.setMarkBackground(R.drawable.ic_pickup_multi_school, false);
                break;
            case mapPickUpMultiOfficeImage:
                markView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                markView.setMarkBackground(R.drawable.ic_pickup_multi_office, false);
                break;
            case mapPickUpMultiHospitalImage:
                markView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                markView.setMarkBackground(R.drawable.ic_pickup_multi_hospital, false);
                break;
            case mapArrivelMultiHouseImage:
                markView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                markView.setMarkBackground(R.drawable.ic_arrivel_multi_home, false);
                break;
            case mapArrivelMultiSchoolImage:
                markView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                markView.setMarkBackground(R.drawable.ic_arrivel_multi_school, false);
                break;
            case mapArrivelMultiOfficeImage:
                markView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                markView.setMarkBackground(R.drawable.ic_arrivel_multi_office, false);
                break;
            case mapArrivelMultiHospitalImage:
                markView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                markView.setMarkBackground(R.drawable.ic_arrivel_multi_hospital, false);
                break;
            case mapUserImage:
                markView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                markView.setMarkBackground(R.drawable.distance_my_location, isRuuner);
                break;
        }
        iconGenerator.setContentView(markView);
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon();
    }

    Bitmap makeNavigationViewToImg(InPacketEntity5_3_9 jobRouteItem) {
        return makeNavigationViewToImg(jobRouteItem, false);
    }

    /**
     * Runner items always use the user icon, even when isUnScheduled is set. Unscheduled items get
     * red arrival pins by category. Otherwise the fixed status 1 for pickups and 2 for the rest
     * always selects the blue pickup or red arrival colour, or the multi variant when the item is
     * flagged as multiple.
     */
    Bitmap makeNavigationViewToImg(InPacketEntity5_3_9 jobRouteItem, boolean isUnScheduled) {
        if ("runner".equals(jobRouteItem.getType())) {
            return makeViewToImg(MapImageType.mapUserImage);
        } else {

            if (isUnScheduled) {
                return makeViewToImg(getMapImageUnScheduleAddressType(jobRouteItem.getAddress().getCategory()));
            }

            if ("pickup".equals(jobRouteItem.getType())) {
                return makeViewToImg(getMapImageType(1, true, jobRouteItem.getAddress().getCategory(), jobRouteItem.isMultiple()));
            } else {
                return makeViewToImg(getMapImageType(2, false, jobRouteItem.getAddress().getCategory(), jobRouteItem.isMultiple()));
            }
        }
    }

    /**
     * Builds the numbered info card from the route item's open-to time, ETA and category flag, and
     * renders it to a bitmap without a background; addNavigationRouteInfoMarkerToMap places it.
     */
    Bitmap makeNavigationInfoViewToImg(int index, InPacketEntity5_3_9 routeInfo) {
        IconGenerator iconGenerator = new IconGenerator(mContext);
        JobNavigationTimeMarkView markView = new JobNavigationTimeMarkView(mContext);
        markView.setIndex(index);
        markView.setOpenToTime(routeInfo.getOpenToTime());
        markView.setEta(routeInfo.getgArrivalTime());
        markView.setGoNowFlag(routeInfo.getCategory());
        iconGenerator.setContentView(markView);
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon();
    }

    Bitmap makeNavigationMultipleOrUnScheduleToImg(InPacketEntity5_3_9 multipleRouteLocation, boolean isUnScheduled) {
        IconGenerator iconGenerator = new IconGenerator(mContext);
        MultipleMarkView multipleMarkView = new MultipleMarkView(mContext);

        // 3: unscheduled, 1: pickup, 2: arrival
        if (isUnScheduled) {
            multipleMarkView.setStatusBg(3);
        } else {
            if ("pickup".equals(multipleRouteLocation.getType())) {
                multipleMarkView.setStatusBg(1);
            } else {
                multipleMarkView.setStatusBg(2);
            }
        }

        iconGenerator.setContentView(multipleMarkView);
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon();
    }

    /**
     * Renders the navigation line drawable stretched to exactly 28 by 20 dp, because FIT_XY
     * ignores the image's own aspect ratio.
     */
    Bitmap makeNavigationLineViewToImg() {
        IconGenerator iconGenerator = new IconGenerator(mContext);
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(Utils.dipToPixels(mContext, 28), Utils.dipToPixels(mContext, 20)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.ic_navigation_line);
        iconGenerator.setContentView(imageView);
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon();
    }


    /**
     * Only a successful, non-empty direction result is drawn. Any other result draws nothing and,
     * if the job has sub-jobs, falls back to showJobGroupRoute. The callback reads mJobDetail when
     * it fires, not when the request was made.
     */
    void getJobDetailDirection(final int jobId, final int lineColor) {
        // Each non-empty point list returned becomes its own polyline of width 12. A lineColor of
        // 0 falls back to map_line_color, as in getPathLine.
        MapDirectionManager.getInstance().execJobDetailMapDirection(mContext, jobId, new MapDirectionManager.ResultJobDirsListCallBack() {
            @Override
            public void onResultCallBack(boolean isSuccess, ArrayList<ArrayList<LatLng>> arrayLists) {

                if (isSuccess && arrayLists != null && !arrayLists.isEmpty()) {
                    for (int i = 0; i < arrayLists.size(); i++) {
                        ArrayList<LatLng> latLngArrayList = arrayLists.get(i);
                        if (latLngArrayList == null || latLngArrayList.isEmpty()) {
                            continue;
                        }
                        PolylineOptions polylineOptions = new PolylineOptions();
                        if (lineColor != 0) {
                            polylineOptions.color(lineColor);
                        } else {
                            polylineOptions.color(mContext.getResources().getColor(R.color.map_line_color));
                        }
                        polylineOptions.addAll(latLngArrayList);
                        polylineOptions.width(MAPLINEWIDTH);
                        mGoogleMap.addPolyline(polylineOptions);
                    }
                } else {
                    if (mJobDetail.getSubJobs() != null && mJobDetail.getSubJobs().size() > 0) {
                        showJobGroupRoute();
                    }
                }
            }
        });
    }

    /**
     * Does nothing without a current job. Otherwise it wraps the single point list into a list of
     * lists and stores it under the job id. needCombine is true only when the job has more than 20
     * sub-jobs.
     */
    void cacheGoogleDirs(ArrayList<LatLng> arrayLists) {
        if (mJobDetail == null) {
            return;
        }

        ArrayList<ArrayList<LatLng>> dirsArrays = new ArrayList<>();
        dirsArrays.add(arrayLists);

        boolean needCombine = (mJobDetail.getSubJobs() != null && mJobDetail.getSubJobs().size() > 20) ? true : false;

        MapDirectionManager.getInstance().addJobDirection(mJobDetail.getId(), needCombine, dirsArrays);

    }

    /**
     * Adds one straight two-point segment, not a road-following path.
     */
    void drawCurrentJobLine(LatLng from, LatLng to, int lineColor) {
        PolylineOptions lineOptions = getPathLine(from, to, lineColor);
        mGoogleMap.addPolyline(lineOptions);
    }

    /**
     * A lineColor of 0 is treated as "no colour given" and replaced with map_line_color; the line
     * always joins exactly the two given points at width 12.
     */
    PolylineOptions getPathLine(LatLng from, LatLng to, int lineColor) {
        PolylineOptions lineOptions = new PolylineOptions();
        if (lineColor != 0) {
            lineOptions.color(lineColor);
        } else {
            lineOptions.color(mContext.getResources().getColor(R.color.map_line_color));
        }
        lineOptions.add(from, to);
        lineOptions.width(MAPLINEWIDTH);
        return lineOptions;
    }

    public void setJobDetailOpen(boolean isOpen) {
        this.mIsJobDetailOpen = isOpen;
    }

    /**
     * Empties the map, and because showJobMapView returns at once for null, nothing new is drawn.
     * mJobDetail, isJobBounds, boundsLatLngs and mMarkerItemCache keep their values.
     */
    public void hiddenCurrentJobMarker() {
        clear();
        JobDetailGoogleMapController.this.showJobMapView(null);

    }

    /**
     * Removes every marker and polyline from the map. mMarkerItemCache is left as it is, and
     * isJobBounds stays set.
     */
    public void clear() {
        mGoogleMap.clear();
    }

    /**
     * Callbacks from the map listeners set up in initMapListener; onMarkerClickListener receives
     * the entity stored for the marker, which is either a copy of a current job or a navigation
     * route item.
     */
    public interface OnPPostMapClickListener {
        void onMarkerClickListener(SCBaseEntity info);

        void onMapClickListener();
    }

    /**
     * Twenty-five icon types: blue, gray and multi pickup pins; red, gray and multi arrival pins,
     * each in house, office, school and hospital forms; plus the user pin. getMapImageType and
     * getMapImageUnScheduleAddressType choose the type, and makeViewToImg maps each one to a
     * drawable.
     */
    public enum MapImageType {
        mapPickUpBlueHouseImage,
        mapPickUpBlueOfficeImage,
        mapPickUpBlueSchoolImage,
        mapPickUpBlueHospitalImage,
        mapPickUpGrayHouseImage,
        mapPickUpGrayOfficeImage,
        mapPickUpGraySchoolImage,
        mapPickUpGrayHospitalImage,

        mapPickUpMultiHouseImage,
        mapPickUpMultiOfficeImage,
        mapPickUpMultiSchoolImage,
        mapPickUpMultiHospitalImage,

        mapArrivelRedHouseImage,
        mapArrivelRedOfficeImage,
        mapArrivelRedSchoolImage,
        mapArrivelRedHospitalImage,

        mapArrivelMultiHouseImage,
        mapArrivelMultiOfficeImage,
        mapArrivelMultiSchoolImage,
        mapArrivelMultiHospitalImage,

        mapArrivelGrayHouseImage,
        mapArrivelGrayOfficeImage,
        mapArrivelGraySchoolImage,
        mapArrivelGrayHospitalImage,

        mapUserImage,

    }


}
