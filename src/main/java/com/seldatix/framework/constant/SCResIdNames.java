/*
 * Names of the framework's normal and highlighted dot drawables, for lookup by resource name.
 */
package com.seldatix.framework.constant;

/**
 * 预先定义好的资源ID名称
 */
public interface SCResIdNames {

    String dot_normal_drawable_Name = "framework_dot_normal";
    String dot_higt_light_drawable_Name = "framework_dot_higt_light";

}
