// Stand-in for the app framework's KVO observer marker: a method called when a named field changes.
package com.yy.base.event.kvo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface KvoMethodAnnotation {
    /** The KvoFieldAnnotation name observed. */
    String name();

    /** The KvoSource class the field belongs to. */
    Class<?> sourceClass();

    /** 0: on the thread that changed the value; 1: on the main thread. */
    int thread() default 0;
}
