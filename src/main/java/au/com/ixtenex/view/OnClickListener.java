package au.com.ixtenex.view;

import android.view.View;

/**
 * Click listener of this package, named in the implements clause of SwitchView. It is a
 * View.OnClickListener, so a view implementing it can be passed to setOnClickListener.
 */
public interface OnClickListener extends View.OnClickListener {
}
