/*
 * Defines the intent extra keys for video recording (maximum duration, duration, output file
 * path), the .mp4 suffix, and the camera choices.
 */
package au.com.ixtenex.module.account.recordManager.utils;

public class Constants {


    /**
     * Each key is this prefix joined to a name, so the maximum-duration key reads
     * "EXTRA_record_video_max_duration".
     */
    public static final String PREFIX_EXTRA = "EXTRA_";
    // 录制视频最大时长
    public static final String EXTRA_RECORD_VIDEO_MAX_DURATION = PREFIX_EXTRA
            + "record_video_max_duration";
    // 录制视频时长
    public static final String EXTRA_RECORD_VIDEO_DURATION = PREFIX_EXTRA
            + "record_video_duration";
    // 录制视频保存文件
    public static final String EXTRA_RECORD_VIDEO_FILE_PATH = PREFIX_EXTRA
            + "record_video_file_path";

    public static final String SUFFIX_MP4 = ".mp4";




    // 录制视频使用的摄像头
    public enum CameraType {
        CAMERA_NOT_SET, CAMERA_FRONT, CAMERA_BACK
    }
}
