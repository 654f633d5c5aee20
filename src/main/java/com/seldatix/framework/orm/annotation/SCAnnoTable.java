package com.seldatix.framework.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置表
* <pre class="sample_code">
* &#064;SCAnnoTable(name = "db_book")
 * public class Book {
 * 
 *     &#064;SCAnnoPrimaryKey(name = "BOOK_ID")
 *     private int bookId;
 * 
 *     &#064;SCAnnoColumn(columnName = "BOOK_NAME")
 *     private String bookName;
* }
*</pre>
* 
*/
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SCAnnoTable {
	/**
	 * 表名字
	 * 
	 * @return 默认 以完全限定名命名
	 */
	String name() default "";

}
