/*
 * Runtime field annotation marking a many-to-one link, which SCDBClassUtil collects; oneColumn
 * defaults to an empty string.
 */
package com.seldatix.framework.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 多对一关联注解
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SCAnnoManyToOne {
	String oneColumn() default "" ;
}
