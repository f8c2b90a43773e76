/*
 * Registers the task regeneration type values 0 through 3, paired with Integer.class, once at
 * class initialization.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Defines the task regeneration types.
 */
public final class TaskRegeneratingType extends l
{
    static
    {
        l.a(new d(TaskRegeneratingType.class, Integer.class)
            {
                {
                    addConstant(zbla.a(new byte[]{}), 0L);
                    addConstant(zbla.a(new byte[]{}), 1L);
                    addConstant(zbla.a(new byte[]{}), 2L);
                    addConstant(zbla.a(new byte[]{}), 3L);
                }
            });
    }
    
    /**
     * The private constructor makes the class only a holder of these constants.
     */
    private TaskRegeneratingType()
    {
    }
}
