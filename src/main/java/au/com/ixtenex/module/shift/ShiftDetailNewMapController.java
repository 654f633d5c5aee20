/*
 * Draws shift data on a supplied GoogleMap in one of two modes: a marker for one address with an
 * optional heat map of trend points, or a set of clickable polygon areas with centred index
 * labels. The constructor styles the map and installs a polygon click handler. showShiftMapAddress
 * or showFavAreasMap then clears the map, caps the zoom and adds its layers, and the camera is
 * fitted through getLatLngBounds and updateBoundsAndCenterPosition. mPolygonItemCache links each
 * drawn polygon's id to its area entity so a click can toggle it, and mTitleHandler holds a
 * delayed label task that each new show call cancels.
 */
package au.com.ixtenex.module.shift;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity5_7_1;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.detail.Location;
import au.com.ixtenex.util.google.api.ui.IconGenerator;
import au.com.ixtenex.view.CustomGoogleMarkView;
import au.com.ixtenex.view.FavAreaIndexMarkView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.google.maps.android.heatmaps.WeightedLatLng;
import com.seldatix.framework.mvc.model.SCBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShiftDetailNewMapController {

    private final String TAG = ShiftDetailNewMapController.class.getSimpleName();
    /**
     * Zoom cap and starting zoom for the address and heat-map view; also used whenever the camera
     * falls back to a single point in that mode.
     */
    private final float maxHeatMapZoom = 9.8f;
    /**
     * Zoom cap for the area view, letting the camera move closer than the heat-map view allows.
     */
    private final float maxFavAreaMapZoom = 12f;

    private FragmentActivity mAct;
    private GoogleMap mGoogleMap;

    private HeatmapTileProvider mProvider;
    /**
     * Runs the delayed drawing of area labels; kept so a later show call can drop labels queued
     * for a map that has since been cleared.
     */
    private Handler mTitleHandler;
    /**
     * Maps Polygon.getId() to the entity the polygon was drawn from; filled by showFavAreasMap,
     * read by the polygon click handler, and emptied only when the area view is redrawn.
     */
    private HashMap<String, SCBaseEntity> mPolygonItemCache = new HashMap<>();

    private LatLng shiftLocation;
    /**
     * Set to 1 by showFavAreasMap and read only when no bounds can be built, to choose the
     * area-view fallback camera instead of centring on shiftLocation.
     */
    private int mapType;

    /**
     * Map interaction callbacks; each is invoked only if a listener has been set.
     */
    public interface PPostMapClickListener {
        void onPolygonClickListener(SCBaseEntity entity);
        void onMarkerClickListener(SCBaseEntity entity);
        void onMarkerTitleClickListener(String title);
        void onMapClickListener();
    }

    private PPostMapClickListener mapClickListener;

    public void setPPostMapClickListener(PPostMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    /**
     * Both fields must be assigned before init runs, because init configures this map and loads
     * its style through the activity.
     */
    public ShiftDetailNewMapController(FragmentActivity activity, GoogleMap mGoogleMap){
        this.mAct = activity;
        this.mGoogleMap = mGoogleMap;
        init();
    }

    /**
     * The map starts on a fixed coordinate before any data arrives. The shiftLocation field stays
     * unset until showShiftMapAddress runs.
     */
    void init() {
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);

        // A missing or unparsable style resource is only logged, so the map keeps its default
        // style.
        try {
            boolean success = mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mAct, R.raw.silver_style_no_labels));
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

        mGoogleMap.setOnPolygonClickListener(new GoogleMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon polygon) {
                // Polygons with no cache entry are ignored.
                SCBaseEntity itemEntity = mPolygonItemCache.get(polygon.getId());
                if (itemEntity == null) return;
                if (itemEntity instanceof InPacketEntity5_7_1) {
                    InPacketEntity5_7_1 packetEntity5_7_1 = (InPacketEntity5_7_1) itemEntity;
                    mPolygonItemCache.remove(polygon.getId());
                    // Types 0 and 1 are the two selection states: a click flips the entity's type
                    // and repaints the fill to match. The entity is the same object held in the
                    // list given to showFavAreasMap, so the caller's list sees the new type.
                    if (packetEntity5_7_1.getType() == 0) {
                        packetEntity5_7_1.setType(1);
                        polygon.setFillColor(mAct.getResources().getColor(R.color.fav_area_fill_select_color));
                    } else {
                        packetEntity5_7_1.setType(0);
                        polygon.setFillColor(mAct.getResources().getColor(R.color.fav_area_fill_color));
                    }
                    mPolygonItemCache.put(polygon.getId(), packetEntity5_7_1);
                }

                // The listener receives the entity after its type has been flipped.
                if (mapClickListener != null)
                    mapClickListener.onPolygonClickListener(itemEntity);
            }
        });

        final LatLng defaultLocation = new LatLng(-33.79814529418945, 151.17933654785156);
        // Uses the heat-map zoom even though no data is shown yet.
        mGoogleMap.moveCamera(getCameraUpdate(defaultLocation, maxHeatMapZoom));
    }

    /**
     * A null address leaves the map untouched. Otherwise the map is wiped, one marker is placed at
     * the address and, when trend points exist, a heat map is laid over it before the camera is
     * fitted to both.
     */
    public void showShiftMapAddress(Address address, List<au.com.ixtenex.util.google.api.detail.Location> trendlocations){
        if(address == null)
            return;

        // Cancels a pending label task from an earlier area view so its overlays don't land on
        // this freshly cleared map.
        if (mTitleHandler != null)
            mTitleHandler.removeCallbacksAndMessages(null);
        mGoogleMap.clear();
        mGoogleMap.setMaxZoomPreference(maxHeatMapZoom);

        shiftLocation = new LatLng(address.getLat(), address.getLng());
        // The marker title falls back to the suburb when the first address line is blank.
        String markerTitle = !Utils.isBlankStr(address.getAddress1()) ? address.getAddress1() : address.getSuburb();
        addMarker(shiftLocation, markerTitle);

        if (trendlocations!=null && trendlocations.size()>0) {
            addHotMap(trendlocations);
        }

        // Called even with no trend points; updateBounds then centres on the shift location alone.
        updateBounds(trendlocations);
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String title = marker.getTitle();
                if (mapClickListener != null )
                    mapClickListener.onMarkerTitleClickListener(title);
                // Returning false lets the map still apply its default marker-click behaviour
                // after the title is forwarded.
                return false;
            }
        });
    }

    /**
     * Draws one clickable polygon per entity and collects every vertex so the camera can fit all
     * areas when allShow is true; otherwise the camera stays where it was. Labels are added at
     * once, or after one second when the camera is animating. A null or empty list returns before
     * the map is cleared, so the previous content stays visible.
     */
    public void showFavAreasMap(final ArrayList<InPacketEntity5_7_1> mAreaEntities, boolean allShow){
        // Set before the empty check, so even an ignored call switches the bounds fallback to area
        // mode.
        mapType = 1;
        if(mAreaEntities == null || mAreaEntities.isEmpty())
            return;

        if (mTitleHandler != null)
            mTitleHandler.removeCallbacksAndMessages(null);
        mGoogleMap.clear();
        // Polygon ids from the previous draw are gone once the map is cleared, so the cache is
        // emptied along with it.
        mPolygonItemCache.clear();
        mGoogleMap.setMaxZoomPreference(maxFavAreaMapZoom);

        ArrayList<LatLng> maLatLngs = new ArrayList<>();
        for(int i = 0 ; i<mAreaEntities.size(); i++){
            InPacketEntity5_7_1 favAreasEntity =  mAreaEntities.get(i);
            PolygonOptions polygonOptions = new PolygonOptions();
            for (int areaIndex = 0; areaIndex < favAreasEntity.getPolygon().size(); areaIndex ++) {
                au.com.ixtenex.util.google.api.detail.Location loction = favAreasEntity.getPolygon().get(areaIndex);
                polygonOptions.add(new LatLng(loction.getLat(), loction.getLng()));
                maLatLngs.add(new LatLng(loction.getLat(), loction.getLng()));
            }
            Polygon mPolygon = mGoogleMap.addPolygon(polygonOptions);
            mPolygon.setStrokeColor(mAct.getResources().getColor(R.color.fav_area_stroke_color));
            // Type 1 entities start out with the selected fill colour, matching the click
            // handler's toggle.
            if (favAreasEntity.getType() == 1)
                mPolygon.setFillColor(mAct.getResources().getColor(R.color.fav_area_fill_select_color));
            else
                mPolygon.setFillColor(mAct.getResources().getColor(R.color.fav_area_fill_color));
            mPolygon.setStrokeWidth(2);
            mPolygon.setClickable(true);
            mPolygonItemCache.put(mPolygon.getId(), favAreasEntity);
        }

        if (allShow) {
            final int widthPixels = Utils.getScreenWidth(mAct);
            // Leaves 120dp of the screen height outside the fitted area.
            final int heightPixels = Utils.getScreenHeight(mAct) - Utils.dipToPixels(mAct, 120);

            updateBoundsAndCenterPosition(maLatLngs, widthPixels, heightPixels, Utils.dipToPixels(mAct, 10));

            // A new Handler replaces any earlier one; the labels wait one second so the camera
            // animation can run first.
            mTitleHandler = new Handler();
            mTitleHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAreaTitleOverlay(mAreaEntities);
                }
            }, 1000);

        } else {
            showAreaTitleOverlay(mAreaEntities);
        }
    }

    /**
     * Each label is a ground overlay 5000 metres wide, placed at the centre of its polygon's
     * bounding box, so unlike a marker it scales with the zoom level. Each polygon needs at least
     * two vertices, because getLatLngBounds returns null for fewer.
     */
    void showAreaTitleOverlay(final ArrayList<InPacketEntity5_7_1> mAreaEntities) {
        for (int i = 0 ; i < mAreaEntities.size(); i++) {
            InPacketEntity5_7_1 favAreasEntity =  mAreaEntities.get(i);
            IconGenerator iconGenerator = new IconGenerator(mAct);
            FavAreaIndexMarkView clusterMarkView = new FavAreaIndexMarkView(mAct);
            clusterMarkView.setTitle(favAreasEntity.getIndexTitle());
            iconGenerator.setContentView(clusterMarkView);
            iconGenerator.setBackground(null);

            ArrayList<LatLng> maLatLngs = new ArrayList<>();
            for (int areaIndex = 0; areaIndex < favAreasEntity.getPolygon().size(); areaIndex ++) {
                au.com.ixtenex.util.google.api.detail.Location loction = favAreasEntity.getPolygon().get(areaIndex);
                maLatLngs.add(new LatLng(loction.getLat(), loction.getLng()));
            }
            LatLngBounds bounds = getLatLngBounds(maLatLngs);
            double northeastLat = bounds.northeast.latitude;
            double northeastLng = bounds.northeast.longitude;
            double southwestLat = bounds.southwest.latitude;
            double southwestLng = bounds.southwest.longitude;
            // This is the centre of the box, not the polygon's centroid: a box from (-34,151) to
            // (-33,152) gives (-33.5,151.5).
            double averageLat = (northeastLat + southwestLat) / 2.0;
            double averageLng = (northeastLng + southwestLng) / 2.0;
            LatLng favCenterPosition = new LatLng(averageLat, averageLng);

            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                    .image(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
                    .position(favCenterPosition, 5000);

            mGoogleMap.addGroundOverlay(groundOverlayOptions);
        }
    }

    private CameraUpdate getCameraUpdate(LatLng position, float zoom){
        CameraPosition cameraPosition = new CameraPosition.Builder().target(position).zoom(zoom).bearing(0.0f).tilt(0.0f).build();
        return CameraUpdateFactory.newCameraPosition(cameraPosition);
    }

    /**
     * Renders a custom view into a bitmap through IconGenerator and uses that bitmap as the marker
     * icon.
     */
    void addMarker(LatLng position, String markerTitle){
        IconGenerator iconGenerator = new IconGenerator(mAct);
        CustomGoogleMarkView customGoogleMarkView = new CustomGoogleMarkView(mAct);
        customGoogleMarkView.setMarkBackground(R.drawable.distance_pickup_map, false);
        iconGenerator.setContentView(customGoogleMarkView);
        iconGenerator.setBackground(null);

        // Anchor (0.5, 1) puts the bottom centre of the icon on the position, so the icon sits
        // above the address point.
        MarkerOptions mAddressOptions = new MarkerOptions()
                .position(position)
                .title(markerTitle)
                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
                .anchor(0.5f, 1f);
        mGoogleMap.addMarker(mAddressOptions);
    }

    /**
     * Every location counts with the default weight. The radius shrinks as the point count grows,
     * so dense data doesn't merge into one blob.
     */
    void addHotMap(List<au.com.ixtenex.util.google.api.detail.Location> maHostMapList) {
        int[] colors = {Color.argb(150, 0, 255, 0), Color.argb(180, 255, 128, 71)};
        // Colours run from green to orange, with green starting at 5% intensity; 256 is the size
        // of the generated colour map.
        float[] startPoints = {0.05f, 1.0f};
        Gradient gradient = new Gradient(colors, startPoints, 256);
        ArrayList<WeightedLatLng> maLatLngs = new ArrayList<>();
        int count = 0;
        for(int i = 0; i <maHostMapList.size(); i++){
            au.com.ixtenex.util.google.api.detail.Location location =  maHostMapList.get(i);
            maLatLngs.add(new WeightedLatLng(new LatLng(location.getLat(), location.getLng())));
            count++;
        }
        mProvider = new HeatmapTileProvider.Builder().gradient(gradient).weightedData(maLatLngs).build();
        mProvider.setOpacity(1.0);
        // For example, 120 points give a radius of 25.
        int mRadius = getHotMapRadius(count);
        mProvider.setRadius(mRadius);

        mGoogleMap.addTileOverlay(new TileOverlayOptions().tileProvider(mProvider));
    }

    /**
     * Fits the camera around the shift location plus each trend point, or centres on the shift
     * location at the heat-map zoom when there are none. shiftLocation must already be set.
     */
    void updateBounds(List<au.com.ixtenex.util.google.api.detail.Location> locations) {
        if (locations == null || locations.isEmpty()) {
            mGoogleMap.moveCamera(getCameraUpdate(shiftLocation, maxHeatMapZoom));
            return;
        }

        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(shiftLocation);
        for(int i = 0 ; i<locations.size(); i++){
            au.com.ixtenex.util.google.api.detail.Location location =  locations.get(i);
            latLngs.add(new LatLng(location.getLat(), location.getLng()));
        }
        final int widthPixels = Utils.getScreenWidth(mAct);
        // A height of 0 makes updateBoundsAndCenterPosition use its fallback size of full screen
        // width by 220dp.
        int heightPixels = 0;
        int padding = Utils.dipToPixels(mAct, 30);
        updateBoundsAndCenterPosition(latLngs, widthPixels, heightPixels, padding);
    }

    /**
     * With fewer than two points there are no bounds, so the camera jumps to a fixed point in area
     * mode or to the shift location otherwise. With bounds, it animates to fit them inside the
     * given pixel size and padding.
     */
    public void updateBoundsAndCenterPosition(List<LatLng> latLngs, int width, int height, int padding) {
        LatLngBounds latLngBounds = getLatLngBounds(latLngs);
        if (latLngBounds == null) {
            if (mapType == 1) {
                final LatLng defaultLocation = new LatLng(-33.79814529418945, 151.17933654785156);
                mGoogleMap.moveCamera(getCameraUpdate(defaultLocation, maxFavAreaMapZoom));
            } else
                mGoogleMap.moveCamera(getCameraUpdate(shiftLocation, maxHeatMapZoom));
        } else {
            // A zero width or height falls back to screen width by 220dp.
            if (width == 0 || height == 0){
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,
                        Utils.getScreenWidth(mAct) ,
                        Utils.dipToPixels(mAct, 220),
                        padding));
            } else
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, padding));
        }
    }

    /**
     * Returns null for zero or one point. Two points go straight to the builder; three or more are
     * reduced to a southwest and a northeast corner built from the smallest and largest latitude
     * and longitude. For (1,5), (3,2) and (2,8) that gives (1,2) and (3,8).
     */
    LatLngBounds getLatLngBounds(List<LatLng> latLngs) {
        if (latLngs.size() <= 1) {
            return null;
        } else if (latLngs.size() == 2) {
            return LatLngBounds.builder().include(latLngs.get(0)).include(latLngs.get(1)).build();
        }

        double topLat = latLngs.get(0).latitude;
        double topLng = latLngs.get(0).longitude;
        double bottomLat = latLngs.get(0).latitude;
        double bottomLng = latLngs.get(0).longitude;

        for (int i = 1; i < latLngs.size(); i++) {
            if (topLat < latLngs.get(i).latitude) {
                topLat = latLngs.get(i).latitude;
            }
            if (topLng < latLngs.get(i).longitude) {
                topLng = latLngs.get(i).longitude;
            }

            if (bottomLat > latLngs.get(i).latitude) {
                bottomLat = latLngs.get(i).latitude;
            }
            if (bottomLng > latLngs.get(i).longitude) {
                bottomLng = latLngs.get(i).longitude;
            }
        }

        return LatLngBounds.builder().include(new LatLng(bottomLat, bottomLng)).include(new LatLng(topLat, topLng)).build();
    }

    /**
     * Removes all markers, polygons and overlays, but leaves mPolygonItemCache and any pending
     * label task as they are.
     */
    public void clear(){
        if(mGoogleMap!=null){
            mGoogleMap.clear();
        }
    }

    /**
     * Step table: 300 or more points give 15, 200 to 299 give 20, 100 to 199 give 25, 50 to 99
     * give 30, and fewer than 50 give 50.
     */
    int getHotMapRadius(int amount){
        int mRadius;
        if(amount>=300){
            mRadius = 15;
        }else if(amount>=200){
            mRadius = 20;
        }else if(amount>=100){
            mRadius = 25;
        }else if(amount>=50){
            mRadius = 30;
        }else{
            mRadius = 50;
        }

        return mRadius;
    }
}
