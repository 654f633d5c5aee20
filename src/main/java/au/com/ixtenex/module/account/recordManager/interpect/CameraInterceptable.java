/*
 * Hooks that take the camera's supported picture or preview sizes and return a boolean to the code
 * applying settings.
 */
package au.com.ixtenex.module.account.recordManager.interpect;

import android.hardware.Camera;

import java.util.List;

/**
 * <p>
 * 摄像头设置回调
 */
public interface CameraInterceptable {

    boolean interceptSettingPictureSize(List<Camera.Size> suppportedPictureSizes);

    boolean interceptSettingPreviewSize(List<Camera.Size> suppportedPreviewSizes);
}
