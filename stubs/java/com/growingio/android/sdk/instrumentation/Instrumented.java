/*
 * Stand-in for GrowingIO analytics (not served by any registry here): the marker annotation that
 * GrowingIO's instrumentation puts on the classes and methods it has hooked. It marks only.
 */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
