/*
 * Wraps android.util.Log behind one process-wide switch: every method logs only while isDebug is
 * true, and openDebugLog and closeDebugLog set it. The overloads differ only in how the tag and
 * text are formed. A String tag is used as is, any other object contributes its class's simple
 * name, and the caller forms append the caller's simple class name after the bracketed message.
 */
package com.seldatix.framework.util.log;

import android.util.Log;

public class SCPrint {

	/**
	 * Starts false, so nothing is logged until openDebugLog is called.
	 */
	private static boolean isDebug;

	public static void openDebugLog() {
		isDebug = true;
	}

	public static void closeDebugLog() {
		isDebug = false;
	}

	
	/**
	 * The tag is the simple name of the object's class: passing an instance of MainActivity logs
	 * under "MainActivity".
	 */
	public static void d(Object TAG, String msg) {
		if(isDebug){
			Log.d(TAG.getClass().getSimpleName(), msg);
		}
	}

	public static void e(Object TAG, String msg) {
		if(isDebug){
			Log.e(TAG.getClass().getSimpleName(), msg);
		}
	}

	public static void w(Object TAG, String msg) {
		if(isDebug){
			Log.w(TAG.getClass().getSimpleName(), msg);
		}
	}

	public static void i(Object TAG, String msg) {
		if(isDebug){
			Log.i(TAG.getClass().getSimpleName(), msg);
		}
	}

	public static void d(String TAG, String msg) {
		if(isDebug){
			Log.d(TAG, msg);
		}
	}

	public static void e(String TAG, String msg) {
		if(isDebug){
			Log.e(TAG, msg);
		}
	}

	public static void w(String TAG, String msg) {
		if(isDebug){
			Log.w(TAG, msg);
		}
	}

	public static void i(String TAG, String msg) {
		if(isDebug){
			Log.i(TAG, msg);
		}
	}


	/**
	 * Example: d("Net", this, "start") called from class Foo logs " [start] Foo" under tag Net.
	 */
	public static void d(String TAG, Object caller, String msg) {
		if(isDebug){
			Log.d(TAG, " [" + msg + "] " + caller.getClass().getSimpleName());
		}
	}

	public static void e(String TAG, Object caller, String msg) {
		if(isDebug){
			Log.e(TAG, " [" + msg + "] " + caller.getClass().getSimpleName());
		}
	}

	public static void w(String TAG, Object caller, String msg) {
		if(isDebug){
			Log.w(TAG, " [" + msg + "] " + caller.getClass().getSimpleName());
		}
	}

	public static void i(String TAG, Object caller, String msg) {
		if(isDebug){
			Log.i(TAG, " [" + msg + "] " + caller.getClass().getSimpleName());
		}
	}

	/**
	 * The message is wrapped in angle brackets, and the throwable's stack trace is logged with it.
	 */
	public static void e(String TAG,String msg,Throwable throwable){
		if (isDebug) {
			Log.e(TAG, "<" + msg + ">", throwable);
		}
	}

	public static void e(Object TAG,String msg,Throwable throwable){
		if (isDebug) {
			Log.e(TAG.getClass().getSimpleName(), "<"+msg+">",throwable);
		}
	}


}
