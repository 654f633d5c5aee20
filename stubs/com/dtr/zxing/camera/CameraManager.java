// Stand-in for com.dtr.zxing.camera.CameraManager (a ZXing capture sample, not published anywhere).
// The camera is a device this build does not have, so the preview shows the image file the
// au.com.elredor camera stand-in sees (CameraSource, system property "ppost.camera.image", PNG or JPEG,
// upright): each requested preview frame is that file, read anew. Without the property there is no
// camera and openDriver fails.
package com.dtr.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.view.SurfaceHolder;

import au.com.elredor.CameraSource;

import java.io.IOException;

public class CameraManager {

    private static final long FRAME_INTERVAL_MS = 100;

    private final Context context;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Opens the camera; its resolution is that of the image, seen by a sensor turned sideways. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        String path = CameraSource.imageFile(context);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Camera image cannot be read: " + path);
        }
        cameraResolution = new Point(bounds.outHeight, bounds.outWidth);
    }

    public synchronized boolean isOpen() {
        return cameraResolution != null;
    }

    public synchronized void closeDriver() {
        previewing = false;
        cameraResolution = null;
    }

    public synchronized void startPreview() {
        if (isOpen()) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /** x is the long side of the sensor, y the short one (the screen is portrait). */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** The frames are already upright, so crop rectangles map onto them top-down. */
    public boolean isUpsideCamera() {
        return true;
    }

    /**
     * Sends the next preview frame to the handler as message what, with the upright frame bitmap
     * as obj. Nothing is sent while the preview is stopped or the image cannot be read.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        handler.postDelayed(() -> {
            Bitmap frame = null;
            synchronized (CameraManager.this) {
                if (previewing) {
                    frame = CameraSource.readImage();
                }
            }
            if (frame != null) {
                handler.obtainMessage(what, frame).sendToTarget();
            }
        }, FRAME_INTERVAL_MS);
    }
}
