// Stand-in for the Google Maps SDK class com.google.android.gms.maps.model.Polyline: a line the map
// holds until it is removed or the map is cleared.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    private final PolylineOptions options;
    private final List<Polyline> owner;

    /**
     * Made by GoogleMap.addPolyline; owner is the map's line list.
     */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
