/*
 * Integer constants for the canvas fill rule, NonZero 0 and EvenOdd 1, whose names are paired with
 * the values in a Definition registered through EnumBase.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CanvasFillRule extends EnumBase
{
   public static final int NonZero = 0;
   public static final int EvenOdd = 1;
   
   static
    {
        register(new Definition(CanvasFillRule.class, Integer.class) {{
            addValue("NonZero", 0L);
            addValue("EvenOdd", 1L);
        }});
    }
   
    private CanvasFillRule() {}
}
