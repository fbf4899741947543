/*
 * Runtime-retained annotation for types, so its flag can be read by reflection from an activity
 * class; enabled is true when the annotation leaves it out.
 */
package com.company.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记activity的功能开关
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityFeature {

    boolean enabled() default true;
}
