/*
 * Pairs two decoded names with long values 1 and 2 for FolderKind in a static initializer; outside
 * code cannot create instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
*
*Defines the folder kind.
*/
public final class FolderKind extends l
{
    static
    {
        l.a(new c(FolderKind.class, Integer.class)
        {
            {
                addConstant(ByteStringDecoder.decode(new byte[]{}), 1L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 2L);
            }
        });
    }

    private FolderKind(){}
}
