/*
 * Marker annotation with no members for constructors, kept at runtime so reflection can find it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface DOMConstructorAttribute
{
}
