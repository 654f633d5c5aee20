/*
 * Lazily created singleton holding two public bitmap fields that any caller can set and read.
 * clear() drops both references without recycling the bitmaps.
 */
package au.com.ixtenex.util;

import android.graphics.Bitmap;

public class ImageHepler {
    private ImageHepler() {

    }

    private static ImageHepler sInstance;

    public static ImageHepler getInstance() {
        if (sInstance == null) {
            synchronized (ImageHepler.class) {
                if (sInstance == null) {
                    sInstance = new ImageHepler();
                }
            }
        }
        return sInstance;
    }

    public Bitmap bitmap, cropBitmap;

    public void clear() {
        bitmap = null;
        cropBitmap = null;
    }
}
