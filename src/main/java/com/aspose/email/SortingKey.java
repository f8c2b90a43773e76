/*
 * Registers the sorting key values 0 through 6, paired with Integer.class, once when the class
 * initializes; the private constructor keeps the class a holder of these constants only.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Specifies the sorting key.
 */
public final class SortingKey extends l
{
    static
    {
        l.a(new c(SortingKey.class, Integer.class)
        {
            {
                addConstant(zbla.a(new byte[]{}), 0L);
                addConstant("", 1L);
                addConstant(zbla.a(new byte[]{}), 2L);
                addConstant(zbla.a(new byte[]{}), 3L);
                addConstant(zbla.a(new byte[]{}), 4L);
                addConstant(zbla.a(new byte[]{}), 5L);
                addConstant("", 6L);
            }
        });
    }

    private SortingKey()
    {
    }
}
