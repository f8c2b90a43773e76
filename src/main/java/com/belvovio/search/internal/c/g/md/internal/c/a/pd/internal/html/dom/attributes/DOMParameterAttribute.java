package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 
 Attribute for method as parameter property, which value should be converted to JavaScript value.
 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
@Inherited
@Documented
public @interface DOMParameterAttribute
{
    
    /**
     
     Default-constructed parameter
     
     */
    boolean optional();
    
    /**
     
     Default value. Only for optional parameters.
     
     */
    long defaultValue() default 0;
    
    /**
     
     Parameter name
     
     */
    String name();
}
