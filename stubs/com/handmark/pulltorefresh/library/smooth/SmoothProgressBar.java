// Stands in for the pull-to-refresh fork's (com.handmark.pulltorefresh.library) smooth.SmoothProgressBar:
// a thin indeterminate horizontal bar shown while a list refreshes.
package com.handmark.pulltorefresh.library.smooth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar {

	public SmoothProgressBar(Context context) {
		this(context, null);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(true);
	}
}
