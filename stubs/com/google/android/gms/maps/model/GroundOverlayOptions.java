// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.GroundOverlayOptions: an
// image laid flat on the map, centred on a point and given a width in metres.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {

    private BitmapDescriptor image;
    private LatLng location;
    private float width;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions position(LatLng location, float width) {
        this.location = location;
        this.width = width;
        return this;
    }
}
