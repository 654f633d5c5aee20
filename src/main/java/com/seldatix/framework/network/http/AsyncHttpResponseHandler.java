package com.seldatix.framework.network.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * 异步请求回调。All callbacks run on the main thread, onFinish after onSuccess/onFailure.
 */
public abstract class AsyncHttpResponseHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Called for a 2xx reply.
     */
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /**
     * Called for any other reply, and with statusCode 0 and null headers/body when no reply came.
     */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void onFinish() {
    }

    void sendSuccessMessage(final int statusCode, final Header[] headers, final byte[] responseBody) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(statusCode, headers, responseBody);
                onFinish();
            }
        });
    }

    void sendFailureMessage(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, headers, responseBody, error);
                onFinish();
            }
        });
    }
}
