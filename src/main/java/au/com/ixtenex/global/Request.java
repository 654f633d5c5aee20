package au.com.ixtenex.global;

public class Request {
    /**
     * Single result callback. On failure, result may hold the error instead of data.
     */
    public static interface CallBack<T> {
        /**
         *
         * @param isOK 是否处理成功
         * @param result 处理结果（若失败，可能就是错误信息）
         */
        public void onCallBack(boolean isOK, T result);
    }
}
