/*
 * Wraps a map view so every touch gesture is reported before the normal dispatch runs.
 * dispatchTouchEvent tells the registered UpdateMapAfterUserInterection listener on each
 * first-finger press, then hands the event on unchanged. The nested interface is the callback the
 * host supplies through the setter.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {

	private static final long SCROLL_TIME = 200L;  
	private long lastTouched = 0;
    
    public TouchableWrapper(Context context) {
        super(context);
    }
    
    public TouchableWrapper(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }

    private UpdateMapAfterUserInterection updateMapAfterUserInterection;

    public void setUpdateMapAfterUserInterection(UpdateMapAfterUserInterection updateMapAfterUserInterection) {
        this.updateMapAfterUserInterection = updateMapAfterUserInterection;
    }

    /**
     * It always returns whatever FrameLayout dispatch returns, so the wrapper watches touches
     * without consuming or changing them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	// There is no null check here, so the listener must be set before the first touch
            	// reaches the view.
            	updateMapAfterUserInterection.onUpdateMapAfterUserInterection();
                break;
			case MotionEvent.ACTION_UP:
				SystemClock.uptimeMillis();
                
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
 
            default:
                break;
        }
       
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The callback runs on the UI thread once per ACTION_DOWN, so once per gesture and not for
     * extra fingers.
     */
    public interface UpdateMapAfterUserInterection {
        public void onUpdateMapAfterUserInterection();
    }
}
