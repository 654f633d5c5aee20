package com.seldatix.task.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * GET请求参数拼接
 */
public class SCHttpParamUtil {

    /**
     * Appends the parameters to url as a query ("?k=v&..", or "&k=v.." when url already has a
     * query), keys and values encoded with charset. Null values are left out. Whole numbers that
     * came from JSON as Double are written without ".0" (42.0 gives "42").
     */
    public static String buildGetUrl(String url, HashMap<String, Object> params, String charset) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            try {
                query.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(valueToString(entry.getValue()), charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String valueToString(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < Long.MAX_VALUE) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }
}
