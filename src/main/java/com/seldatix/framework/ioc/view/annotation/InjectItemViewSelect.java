/*
 * Names, for a field at runtime, the receiver method to call when an item is selected and,
 * optionally, the one to call when nothing is selected.
 */
package com.seldatix.framework.ioc.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectItemViewSelect {
	public String itemSelectedListenerName();

	public String itemNoSelectedListenerName() default "";
}
