package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 
 Attribute for method initialization parameter, which is <b>JS object</b>.
 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD})
@Documented
public @interface DOMInitDictParameterAttribute
{
    
    /**
     
     Default-constructed parameter
     
     */
    boolean optional();
    
    /**
     
     Dictionary initializer name
     
     */
    String name();
}
