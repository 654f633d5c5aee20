/*
 * An unchecked exception that carries an error code string, a readable message and the text of a
 * stack frame. The String constructors store the given text as both the message and the readable
 * message. The Throwable constructors wrap a cause, take the error code from the argument or else
 * from a wrapped AppException, and build the readable message with
 * translateExceptionToHumanLanguage. throwException always throws a new AppException wrapping its
 * argument.
 */
package au.com.ixtenex.util.audio;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ConcurrentModificationException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * 应用程序异常类
 */
public class AppException extends RuntimeException {
	private final String TAG = getClass().getSimpleName();

	private static final long serialVersionUID = 1L;

	// 错误码
	private String errorCode = "";

	// 提示信息
	private String messageTranslate;
	
	// 最后出现异常的方法
	private String lastStack;
	
	
	/** 
	 * 以消息的方式抛出一个异常，提示信息为 translation 
	 * 
	 * @param translation
	 */
	public AppException(String TAG, String translation, String errorCode) {
		super(translation);
		this.messageTranslate = translation;
		// Element 0 is the frame in which this exception was constructed, so lastStack names the
		// throwing method.
		this.lastStack = getStackTrace()[0].toString();
		this.errorCode = errorCode;
	}
		

	/** 
	 * 以异常的方式抛出一个异常. 自动捕获异常消息，并把异常类作为提示消息的一部分 
	 * 
	 * @param cause 
	 */
	public AppException(String TAG, Throwable cause, String errorCode) {
		super(cause);
		// A code that passes StringHelper.hasLength takes priority. Otherwise the code of a
		// wrapped AppException is inherited, and failing both, the field keeps its empty-string
		// default.
		if (StringHelper.hasLength(errorCode))
			this.errorCode = errorCode;
		else if (cause instanceof AppException)
			this.errorCode = ((AppException) cause).getErrorCode();
		
		this.lastStack = cause.getStackTrace()[0].toString();
		if (cause instanceof NullPointerException) {
			messageTranslate = "空指针异常:" + lastStack;
		} else {
			this.messageTranslate = translateExceptionToHumanLanguage(cause);
		}
	}
		
	public AppException(String TAG, Throwable cause) {
		this(TAG, cause, "");
	}
	
	public AppException(String TAG, String translation) {
		this(TAG, translation, "");
	}
	
	/* 获取异常的提示消息 */
	public String getMessageTranslate() {
		return messageTranslate;
	}
	
	public String getLastStack() {
		return lastStack;
	}

	/**
	 * 将本地异常转化为人能看懂的异常
	 * 
	 * @param e
	 * @return 返回异常的提示信息
	 */
	public static String translateExceptionToHumanLanguage(Throwable e) {
		String msg = "";
		if (e instanceof AppException) {
			// For a wrapped AppException, the "fully.qualified.Name: " prefix is stripped from its
			// readable text. replaceAll treats the class name as a regex, where each dot matches
			// any character.
			msg = ((AppException) e).getMessageTranslate()
					.replaceAll(e.getClass().getName() + ": ", "");
		}
		else if (e instanceof NullPointerException) {
			msg = "空指针异常:" + e.getStackTrace()[0].toString();
		}
		else if (e instanceof ConnectTimeoutException) {
			// The checks run top to bottom and the first matching type wins, so the
			// HttpClient-specific types are tested before the general socket and connect
			// exceptions.
			msg = "服务器连接超时，请稍候重试";
		} else if (e instanceof HttpHostConnectException) {
			msg = "服务器连接失败，请稍候重试";
		} else if (e instanceof NoHttpResponseException) {
			msg = "网络连接不稳定，服务器无响应";
		} else if (e instanceof SocketException
				|| e instanceof SocketTimeoutException
				|| e instanceof ConnectException) {
			msg = "网络连接不稳定，请检查网络设置";
		} else if (e instanceof ClientProtocolException) {
			msg = "服务器已接收请求报文，但响应超时";
		} else if (e instanceof FileNotFoundException) {
			msg = "未找到指定的文件:" + e.getMessage();
		}
		else if (e instanceof ConnectionPoolTimeoutException) {
			msg = "Http连接池获取超时";
		}
		else if (e instanceof ConcurrentModificationException) {
			msg = "多线程并发修改同一个变量异常";
		}
		else if (e.getClass().getName().equals("android.os.NetworkOnMainThreadException")) {
			msg = "主线程不能执行网络请求";
		} else {
			// This is the fallback for any other type: the exception's own message, or its class
			// name when the message is null.
			if (e.getMessage() != null)
				msg = e.getMessage();
			else
				msg = e.getClass().getName();
		}
		return msg;
	}
	
	/**
	 * 返回异常的所有信息，包括异常的每一条StackTraceElement 
	 * @param e
	 * @return
	 */
	public static String translateExceptionStack(Throwable e) {
		// The result is the readable text, then "ClassName:message", then one stack frame per
		// line, with each part ending in a newline.
		StringBuilder msg = new StringBuilder();
		msg.append(translateExceptionToHumanLanguage(e));
		msg.append("\n");
		msg.append(e.getClass().getName() +":");
		msg.append(e.getMessage());
		msg.append("\n");
		StackTraceElement[] element = e.getStackTrace();
		for (StackTraceElement stackTraceElement : element) {
			msg.append(stackTraceElement.toString());
			msg.append("\n");
		}
		return msg.toString();
	}

	/** 错误码 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * 抛出异常，并携带 错误码
	 * @param e
	 * @throws AppException
	 */
	public static void throwException(String TAG, Exception e) throws AppException {
		// Either way a new AppException wrapping e is thrown, and an incoming AppException's error
		// code is carried over.
		if (e instanceof AppException) {
			AppException ap = (AppException) e;
			throw new AppException(TAG, e, ap.getErrorCode());
		} else {
			throw new AppException(TAG, e);
		}
	}
}
