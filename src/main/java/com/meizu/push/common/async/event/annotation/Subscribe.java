/*
 * Marks a method as an event handler and is kept at runtime for reflection. value picks the
 * handler's schedule and defaults to EVENT.
 */
package com.meizu.push.common.async.event.annotation;

import com.meizu.push.common.async.Schedule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    Schedule.Type value() default Schedule.Type.EVENT;

}
