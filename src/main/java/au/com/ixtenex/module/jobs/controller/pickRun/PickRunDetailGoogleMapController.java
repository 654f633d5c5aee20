/*
 * Draws job markers, route lines and the user's position on one GoogleMap, fits the camera around
 * them, and reports map and marker taps to a single listener. Construction sets the start camera,
 * gestures, style and click handlers. Each public show method then adds markers, puts their points
 * in the shared boundsLatLngs list, and usually ends by fitting the camera through
 * updateBoundsAndCenterPosition. Markers made for a job or route stop are stored in
 * mMarkerItemCache by marker id, and the marker-click handler looks up the entity it reports
 * there. Icons are custom views rendered to bitmaps through IconGenerator, chosen from job status,
 * pickup or arrival, and address category.
 */
package au.com.ixtenex.module.jobs.controller.pickRun;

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
 * Every map call here goes through the one GoogleMap passed in. Google Maps objects must be used
 * on the main thread, so callers invoke these methods there.
 */
public class PickRunDetailGoogleMapController {


    private final String TAG = PickRunDetailGoogleMapController.class.getSimpleName();
    private Context mContext;
    /**
     * The job from the last non-null showPickRunMapView call. The single and group views and the
     * delayed direction callback read it, so it must be set before they run.
     */
    private InPacketEntity2_6_3 mJobDetail;
    private GoogleMap mGoogleMap;
    private LinearLayout mDialogView;
    /**
     * May be null; both click handlers check it before calling.
     */
    private OnPPostMapClickListener mapClickListener;
    /**
     * Maps a marker id to the entity reported when that marker is tapped. It is filled by
     * addMarkerToMap (with an entity), addJobRouteMarkerToMap and
     * addNavigationRouteInfoMarkerToMap. Only showCurrentJobMap and showNavigationRoute empty it,
     * so clear() alone leaves earlier entries in place.
     */
    private HashMap<String, SCBaseEntity> mMarkerItemCache = new HashMap<>();
    /**
     * The points the next camera fit must cover. Each show method empties it before adding points,
     * and the three-argument updateBoundsAndCenterPosition reads it as it stands.
     */
    private List<LatLng> boundsLatLngs = new ArrayList<>();
    private boolean mIsJobDetailOpen;
    /**
     * Set to true after the first camera fit in showSingleJobMapView or showJobGroupMapView, and
     * never reset here. Later calls of those two views therefore leave the camera where it is.
     */
    private boolean isJobBounds;
    /**
     * Holds a copy of the list given to showCurrentJobMap; both navigation methods empty it.
     */
    private ArrayList<InPacketEntity5_3_8> mCurrentJobs = new ArrayList<>();
    /**
     * Width of every polyline drawn here, in screen pixels, as PolylineOptions.width takes it.
     */
    private final int MAPLINEWIDTH = 12;

    /**
     * Marker icon kinds. Pickups come in blue, gray and multi variants; arrivals in red, multi and
     * gray variants. Each has a house, office, school and hospital form, and there is one user
     * icon. makeViewToImg maps each kind to a drawable, and addMarkerToMap uses the pickup subset
     * to set the arrival flag.
     */
    public enum MapImageType {
        //pick up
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

        //arrivel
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

        //user
        mapUserImage
    }


    /**
     * Stores the context, map and layout, then runs init immediately. The camera, gestures, style
     * and click handlers are therefore in place before any show method can run.
     */
    public PickRunDetailGoogleMapController(Context mContext, GoogleMap mGoogleMap, LinearLayout layout) {
        this.mContext = mContext;
        this.mGoogleMap = mGoogleMap;
        this.mDialogView = layout;
        init();
    }

    /**
     * Same setup with no layout.
     */
    public PickRunDetailGoogleMapController(Context mContext, GoogleMap mGoogleMap) {
        this(mContext, mGoogleMap, null);
    }

    /**
     * Replaces any earlier listener. With null, taps are no longer forwarded, but marker taps
     * still get the map's default handling.
     */
    public void setOnPPostMapListener(OnPPostMapClickListener onPPostMapClickListener) {
        this.mapClickListener = onPPostMapClickListener;
    }


    /**
     * Starts at the city default coordinates from Utils at zoom 14.2. getCameraUpdate also sets
     * tilt 30 and bearing 0, and moveCamera jumps there without animation.
     */
    void init() {
        mGoogleMap.moveCamera(getCameraUpdate(new LatLng(Utils.getCityDefaultLat(), Utils.getCityDefaultLng()), 14.2f));
        initMapListener();

    }

    /**
     * Allows scroll and pinch-zoom gestures and disables rotation and the on-screen zoom buttons.
     * showPickRunMapView may turn zoom gestures off again later, depending on job status.
     */
    void initMapListener() {
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        try {
            // Loads the silver_style raw resource. setMapStyle returns false when parsing fails,
            // and loadRawResourceStyle throws if the resource is missing. Both cases only log, and
            // the map keeps its default style.
            boolean success = mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.silver_style));
            if (!success) {
                L.e(TAG, "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            L.e(TAG, "Can't find style. Error: ", e);
        }

        // Any tap on the map outside a marker reaches the listener. The log line runs whether or
        // not a listener is set.
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClickListener();
                }

