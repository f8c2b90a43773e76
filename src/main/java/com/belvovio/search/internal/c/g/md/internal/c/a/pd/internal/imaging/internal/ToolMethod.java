package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method with a GUID, readable at runtime.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ToolMethod {
	/**
	 * Required, because it has no default; every annotated method must supply a value.
	 */
	String guid();
}
