// Stands in for imagezoom's (it.sephiroth.android.library.imagezoom) utils.BitmapUtils, which the 2.3.0
// AAR no longer has: shrinks a bitmap to fit destWidth x destHeight, keeping its aspect ratio.
package it.sephiroth.android.library.imagezoom.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

	/** Returns input itself when it already fits. */
	public static Bitmap resizeBitmap(final Bitmap input, int destWidth, int destHeight) {
		int dstWidth = destWidth;
		int dstHeight = destHeight;
		final int srcWidth = input.getWidth();
		final int srcHeight = input.getHeight();
		if (srcWidth > dstWidth || srcHeight > dstHeight) {
			float p;
			if (srcWidth > srcHeight && srcWidth > dstWidth) {
				p = (float) dstWidth / (float) srcWidth;
				dstHeight = (int) (srcHeight * p);
			} else {
				p = (float) dstHeight / (float) srcHeight;
				dstWidth = (int) (srcWidth * p);
			}
			return Bitmap.createScaledBitmap(input, Math.max(1, dstWidth), Math.max(1, dstHeight), true);
		}
		return input;
	}
}
