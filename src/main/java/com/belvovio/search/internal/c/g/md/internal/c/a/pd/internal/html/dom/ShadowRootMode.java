/*
 * Integer constants naming the two shadow root modes, Open as 0 and Closed as 1, registered with
 * EnumBase so each name maps to its value.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

@DOMObjectAttribute
@DOMNameAttribute(name = "ShadowRootMode")
public final class ShadowRootMode extends EnumBase
{
    
    public static final int Open = 0;
    
    public static final int Closed = 1;
    
    /**
     * The private constructor prevents instances, so the constants are used as plain ints, as in
     * ShadowRoot's mode.
     */
    private ShadowRootMode()
    {
    }
    
    /**
     * Reading Open or Closed does not run this block, since compile-time constants are inlined.
     */
    static
    {
        EnumBase.register(new EnumBase.IntEnumDefinition(ShadowRootMode.class, Integer.class)
        {
            {
                addValue("Open", Open);
                addValue("Closed", Closed);
                
            }
        });
    }
}
