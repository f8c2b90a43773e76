/*
 * Runtime method annotation whose type holds an Accessors value or an OR of its bits, defaulting
 * to None (0).
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DOMAccessorAttribute {

    /**
     * Accessor type
     */
    byte type() default Accessors.None;
}