                L.e("mGoogleMap", "on Map Click");
            }
        });

        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A marker created without an entity has no cache entry, so its tap returns early
                // and is not reported.
                String markId = marker.getId();
                SCBaseEntity entity = mMarkerItemCache.get(markId);
                if (entity == null) {
                    return false;
                }

                if (mapClickListener != null) {
                    mapClickListener.onMarkerClickListener(entity);
                }

                // Returns false on both paths, so the map still runs its default marker behaviour
                // (centring on the marker and opening any info window) after the listener has been
                // told.
                return false;
            }
        });
    }


    /**
     * The constructor does not enable the location layer, so the owner must call this. Each
     * location fix from the layer is passed to LocationHelper with false as its second argument.
     */
    public void setGoogleMapLocationEnable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On API 23 and above, the location layer is enabled only if fine and coarse location
            // are both granted. Otherwise it stays off and no location updates are forwarded.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mGoogleMap.setMyLocationEnabled(true);
                mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        LocationHelper.getInstance().updateMyLocation(location, false);
                    }
                });
            }
        } else {

            // Below API 23, location permissions are granted at install time, so the layer is
            // enabled without a runtime check.
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    LocationHelper.getInstance().updateMyLocation(location, false);
                }
            });
        }

        // The built-in my-location button is hidden on every path, including when the permission
        // check kept the layer off.
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
    }


    /**
     * Status 0 or 5 disables pinch zoom, and any other status enables it. A non-empty route picks
     * the group view; otherwise the two-point single view is used. With null only the user marker
     * is added, which hiddenCurrentJobMarker relies on.
     */
    public void showPickRunMapView(InPacketEntity2_6_3 entity) {
        if (entity != null) {
            mJobDetail = entity;

            if ((mJobDetail.getStatus() == 0 || mJobDetail.getStatus() == 5)) {
                mGoogleMap.getUiSettings().setZoomGesturesEnabled(false);
            } else {
                mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
            }

            // A null or empty route both fall through to the single-job view, which uses the
            // pickup and arrival addresses instead.
            if (mJobDetail.getRoute() != null && mJobDetail.getRoute().size() > 0) {

                showJobGroupMapView();
            } else {
                showSingleJobMapView();
            }
        }
        // Runs even for a null entity, so the user marker is added in every case.
        showUserLocation();
    }


    /**
     * Needs mJobDetail with non-null pickup and arrival addresses. Both markers are added without
     * an entity, so they are not cached and tapping them reports nothing.
     */
    void showSingleJobMapView() {
        Address pickupAddress = mJobDetail.getPickupAddress();
        Address arrivalAddress = mJobDetail.getArrivalAddress();


        // The icon comes from job status and address category. For example, status 2 with pickup
        // category 3 gives mapPickUpGraySchoolImage, and arrival category 1 at the same status
        // gives mapArrivelRedOfficeImage.
        addMarkerToMap(new LatLng(pickupAddress.getLat(), pickupAddress.getLng()), getMapImageType(mJobDetail.getStatus(), true, mJobDetail.getPickupAddress().getCategory()), null);
        addMarkerToMap(new LatLng(arrivalAddress.getLat(), arrivalAddress.getLng()), getMapImageType(mJobDetail.getStatus(), false, mJobDetail.getArrivalAddress().getCategory()), null);

        // Only these two points are framed. Any earlier contents of the list are dropped first.
        boundsLatLngs.clear();
        boundsLatLngs.add(new LatLng(pickupAddress.getLat(), pickupAddress.getLng()));
        boundsLatLngs.add(new LatLng(arrivalAddress.getLat(), arrivalAddress.getLng()));

        // The camera is fitted only on the first display of a job view, because isJobBounds then
        // stays true.
        if (!isJobBounds) {
            int width = 0;
            if (PPostApp.getApp() != null && PPostApp.getApp().mCurrentActivity != null) {
                // Both branches pass a height of 300 raw pixels (not dp) and a non-zero width.
                // updateBoundsAndCenterPosition therefore takes its explicit-size branch, with 20
                // px padding.
                width = Utils.getScreenWidth(PPostApp.getApp().mCurrentActivity);
                updateBoundsAndCenterPosition(boundsLatLngs, width, 300, 20);

            } else {
                // Without a current activity, the width falls back to 300 dp converted to pixels.
                width = Utils.dipToPixels(mContext, 300);
                updateBoundsAndCenterPosition(boundsLatLngs, width, 300, 20);
            }

            isJobBounds = true;
        }
        // new Handler() binds to the calling thread's Looper, so the caller must be on a thread
        // that has one. The directions request starts 200 ms later and reads mJobDetail at that
        // moment, not when it was scheduled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getJobDetailDirection(mJobDetail.getId(), mContext.getResources().getColor(R.color.map_route_color));
            }
        }, 200);

    }


    /**
     * Plots every route stop that has an address, at the stop's location coordinates rather than
     * the address's. Status 0 is passed for every stop, so pickups are blue and all other stops
     * red. For example, type "pickup" with category 2 gives mapPickUpBlueHospitalImage.
     */
    void showJobGroupMapView() {
        boundsLatLngs.clear();

        boolean isDrawLine = false;
        // Directions are requested only when the route has at least two stops; a single stop gets
        // a marker and nothing more.
        if (mJobDetail.getRoute() != null && mJobDetail.getRoute().size() > 1) {
            isDrawLine = true;
        }

        for (int i = 0; i < mJobDetail.getRoute().size(); i++) {
            RouteLocation routeLocation = mJobDetail.getRoute().get(i);
            Address address = routeLocation.getAddress();
            if (address != null) {
                // Only the exact string "pickup" counts as a pickup. Every other type, including
                // null, is drawn as an arrival.
                boolean isPickup = "pickup".equals(routeLocation.getType());
                // No entity is passed, so these stop markers are not cached and their taps are not
                // reported.
                addMarkerToMap(new LatLng(routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng()), getMapImageType(0, isPickup, address.getCategory()), null);
                boundsLatLngs.add(new LatLng(routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng()));
            }
        }

        if (!isJobBounds) {
            // Zero width and height make updateBoundsAndCenterPosition use screen width by 300 dp,
            // or 500 by 300 dp when there is no current activity.
            updateBoundsAndCenterPosition(boundsLatLngs, 0, 0, 20);
            isJobBounds = true;
        }

        if (isDrawLine) {
            getJobDetailDirection(mJobDetail.getId(), mContext.getResources().getColor(R.color.map_route_color));
        }

    }


    void showJobGroupRoute() {
        if (mJobDetail.getRoute() != null && mJobDetail.getRoute().size() > 0 && mJobDetail.getRoute().size() <= 20) {

            String waypoints = null;
            for (int i = 0; i < mJobDetail.getRoute().size() - 1; i++) {
                RouteLocation routeLocation = mJobDetail.getRoute().get(i);
                if (i != 0 && i != mJobDetail.getRoute().size() - 1) {
                    if (Utils.isBlankStr(waypoints)) {
                        waypoints = String.format("%f,%f", routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng());
                    } else {
                        waypoints += String.format("| %f,%f", routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng());
                    }
                }
            }

            RouteLocation startLatLng = mJobDetail.getRoute().get(0);
            RouteLocation endLatLng = mJobDetail.getRoute().get(mJobDetail.getRoute().size() - 1);

        } else if (mJobDetail.getRoute() != null && mJobDetail.getRoute().size() > 20) {
            String waypoints;
            ArrayList<RouteLocation> routeList = mJobDetail.getRoute();

            int size = (int) Math.floor((routeList.size() - 20) / 19) + 2;

            for (int j = 0; j < size; j++) {
                int start = j * 20 - j;
                int end = routeList.size() > start + 20 ? start + 20 : routeList.size();
                RouteLocation startLatLng;
                RouteLocation endLatLng;
                waypoints = "";
                for (int s = start; s < end; s++) {
                    RouteLocation routeLocation = routeList.get(s);

                    // This skips the first and the last point of each window.
                    if (s == start || s == end - 1) {
                        continue;
                    }

                    if (Utils.isBlankStr(waypoints)) {
                        waypoints = String.format("%f,%f", routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng());
                    } else {
                        waypoints += String.format("| %f,%f", routeLocation.getLocation().getLat(), routeLocation.getLocation().getLng());
                    }
                }

                startLatLng = routeList.get(start);
                endLatLng = routeList.get(end - 1);

            }
        }
    }


    /**
     * When logged in with user info, the avatar marker is added only after the avatar thumbnail
     * finishes loading, which happens asynchronously. If the user has no avatar, no marker is
     * added. When not logged in, the stock my-location icon is added at once.
     */
    void showUserLocation() {
        if (User.getInstance().getUserInfo() != null && User.hasLogin()) {
            final IconGenerator iconGenerator = new IconGenerator(mContext);
            CustomGoogleMarkView customGoogleMarkView = new CustomGoogleMarkView(mContext);
            customGoogleMarkView.setMarkBackground(R.drawable.distance_my_location, true);
            iconGenerator.setContentView(customGoogleMarkView);
            iconGenerator.setBackground(null);
            if (User.getInstance().getUserInfo().getAvatar() != null) {
                customGoogleMarkView.setIcon(User.getInstance().getUserInfo().getAvatar().getThumbnail(), new SmartImageTask.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        // The icon is rendered only after the image completes, so the bitmap
                        // includes the avatar. The position is read from DataManager at this
                        // point, not when loading started.
                        addMarkerToMap(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()), BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()));
                    }
                });
            }
        } else {
            addMarkerToMap(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()), BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation));
        }
    }

    /**
     * Replaces mCurrentJobs and resets the bounds and the marker cache; markers already on the map
     * stay until clear() is called. Each job adds a pickup and a drop-off marker carrying a copy
     * of the job, a straight line between them in map_line_color, and both points to the bounds.
     */
    public void showCurrentJobMap(ArrayList<InPacketEntity5_3_8> entities) {
        this.mCurrentJobs.clear();
        this.mCurrentJobs.addAll(entities);
        boundsLatLngs.clear();
        mMarkerItemCache.clear();

        for (InPacketEntity5_3_8 entity : mCurrentJobs) {
            double latPickup;
            double longPickup;
            double latDropoff;
            double longDropoff;

            Address pickUpAddress = entity.getPickUpAddress();
            latPickup = pickUpAddress.getLat();
            longPickup = pickUpAddress.getLng();

            // The same job object is passed for both markers, and each gets its own copy with its
            // own arrival flag. Either marker tap therefore reports the job, marked as pickup or
            // arrival.
            addMarkerToMap(new LatLng(latPickup, longPickup), getMapImageType(entity.getStatus(), true, entity.getPickUpAddress().getCategory()), entity);
            boundsLatLngs.add(new LatLng(latPickup, longPickup));

            Address dropOffAddress = entity.getDropOffAddress();
            latDropoff = dropOffAddress.getLat();
            longDropoff = dropOffAddress.getLng();

            addMarkerToMap(new LatLng(latDropoff, longDropoff), getMapImageType(entity.getStatus(), false, entity.getDropOffAddress().getCategory()), entity);
            drawCurrentJobLine(new LatLng(latPickup, longPickup), new LatLng(latDropoff, longDropoff), mContext.getResources().getColor(R.color.map_line_color));
            boundsLatLngs.add(new LatLng(latDropoff, longDropoff));
        }

        int height = 0;
        // Inside JobDetailNewActivity only the job points are framed; elsewhere the user marker
        // and position are added too. For example, one job outside that activity gives three
        // points and a min/max box around them. No jobs inside it gives no points, and the camera
        // stays put.
        if (PPostApp.getApp() != null && PPostApp.getApp().mCurrentActivity != null && JobDetailNewActivity.class.isInstance(PPostApp.getApp().mCurrentActivity)) {
            height = 0;
            updateBoundsAndCenterPosition(boundsLatLngs, 0, height, 50);
        } else {
            showUserLocation();
            boundsLatLngs.add(new LatLng(DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude()));
            // Width and height are both 0 here, so the size comes from the fallback branches, with
            // 50 px padding.
            updateBoundsAndCenterPosition(boundsLatLngs, 0, height, 50);
        }
    }


    /**
     * Resets jobs, bounds and the marker cache before the empty check, so an empty or null list
     * still clears them. Each consecutive pair adds a marker for its later element, and the first
     * pair also adds one for element 0, so every element gets exactly one marker. A single element
     * adds none. The bitmap overload is used, so none of these markers is cached or reports taps.
     */
    public void showNavigationRoute(ArrayList<InPacketEntity5_3_9> entities) {
        mCurrentJobs.clear();
        boundsLatLngs.clear();
        mMarkerItemCache.clear();
        if (entities == null || entities.isEmpty()) {
            return;
        }

        InPacketEntity5_3_9 routeBegin;
        InPacketEntity5_3_9 routeEnd;
        String waypoints = null;

        for (int i = 0; i < entities.size() - 1; i++) {
            routeBegin = entities.get(i);
            routeEnd = entities.get(i + 1);

            if (i == 0) {
                // Runner entries get the user icon, pickups the blue icon and other stops the red
                // icon, using the multi variant when the stop is multiple.
                addMarkerToMap(new LatLng(routeBegin.getLocation().getLat(), routeBegin.getLocation().getLng()), BitmapDescriptorFactory.fromBitmap(makeNavigationViewToImg(routeBegin)));
                boundsLatLngs.add(new LatLng(routeBegin.getLocation().getLat(), routeBegin.getLocation().getLng()));
            }

            if (i != 0 && i != entities.size() - 1) {
                if (StringUtils.isBlank(waypoints)) {
                    waypoints = routeBegin.getLocation().getLat() + "," + routeBegin.getLocation().getLng();
                } else {
                    waypoints += "|" + routeBegin.getLocation().getLat() + "," + routeBegin.getLocation().getLng();
                }
            }

            addMarkerToMap(new LatLng(routeEnd.getLocation().getLat(), routeEnd.getLocation().getLng()), BitmapDescriptorFactory.fromBitmap(makeNavigationViewToImg(routeEnd)));
            boundsLatLngs.add(new LatLng(routeEnd.getLocation().getLat(), routeEnd.getLocation().getLng()));
        }

        if (entities.size() > 20) {
            String waypoints1;
            int size = (int) Math.floor((entities.size() - 20) / 19) + 2;

            for (int j = 0; j < size; j++) {
                int start = j * 20 - j;
                int end = entities.size() > start + 20 ? start + 20 : entities.size();
                InPacketEntity5_3_9 startLatLng;
                InPacketEntity5_3_9 endLatLng;
                waypoints1 = null;
                for (int s = start; s < end; s++) {
                    InPacketEntity5_3_9 routeLocation = entities.get(s);

                    if (s == start || s == end - 1) {
                        continue;
                    }

                    if (StringUtils.isBlank(waypoints1)) {
                        waypoints1 = routeLocation.getLocation().getLat() + "," + routeLocation.getLocation().getLng();
                    } else {
                        waypoints1 += "|" + routeLocation.getLocation().getLat() + "," + routeLocation.getLocation().getLng();
                    }
                }
                startLatLng = entities.get(start);
                endLatLng = entities.get(end - 1);
            }
        }

        // With fewer than two points getLatLngBounds returns null, and the camera does not move.
        updateBoundsAndCenterPosition(boundsLatLngs, 0, 0, 50);

    }



    /**
     * Resets mCurrentJobs and the bounds but not the marker cache, so entries from earlier calls
     * remain. Markers go through addJobRouteMarkerToMap, so every stop except a runner is
     * tappable. With isRouteInfo, numbered info cards are added and lines come from stored Google
     * responses. Without it, consecutive stops are joined by straight lines in map_route_color.
     */
    public void showNavigationJobRoute(InPacketEntity5_3_10 entity, boolean isRouteInfo) {
        mCurrentJobs.clear();
        boundsLatLngs.clear();

        // The early returns come after the reset, so a null entity or an empty route still empties
        // the job list and the bounds.
        if (entity == null) {
            return;
        }

        if (entity.getRoute() == null || entity.getRoute().isEmpty()) {
            return;
        }
        List<InPacketEntity5_3_9> entityList = entity.getRoute();

        InPacketEntity5_3_9 routeBegin;
        InPacketEntity5_3_9 routeEnd;
        String waypoints = null;

        for (int i = 0; i < entityList.size() - 1; i++) {
            routeBegin = entityList.get(i);
            routeEnd = entityList.get(i + 1);

            if (i == 0) {
                addJobRouteMarkerToMap(new LatLng(routeBegin.getLocation().getLat(), routeBegin.getLocation().getLng()), BitmapDescriptorFactory.fromBitmap(makeNavigationViewToImg(routeBegin)), routeBegin);
                boundsLatLngs.add(new LatLng(routeBegin.getLocation().getLat(), routeBegin.getLocation().getLng()));
            }

            addJobRouteMarkerToMap(new LatLng(routeEnd.getLocation().getLat(), routeEnd.getLocation().getLng()), BitmapDescriptorFactory.fromBitmap(makeNavigationViewToImg(routeEnd)), routeEnd);
            boundsLatLngs.add(new LatLng(routeEnd.getLocation().getLat(), routeEnd.getLocation().getLng()));

            if (isRouteInfo) {
                // Numbering starts at 1 on the second stop, and element 0 gets no info card. For
                // example, stops A, B, C get card 1 on B and card 2 on C.
                addNavigationRouteInfoMarkerToMap(i + 1, routeEnd);

                if (i != 0 && i != entityList.size() - 1) {
                    if (StringUtils.isBlank(waypoints)) {
                        waypoints = routeBegin.getLocation().getLat() + "," + routeBegin.getLocation().getLng();
                    } else {
                        waypoints += "|" + routeBegin.getLocation().getLat() + "," + routeBegin.getLocation().getLng();
                    }
                }

            } else {
                // Used only without route info. Stops are joined in list order, not along roads.
                drawCurrentJobLine(new LatLng(routeBegin.getLocation().getLat(), routeBegin.getLocation().getLng()),
                        new LatLng(routeEnd.getLocation().getLat(), routeEnd.getLocation().getLng()),
                        mContext.getResources().getColor(R.color.map_route_color));
            }
        }

        if (isRouteInfo) {
            // MapDirectionManager converts the stored responses into point lists, and each
            // non-empty list becomes one polyline of MAPLINEWIDTH. Null or empty lists are
            // skipped.
            if (entity.getGoogleResponse() != null && !entity.getGoogleResponse().isEmpty()) {
                ArrayList<InPacketEntity2_9_3> responses = entity.getGoogleResponse();
                ArrayList<ArrayList<LatLng>> dirsROutes = MapDirectionManager.getInstance().convertGoogleResponseToDirectionLatLngs(responses);

                for (int i = 0; i < dirsROutes.size(); i++) {
                    ArrayList<LatLng> points = dirsROutes.get(i);
                    if (points != null && !points.isEmpty()) {
                        PolylineOptions lineOptions = new PolylineOptions();
                        lineOptions.color(mContext.getResources().getColor(R.color.map_route_color));
                        lineOptions.addAll(points);
                        lineOptions.width(MAPLINEWIDTH);
                        mGoogleMap.addPolyline(lineOptions);
                    }
                }

            } else if (entityList.size() > 20) {
                String waypoints1;
                int size = (int) Math.floor((entityList.size() - 20) / 19) + 2;

                for (int j = 0; j < size; j++) {
                    int start = j * 20 - j;
                    int end = entityList.size() > start + 20 ? start + 20 : entityList.size();
                    InPacketEntity5_3_9 startLatLng;
                    InPacketEntity5_3_9 endLatLng;
                    waypoints1 = null;
                    for (int s = start; s < end; s++) {
                        InPacketEntity5_3_9 routeLocation = entityList.get(s);

                        if (s == start || s == end - 1) {
                            continue;
                        }

                        if (StringUtils.isBlank(waypoints1)) {
                            waypoints1 = routeLocation.getLocation().getLat() + "," + routeLocation.getLocation().getLng();
                        } else {
                            waypoints1 += "|" + routeLocation.getLocation().getLat() + "," + routeLocation.getLocation().getLng();
                        }
                    }
                    startLatLng = entityList.get(start);
                    endLatLng = entityList.get(end - 1);
                }
            }
        }

        // Unscheduled addresses are added before the fit, so their points are framed together with
        // the route.
        showNavigationUnScheduleAddressMarker(entity.getUnscheduledAddresses());
        updateBoundsAndCenterPosition(boundsLatLngs, 0, 0, 50);

    }

    /**
     * Sets the schedule flag on each passed entity, which changes the caller's objects. Each gets
     * the red arrival icon for its category, a second badge marker, and its point added to the
     * bounds. A null or empty list does nothing.
     */
    void showNavigationUnScheduleAddressMarker(ArrayList<InPacketEntity5_3_9> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }

        for (int i = 0; i < entities.size(); i++) {
            InPacketEntity5_3_9 entity = entities.get(i);
            entity.setScheduleMarker(true);
            addJobRouteMarkerToMap(new LatLng(entity.getLocation().getLat(), entity.getLocation().getLng()), BitmapDescriptorFactory.fromBitmap(makeNavigationViewToImg(entity, true)), entity, true);
            boundsLatLngs.add(new LatLng(entity.getLocation().getLat(), entity.getLocation().getLng()));
        }

    }


    /**
     * Needs the job's arrival address and actual arrival location. Adds a destination pin and a
     * drop-off pin, neither cached, then frames both.
     */
    public void showCheckDroppedOffLocation(InPacketEntity2_6_3 entity) {
        LatLng latLngDestination = new LatLng(entity.getArrivalAddress().getLat(), entity.getArrivalAddress().getLng());
        final IconGenerator iconGeneratorDestination = new IconGenerator(mContext);

        CustomGoogleMarkView customGoogleMarkViewDestination = new CustomGoogleMarkView(mContext);
        customGoogleMarkViewDestination.setMarkBackground(R.drawable.distance_destination, false);
        iconGeneratorDestination.setContentView(customGoogleMarkViewDestination);
        iconGeneratorDestination.setBackground(null);
        // An anchor of 0.5, 1.0 puts the bottom centre of the icon on the coordinate, so the pin
        // tip marks the spot.
        mGoogleMap.addMarker(new MarkerOptions().position(latLngDestination).icon(BitmapDescriptorFactory.fromBitmap(iconGeneratorDestination.makeIcon())).anchor(0.5f, 1.0f));

        LatLng myLatLng = new LatLng(entity.getActualArrivalLocation().getLat(), entity.getActualArrivalLocation().getLng());
        IconGenerator iconGeneratorMe = new IconGenerator(mContext);

        CustomGoogleMarkView googleMarkViewMe = new CustomGoogleMarkView(mContext);
        googleMarkViewMe.setMarkBackground(R.drawable.ic_location_my_droppedoff, false);
        iconGeneratorMe.setContentView(googleMarkViewMe);
        iconGeneratorMe.setBackground(null);
        mGoogleMap.addMarker(new MarkerOptions().position(myLatLng).icon(BitmapDescriptorFactory.fromBitmap(iconGeneratorMe.makeIcon())).anchor(0.5f, 1.0f));

        boundsLatLngs.clear();
        boundsLatLngs.add(latLngDestination);
        boundsLatLngs.add(myLatLng);
        // Width 0 makes updateBoundsAndCenterPosition skip its explicit-size branch, so the 300 dp
        // height passed here has no effect and the fallback size is used. Padding is 80 dp in
        // pixels.
        updateBoundsAndCenterPosition(0, Utils.dipToPixels(mContext, 300), Utils.dipToPixels(mContext, 80));
    }


    /**
     * Adds two markers without an entity and fits with 100 px padding at the fallback size. Unlike
     * the job views, this fits every time, regardless of isJobBounds.
     */
    public void updatePickupUpAndDestinationMarker(Address pickup, Address dro, int jobStatus) {
        addMarkerToMap(new LatLng(pickup.getLat(), pickup.getLng()), getMapImageType(jobStatus, true, pickup.getCategory()));
        addMarkerToMap(new LatLng(dro.getLat(), dro.getLng()), getMapImageType(jobStatus, false, dro.getCategory()));

        boundsLatLngs.clear();
        boundsLatLngs.add(new LatLng(pickup.getLat(), pickup.getLng()));
        boundsLatLngs.add(new LatLng(dro.getLat(), dro.getLng()));
        updateBoundsAndCenterPosition(0, 0, 100);
    }

    /**
     * The marker appears only after the avatar argument's image finishes loading. It is added only
     * when the signed-in user's info has an avatar.
     */
    public void showRunnerLocation(final LatLng runner, final String avatar) {
        final IconGenerator iconGeneratorMe = new IconGenerator(mContext);

        CustomGoogleMarkView googleMarkViewMe = new CustomGoogleMarkView(mContext);
        googleMarkViewMe.setMarkBackground(R.drawable.distance_my_location, true);
        iconGeneratorMe.setContentView(googleMarkViewMe);
        iconGeneratorMe.setBackground(null);
        if (User.getInstance().getUserInfo().getAvatar() != null) {
            googleMarkViewMe.setIcon(avatar, new SmartImageTask.OnCompleteListener() {
                @Override
                public void onComplete() {
                    addMarkerToMap(runner, BitmapDescriptorFactory.fromBitmap(iconGeneratorMe.makeIcon()));
                }
            });
        }
    }


    /**
     * Bearing 0 keeps north up, and a tilt of 30 degrees gives a slight perspective view.
     */
    private CameraUpdate getCameraUpdate(LatLng location, float zoom) {
        CameraPosition cpm = new CameraPosition.Builder().target(location).zoom(zoom).bearing(0).tilt(30).build();
        return CameraUpdateFactory.newCameraPosition(cpm);
    }


    /**
     * Fits to the shared boundsLatLngs list, so that list must be filled before this call.
     */
    public void updateBoundsAndCenterPosition(int width, int height, int padding) {
        updateBoundsAndCenterPosition(boundsLatLngs, width, height, padding);
    }

    /**
     * A null bounds (fewer than two points) leaves the camera unchanged. An explicit size is used
     * only when both dimensions are non-zero. Otherwise the size is screen width by 300 dp with a
     * current activity, or 500 by 300 dp without one. The sized form of newLatLngBounds can be
     * used before the map view has been laid out.
     */
    public void updateBoundsAndCenterPosition(List<LatLng> boundsLatLngs, int width, int heigth, int padding) {
        LatLngBounds latLngBounds = getLatLngBounds(boundsLatLngs);
        if (latLngBounds == null) {
            return;
        }
        if (width != 0 && heigth != 0) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, width, heigth, padding));
        } else if (PPostApp.getApp() != null && PPostApp.getApp().mCurrentActivity != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Utils.getScreenWidth(PPostApp.getApp().mCurrentActivity), Utils.dipToPixels(mContext, 300), padding));
        } else {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Utils.dipToPixels(mContext, 500), Utils.dipToPixels(mContext, 300), padding));
        }
    }


    /**
     * Fewer than two points give null. Two points go straight to the builder. More points reduce
     * to one south-west and one north-east corner. For example, (1,5), (3,2), (2,9) give min (1,2)
     * and max (3,9).
     */
    LatLngBounds getLatLngBounds(List<LatLng> boundsLatLngs) {
        if (boundsLatLngs.size() <= 1) {
            return null;
        }
        if (boundsLatLngs.size() == 2) {
            return LatLngBounds.builder().include(boundsLatLngs.get(0)).include(boundsLatLngs.get(1)).build();
        } else {
            double lat_max = boundsLatLngs.get(0).latitude, lng_max = boundsLatLngs.get(0).longitude;
            double lat_min = boundsLatLngs.get(0).latitude, lng_min = boundsLatLngs.get(0).longitude;

            // Starts at 1 because index 0 seeds all four extremes.
            for (int i = 1; i < boundsLatLngs.size(); i++) {
                if (lat_max < boundsLatLngs.get(i).latitude) {
                    lat_max = boundsLatLngs.get(i).latitude;
                }
                if (lng_max < boundsLatLngs.get(i).longitude) {
                    lng_max = boundsLatLngs.get(i).longitude;
                }
                if (lat_min > boundsLatLngs.get(i).latitude) {
                    lat_min = boundsLatLngs.get(i).latitude;
                }
                if (lng_min > boundsLatLngs.get(i).longitude) {
                    lng_min = boundsLatLngs.get(i).longitude;
                }
            }

            return LatLngBounds.builder().include(new LatLng(lat_min, lng_min)).include(new LatLng(lat_max, lng_max)).build();
        }
    }


    /**
     * The marker is anchored at its bottom centre, so the pin tip sits on the point. With a null
     * entity the marker is not cached. Otherwise a new object receives the listed fields of the
     * job, the arrival flag is set from the icon type, and that object is cached under the marker
     * id.
     */
    public void addMarkerToMap(LatLng latLng, MapImageType type, InPacketEntity5_3_8 inPacketEntity5_3_8) {

        Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(makeViewToImg(type))).anchor(0.5f, 1f));
        L.e(TAG, marker.getId());

        if (inPacketEntity5_3_8 == null) {
            return;
        }
        InPacketEntity5_3_8 tmp = new InPacketEntity5_3_8();
        tmp.setId(inPacketEntity5_3_8.getId());
        tmp.setActualPayIncGst(inPacketEntity5_3_8.getActualPayIncGst());
        tmp.setDistance(inPacketEntity5_3_8.getDistance());
        tmp.setDropOffAddress(inPacketEntity5_3_8.getDropOffAddress());
        tmp.setDropOffTime(inPacketEntity5_3_8.getDropOffTime());
        tmp.setItemNum(inPacketEntity5_3_8.getItemNum());
        tmp.setNumber(inPacketEntity5_3_8.getNumber());
        tmp.setPickUpAddress(inPacketEntity5_3_8.getPickUpAddress());
        tmp.setPickUpTime(inPacketEntity5_3_8.getPickUpTime());
        tmp.setStatus(inPacketEntity5_3_8.getStatus());
        tmp.setTitle(inPacketEntity5_3_8.getTitle());
        tmp.setType(inPacketEntity5_3_8.getType());
        tmp.setTypeDescription(inPacketEntity5_3_8.getTypeDescription());
        tmp.setSupportNumber(inPacketEntity5_3_8.getSupportNumber());
        // Only the eight blue and gray pickup types count as pickups. Every other type, including
        // the pickup multi types and mapUserImage, is flagged as an arrival.
        if (type == PickRunDetailGoogleMapController.MapImageType.mapPickUpBlueHouseImage
                || type == PickRunDetailGoogleMapController.MapImageType.mapPickUpBlueOfficeImage
                || type == PickRunDetailGoogleMapController.MapImageType.mapPickUpBlueSchoolImage
                || type == PickRunDetailGoogleMapController.MapImageType.mapPickUpBlueHospitalImage
                || type == PickRunDetailGoogleMapController.MapImageType.mapPickUpGrayHouseImage
                || type == PickRunDetailGoogleMapController.MapImageType.mapPickUpGrayOfficeImage
                || type == PickRunDetailGoogleMapController.MapImageType.mapPickUpGraySchoolImage
                || type == PickRunDetailGoogleMapController.MapImageType.mapPickUpGrayHospitalImage) {
            tmp.setIsArrivelMarker(false);
        } else {
            tmp.setIsArrivelMarker(true);
        }
        mMarkerItemCache.put(marker.getId(), tmp);
    }


    public void addMarkerToMap(LatLng latLng, MapImageType type) {
        addMarkerToMap(latLng, type, null);

    }


    /**
     * Markers added through this overload are not cached, so their taps are not reported.
     */
    public void addMarkerToMap(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        mGoogleMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor).anchor(0.5f, 1f));
    }

    public void addJobRouteMarkerToMap(LatLng latLng, BitmapDescriptor bitmapDescriptor, InPacketEntity5_3_9 mJobRoute) {
        addJobRouteMarkerToMap(latLng, bitmapDescriptor, mJobRoute, false);
    }

    /**
     * The main marker is anchored at its bottom centre, and runner stops are left out of the
     * cache. A schedule or multiple stop gets a second badge anchored at its top centre, so it
     * hangs below the point. The badge is cached to the same entity, so tapping either marker
     * reports it. The schedule flag takes precedence over multiple.
     */
    public void addJobRouteMarkerToMap(LatLng latLng, BitmapDescriptor bitmapDescriptor, InPacketEntity5_3_9 mJobRoute, boolean isScheduleMarker) {
        Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor).anchor(0.5f, 1.0f));
        if (!"runner".equals(mJobRoute.getType())) {
            mMarkerItemCache.put(marker.getId(), mJobRoute);
        }

        if (isScheduleMarker) {
            LatLng multipleLatLng = new LatLng(mJobRoute.getLocation().getLat(), mJobRoute.getLocation().getLng());
            BitmapDescriptor multipleIcon = BitmapDescriptorFactory.fromBitmap(makeNavigationMultipleOrUnScheduleToImg(mJobRoute, true));
            Marker scheMarker = mGoogleMap.addMarker(new MarkerOptions().position(multipleLatLng).icon(multipleIcon).anchor(0.5f, 0f));
            mMarkerItemCache.put(scheMarker.getId(), mJobRoute);
        } else if (mJobRoute.isMultiple()) {
            LatLng multipleLatLng = new LatLng(mJobRoute.getLocation().getLat(), mJobRoute.getLocation().getLng());
            BitmapDescriptor multipleIcon = BitmapDescriptorFactory.fromBitmap(makeNavigationMultipleOrUnScheduleToImg(mJobRoute, false));
            Marker multipleMarker = mGoogleMap.addMarker(new MarkerOptions().position(multipleLatLng).icon(multipleIcon).anchor(0.5f, 0f));
            mMarkerItemCache.put(multipleMarker.getId(), mJobRoute);
        }
    }


    /**
     * An anchor u below 0 puts the anchor point left of the image, so the card sits to the right
     * of the stop. A v of 0.9 keeps most of it above the point. Multiple stops use a u of -0.12
     * and a v of 1.0. The card is cached to the stop, so tapping it reports that stop.
     */
    void addNavigationRouteInfoMarkerToMap(int index, InPacketEntity5_3_9 mJobRoute) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(makeNavigationInfoViewToImg(index, mJobRoute));
        float anchorU = -0.1f;
        float anchorV = 0.9f;
        if (mJobRoute.isMultiple()) {
            anchorU = -0.12f;
            anchorV = 1.0f;
        }
        Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(mJobRoute.getLocation().getLat(), mJobRoute.getLocation().getLng())).icon(bitmapDescriptor).anchor(anchorU, anchorV));
        mMarkerItemCache.put(marker.getId(), mJobRoute);
    }


    /**
     * Non-multiple form of the icon mapping below.
     */
    MapImageType getMapImageType(int jobStatus, boolean isPickUp, int addressType) {
        return getMapImageType(jobStatus, isPickUp, addressType, false);
    }


    /**
     * Category 1 is office, 2 hospital, 3 school, and any other value house. Multiple ignores
     * status. Pickups are blue at status 1 or lower and gray above; arrivals are red at status 2
     * or lower and gray above. For example, status 1 arrival with category 0 gives
     * mapArrivelRedHouseImage, and status 3 arrival with category 2 gives
     * mapArrivelGrayHospitalImage.
     */
    MapImageType getMapImageType(int jobStatus, boolean isPickUp, int addressType, boolean isMultiple) {

        if (isMultiple) {
            if (isPickUp) {
                if (addressType == 1) {
                    return MapImageType.mapPickUpMultiOfficeImage;
                } else if (addressType == 2) {
                    return MapImageType.mapPickUpMultiHospitalImage;
                } else if (addressType == 3) {
                    return MapImageType.mapPickUpMultiSchoolImage;
                } else {
                    return MapImageType.mapPickUpMultiHouseImage;
                }
            } else {
                if (addressType == 1) {
                    return MapImageType.mapArrivelMultiOfficeImage;
                } else if (addressType == 2) {
                    return MapImageType.mapArrivelMultiHospitalImage;
                } else if (addressType == 3) {
                    return MapImageType.mapArrivelMultiSchoolImage;
                } else {
                    return MapImageType.mapArrivelMultiHouseImage;
                }
            }
        }

        if (isPickUp) {
            if (jobStatus <= 1) { //blue color
                if (addressType == 1) {
                    return MapImageType.mapPickUpBlueOfficeImage;
                } else if (addressType == 2) {
                    return MapImageType.mapPickUpBlueHospitalImage;
                } else if (addressType == 3) {
                    return MapImageType.mapPickUpBlueSchoolImage;
                } else {
                    return MapImageType.mapPickUpBlueHouseImage;
                }
            } else { //gray color
                if (addressType == 1) {
                    return MapImageType.mapPickUpGrayOfficeImage;
                } else if (addressType == 2) {
                    return MapImageType.mapPickUpGrayHospitalImage;
                } else if (addressType == 3) {
                    return MapImageType.mapPickUpGraySchoolImage;
                } else {
                    return MapImageType.mapPickUpGrayHouseImage;
                }
            }
        } else {
            //red color
            if (jobStatus <= 2) {
                if (addressType == 1) {
                    return MapImageType.mapArrivelRedOfficeImage;
                } else if (addressType == 2) {
                    return MapImageType.mapArrivelRedHospitalImage;
                } else if (addressType == 3) {
                    return MapImageType.mapArrivelRedSchoolImage;
                } else {
                    return MapImageType.mapArrivelRedHouseImage;
                }
            } else {
                //gray color
                if (addressType == 1) {
                    return MapImageType.mapArrivelGrayOfficeImage;
                } else if (addressType == 2) {
                    return MapImageType.mapArrivelGrayHospitalImage;
                } else if (addressType == 3) {
                    return MapImageType.mapArrivelGraySchoolImage;
                } else {
                    return MapImageType.mapArrivelGrayHouseImage;
                }
            }
        }
    }

    /**
     * Unscheduled addresses always get a red arrival icon, whatever the status, using the same
     * category mapping as getMapImageType.
     */
    MapImageType getMapImageUnScheduleAddressType(int category) {
        if (category == 1) {
            return MapImageType.mapArrivelRedOfficeImage;
        } else if (category == 2) {
            return MapImageType.mapArrivelRedHospitalImage;
        } else if (category == 3) {
            return MapImageType.mapArrivelRedSchoolImage;
        } else {
            return MapImageType.mapArrivelRedHouseImage;
        }
    }


    /**
     * Uses false for isCurrent, which matters only for mapUserImage.
     */
    Bitmap makeViewToImg(MapImageType mapType) {
        return makeViewToImg(mapType, false);
    }


    /**
     * Builds a CustomGoogleMarkView with the drawable for the type and renders it to a bitmap.
     * Multi and user types get an explicit 25 by 37 dp size; the others keep the view's own size.
     * Gray pickup and gray arrival share the finished drawables, so they look the same.
     */
    Bitmap makeViewToImg(MapImageType mapType, boolean isCurrent) {
        final IconGenerator iconGenerator = new IconGenerator(mContext);
        CustomGoogleMarkView googleMarkView = new CustomGoogleMarkView(mContext);
        switch (mapType) {
            case mapPickUpBlueHouseImage:
                googleMarkView.setMarkBackground(R.drawable.ic_pickup_blue_house, false);
                break;
            case mapPickUpBlueOfficeImage:
                googleMarkView.setMarkBackground(R.drawable.ic_pickup_blue_office, false);
                break;
            case mapPickUpBlueHospitalImage:
                googleMarkView.setMarkBackground(R.drawable.ic_pickup_blue_hospital, false);
                break;
            case mapPickUpBlueSchoolImage:
                googleMarkView.setMarkBackground(R.drawable.ic_pickup_blue_school, false);
                break;

            case mapPickUpGrayHouseImage:

                googleMarkView.setMarkBackground(R.drawable.ic_finished_home, false);
                break;
            case mapPickUpGrayOfficeImage:
                googleMarkView.setMarkBackground(R.drawable.ic_finished_office, false);
                break;
            case mapPickUpGrayHospitalImage:
                googleMarkView.setMarkBackground(R.drawable.ic_finished_hospital, false);
                break;
            case mapPickUpGraySchoolImage:
                googleMarkView.setMarkBackground(R.drawable.ic_finished_school, false);
                break;


            case mapArrivelRedHouseImage:

                googleMarkView.setMarkBackground(R.drawable.ic_arrivel_red_home, false);
                break;
            case mapArrivelRedOfficeImage:
                googleMarkView.setMarkBackground(R.drawable.ic_arrivel_office_red, false);
                break;
            case mapArrivelRedHospitalImage:
                googleMarkView.setMarkBackground(R.drawable.ic_arrivel_red_hospital, false);
                break;
            case mapArrivelRedSchoolImage:
                googleMarkView.setMarkBackground(R.drawable.ic_arrivel_red_school, false);
                break;
            case mapArrivelGrayHouseImage:
                googleMarkView.setMarkBackground(R.drawable.ic_finished_home, false);
                break;
            case mapArrivelGrayOfficeImage:
                googleMarkView.setMarkBackground(R.drawable.ic_finished_office, false);
                break;
            case mapArrivelGrayHospitalImage:
                googleMarkView.setMarkBackground(R.drawable.ic_finished_hospital, false);
                break;
            case mapArrivelGraySchoolImage:
                googleMarkView.setMarkBackground(R.drawable.ic_finished_school, false);
                break;

            case mapPickUpMultiHouseImage:
                googleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                googleMarkView.setMarkBackground(R.drawable.ic_pickup_multi_home, false);
                break;
            case mapPickUpMultiSchoolImage:
                googleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                googleMarkView.setMarkBackground(R.drawable.ic_pickup_multi_school, false);
                break;
            case mapPickUpMultiOfficeImage:
                googleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                googleMarkView.setMarkBackground(R.drawable.ic_pickup_multi_office, false);
                break;
            case mapPickUpMultiHospitalImage:
                googleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                googleMarkView.setMarkBackground(R.drawable.ic_pickup_multi_hospital, false);
                break;

            case mapArrivelMultiHouseImage:
                googleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                googleMarkView.setMarkBackground(R.drawable.ic_arrivel_multi_home, false);
                break;
            case mapArrivelMultiSchoolImage:
                googleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                googleMarkView.setMarkBackground(R.drawable.ic_arrivel_multi_school, false);
                break;
            case mapArrivelMultiOfficeImage:
                googleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                googleMarkView.setMarkBackground(R.drawable.ic_arrivel_multi_office, false);
                break;
            case mapArrivelMultiHospitalImage:
                googleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                googleMarkView.setMarkBackground(R.drawable.ic_arrivel_multi_hospital, false);
                break;

            case mapUserImage:
                googleMarkView.setSizeParams(Utils.dipToPixels(mContext, 25), Utils.dipToPixels(mContext, 37));
                googleMarkView.setMarkBackground(R.drawable.distance_my_location, isCurrent);
                break;

        }
        iconGenerator.setContentView(googleMarkView);
        // Removing the generator's background leaves only the view's own drawable in the bitmap,
        // with no default bubble frame.
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon();
    }


    Bitmap makeNavigationViewToImg(InPacketEntity5_3_9 entity) {
        return makeNavigationViewToImg(entity, false);
    }

    /**
     * Runner stops always get the user icon. Schedule stops get the red unscheduled icon for their
     * category. Other stops are checked as pickup (status 1, blue) or not (status 2, red), using
     * the multi variant when the stop is multiple. Every stop except a runner needs a non-null
     * address.
     */
    Bitmap makeNavigationViewToImg(InPacketEntity5_3_9 entity, boolean isSchedule) {

        if ("runner".equals(entity.getType())) {
            return makeViewToImg(MapImageType.mapUserImage, false);
        }

        if (isSchedule) {
            int category = entity.getAddress().getCategory();
            return makeViewToImg(getMapImageUnScheduleAddressType(category));
        }

        boolean isPickup = "pickup".equals(entity.getType());
        if (isPickup) {
            return makeViewToImg(getMapImageType(1, true, entity.getAddress().getCategory(), entity.isMultiple()));
        } else {
            return makeViewToImg(getMapImageType(2, false, entity.getAddress().getCategory(), entity.isMultiple()));
        }
    }


    /**
     * Renders the info card for a stop, showing its index, open-to time, ETA and a go-now flag
     * taken from the stop's category.
     */
    Bitmap makeNavigationInfoViewToImg(int index, InPacketEntity5_3_9 entity) {
        final IconGenerator iconGenerator = new IconGenerator(mContext);
        JobNavigationTimeMarkView jobNavigationTimeMarkView = new JobNavigationTimeMarkView(mContext);
        jobNavigationTimeMarkView.setIndex(index);
        jobNavigationTimeMarkView.setOpenToTime(entity.getOpenToTime());
        jobNavigationTimeMarkView.setEta(entity.getgArrivalTime());
        jobNavigationTimeMarkView.setGoNowFlag(entity.getCategory());
        iconGenerator.setContentView(jobNavigationTimeMarkView);
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon();
    }

    /**
     * Background code 3 marks an unscheduled stop, 1 a pickup, and 2 any other type.
     */
    Bitmap makeNavigationMultipleOrUnScheduleToImg(InPacketEntity5_3_9 entity, boolean isSheduleMarker) {
        final IconGenerator iconGenerator = new IconGenerator(mContext);
        MultipleMarkView jobNavigationTimeMarkView = new MultipleMarkView(mContext);
        if (isSheduleMarker) {
            jobNavigationTimeMarkView.setStatusBg(3);
        } else {
            if ("pickup".equals(entity.getType())) {
                jobNavigationTimeMarkView.setStatusBg(1);
            } else {
                jobNavigationTimeMarkView.setStatusBg(2);
            }
        }
        iconGenerator.setContentView(jobNavigationTimeMarkView);
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon();
    }


    /**
     * Renders the navigation line drawable at 28 by 20 dp, stretched to fill with FIT_XY.
     */
    Bitmap makeNavigationLineViewToImg() {
        final IconGenerator iconGenerator = new IconGenerator(mContext);
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(Utils.dipToPixels(mContext, 28), Utils.dipToPixels(mContext, 20)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.ic_navigation_line);
        iconGenerator.setContentView(imageView);
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon();
    }

    /**
     * Asks MapDirectionManager for the job's direction paths asynchronously. On success, each
     * non-empty path becomes one polyline in the given colour, or in map_line_color when the
     * colour is 0.
     */
    void getJobDetailDirection(int jobId, final int color) {
        MapDirectionManager.getInstance().execJobDetailMapDirection(mContext, jobId, new MapDirectionManager.ResultJobDirsListCallBack() {
            @Override
            public void onResultCallBack(boolean success, ArrayList<ArrayList<LatLng>> result) {
                if (!success || result == null || result.isEmpty()) {

                    // Reads mJobDetail when the callback runs, so it uses whichever job was set
                    // most recently.
                    if (mJobDetail.getSubJobs() != null && mJobDetail.getSubJobs().size() > 0) {
                        showJobGroupRoute();
                    }

                } else {
                    for (int i = 0; i < result.size(); i++) {
                        ArrayList<LatLng> points = result.get(i);
                        if (points != null && !points.isEmpty()) {
                            PolylineOptions lineOptions = new PolylineOptions();
                            if (color != 0) {
                                lineOptions.color(color);
                            } else {
                                lineOptions.color(mContext.getResources().getColor(R.color.map_line_color));
                            }
                            lineOptions.addAll(points);
                            lineOptions.width(MAPLINEWIDTH);
                            mGoogleMap.addPolyline(lineOptions);
                        }
                    }
                }
            }
        });
    }


    /**
     * Wraps one path list and stores it under the current job id. isMulti is true when there are
     * more than 20 sub-jobs. Does nothing when no job has been shown.
     */
    void cacheGoogleDirs(ArrayList<LatLng> paths) {
        if (mJobDetail != null) {
            boolean isMulti = false;
            ArrayList<ArrayList<LatLng>> result = new ArrayList<ArrayList<LatLng>>();
            result.add(paths);
            if (mJobDetail.getSubJobs() != null && mJobDetail.getSubJobs().size() > 20) {
                isMulti = true;
            }
            MapDirectionManager.getInstance().addJobDirection(mJobDetail.getId(), isMulti, result);
        }
    }

    /**
     * Draws one straight two-point segment, not a road route.
     */
    void drawCurrentJobLine(LatLng mLatLngFrom, LatLng mLatLngTo, int color) {
        PolylineOptions lineOptions = getPathLine(mLatLngFrom, mLatLngTo, color);
        mGoogleMap.addPolyline(lineOptions);
    }

    /**
     * Colour 0 is replaced by map_line_color. Any other value is used as an ARGB colour.
     */
    PolylineOptions getPathLine(LatLng latLngFrom, LatLng latLngTo, int color) {
        PolylineOptions lineOptions = new PolylineOptions();
        if (color != 0)
            lineOptions.color(color);
        else
            lineOptions.color(mContext.getResources().getColor(R.color.map_line_color));
        lineOptions.add(latLngFrom, latLngTo);
        lineOptions.width(MAPLINEWIDTH);
        return lineOptions;
    }

    public void setJobDetailOpen(boolean mIsJobDetailOpen) {
        this.mIsJobDetailOpen = mIsJobDetailOpen;
    }

    //hidden current job array
    public void hiddenCurrentJobMarker() {
        // Removes everything from the map, then showPickRunMapView(null) adds back only the user
        // marker. mJobDetail and the marker cache keep their contents.
        clear();
        showPickRunMapView(null);
    }

    /**
     * Removes all markers and polylines from the map. boundsLatLngs, mMarkerItemCache and
     * isJobBounds keep their current values.
     */
    public void clear() {
        mGoogleMap.clear();
    }

    /**
     * onMapClickListener fires on any tap outside a marker. onMarkerClickListener fires only for
     * cached markers and receives the stored entity: either the copy made by addMarkerToMap or the
     * route stop itself.
     */
    public interface OnPPostMapClickListener {
        void onMapClickListener();

        void onMarkerClickListener(SCBaseEntity entity);
    }
}
