// Stands in for VideoProcessor (com.hw.videoprocessor) util.VideoProgressListener: progress 0..1 of a processing run.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
