// Stand-in for the UNBridge library (the Unity-to-Android bridge): names a parameter of a bridge call.
package com.bytedance.unbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface UNBridgeParam {
    /** Key of the value in the call's params; empty for an UNBridgeContext parameter. */
    String value() default "";
}
