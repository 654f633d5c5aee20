package au.com.ixtenex.view.UploadMorePhoto.picture;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Entry of the photo picker: PictureSelector.create(activity).openGallery(mode), then the options
 * and forResult on the returned PictureSelectionModel. The activity must be a ComponentActivity
 * (every FragmentActivity is), because the result comes back through its result registry.
 */
public final class PictureSelector {

    private final WeakReference<Activity> mActivity;

    private PictureSelector(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    Activity getActivity() {
        return mActivity.get();
    }
}
