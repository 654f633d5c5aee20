// Stand-in for the Google Maps SDK class com.google.android.gms.maps.CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate((current, width, height, density) -> cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    /** Fits the bounds into the map view, leaving padding pixels free on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, width, height, density) ->
                fit(current, bounds, width, height, padding, density));
    }

    /** Fits the bounds into a box of the given size, leaving padding pixels free on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate((current, mapWidth, mapHeight, density) ->
                fit(current, bounds, width, height, padding, density));
    }

    /**
     * Centres on the bounds and takes the largest zoom at which they fit. While the map has no
     * size yet (not laid out), only the centre moves.
     */
    private static CameraPosition fit(CameraPosition current, LatLngBounds bounds, int width, int height, int padding, float density) {
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        LatLng centre = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
        int freeWidth = width - 2 * padding;
        int freeHeight = height - 2 * padding;
        float zoom = current.zoom;
        if (freeWidth > 0 && freeHeight > 0) {
            double scale = Math.min(freeWidth / Math.max(east - west, 1e-12), freeHeight / Math.max(south - north, 1e-12));
            zoom = (float) (Math.log(scale / (256.0 * density)) / Math.log(2));
        }
        return new CameraPosition(centre, zoom, 0, 0);
    }
}
