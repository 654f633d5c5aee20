package au.com.ixtenex.view.UploadMorePhoto.picture.listener;

import java.util.List;

/**
 * Result of PictureSelector: the picked items, or onCancel when nothing was picked.
 */
public interface OnResultCallbackListener<T> {

    void onResult(List<T> result);

    void onCancel();
}
