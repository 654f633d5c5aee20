/*
 * Marks a field to be filled at runtime with a view found by numeric id or by resource name. It
 * also lists receiver method names to bind as that view's event handlers.
 */
package com.seldatix.framework.ioc.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	/**
	 * View ID,注入View控件ID<br/>
	 */
	public int id() default -1;

	/**
	 * 通过R文件,获取View控件ID
	 */
	public String idName() default "";

	public String key() default "";

	/**
	 * 点击事件方法名,点击事件执行方法<br>
	 */
	public String click() default "";

	/**
	 * 长按点击事件方法名,点击事件执行方法<br>
	 */
	public String longClick() default "";

	public String itemLongClick() default "";

	public String itemClick() default "";

	/**
	 * The default leaves itemSelectedListenerName empty, and the injector reads that as no
	 * selection binding.
	 */
	public InjectItemViewSelect itemSelect() default @InjectItemViewSelect(itemSelectedListenerName = "");

	/**
	 * 暂时不支持该方式
	 **/
	public String touch() default "";

	/**
	 * 焦点改变事件方法名<br>
	 */
	public String focusChange() default "";
}
