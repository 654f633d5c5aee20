/*
 * Turns a view or activity class name into a layout resource name. It strips a type-specific
 * prefix and suffix, converts the CamelCase remainder to lowercase words joined by underscores,
 * and prepends a layout prefix. LayoutType holds the three strings for each of the four cases.
 */
package com.seldatix.framework.mvc.view.base;

import junit.framework.Assert;

public class SCLayoutUtil {

	public enum LayoutType {
		/**
		 * 框架自控件
		 */
		FrameworkView("SCFramework", "View", "framework_view_"),
		/**
		 * 框架activity
		 */
		FrameworkActivity("SCFramework", "Activity", "framework_activity_"),
		/**
		 * 应用自控件
		 */
		ApplicationView("", "View", "view_"),
		/**
		 * 应用activity
		 */
		ApplicationActivity("", "Activity", "activity_"),
		;

		private LayoutType(String startTag, String endTag, String layoutTag) {
			this.clsNameStartTag = startTag;
			this.clsNameEndTag = endTag;
			this.layoutStartTag = layoutTag;
		}

		private final String clsNameStartTag;
		private final String clsNameEndTag;
		private final String layoutStartTag;

		public String getClsNameStartTag() {
			return clsNameStartTag;
		}

		public String getClsNameEndTag() {
			return clsNameEndTag;
		}

		public String getLayoutStartTag() {
			return layoutStartTag;
		}

	}


	public static String getLayoutName(LayoutType type, Class<?> cls) {
		String clsName = cls.getSimpleName();
		String clsStartTag = type.getClsNameStartTag();
		String clsEndTag = type.getClsNameEndTag();
		String layoutTag = type.getLayoutStartTag();

		//取得布局名称的字符集
		switch (type) {
			case FrameworkView:
			case FrameworkActivity:
				// Framework classes must start with SCFramework, because exactly that many leading
				// characters are cut off below; the application types cut nothing.
				Assert.assertTrue(clsName.startsWith(clsStartTag));
				break;
			case ApplicationView:
			case ApplicationActivity:
				break;
		}
		
		int clsStartLength = clsStartTag.length();
		int clsEndLength = clsName.length();
		
		// The suffix is removed only when it is present. For example, SCFrameworkTabBar keeps
		// TabBar and becomes framework_view_tab_bar.
		if (clsName.endsWith(clsEndTag)) {
			//去除类后缀名称
			clsEndLength = clsEndLength - clsEndTag.length();
		}
		
		//对类名进行截取
		String result = clsName.substring(clsStartLength, clsEndLength);
		result = layoutTag + convertUpperCase2SpecialCharAndLowerCase(result, "_");
		return result;
	}
	
	/**
	 * 
	 * Description：将输入的字符串中的大写转化为小写，并且大写前加上spChar作为间隔
	 * @param input
	 * @param spChar
	 * @return
	 */
	public static String convertUpperCase2SpecialCharAndLowerCase(String input,
			String spChar) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < input.length(); i++) {
			char ch = input.charAt(i);
			// Each uppercase letter becomes lowercase with spChar before it unless it comes first,
			// so PageIndicate gives page_indicate and ABc gives a_bc.
			if (Character.isUpperCase(ch)) {
				// 判断是否是第一个字符，如果第一个则不加下划线
				if (i != 0) {
					buffer.append(spChar + Character.toLowerCase(ch));
				} else {
					buffer.append(Character.toLowerCase(ch));
				}
			} else {
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}

}
