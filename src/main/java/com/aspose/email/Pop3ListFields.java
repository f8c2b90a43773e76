/*
 * Enum-style type that registers three Integer-typed constants with the values 0, 1 and 1.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class Pop3ListFields extends l
{
    private Pop3ListFields()
    {
    }

    static
    {
        a(new c(Pop3ListFields.class, Integer.class)
        {
            {
                addConstant(StringDecoder.decode(new byte[]{}), 0L);
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
                // Repeats value 1 from the line above, so these two names share one value.
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
            }
        });
    }
}
