// Stand-in for the retrofit2 network library's @GET annotation: the method sends an HTTP GET.
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GET {
    /** Path relative to the base URL; empty when an @Url parameter gives it. */
    String value() default "";
}
