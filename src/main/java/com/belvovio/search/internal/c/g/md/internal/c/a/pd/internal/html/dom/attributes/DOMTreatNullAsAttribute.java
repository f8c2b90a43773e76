/*
 * Runtime annotation for methods and fields with two required members, a Class and a String value.
 * Neither member has a default, so every use must supply both.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
@Inherited
@Documented
public @interface DOMTreatNullAsAttribute
{
    Class type();
    
    String value();
}
