package com.seldatix.framework.util.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class SCBitmapSizeHelper {

    /**
     * Returns a new bitmap scaled by scale in both directions (0.5 gives half width and height).
     */
    public static Bitmap createScaledBitmap(Bitmap src, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
