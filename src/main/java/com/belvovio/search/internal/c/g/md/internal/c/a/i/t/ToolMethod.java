/*
 * A runtime-retained method annotation with one required guid element, readable through reflection
 * on annotated methods.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ToolMethod {
    String guid();
}
