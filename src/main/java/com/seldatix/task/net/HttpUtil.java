/*
 * Issues JSON requests over HttpURLConnection and returns the body of a 200 reply as a string, or
 * null on any other status or on a network error. sendJsonRequest prepares the URL for each verb,
 * applies the shared timeouts, User-Agent and optional token, and writes a body for PUT and POST.
 * It then reads the reply through getStringFromInputStream, which FileUploadUtil also uses. The
 * remaining helpers read header maps and raw streams into strings or bytes.
 */
package com.seldatix.task.net;

import android.os.Build;

import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.apkinfo.SCApkInfoUtil;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.task.constant.LogTagConstant;
import com.seldatix.task.constant.NetConstant;
import com.seldatix.task.util.SCHttpParamUtil;
import com.seldatix.task.util.SCTokenUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;

public class HttpUtil implements NetConstant, LogTagConstant {
	/** 默认超时时间 */
	public final static int Default_TimeOut = 50 * 1000;

	/** 请求超时时间 */
	public static int sRequest_Timeout = Default_TimeOut;
	/** 响应超时时间 */
	public static int sResponse_Timeout = Default_TimeOut;



	/** 发送json请求 */
	public static String sendJsonRequest(HttpMethodType type, String url, Boolean bToken, String requestJson)
			throws ClientProtocolException, IOException {
		// This logs the URL as given, before GET adds query parameters.
		SCPrint.d(REQUEST_TAG, "URL: " + url);

		String result = null;
		InputStream is = null;
		HttpURLConnection con = null;
		try {
			// A null type throws NullPointerException here. It is not an IOException, so it
			// propagates to the caller.
			switch (type) {
			case GET:
				// For GET, the fields of requestJson become query parameters and no body is sent.
				url = SCHttpParamUtil.buildGetUrl(url,
					SCJSONUtil.jsonStrToMap(requestJson), "UTF-8");
				// This logs the final GET URL, including its query string, at error level.
				SCPrint.e(REQUEST_TAG, "Get Api = " + url);
				con = (HttpURLConnection)new URL(url).openConnection();
				con.setRequestMethod("GET");
				break;
			case PUT:
				con = (HttpURLConnection)new URL(url).openConnection();
				con.setRequestMethod("PUT");
				break;
			case DELETE:
				con = (HttpURLConnection)new URL(url).openConnection();
				con.setRequestMethod("DELETE");
				break;
			case POST:
				con = (HttpURLConnection)new URL(url).openConnection();
				con.setRequestMethod("POST");
				break;
			}
			// JSON Content-Type is set for every verb, even GET and DELETE, which send no body.
			con.setRequestProperty("Content-Type", "application/json");
			con.setDoInput(true);
			// The timeouts come from sResponse_Timeout and sRequest_Timeout.
			con.setReadTimeout(sResponse_Timeout);
			con.setConnectTimeout(sRequest_Timeout);
			con.setRequestProperty("User-Agent", getUserAgent());
			// bToken is unboxed, so passing null throws NullPointerException.
			if(bToken)
			    SCTokenUtil.addToken(con);
			con.setUseCaches(false);
			// Only PUT and POST send requestJson as a UTF-8 body; DELETE sends none.
			if (type == HttpMethodType.PUT || type == HttpMethodType.POST) {
    			con.setDoOutput(true);
    			OutputStream os = con.getOutputStream();
    			// The body is encoded explicitly as UTF-8, so non-ASCII JSON does not depend on
    			// the platform charset.
    			os.write(new String(requestJson).getBytes("UTF-8"));
    			os.flush();
    			os.close();
			}

			// Only HTTP 200 is read. Other statuses are logged, and result stays null.
			if (HttpURLConnection.HTTP_OK == con.getResponseCode()) {
				is = con.getInputStream();
				result = getStringFromInputStream(is);
			} else {
				SCPrint.d(RESPONSE_TAG, "errcode:" + "\n" + con.getResponseCode());
			}
		} catch (MalformedURLException e) {
			// URL and network failures are printed and swallowed, so the caller gets null. The
			// declared IOException can still come from closing the stream in the finally block.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				is.close();
			}
		}
		return result;
	}

	static String getReqeustHeader(HttpURLConnection con) {
		// getRequestProperties throws IllegalStateException once the connection is connected, so
		// this helper works only before a request is sent.
		Set<String> keys = con.getRequestProperties().keySet();
		Iterator<String> itr = keys.iterator();
		StringBuilder reqHeader = new StringBuilder();
		while (itr.hasNext()) {
			String key = itr.next();
			String value = con.getRequestProperty(key);
			reqHeader.append(key + ":" + value + "\n");
		}
		return reqHeader.toString();
	}

	static String getResponseHeader(HttpURLConnection con) {
		// The header map's size bounds an index walk over getHeaderFieldKey and getHeaderField,
		// producing one "key:value" line per index.
		int size = con.getHeaderFields().size();
		StringBuilder resHeader = new StringBuilder();
		for (int i = 0; i < size; i++) {
			String key = con.getHeaderFieldKey(i);
			String value = con.getHeaderField(i);
			resHeader.append(key + ":" + value + "\n");
		}
		return resHeader.toString();
	}

	/**
	 * Reads the stream to its end in 8 KB chunks. It returns null if a read fails, because bytes
	 * is assigned only after the loop completes, and it closes both streams either way.
	 */
	static byte[] getBytesByInputStream(InputStream is) {
		byte[] bytes = null;
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);

		byte[] buffer = new byte[1024 * 8];
		int length = 0;
		try {
			while ((length = bis.read(buffer)) > 0) {
				bos.write(buffer, 0, length);
			}
			bos.flush();
			bytes = baos.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

	/**
	 * Buffers the whole stream in memory and closes it. The bytes are decoded by
	 * ByteArrayOutputStream.toString() with the platform default charset, not explicitly as UTF-8.
	 */
	public static String getStringFromInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		is.close();
		String result = outStream.toString();
		outStream.close();
		return result;
	}

	/** 获取request header 里的 User-Agent**/
	public static String getUserAgent() {
		// The result has the form "PPost <versionName>;Android(<brand>
		// <model>;<release>;<language>_<country>)", for example ending in "en_US)" for an English
		// United States locale.
		String app = "PPost " + SCApkInfoUtil.getVersionName() + ";";
		String android =  "Android";
		String deviceModel = Build.BRAND + " " + Build.MODEL;
		String osVersion =  Build.VERSION.RELEASE;
		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();
		return app + android + "(" + deviceModel + ";" + osVersion + ";" + language + "_" + country + ")";
	}
}
