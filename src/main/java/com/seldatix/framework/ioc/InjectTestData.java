/*
 * Runtime field annotation whose required value names the key of the test data meant for the
 * annotated field.
 */
package com.seldatix.framework.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface InjectTestData {
    /**
     * 测试数据的key名
     * 
     * @return the String
     */
    public String value();
}
