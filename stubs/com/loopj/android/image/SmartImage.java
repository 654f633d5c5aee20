// Stands in for loopj android-smart-image-view (com.loopj.android.image) SmartImage: an image source.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	Bitmap getBitmap(Context context);
}
