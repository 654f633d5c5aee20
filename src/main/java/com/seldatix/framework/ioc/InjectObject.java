package com.seldatix.framework.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 只需要在模块的所在Activity或Fragment中加入该注解， 即可注入该模块。
 * 
 * 每次注入都会新建该Field类型的实例.
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
public @interface InjectObject {
}
