// Stand-in for ML Kit's com.google.mlkit.vision.face.Face: a face found in a frame.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

import java.util.List;

public class Face {

    private final Rect boundingBox;
    private final SparseArray<FaceLandmark> landmarks;
    private final List<FaceContour> contours;
    private final float headEulerAngleX;
    private final float headEulerAngleY;
    private final float headEulerAngleZ;
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;
    private final Float smilingProbability;
    private final Integer trackingId;

    Face(Rect boundingBox, SparseArray<FaceLandmark> landmarks, List<FaceContour> contours,
         float headEulerAngleX, float headEulerAngleY, float headEulerAngleZ,
         Float leftEyeOpenProbability, Float rightEyeOpenProbability, Float smilingProbability, Integer trackingId) {
        this.boundingBox = boundingBox;
        this.landmarks = landmarks;
        this.contours = contours;
        this.headEulerAngleX = headEulerAngleX;
        this.headEulerAngleY = headEulerAngleY;
        this.headEulerAngleZ = headEulerAngleZ;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.smilingProbability = smilingProbability;
        this.trackingId = trackingId;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** Null when the landmark was not found. */
    public FaceLandmark getLandmark(@FaceLandmark.LandmarkType int landmarkType) {
        return landmarks.get(landmarkType);
    }

    public List<FaceContour> getAllContours() {
        return contours;
    }

    public float getHeadEulerAngleX() {
        return headEulerAngleX;
    }

    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    public float getHeadEulerAngleZ() {
        return headEulerAngleZ;
    }

    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }

    public Float getSmilingProbability() {
        return smilingProbability;
    }

    public Integer getTrackingId() {
        return trackingId;
    }
}
