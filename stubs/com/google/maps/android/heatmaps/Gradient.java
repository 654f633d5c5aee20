// Stand-in for android-maps-utils' com.google.maps.android.heatmaps.Gradient: the colours of a heat
// map, each starting at an intensity between 0 and 1.
package com.google.maps.android.heatmaps;

public class Gradient {

    private final int[] mColors;
    private final float[] mStartPoints;
    private final int mColorMapSize;

    public Gradient(int[] colors, float[] startPoints, int colorMapSize) {
        if (colors.length != startPoints.length) {
            throw new IllegalArgumentException("colors and startPoints should be same length");
        }
        if (colors.length == 0) {
            throw new IllegalArgumentException("No colors have been defined");
        }
        for (int i = 1; i < startPoints.length; i++) {
            if (startPoints[i] <= startPoints[i - 1]) {
                throw new IllegalArgumentException("startPoints should be in increasing order");
            }
        }
        mColors = colors.clone();
        mStartPoints = startPoints.clone();
        mColorMapSize = colorMapSize;
    }
}
