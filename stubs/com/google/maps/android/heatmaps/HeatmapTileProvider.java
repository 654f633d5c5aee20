// Stand-in for android-maps-utils' com.google.maps.android.heatmaps.HeatmapTileProvider: the heat
// map layer given to a tile overlay. It keeps its points, gradient, radius and opacity; the stand-in
// map draws no tiles.
package com.google.maps.android.heatmaps;

import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.Collection;

public class HeatmapTileProvider implements TileProvider {

    public static final int DEFAULT_RADIUS = 20;
    public static final double DEFAULT_OPACITY = 0.7;

    private final Collection<WeightedLatLng> data;
    private Gradient gradient;
    private int radius;
    private double opacity;

    private HeatmapTileProvider(Builder builder) {
        data = builder.data;
        gradient = builder.gradient;
        radius = builder.radius;
        opacity = builder.opacity;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public static class Builder {
        private Collection<WeightedLatLng> data;
        private Gradient gradient;
        private int radius = DEFAULT_RADIUS;
        private double opacity = DEFAULT_OPACITY;

        public Builder weightedData(Collection<WeightedLatLng> val) {
            if (val.isEmpty()) {
                throw new IllegalArgumentException("No input points.");
            }
            data = new ArrayList<>(val);
            return this;
        }

        public Builder gradient(Gradient val) {
            gradient = val;
            return this;
        }

        public HeatmapTileProvider build() {
            if (data == null) {
                throw new IllegalStateException("No input data: you must use .weightedData before building");
            }
            return new HeatmapTileProvider(this);
        }
    }
}
