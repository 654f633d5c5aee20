package com.seldatix.framework.mvc.view.component.richtext;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Placeholder drawable for a network image in rich text. ImageGetterAsyncTask sets drawable and
 * the bounds once the image is loaded; until then nothing is drawn.
 */
public class SCURLDrawable extends BitmapDrawable {

    /** 下载完成的图片，未下载时为null */
    public Drawable drawable;

    /** 下载完成前显示的默认图片资源ID，-1表示没有 */
    public int defaultImageRedId = -1;

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }
}
