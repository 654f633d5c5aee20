/*
 * Callback contract through which a request's failures are reported: invalid token, no network,
 * timeout, logic failure with the parsed result, and, through the nested interface, any other
 * exception, each with the request object.
 */
package au.com.ixtenex.global;

import com.seldatix.task.model.inpacket.InPacketCommonEntity;

public interface IHandleException {
    <T> void onTokenInvalid(Object request, InPacketCommonEntity<T> result);

    void onNoNetException(Object request);

    void onTimeoutException(Object request);


    <T> void onLogicFailed(Object request, InPacketCommonEntity<T> result);

    /**
     * 处理未知的系统异常
     */
    public static interface IAllException {

        /**
         * 处理未知的系统异常
         */
        public void callBackOnAllException(Object request, Exception ex);
    }

}
