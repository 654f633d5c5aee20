/*
 * Plain ImageView subclass that only forwards the three standard constructors, giving layouts a
 * framework type to use in place of ImageView.
 */
package com.seldatix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SCImageView extends ImageView {

    public SCImageView(Context context) {
        super(context);
    }

    public SCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
