/*
 * Draws one detected face onto the overlay canvas: a red dot at the centre of its bounding box, a
 * green box around it, and each contour as red dots joined by green lines. Only the face-outline
 * contour is closed back to its first point. The three paints are built once in the constructor
 * and reused on every draw. Face coordinates go through the base Graphic's translateX, translateY
 * and scale before drawing.
 */
package au.com.elredor.facedetector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import au.com.elredor.GraphicOverlay;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceLandmark;

/** Graphic instance for rendering face position, contour, and landmarks within the associated graphic overlay view. */
public class FaceGraphic extends GraphicOverlay.Graphic {

  private static final float FACE_POSITION_RADIUS = 6.0f;
  private static final float ID_TEXT_SIZE = 30.0f;
  private static final float ID_Y_OFFSET = 40.0f;
  private static final float BOX_STROKE_WIDTH = 5.0f;
  private static final float LINE_STROKE_WIDTH = 3.0f;

  private static final int NUM_COLORS = 10;

  private final Paint facePositionPaint;
  private final Paint faceLinePaint;
  private final Paint boxPaint;

  /**
   * Volatile, so a draw on another thread sees the assigned face; draw reads it once into a local
   * and returns early if it is null.
   */
  private volatile Face face;

  FaceGraphic(GraphicOverlay overlay, Face face) {
    super(overlay);

    this.face = face;

    facePositionPaint = new Paint();
    facePositionPaint.setColor(Color.RED);

    faceLinePaint = new Paint();
    faceLinePaint.setColor(Color.GREEN);
    faceLinePaint.setStyle(Paint.Style.STROKE);
    faceLinePaint.setStrokeWidth(LINE_STROKE_WIDTH);

    boxPaint = new Paint();
    boxPaint.setColor(Color.GREEN);
    boxPaint.setStyle(Paint.Style.STROKE);
    boxPaint.setStrokeWidth(BOX_STROKE_WIDTH);
  }


  /** Draws the face annotations for position on the supplied canvas. */
  @Override
  public void draw(Canvas canvas) {
    Face face = this.face;
    if (face == null) {
      return;
    }

    // Draws a circle at the position of the detected face.
    float x = translateX(face.getBoundingBox().centerX());
    float y = translateY(face.getBoundingBox().centerY());

    canvas.drawCircle(x, y, FACE_POSITION_RADIUS, facePositionPaint);

    // The box is rebuilt around the translated centre from scaled half sizes rather than by
    // translating its corners. For a box 100 wide where scale doubles lengths, left is x - 100 and
    // right is x + 100.
    float top = y - scale(face.getBoundingBox().height() / 2.0f);
    float left = x - scale(face.getBoundingBox().width() / 2.0f);
    float bottom = y + scale(face.getBoundingBox().height() / 2.0f);
    float right = x + scale(face.getBoundingBox().width() / 2.0f);

    canvas.drawRect(left, top, right, bottom, boxPaint);



    // Draw face contours
    for (FaceContour contour : face.getAllContours()) {
      // Only the FACE contour is treated as a closed outline; the others are drawn as open
      // polylines.
      boolean isClosed = contour.getFaceContourType() == FaceContour.FACE;
      // Contours with no points are skipped so that get(0) further down never runs on an empty
      // list.
      if (contour.getPoints() == null || contour.getPoints().isEmpty()) {
        continue;
      }
      for (int i = 0; i < contour.getPoints().size(); i++) {
          PointF currentPoint = contour.getPoints().get(i);
          canvas.drawCircle(translateX(currentPoint.x), translateY(currentPoint.y), FACE_POSITION_RADIUS, facePositionPaint);

          // Each point is joined to the next one. The last point of a closed contour is joined
          // back to point 0, so with 5 points, point 4 joins point 0.
          if (i < contour.getPoints().size() - 1) {
              PointF nextPoint = contour.getPoints().get(i + 1);
              canvas.drawLine(translateX(currentPoint.x), translateY(currentPoint.y), translateX(nextPoint.x), translateY(nextPoint.y), faceLinePaint);
          } else if (isClosed) { // Draw the closing line if the contour is a closed type.
              PointF startPoint = contour.getPoints().get(0);
              canvas.drawLine(translateX(currentPoint.x), translateY(currentPoint.y), translateX(startPoint.x), translateY(startPoint.y), faceLinePaint);
          }
      }
    }
  }

  /**
   * Draws a red dot at the landmark if it was detected; it reads the field directly instead of a
   * local copy.
   */
  private void drawFaceLandmark(Canvas canvas, @FaceLandmark.LandmarkType int landmarkType) {
    FaceLandmark faceLandmark = face.getLandmark(landmarkType);
    if (faceLandmark != null) {
      canvas.drawCircle(
              translateX(faceLandmark.getPosition().x),
              translateY(faceLandmark.getPosition().y),
              FACE_POSITION_RADIUS,
              facePositionPaint);
    }
  }
}
