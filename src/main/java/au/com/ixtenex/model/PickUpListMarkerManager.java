package au.com.ixtenex.model;

import android.content.Context;
import android.content.Intent;

import au.com.ixtenex.view.dialog.PickUpListDialogActivity;

/**
 * Opens the "use the scanner" prompt of the pick up (1) and drop off (2) lists and passes its
 * close result to the listener set last.
 */
public class PickUpListMarkerManager {
    private static PickUpListMarkerManager sInstance;

    private PickUpListMarkerManager() {
    }

    public static PickUpListMarkerManager getInstance() {
        if (sInstance == null) {
            synchronized (PickUpListMarkerManager.class) {
                if (sInstance == null) {
                    sInstance = new PickUpListMarkerManager();
                }
            }
        }
        return sInstance;
    }

    public PickUpListClickListener clickListener;

    public interface PickUpListClickListener {
        void onCloseClickListener(boolean isConfirm);
    }

    public void setPickUpListClickListener(PickUpListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * @param fromFlag PickUpListDialogActivity.PickUpListDialogFlag: 1 pick up list, 2 drop off list
     */
    public void openPickUpListDialog(Context context, int fromFlag) {
        Intent intent = new Intent(context, PickUpListDialogActivity.class);
        intent.putExtra(PickUpListDialogActivity.pickUpListDialogKey, true);
        intent.putExtra(PickUpListDialogActivity.pickUpListDialogFromKey, fromFlag);
        context.startActivity(intent);
    }
}
