// Stand-in for android-maps-utils' com.google.maps.android.heatmaps.WeightedLatLng: a heat map point
// with its intensity (1 by default).
package com.google.maps.android.heatmaps;

import com.google.android.gms.maps.model.LatLng;

public class WeightedLatLng {

    private final LatLng latLng;
    private final double intensity;

    public WeightedLatLng(LatLng latLng) {
        this.latLng = latLng;
        this.intensity = 1;
    }
}
