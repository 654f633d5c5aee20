/*
 * Shares one static AsyncHttpClient for file upload requests, so headers added through addHeader
 * are set on that client rather than on a single request. get sends its parameters to the URL
 * taken from the CMD_2_3 command constant, with any headers added earlier.
 */
package com.seldatix.task.util;

import com.seldatix.framework.network.http.AsyncHttpClient;
import com.seldatix.framework.network.http.AsyncHttpResponseHandler;
import com.seldatix.framework.network.http.RequestParams;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.constant.NetConstant;

import java.io.FileNotFoundException;

/**
 * 专门做图片上传的任务
 */
public class SCFileUpLoadUtil implements NetConstant {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(), params, responseHandler);
    }

    public static void post(RequestParams params, AsyncHttpResponseHandler responseHandler) throws FileNotFoundException {

    }

    /**
     * Because the client is static, this header is set once for the whole process rather than per
     * call.
     */
    public static void addHeader(String header, String value) {
        client.addHeader(header, value);
    }

    private static String getAbsoluteUrl() {
        return CMDType.CMD_2_3.api;
    }

}
