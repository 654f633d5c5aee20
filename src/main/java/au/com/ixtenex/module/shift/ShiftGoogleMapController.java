/*
 * Draws two kinds of content on one GoogleMap and moves the camera to fit it. showShiftMapAddress
 * clears the map, caps zoom at 9.8, places a pin at the address and, when locations are given, a
 * heatmap of them, then fits the camera around the pin and the points. showFavAreasMap clears the
 * map and the polygon cache, caps zoom at 12, and draws one clickable polygon per area. It can
 * also fit the camera, then adds a title overlay at each area's centre, one second later when the
 * camera was moved. The polygon cache maps each drawn polygon id to its area, so a tap can toggle
 * that area's type and recolour it before the listener is told.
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

public class ShiftGoogleMapController {
    private final String TAG = "ShiftGoogleMapController";

    /**
     * Callbacks to the host screen; of the three, only onPolygonClickListener is called from the
     * code here, with the area the tapped polygon was drawn for.
     */
    public interface PPostMapClickListener {
        void onMapClickListener();

        void onMarkerClickListener(SCBaseEntity entity);
               
        void onPolygonClickListener(SCBaseEntity entity);
    }

    private FragmentActivity mAct;
    private GoogleMap mGoogleMap;
    private PPostMapClickListener mapClickListener;
    /**
     * Heatmap provider built by the latest addHotMap call; a new one replaces it on each call.
     */
    private HeatmapTileProvider mProvider;
    /**
     * Delays title overlays; both show methods drop its pending posts before clearing the map, so
     * titles from an earlier draw are not added onto the new one.
     */
    private Handler mTitleHandler;

    private LatLng shiftLocation;
    /**
     * Used both as the max zoom preference for the shift view and as the zoom for the start camera
     * and the shift fallback camera.
     */
    private final float maxHeatMapZoom = 9.8f;
    private final float maxFavAreaMapZoom = 12f;

    /**
     * Stays 0 until showFavAreasMap sets it to 1; updateBoundsAndCenterPosition uses it to choose
     * the fallback camera when there are no bounds.
     */
    private int mapType;
    /**
     * Maps a Polygon id to the area it was drawn for; filled in showFavAreasMap and read by the
     * polygon click listener.
     */
    private HashMap<String, SCBaseEntity> mPolygonItemCache = new HashMap<>();

    public ShiftGoogleMapController(FragmentActivity act, GoogleMap googleMap) {
        mAct = act;
        mGoogleMap = googleMap;
        init();
    }

    void init() {

        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);

        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = mGoogleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            mAct, R.raw.silver_style_no_labels));

            // setMapStyle returns false when the JSON cannot be parsed; only a log line is written
            // and setup continues.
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
                SCBaseEntity data = mPolygonItemCache.get(polygon.getId());

                // A polygon with no cached area is ignored and the listener is not called.
                if (data == null) return;

                if (data instanceof InPacketEntity5_7_1) {
                    InPacketEntity5_7_1 area = (InPacketEntity5_7_1) data;
                    mPolygonItemCache.remove(polygon.getId());
                    // Type 0 and 1 work as a select toggle: a tap on a type 0 area sets it to 1
                    // with the selected fill, and a second tap reverses both. The cached object is
                    // the caller's list item, so the caller's list sees the change.
                    if (area.getType() == 0) {
                        area.setType(1);
                        polygon.setFillColor(mAct.getResources().getColor(R.color.fav_area_fill_select_color));
                    } else {
                        area.setType(0);
                        polygon.setFillColor(mAct.getResources().getColor(R.color.fav_area_fill_color));
                    }
                    mPolygonItemCache.put(polygon.getId(), area);
                }

                if (mapClickListener != null) {
                    // The listener gets the entity after its type has already been flipped.
                    mapClickListener.onPolygonClickListener(data);
                }


            }
        });

        // Start camera at a fixed coordinate and the heat zoom, kept until a show method moves it.
        mGoogleMap.moveCamera(getCameraUpdate(new LatLng(-33.79814529418945, 151.17933654785156), maxHeatMapZoom));
    }

    public void setPPostMapClickListener(PPostMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * Does nothing on a null address; a null or empty location list still draws the pin and
     * centres on it at zoom 9.8.
     */
    public void showShiftMapAddress(Address address, List<Location> hotsMap) {
        if (address == null) {
            return;
        }

        if (mTitleHandler != null) {
            mTitleHandler.removeCallbacksAndMessages(null);
        }
        // clear removes every marker, polygon and overlay, including any drawn by showFavAreasMap.
        mGoogleMap.clear();
        shiftLocation = new LatLng(address.getLat(), address.getLng());
        mGoogleMap.setMaxZoomPreference(maxHeatMapZoom);

        addMarker(shiftLocation);
        if (hotsMap != null && hotsMap.size() > 0) {
            addHotMap(hotsMap);
        }
        // Called even with no locations, because updateBounds handles that case by centring on the
        // pin.
        updateBounds(hotsMap);
    }

    public void showFavAreasMap(final ArrayList<InPacketEntity5_7_1> data, boolean updateBound) {
        // Set before the empty check, so later fallback cameras use the fixed start point even
        // when nothing is drawn.
        mapType = 1;
        if (data == null || data.isEmpty()) {
            return;
        }
        if (mTitleHandler != null) {
            mTitleHandler.removeCallbacksAndMessages(null);
        }
        mGoogleMap.clear();
        mPolygonItemCache.clear();
        mGoogleMap.setMaxZoomPreference(maxFavAreaMapZoom);
        ArrayList<LatLng> latLngs = new ArrayList<>();


        for (int i = 0; i < data.size(); i++) {
            InPacketEntity5_7_1 item = data.get(i);
            PolygonOptions rectOptions = new PolygonOptions();

            // Each vertex goes into its polygon and into the shared list, so the camera fit covers
            // all areas together.
            for (int j = 0; j < item.getPolygon().size(); j++) {
                Location loc = item.getPolygon().get(j);
                rectOptions.add(new LatLng(loc.getLat(), loc.getLng()));
                latLngs.add(new LatLng(loc.getLat(), loc.getLng()));
            }

            Polygon polygon = mGoogleMap.addPolygon(rectOptions);
            polygon.setStrokeColor(mAct.getResources().getColor(R.color.fav_area_stroke_color));
            if (item.getType() == 1) {
                polygon.setFillColor(mAct.getResources().getColor(R.color.fav_area_fill_select_color));
            } else {
                polygon.setFillColor(mAct.getResources().getColor(R.color.fav_area_fill_color));
            }
            polygon.setStrokeWidth(2);
            polygon.setClickable(true);
            // The id the map gives the polygon is the cache key that lets a tap find this item
            // again.
            mPolygonItemCache.put(polygon.getId(), item);


        }

        if (updateBound) {
            // Fits every vertex into a box the screen width wide and 120dp shorter than the
            // screen, with 10dp padding.
            updateBoundsAndCenterPosition(latLngs, Utils.getScreenWidth(mAct), Utils.getScreenHeight(mAct) - Utils.dipToPixels(mAct, 120), Utils.dipToPixels(mAct, 10));
            // A Handler made on the calling thread adds the titles 1000ms later, after the camera
            // move has started; with no move they are added at once.
            mTitleHandler = new Handler();
            mTitleHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAreaTitleOverlay(data);
                }
            }, 1000);
        } else {
            showAreaTitleOverlay(data);
        }

    }


    /**
     * Needs each area polygon to have at least two points, since getLatLngBounds returns null for
     * fewer.
     */
    void showAreaTitleOverlay(ArrayList<InPacketEntity5_7_1> data) {
        for (int i = 0; i < data.size(); i++) {
            InPacketEntity5_7_1 item = data.get(i);
            IconGenerator iconFactory = new IconGenerator(mAct);
            FavAreaIndexMarkView mark = new FavAreaIndexMarkView(mAct);
            mark.setTitle(item.getIndexTitle());
            iconFactory.setContentView(mark);
            iconFactory.setBackground(null);
            ArrayList<LatLng> latLngs = new ArrayList<>();
            for (int j = 0; j < item.getPolygon().size(); j++) {
                Location loc = item.getPolygon().get(j);
                latLngs.add(new LatLng(loc.getLat(), loc.getLng()));
            }
            LatLngBounds latLngBounds= getLatLngBounds(latLngs);

            // Midpoint of the bounding box, e.g. latitudes -33.7 and -33.9 give -33.8.
            LatLng center = new LatLng((latLngBounds.northeast.latitude+latLngBounds.southwest.latitude)/2, (latLngBounds.northeast.longitude+latLngBounds.southwest.longitude)/2);

            // A ground overlay is 5000 metres wide on the map surface, so the title grows and
            // shrinks with zoom, unlike a marker icon.
            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                    .image(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
                    .position(center
                            , 5000);
            mGoogleMap.addGroundOverlay(groundOverlayOptions);
        }
    }

    /**
     * Bearing 0 keeps north up; every camera set through here gets a 30 degree tilt.
     */
    private CameraUpdate getCameraUpdate(LatLng target, float zoom) {
        CameraPosition pos = new CameraPosition.Builder().target(target)
                .zoom(zoom).bearing(0).tilt(30).build();
        return CameraUpdateFactory.newCameraPosition(pos);
    }

    void addMarker(LatLng center) {
        // Generate marker
        IconGenerator iconFactory = new IconGenerator(mAct);
        CustomGoogleMarkView mark = new CustomGoogleMarkView(mAct);
        mark.setMarkBackground(R.drawable.distance_pickup_map, false);
        iconFactory.setContentView(mark);
        iconFactory.setBackground(null);

        MarkerOptions marker = new MarkerOptions().position(center).
                icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon())).
                anchor(0.5f, 1);
        mGoogleMap.addMarker(marker);
    }


    void addHotMap(List<Location> items) {
        // Translucent green for low density, and a more opaque colour for peaks.
        int[] colors = {Color.argb(150, 0, 255, 0), Color.argb(180, 255, 128, 71)};

        // Start points of each color.
        // Uses minimum value from last color parameter as its maximum
        // intensity.
        float[] startPoints = {
                0.05f, 1f
        };

        // Create the gradient.
        Gradient gradient = new Gradient(colors, startPoints, 256);

        ArrayList<WeightedLatLng> weightLantList = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            Location item = items.get(i);
            // Each point gets the default weight, so intensity comes only from how many points lie
            // close together.
            WeightedLatLng w = new WeightedLatLng(new LatLng(item.getLat(), item.getLng()));
            weightLantList.add(w);
        }
        // Create a heat map.
        mProvider = new HeatmapTileProvider.Builder()
                .gradient(gradient)
                .weightedData(weightLantList)
                .build();

        mProvider.setOpacity(1);

        // Denser data gets a smaller radius, as chosen by getHotMapRadius.
        int radius = getHotMapRadius(items.size());
        mProvider.setRadius(radius);
        mGoogleMap.addTileOverlay(new TileOverlayOptions().tileProvider(mProvider));

    }


    /**
     * The shift location is the first point, so even one heat point gives two points and a real
     * bounds box.
     */
    void updateBounds(List<Location> locs) {
        if (locs == null || locs.isEmpty()) {

            mGoogleMap.moveCamera(getCameraUpdate(shiftLocation, maxHeatMapZoom));
            return;
        }
        List<LatLng> points = new ArrayList<>();
        points.add(shiftLocation);
        for (int i = 0; i < locs.size(); i++) {
            Location loc = locs.get(i);
            LatLng lat = new LatLng(loc.getLat(), loc.getLng());
            points.add(lat);
        }

        // Height 0 makes updateBoundsAndCenterPosition use its fallback box, screen width by
        // 220dp, padded by 30dp.
        updateBoundsAndCenterPosition(points, Utils.getScreenWidth(mAct), 0, Utils.dipToPixels(mAct, 30));
    }

    /**
     * width and height are the pixel size of the area to fit, and padding is the space left
     * around the bounds. Fewer than two points (null bounds) moves to a fixed camera instead of
     * fitting.
     */
    public void updateBoundsAndCenterPosition(List<LatLng> latLngs, final int width, int height, final int padding) {
        LatLngBounds latLngBounds = getLatLngBounds(latLngs);

        // Null bounds means fewer than two points; the camera jumps without animation to the fixed
        // start point when mapType is 1, or to the shift location otherwise.
        if (latLngBounds == null) {
            if (mapType == 1) {
                mGoogleMap.moveCamera(getCameraUpdate(new LatLng(-33.79814529418945, 151.17933654785156), maxFavAreaMapZoom));
            } else {
                mGoogleMap.moveCamera(getCameraUpdate(shiftLocation, maxHeatMapZoom));
            }
            return;
        }
        // A zero width or height switches to a box the screen width wide and 220dp tall.
        if (width == 0 || height == 0) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Utils.getScreenWidth(mAct), Utils.dipToPixels(mAct, 220), padding));
        } else {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, padding));
        }
    }

    /**
     * Returns the smallest box around the points, or null for zero or one point; the list must not
     * be null.
     */
    LatLngBounds getLatLngBounds(List<LatLng> latLongs) {

        if (latLongs.size() <= 1) {
            // Fewer than two points: no bounds
            return null;
        } else if (latLongs.size() == 2) {
            return LatLngBounds
                    .builder()
                    .include(latLongs.get(0))
                    .include(latLongs.get(1)).build();
        }

        // Min/max scan: for points (1,2), (3,0) and (2,5), the box runs from (1,0) to (3,5).
        double minLat = latLongs.get(0).latitude;
        double minLon = latLongs.get(0).longitude;
        double maxLat = latLongs.get(0).latitude;
        double maxLon = latLongs.get(0).longitude;

        for (int i = 1; i < latLongs.size(); i++) {
            if (maxLat < latLongs.get(i).latitude) {
                maxLat = latLongs.get(i).latitude;
            }
            if (maxLon < latLongs.get(i).longitude) {
                maxLon = latLongs.get(i).longitude;
            }

            if (minLat > latLongs.get(i).latitude) {
                minLat = latLongs.get(i).latitude;
            }
            if (minLon > latLongs.get(i).longitude) {
                minLon = latLongs.get(i).longitude;
            }
        }

        return LatLngBounds
                .builder()
                .include(new LatLng(minLat, minLon))
                .include(new LatLng(maxLat, maxLon)).build();

    }

    /**
     * A larger count gives a smaller radius: under 50 points gives 50, 150 gives 25, and 300 or
     * more gives 15.
     */
    int getHotMapRadius(int heatDataSize) {
        int radius = 50;

        if (heatDataSize >= 300) {
            radius = 15;
        } else if (heatDataSize >= 200) {
            radius = 20;
        } else if (heatDataSize >= 100) {
            radius = 25;
        } else if (heatDataSize >= 50) {
            radius = 30;
        }

        return radius;
    }

}
