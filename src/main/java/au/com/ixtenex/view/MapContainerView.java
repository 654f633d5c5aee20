/*
 * Layout that holds a map and can take every touch away from its children through
 * needInterceptTouchEvent.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 地图容器
 */
public class MapContainerView extends LinearLayout {

    /**
     * While true, touch gestures are intercepted so children do not receive them; false lets
     * touches pass through as usual.
     */
    public boolean needInterceptTouchEvent = false;
    
    

    public MapContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainerView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needInterceptTouchEvent;
    }
}
