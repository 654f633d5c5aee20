/*
 * Reflection helpers that find a field's getter or setter by building accessor names and asking
 * the class with getDeclaredMethod. Only methods declared on that exact class are found. Primitive
 * boolean fields try is-style names first and fall back to get and set names. A lookup that misses
 * prints a stack trace and returns null instead of throwing.
 */
package com.seldatix.framework.orm.reflect;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import junit.framework.Assert;

@Deprecated
public class SCBaseFieldUtil {
	/**
	 * 判断是否是is 开头的
	 */
	public static boolean is_isStart(String fieldName) {
		Assert.assertTrue(!TextUtils.isEmpty(fieldName));

		// True only when the third character is not lowercase: "isOpen" gives true and "island"
		// gives false; a name of exactly "is" makes charAt(2) throw.
		if (fieldName.startsWith("is")) {
			if (!Character.isLowerCase(fieldName.charAt(2)))
				return true;
			return false;
		}

		return false;
	}

	/**
	 * 根据Field得到get Method
	 */
	public static Method getField_GetMethod(Class<?> cls, String fieldName) {
		Method getMethod = null;
		// For example "name" becomes "getName", looked up with no parameters.
		String methodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		try {
			getMethod = cls.getDeclaredMethod(methodName);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return getMethod;
	}

	public static Method getField_GetMethod(Class<?> cls, Field field) {
		String name = field.getName();
		Method method = null;
		// Only the primitive boolean type takes this path; a Boolean wrapper field goes straight
		// to the get-style name.
		if (field.getType() == boolean.class) {
			method = getBooleanField_GetMethod(cls, name);
		}

		if (method == null) {
			method = getField_GetMethod(cls, name);
		}

		return method;
	}

	public static Method getBooleanField_GetMethod(Class<?> cls, String field) {
		Method getMethod = null;
		String methodName = "is" + field.substring(0, 1).toUpperCase() + field.substring(1);
		try {
			if (is_isStart(field)) {
				// A field already named like "isOpen" is used as the method name itself, while
				// "open" becomes "isOpen".
				methodName = field;
			}
			getMethod = cls.getDeclaredMethod(methodName);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return getMethod;
	}

	public static Method getField_SetMethod(Class<?> cls, Field field) {
		String name = field.getName();
		String methodName = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);

		Method method = null;
		if (field.getType() == boolean.class) {
			method = getBooleanField_SetMethod(cls, field);
		}


		if (method == null) {
			try {
				method = cls.getDeclaredMethod(methodName, field.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		return method;
	}

	public static Method getField_SetMethod(Class<?> cls, String fieldName) {
		try {
			return getField_SetMethod(cls, cls.getDeclaredField(fieldName));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static Method getBooleanField_SetMethod(Class<?> cls, Field field) {
		Method method = null;
		String name = field.getName();
		String methodName = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);

		if (is_isStart(field.getName())) {
			// Drops the is prefix, so field "isOpen" maps to "setOpen", the same setter a field
			// named "open" would use.
			methodName = "set" + name.substring(2, 3).toUpperCase() + name.substring(3);
		}

		try {
			method = cls.getDeclaredMethod(methodName, field.getType());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return method;
	}
}
