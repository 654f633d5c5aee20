// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (vision-common is served only as
// an AAR): one camera frame handed to a detector, here always NV21 bytes.
package com.google.mlkit.vision.common;

import java.nio.ByteBuffer;

public class InputImage {

    public static final int IMAGE_FORMAT_NV21 = 17;

    private final ByteBuffer byteBuffer;
    private final int width;
    private final int height;
    private final int rotationDegrees;

    private InputImage(ByteBuffer byteBuffer, int width, int height, int rotationDegrees) {
        this.byteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromByteBuffer(ByteBuffer byteBuffer, int width, int height, int rotationDegrees, int format) {
        if (format != IMAGE_FORMAT_NV21) {
            throw new IllegalArgumentException("Only IMAGE_FORMAT_NV21 is supported");
        }
        return new InputImage(byteBuffer, width, height, rotationDegrees);
    }

    /** A view of the frame bytes from the start, which the caller may read without disturbing the image. */
    public ByteBuffer getByteBuffer() {
        ByteBuffer view = byteBuffer.duplicate();
        view.rewind();
        return view;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
