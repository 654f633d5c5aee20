package au.com.ixtenex.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.dtr.zxing.camera.CameraManager;
import com.google.zxing.Result;

/**
 * Base of the camera scan screens. The preview surface reports to the activity, and the decode
 * handler (com.dtr.zxing.utils.ScanBarActivityHandler) reads the camera and crop area from it and
 * hands each decoded code back through handleDecode.
 */
public abstract class AbsScanBaseActivity extends AbsBaseActivity implements SurfaceHolder.Callback {

    /**
     * The decode handler, or null before the camera is open.
     */
    public abstract Handler getHandler();

    public abstract CameraManager getCameraManager();

    /**
     * Part of the preview, in preview pixels, that is decoded.
     */
    public abstract Rect getCropRect();

    /**
     * Called on the UI thread with each decoded code.
     */
    public abstract void handleDecode(Result rawResult, Bundle bundle);
}
