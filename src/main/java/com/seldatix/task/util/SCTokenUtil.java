/*
 * Keeps the server-issued token in one public static string and copies it into the PPOST-TOKEN
 * header of Apache requests, HttpURLConnection requests or the shared upload client. Each header
 * takes the value the field holds at call time.
 */
package com.seldatix.task.util;

import java.net.HttpURLConnection;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 从服务器端获得Token值，储存到后续网络链接中
 */
public class SCTokenUtil {

    public static String userToken = null;

    /**
     * 给请求添加储存网络Token值
     */
    public static void addToken(HttpUriRequest request) {
        request.setHeader("PPOST-TOKEN", userToken);
    }

    /**
     * 给请求添加储存网络Token值
     */
    public static void addToken(HttpURLConnection request) {
        request.setRequestProperty("PPOST-TOKEN", userToken);
    }

    /**
     * 在上传图片的情况下，提交Token值
     */
    public static void addUploadFileToken() {
        SCFileUpLoadUtil.addHeader("PPOST-TOKEN", userToken);
    }


    /**
     * After clearing, addToken calls pass null as the header value.
     */
    public static void clearToken() {
        userToken = null;
    }


}
