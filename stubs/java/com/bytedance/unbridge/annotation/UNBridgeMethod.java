// Stand-in for the UNBridge library (the Unity-to-Android bridge): marks a method that the game calls.
package com.bytedance.unbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UNBridgeMethod {
    /** The name that the game calls the method by. */
    String callName();

    /** A sync method's return value is the answer to the call. */
    boolean sync() default false;
}
