/*
 * Keeps the job the current user is waiting on (an id, where 0 means none, plus an optional shift
 * GUID) in memory and, when asked, in shared preferences under keys ending in the user's id, and
 * drives one WaitingJobMarkView overlay for it. Callers set the job with setWaitingJobId, then
 * call checkWindowPermission, which either sends the user to the overlay settings screen or shows
 * the marker at once. The getters fall back to preferences when memory is empty, so a saved record
 * can be picked up again. stopWaiting clears everything, and makeJobWaitingComplete clears it only
 * when the saved id matches.
 */
package au.com.ixtenex.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.WaitingJobMarkView;

public class WaitingJobMarkerManager {

    private static WaitingJobMarkerManager sInstance = null;
    /**
     * 0 means no job is waiting, and showWaitingJobMarker returns early on it.
     */
    private int mWaitingJobId;

    /**
     * Null, or the overlay last created; it is replaced once it reports isDismissed.
     */
    private WaitingJobMarkView mWaitingJobMarkView;
    private String mWaitingShiftGuid;

    private WaitingJobMarkerManager() {
    }

    /**
     * Callers share one lazily created instance, so the in-memory job id and GUID are shared too.
     */
    public static WaitingJobMarkerManager getInstance() {
        if (sInstance == null) {
            synchronized (WaitingJobMarkerManager.class) {
                if (sInstance == null)
                    sInstance = new WaitingJobMarkerManager();
            }
        }
        return sInstance;
    }

    /**
     * Memory is always updated; preferences only when saveRecord is true and user info exists. A
     * blank GUID removes the shift key, so isShiftJobWaiting cannot report a GUID left by an
     * earlier job: setWaitingJobId(42, "", true) for user 7 stores 42 under the job key ending in
     * 7 and removes the shift key for 7.
     */
    public void setWaitingJobId(final int jobId, final String shiftGuid, boolean saveRecord) {
        mWaitingJobId = jobId;
        mWaitingShiftGuid = shiftGuid;
        if (saveRecord && SharePrefUtils.get() != null && User.getInstance().getUserInfo()!=null && !Utils.isBlankStr(String.valueOf(User.getInstance().getUserInfo().getId()))) {
            SharePrefUtils.get().setInt("kJobWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId(), jobId);
            if (!Utils.isBlankStr(shiftGuid))
                SharePrefUtils.get().setString("kShiftWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId(), shiftGuid);
            else
                SharePrefUtils.get().remove("kShiftWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId());
        }
    }

    /**
     * The activity's result handler must compare the returned request code against this value.
     */
    public final int mOverLayPermissionRequestCode = 300;

    /**
     * Below API 23 overlay permission is granted at install, so the marker is shown directly;
     * otherwise, if not granted, the system settings screen for this package opens and no marker
     * is shown in this call.
     */
    public void checkWindowPermission(Context context, final FragmentActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + Utils.getPackageName(context))),
                        mOverLayPermissionRequestCode);
            } else {
                showWaitingJobMarker(context, false);
            }
        } else {
            showWaitingJobMarker(context, false);
        }
    }

    /**
     * Reuses a live view by pushing the current id and GUID into it, otherwise constructs a new
     * view with them.
     */
    public void showWaitingJobMarker(final Context context, boolean forceUpdate) {
        if (mWaitingJobId==0)
        {
            return;
        }
        if (mWaitingJobMarkView != null && !mWaitingJobMarkView.isDismissed()) {
            mWaitingJobMarkView.setWaitingJobId(mWaitingJobId, mWaitingShiftGuid);
        } else
            mWaitingJobMarkView = new WaitingJobMarkView(context, mWaitingJobId, mWaitingShiftGuid);
    }

    /**
     * Only the view is removed; the job id and GUID stay in memory and preferences, so a later
     * showWaitingJobMarker builds a new marker.
     */
    public void dismiss() {
        if (mWaitingJobMarkView != null && !mWaitingJobMarkView.isDismissed()) {
            mWaitingJobMarkView.dismiss();
            mWaitingJobMarkView = null;
        }
    }

    /**
     * Writes 0 rather than removing the job key, because 0 is the "none" value getJobWaitingId
     * reads back.
     */
    public void stopWaiting() {
        if (SharePrefUtils.get() != null && User.getInstance().getUserInfo()!=null && User.getInstance().getUserInfo().getId()!=null) {
            SharePrefUtils.get().setInt("kJobWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId(), 0);
            SharePrefUtils.get().remove("kShiftWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId());

        }
        mWaitingJobId = 0;
        mWaitingShiftGuid = null;

        if (mWaitingJobMarkView != null && !mWaitingJobMarkView.isDismissed()) {
            mWaitingJobMarkView.dismiss();
            mWaitingJobMarkView = null;
        }

    }
    /**
     * Matches against the id saved in preferences, not the in-memory one; with no user info or a
     * different saved id (saved 42, completeJobId 41), nothing changes.
     */
    public void makeJobWaitingComplete(int completeJobId)
    {
        if (User.getInstance().getUserInfo()!=null&& SharePrefUtils.get()!=null&& User.getInstance().getUserInfo().getId()!=null&&SharePrefUtils.get().getInt("kJobWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId(), 0)== completeJobId)
        {
            SharePrefUtils.get().setInt("kJobWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId(), 0);
            SharePrefUtils.get().remove("kShiftWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId());
            if (mWaitingJobMarkView != null && !mWaitingJobMarkView.isDismissed()) {
                mWaitingJobMarkView.dismiss();
                mWaitingJobMarkView = null;
            }
            mWaitingJobId = 0;
            mWaitingShiftGuid = null;
        }

    }
    /**
     * A positive cached id wins; otherwise the saved value, or 0, is read and cached in the field.
     */
    public int getJobWaitingId() {
        if (mWaitingJobId > 0)
            return mWaitingJobId;
        else if (SharePrefUtils.get() != null&& User.getInstance().getUserInfo()!=null) {
            mWaitingJobId = SharePrefUtils.get().getInt("kJobWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId(), 0);
        }
        return mWaitingJobId;
    }

    /**
     * A blank cached GUID triggers a fresh read on every call, defaulting to "".
     */
    public boolean isShiftJobWaiting() {
        if (!Utils.isBlankStr(mWaitingShiftGuid))
            return true;
        else if (SharePrefUtils.get() != null&& User.getInstance().getUserInfo()!=null) {
            mWaitingShiftGuid =SharePrefUtils.get().getString("kShiftWaitingMarkerRecoder" + User.getInstance().getUserInfo().getId(), "");
        }
        return !Utils.isBlankStr(mWaitingShiftGuid);
    }
}
