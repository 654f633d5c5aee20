/*
 * Scroll view that reports each scroll change to one optional listener, passing itself along with
 * the new and old offsets.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 监控滚动变化的scrollview
 */

public class ObservableScrollView extends FScrollView {

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	public interface ScrollViewListener {

		void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

	}

	private ScrollViewListener scrollViewListener = null;

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The base class handles the scroll first. The listener then gets this view, so one
		// listener can tell several scroll views apart. With no listener set, nothing more
		// happens.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
