/*
 * Field annotation, kept at runtime for reflection, declaring validation for injected data: a
 * SCValidateType (default NOT_EMPTY), an optional regex, whether to validate empty values (default
 * true), and messages for empty and invalid input.
 */
package com.seldatix.framework.ioc;

import com.seldatix.framework.validate.SCValidateType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 可以按照validate 支持的验证机制， 对注入的数据加入默认的验证规则。
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface InjectDataValidateRule {
    public SCValidateType validateType() default SCValidateType.NOT_EMPTY;

    public String validateRuleRegex() default "";

    public boolean needValidateWhenEmpty() default true;

    public String emptyMSG() default "";

    public String errorMSG() default "";
}
