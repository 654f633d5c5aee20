// Stand-in for the camera sample class au.com.elredor.CameraSource (not published anywhere). The
// camera is a device this build does not have, so frames come from the image file named by the
// system property "ppost.camera.image" (PNG or JPEG, upright): while started, the file is read
// about five times a second and each read is handed to the frame processor as an NV21 frame. The
// file is read anew for every frame, so a run can swap the image between scans. Without the
// property there is no camera and start() fails.
package au.com.elredor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;

public class CameraSource {

    /** System property naming the image file the camera sees. */
    public static final String IMAGE_PROPERTY = "ppost.camera.image";

    private static final int CAMERA_FACING_FRONT = 1;
    private static final long FRAME_INTERVAL_MS = 200;

    private final Activity activity;
    private final GraphicOverlay graphicOverlay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VisionProcessorBase<?> frameProcessor;
    private int facing;
    private boolean started;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliverFrame();
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public CameraSource(Activity activity, GraphicOverlay overlay) {
        this.activity = activity;
        graphicOverlay = overlay;
    }

    /** The processor that gets the frames; a previous one is stopped. */
    public void setMachineLearningFrameProcessor(VisionProcessorBase<?> processor) {
        if (frameProcessor != null && frameProcessor != processor) {
            frameProcessor.stop();
        }
        frameProcessor = processor;
    }

    /** 0 back camera, 1 front camera (frames are shown mirrored). */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    public synchronized void start() throws IOException {
        if (started) {
            return;
        }
        imageFile(activity);
        started = true;
        handler.postDelayed(nextFrame, FRAME_INTERVAL_MS);
    }

    public synchronized void stop() {
        started = false;
        handler.removeCallbacks(nextFrame);
    }

    /** Stops the camera and its processor. */
    public void release() {
        stop();
        if (frameProcessor != null) {
            frameProcessor.stop();
        }
    }

    /**
     * The image file the camera sees (also the one the com.dtr.zxing camera stand-in shows). Fails
     * when there is no camera (the property is not set) or the camera permission is not granted.
     */
    public static String imageFile(Context context) throws IOException {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) {
            throw new IOException("No camera: system property " + IMAGE_PROPERTY + " is not set");
        }
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new IOException("Camera permission not granted");
        }
        return path;
    }

    /** What the camera sees now: the image file read anew, or null when there is none or it cannot be read. */
    public static Bitmap readImage() {
        String path = System.getProperty(IMAGE_PROPERTY);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    private void deliverFrame() {
        Bitmap image = readImage();
        if (image == null || frameProcessor == null) {
            return;
        }
        // NV21 keeps one colour sample per 2x2 block, so the frame has even sides.
        int width = image.getWidth() & ~1;
        int height = image.getHeight() & ~1;
        if (width == 0 || height == 0) {
            return;
        }
        int[] argb = new int[width * height];
        image.getPixels(argb, 0, width, 0, 0, width, height);
        graphicOverlay.setImageSourceInfo(width, height, facing == CAMERA_FACING_FRONT);
        frameProcessor.processByteBuffer(ByteBuffer.wrap(toNv21(argb, width, height)),
                new FrameMetadata.Builder().setWidth(width).setHeight(height).setRotation(0).build(),
                graphicOverlay);
    }

    private static byte[] toNv21(int[] argb, int width, int height) {
        int frameSize = width * height;
        byte[] nv21 = new byte[frameSize * 3 / 2];
        int uv = frameSize;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = argb[row * width + col];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                nv21[row * width + col] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((row & 1) == 0 && (col & 1) == 0) {
                    nv21[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv21;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
