/*
 * Registers the folder type values 1, 2 and 3, paired with Integer.class, at class initialization.
 * No value is registered for 0, and the class cannot be instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Represents existing folder types.
 */
public final class SyncFolderType extends l
{
    static
    {
        l.a(new c(SyncFolderType.class, Integer.class)
        {
            {
                addConstant(zbla.a(new byte[]{}), 1L);
                addConstant(zbla.a(new byte[]{}), 2L);
                addConstant(zbla.a(new byte[]{}), 3L);
            }
        });
    }
    
    private SyncFolderType()
    {
    }
}
