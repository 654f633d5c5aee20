package au.com.ixtenex.module.account.recordManager.record;

/**
 * <p>
 * 视频录制管理 (see RecordVideoActivity); RecorderManagerInterceptable adds the camera settings
 * callbacks.
 */
public interface RecorderManagerable {
}
