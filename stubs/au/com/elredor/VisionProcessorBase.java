// Stand-in for the camera sample class au.com.elredor.VisionProcessorBase (not published anywhere):
// runs a detector on camera frames, one frame at a time (frames arriving while one is being
// processed are dropped), and hands each result to the subclass on the main thread after clearing
// the overlay.
package au.com.elredor;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;

public abstract class VisionProcessorBase<T> {

    private boolean isProcessing;
    private boolean isShutdown;

    protected VisionProcessorBase(Context context) {
    }

    /** Called by CameraSource with each NV21 frame. */
    public void processByteBuffer(ByteBuffer data, FrameMetadata frameMetadata, final GraphicOverlay graphicOverlay) {
        if (isShutdown || isProcessing) {
            return;
        }
        isProcessing = true;
        InputImage image = InputImage.fromByteBuffer(data, frameMetadata.getWidth(), frameMetadata.getHeight(),
                frameMetadata.getRotation(), InputImage.IMAGE_FORMAT_NV21);
        Task<T> task = detectInImage(image);
        task.addOnSuccessListener(results -> {
            isProcessing = false;
            if (isShutdown) {
                return;
            }
            graphicOverlay.clear();
            VisionProcessorBase.this.onSuccess(results, graphicOverlay);
            graphicOverlay.postInvalidate();
        }).addOnFailureListener(e -> {
            isProcessing = false;
            if (isShutdown) {
                return;
            }
            graphicOverlay.clear();
            graphicOverlay.postInvalidate();
            VisionProcessorBase.this.onFailure(e);
        });
    }

    public void stop() {
        isShutdown = true;
    }

    protected abstract Task<T> detectInImage(InputImage image);

    protected abstract void onSuccess(T results, GraphicOverlay graphicOverlay);

    protected abstract void onFailure(Exception e);
}
