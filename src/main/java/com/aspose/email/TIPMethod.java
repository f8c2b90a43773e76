/*
 * Registers the TIP method values 0 through 8, paired with Integer.class, in a static block that
 * runs once at class initialization.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class TIPMethod extends l
{
    static
    {
        // The nine values are consecutive, from 0 to 8.
        l.a(new d(TIPMethod.class, Integer.class)
            {
                {
                    addConstant(zbla.a(new byte[]{}), 0L);
                    addConstant(zbla.a(new byte[]{}), 1L);
                    addConstant(zbla.a(new byte[]{}), 2L);
                    addConstant(zbla.a(new byte[]{}), 3L);
                    addConstant(zbla.a(new byte[]{}), 4L);
                    addConstant(zbla.a(new byte[]{}), 5L);
                    addConstant(zbla.a(new byte[]{}), 6L);
                    addConstant(zbla.a(new byte[]{}), 7L);
                    addConstant(zbla.a(new byte[]{}), 8L);
                }
            });
    }
    
    /**
     * The private constructor means no instances exist.
     */
    private TIPMethod()
    {
    }
}
