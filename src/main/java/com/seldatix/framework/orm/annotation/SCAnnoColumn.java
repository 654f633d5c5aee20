/*
 * Runtime field annotation giving a column name and a default value as strings, both empty unless
 * set.
 */
package com.seldatix.framework.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库表列注解
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SCAnnoColumn {
	
	String columnName() default "" ;
	
	String defaultValue() default "" ;
}
