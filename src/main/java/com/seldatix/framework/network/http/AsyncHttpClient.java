package com.seldatix.framework.network.http;

import com.seldatix.framework.util.log.SCPrint;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 异步HTTP请求。Requests run on a shared thread pool and report to their
 * AsyncHttpResponseHandler on the main thread.
 */
public class AsyncHttpClient {

    private static final String TAG = "AsyncHttpClient";

    private static final ExecutorService sThreadPool = Executors.newCachedThreadPool();

    /**
     * Sent with every later request of this client; a second addHeader with the same name
     * replaces the value.
     */
    private final Map<String, String> mClientHeaderMap = new LinkedHashMap<String, String>();

    public void addHeader(String header, String value) {
        mClientHeaderMap.put(header, value);
    }

    /**
     * GET with the text parameters as query string (appended with '&' when url already has one).
     */
    public void get(String url, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        String fullUrl = url;
        if (params != null) {
            String paramString = params.getParamString();
            if (paramString.length() > 0) {
                fullUrl = url + (url.contains("?") ? "&" : "?") + paramString;
            }
        }
        SCPrint.d(TAG, "GET " + fullUrl);
        final HttpGet request = new HttpGet(fullUrl);
        for (Map.Entry<String, String> entry : mClientHeaderMap.entrySet()) {
            request.setHeader(entry.getKey(), entry.getValue());
        }
        sThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = new DefaultHttpClient().execute(request);
                    int statusCode = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    byte[] body = entity == null ? null : EntityUtils.toByteArray(entity);
                    if (statusCode >= 200 && statusCode < 300) {
                        responseHandler.sendSuccessMessage(statusCode, response.getAllHeaders(), body);
                    } else {
                        responseHandler.sendFailureMessage(statusCode, response.getAllHeaders(), body,
                                new HttpResponseException(statusCode, response.getStatusLine().getReasonPhrase()));
                    }
                } catch (Exception e) {
                    responseHandler.sendFailureMessage(0, null, null, e);
                }
            }
        });
    }
}
