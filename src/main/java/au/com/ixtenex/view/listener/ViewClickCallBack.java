/*
 * Callback that receives a clicked view together with an integer value.
 */
package au.com.ixtenex.view.listener;

import android.view.View;

public interface ViewClickCallBack {

    public void onViewClickCallBack(View view, int value);
}
