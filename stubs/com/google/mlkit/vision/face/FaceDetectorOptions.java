// Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetectorOptions: the settings a face
// detector is made with (the plain stand-in detector has none to set).
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {

    private FaceDetectorOptions() {
    }

    public static class Builder {
        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
