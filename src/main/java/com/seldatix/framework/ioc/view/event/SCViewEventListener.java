/*
 * Turns Android view and adapter-view callbacks into reflective calls on a receiver object,
 * finding the handler by the name stored for that event. Each builder-style setter stores one name
 * and returns the same listener, so a caller can chain names before registering it. Every callback
 * sends its own arguments, with a fixed list of parameter types, through one private helper that
 * finds the method and invokes it.
 */
package com.seldatix.framework.ioc.view.event;

import android.view.View;
import android.widget.AdapterView;

import com.seldatix.framework.exception.SCNoViewEventException;

import java.lang.reflect.Method;

import junit.framework.Assert;

/**
 * View的事件绑定监听类，通过反射调用receiver中指定名称的方法<br/>
 */
public class SCViewEventListener implements View.OnClickListener, View.OnLongClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {
	/**
	 * This is the object whose declared methods are called, and the helper asserts it is non-null
	 * on each event.
	 */
	private final Object receiver;

	public SCViewEventListener(Object receiverHandler) {
		this.receiver = receiverHandler;
	}

	/**
	 * Names stay null until set. An event with a null name fails the lookup, and the helper then
	 * prints the exception and returns null.
	 */
	private String clickMethodName;
	private String longClickMethodName;
	private String itemClickMethodName;
	private String itemSelectedMethodName;
	private String itemNoSelectedMethodName;
	private String itemLongClickMehtodName;

	public SCViewEventListener click(String methodName) {
		this.clickMethodName = methodName;
		return this;
	}

	public SCViewEventListener longClick(String methodName) {
		this.longClickMethodName = methodName;
		return this;
	}

	public SCViewEventListener itemClick(String methodName) {
		this.itemClickMethodName = methodName;
		return this;
	}

	public SCViewEventListener itemSelected(String methodName) {
		this.itemSelectedMethodName = methodName;
		return this;
	}

	public SCViewEventListener itemNoSelect(String methodName) {
		this.itemNoSelectedMethodName = methodName;
		return this;
	}

	public SCViewEventListener itemLongClick(String methodName) {
		this.itemLongClickMehtodName = methodName;
		return this;
	}

	@Override
	public void onClick(View v) {
		invokeMethod(receiver, clickMethodName, new Class<?>[] { View.class }, new Object[] { v });

	}

	/**
	 * Returns true only when the receiver method returns a non-null value. A void method gives
	 * null, and so false, while a method returning a Boolean gives that Boolean's value.
	 */
	@Override
	public boolean onLongClick(View v) {
		Object result = invokeMethod(receiver, longClickMethodName, new Class<?>[] { View.class }, new Object[] { v });
		return result instanceof Boolean ? ((Boolean) result).booleanValue() : result != null;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object result = invokeMethod(
				receiver,
				itemLongClickMehtodName,
				new Class<?>[] { AdapterView.class, View.class, int.class, long.class },
				new Object[] { parent, view, Integer.valueOf(position), Long.valueOf(id) });
		// Follows the same rule as onLongClick. A handler returning Boolean.FALSE gives false, one
		// returning any other non-null object gives true, and a void or failed call gives false.
		return result instanceof Boolean ? ((Boolean) result).booleanValue() : result != null;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		invokeMethod(receiver, itemSelectedMethodName,
				new Class<?>[] { AdapterView.class, View.class, int.class, long.class }, new Object[] { parent, view,
						Integer.valueOf(position), Long.valueOf(id) });
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		invokeMethod(receiver, itemNoSelectedMethodName, new Class<?>[] { AdapterView.class },
				new Object[] { parent });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		invokeMethod(
				receiver,
				itemClickMethodName,
				new Class<?>[] { AdapterView.class, View.class, int.class, long.class },
				new Object[] { parent, view, position, Long.valueOf(id) });
	}

	/**
	 * Uses getDeclaredMethod, so the handler must be declared on the receiver's own runtime class
	 * with exactly these parameter types; an inherited method is not found. Because int.class and
	 * long.class are primitives, the handler must take int and long, not Integer and Long. Any
	 * lookup or invocation exception is printed and null is returned.
	 */
	private static Object invokeMethod(Object catchObject, String methodName, Class<?>[] parameterTypes, Object[] values) {
		Assert.assertTrue(catchObject != null);
		try {
			final Method callback = catchObject.getClass().getDeclaredMethod(methodName, parameterTypes);
			callback.setAccessible(true);
			if (callback != null) {
				return callback.invoke(catchObject, values);
			} else {
				new SCNoViewEventException("methodName not exist.").printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
