/*
 * Runs face detection on camera frames handed in by the VisionProcessorBase superclass and draws
 * the results. The constructor builds one detector from the saved preference options.
 * detectInImage first passes the raw frame to an optional FaceCameraListener, then returns the
 * detector's asynchronous Task. onSuccess passes the face list to the same listener and adds one
 * FaceGraphic per face to the overlay. The listener is the only state shared between these steps,
 * and stop releases the detector.
 */
package au.com.elredor.facedetector;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import au.com.elredor.GraphicOverlay;
import au.com.elredor.PreferenceUtils;
import au.com.elredor.VisionProcessorBase;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;

import java.util.List;
import java.util.Locale;

public class FaceDetectorProcessor extends VisionProcessorBase<List<Face>> {

  private static final String TAG = "FaceDetectorProcessor";

  /**
   * Created once in the constructor and never replaced, so once stop has closed it this processor
   * cannot detect again; a new instance is needed.
   */
  private final FaceDetector detector;
  /**
   * Optional and may stay null; when it is null, detection and drawing still run and only the
   * callbacks are skipped.
   */
  private FaceCameraListener mFaceCameraListener;

  public FaceDetectorProcessor(Context context) {
    super(context);
    FaceDetectorOptions options = PreferenceUtils.getFaceDetectorOptions(context);

    Log.v("LogTagForTest", "Face detector options: " + options);

    detector = FaceDetection.getClient(options);
  }

  public void setFaceCameraListener(FaceCameraListener faceCameraListener) {
    mFaceCameraListener = faceCameraListener;
  }

  @Override
  public void stop() {
    super.stop();
    // The superclass is stopped before the detector is closed.
    detector.close();
  }

  @Override
  protected Task<List<Face>> detectInImage(InputImage image) {
    // Reading the field once into a local means the null check and the call use the same listener,
    // even if setFaceCameraListener swaps it meanwhile.
    FaceCameraListener faceCameraListener = mFaceCameraListener;
    if (faceCameraListener != null) {
      faceCameraListener.onFaceImage(image);
    }
    // The faces are not known yet; they arrive later through the returned Task.
    return detector.process(image);
  }

  @Override
  protected void onSuccess(
      List<Face> faces, GraphicOverlay graphicOverlay) {

    FaceCameraListener faceCameraListener = mFaceCameraListener;
    if (faceCameraListener != null) {
      faceCameraListener.onFaceSuccess(faces);
    }

    // One graphic per face, so an empty list adds nothing to the overlay.
    for (Face face : faces) {
      graphicOverlay.add(new FaceGraphic(graphicOverlay, face));
    }
  }

  /**
   * Writes pose angles, landmark positions, eye-open and smiling probabilities and the tracking id
   * to the verbose log; a null face logs nothing.
   */
  private static void logExtrasForTesting(Face face) {
    if (face != null) {
      Log.v("LogTagForTest", "face bounding box: " + face.getBoundingBox().flattenToString());
      Log.v("LogTagForTest", "face Euler Angle X: " + face.getHeadEulerAngleX());
      Log.v("LogTagForTest", "face Euler Angle Y: " + face.getHeadEulerAngleY());
      Log.v("LogTagForTest", "face Euler Angle Z: " + face.getHeadEulerAngleZ());

      // All landmarks
      int[] landMarkTypes =
          new int[] {
            FaceLandmark.MOUTH_BOTTOM,
            FaceLandmark.MOUTH_RIGHT,
            FaceLandmark.MOUTH_LEFT,
            FaceLandmark.RIGHT_EYE,
            FaceLandmark.LEFT_EYE,
            FaceLandmark.RIGHT_EAR,
            FaceLandmark.LEFT_EAR,
            FaceLandmark.RIGHT_CHEEK,
            FaceLandmark.LEFT_CHEEK,
            FaceLandmark.NOSE_BASE
          };
      // Matched to landMarkTypes by index, so both arrays must keep the same length and order:
      // index 0 pairs MOUTH_BOTTOM with its constant.
      String[] landMarkTypesStrings =
          new String[] {
            "MOUTH_BOTTOM",
            "MOUTH_RIGHT",
            "MOUTH_LEFT",
            "RIGHT_EYE",
            "LEFT_EYE",
            "RIGHT_EAR",
            "LEFT_EAR",
            "RIGHT_CHEEK",
            "LEFT_CHEEK",
            "NOSE_BASE"
          };
      for (int i = 0; i < landMarkTypes.length; i++) {
        FaceLandmark landmark = face.getLandmark(landMarkTypes[i]);
        // A missing landmark is logged by name instead of being dereferenced.
        if (landmark == null) {
          Log.v(
              "LogTagForTest",
              "No landmark of type: " + landMarkTypesStrings[i] + " has been detected");
        } else {
          PointF landmarkPosition = landmark.getPosition();
          // Locale.US keeps '.' as the decimal mark on every device, giving text such as "x:
          // 12.500000 , y: 40.000000".
          String landmarkPositionStr =
              String.format(Locale.US, "x: %f , y: %f", landmarkPosition.x, landmarkPosition.y);
          Log.v(
              "LogTagForTest",
              "Position for face landmark: "
                  + landMarkTypesStrings[i]
                  + " is :"
                  + landmarkPositionStr);
        }
      }
      Log.v(
          "LogTagForTest",
          "face left eye open probability: " + face.getLeftEyeOpenProbability());
      Log.v(
          "LogTagForTest",
          "face right eye open probability: " + face.getRightEyeOpenProbability());
      Log.v("LogTagForTest", "face smiling probability: " + face.getSmilingProbability());
      Log.v("LogTagForTest", "face tracking id: " + face.getTrackingId());
    }
  }

  @Override
  protected void onFailure(Exception e) {
    // Only logged; no graphic is added for a failed frame.
    Log.e(TAG, "Face detection failed " + e);
  }

  /**
   * Lets a caller see each frame before detection and the face list after a successful detection.
   */
  public interface FaceCameraListener {
    void onFaceImage(InputImage image);
    void onFaceSuccess(List<Face> faces);
  }
}
