package au.com.ixtenex.module.account.recordManager.interpect;

import au.com.ixtenex.module.account.recordManager.record.RecorderManagerable;

/**
 * <p>
 * 定义一个RecoderManager的兼容接口
 */
public interface RecorderManagerInterceptable extends RecorderManagerable, CameraInterceptable {
}
