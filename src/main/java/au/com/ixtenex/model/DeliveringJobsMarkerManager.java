/*
 * Controls a floating delivering-jobs marker view and a dialog activity for the delivering job.
 * checkWindowPermission shows the marker at once below API 23 or when overlay permission is
 * granted. Otherwise it opens the system overlay-permission screen, and the marker is not shown
 * here. showDeliveringJobsMarker builds the view only once and updates its permission flag on each
 * call. dismiss removes the view, so the next show builds a new one, and also finishes the dialog
 * activity through that activity's static reference.
 */
package au.com.ixtenex.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.DeliveringJobsMarkView;
import au.com.ixtenex.view.dialog.DeliveringJobsDialogActivity;

public class DeliveringJobsMarkerManager {
    private DeliveringJobsMarkView mDeliveringJobsMarkView;
    private static DeliveringJobsMarkerManager sInstance;

    /**
     * Request code passed to startActivityForResult for the overlay-permission screen; the result
     * for that screen arrives under this code.
     */
    public final int mFloatingWindowPermissionRequestCode = 300;

    public boolean deliveringJobsIsOpenDialogFlag = false;
    public int deliveringJobsId;

    /**
     * Passed to every newly built marker view; it starts true, the first dismiss sets it false,
     * and nothing in this class sets it back.
     */
    protected boolean isRefresh = true;

    private DeliveringJobsMarkerManager() {
    }

    /**
     * Lazy singleton; the second check inside the class lock prevents two instances when first
     * calls race.
     */
    public static DeliveringJobsMarkerManager getInstance() {
        if (sInstance == null) {
            synchronized (DeliveringJobsMarkerManager.class) {
                if (sInstance == null) {
                    sInstance = new DeliveringJobsMarkerManager();
                }
            }
        }
        return sInstance;
    }

    public DeliveringJobsClickListener clickListener;

    public interface DeliveringJobsClickListener {
        void onCloseClickListener(boolean isShowMarker);
    }

    public void setDeliveringJobsClickListener(DeliveringJobsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void checkWindowPermission(Activity activity) {
            /*If the version is less than 23, show the marker directly*/
        if (Build.VERSION.SDK_INT >= 23) {
            /*If it is 23 or above, judge whether there is window permission*/
            if (!Settings.canDrawOverlays(activity)) {
                /*No permission! Need to call for permission*/
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + Utils.getPackageName(activity))), mFloatingWindowPermissionRequestCode);
            } else {

                // checkWindowPermission always passes true as the permission flag.
                showDeliveringJobsMarker(activity, true);

            }
        } else {
            showDeliveringJobsMarker(activity, true);
        }
    }

    public void showDeliveringJobsMarker(Activity activity, boolean isNeedPermission) {
        // An existing view is reused, so later calls only update its permission flag and do not
        // read isRefresh again.
        if (mDeliveringJobsMarkView == null) {
            mDeliveringJobsMarkView = new DeliveringJobsMarkView(activity, isRefresh);
        }
        mDeliveringJobsMarkView.setPermission(isNeedPermission);
    }

    public void openPickUpScanDialog(Context context, boolean open, int sendId) {
        // The dialog activity gets the open flag and the sender id as extras under these two keys.
        Intent intent = new Intent(context, DeliveringJobsDialogActivity.class);
        intent.putExtra("deliveringJobsDialogKey", open);
        intent.putExtra("deliveringJobsDialogFromKey", sendId);
        context.startActivity(intent);
    }

    public void dismiss() {
        // Acts only when a view exists and has not already been dismissed; setting the field to
        // null lets the next show build a fresh view.
        if (mDeliveringJobsMarkView != null && !mDeliveringJobsMarkView.isDismissed()) {
            mDeliveringJobsMarkView.dismiss();
            isRefresh = false;
            mDeliveringJobsMarkView = null;
        }
        // Runs even when no marker view exists, closing the dialog activity if it is still open.
        if (DeliveringJobsDialogActivity.deliveringJobsDialogActivity != null
                && !DeliveringJobsDialogActivity.deliveringJobsDialogActivity.isFinishing()) {
            DeliveringJobsDialogActivity.deliveringJobsDialogActivity.finish();
        }
    }

}
