package com.seldatix.framework.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre class="sample_code">
 * public class Book {
 *     &#064;SCAnnoPrimaryKey(name = "BOOK_ID")
 *     private int bookId;
* }
* </pre>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface SCAnnoPrimaryKey {

	/**
	 * 主键的列名
	 * 
	 * @return 默认为属性名称
	 */
	String name() default "";

	/**
	 * 是否自增
	 * 
	 * @return 默认按照自增id 处理
	 */
	boolean autoIncrement() default true;

}
