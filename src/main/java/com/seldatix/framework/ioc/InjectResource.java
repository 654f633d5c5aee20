package com.seldatix.framework.ioc;

import com.seldatix.framework.resloader.ResourceType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When id is not -1, SCInjector loads by the resource's own type and ignores resIdName and
 * resType.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
public @interface InjectResource {
    /**
     * Resource Id Default = -1 for not consider
     * 
     * @return
     */
    public int id() default -1;

    /**
     * Resource Id Name Default = "" for not consider
     * 
     * @return
     */
    public String resIdName() default "";

    /**
     * Resource Type Default = ResourceType.id
     * 
     * @return
     */
    public ResourceType resType() default ResourceType.id;
}
