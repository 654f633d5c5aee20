package au.com.ixtenex.util.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-hand area drawing on the map. While the finger moves, the points are recorded and drawn as
 * a line (the point path); addDrawCircle closes them into a filled area (the circle path) and
 * keeps its bounding box, which getTopLeft / getBottomRight give until the next area is drawn.
 * Clearing the paths removes only what is drawn, not the bounding box.
 */
public class DrawOnMap {

    private static final int LINE_COLOR = 0xFF1E88E5;
    private static final int FILL_COLOR = 0x331E88E5;
    private static final float LINE_WIDTH = 5f;

    private final GoogleMap mGoogleMap;
    private final List<LatLng> mLatLngRecord = new ArrayList<>();
    private Polyline mPointPath;
    private Polygon mCirclePath;
    private LatLng mTopLeft;
    private LatLng mBottomRight;

    public DrawOnMap(GoogleMap googleMap) {
        mGoogleMap = googleMap;
    }

    /**
     * Starts a new stroke.
     */
    public void clearLatLngRecord() {
        mLatLngRecord.clear();
    }

    public void addLatlngAndDraw(LatLng latLng) {
        mLatLngRecord.add(latLng);
        clearPointPath();
        mPointPath = mGoogleMap.addPolyline(new PolylineOptions().addAll(mLatLngRecord).color(LINE_COLOR).width(LINE_WIDTH));
    }

    /**
     * Fewer than 3 points make no area, and the circle counts as empty.
     */
    public void addDrawCircle() {
        clearPointPath();
        clearCirclePath();
        if (mLatLngRecord.size() < 3) {
            mTopLeft = null;
            mBottomRight = null;
            return;
        }
        double north = -90, south = 90, west = 180, east = -180;
        for (LatLng latLng : mLatLngRecord) {
            north = Math.max(north, latLng.latitude);
            south = Math.min(south, latLng.latitude);
            west = Math.min(west, latLng.longitude);
            east = Math.max(east, latLng.longitude);
        }
        mTopLeft = new LatLng(north, west);
        mBottomRight = new LatLng(south, east);
        mCirclePath = mGoogleMap.addPolygon(new PolygonOptions().add(mLatLngRecord.toArray(new LatLng[0])));
        mCirclePath.setStrokeColor(LINE_COLOR);
        mCirclePath.setStrokeWidth(LINE_WIDTH);
        mCirclePath.setFillColor(FILL_COLOR);
    }

    public void clearPointPath() {
        if (mPointPath != null) {
            mPointPath.remove();
            mPointPath = null;
        }
    }

    public void clearCirclePath() {
        if (mCirclePath != null) {
            mCirclePath.remove();
            mCirclePath = null;
        }
    }

    public boolean isCircleEmpty() {
        return mTopLeft == null || mBottomRight == null;
    }

    /**
     * North-west corner of the last area.
     */
    public LatLng getTopLeft() {
        return mTopLeft;
    }

    /**
     * South-east corner of the last area.
     */
    public LatLng getBottomRight() {
        return mBottomRight;
    }
}
