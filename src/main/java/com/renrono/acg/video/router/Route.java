/*
 * Runtime-retained method annotation giving the base URL that Router's proxy starts from when a
 * RouterApi method is called.
 */
package com.renrono.acg.video.router;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Route {
    /*跳转目标*/
    String name() default "";
}
