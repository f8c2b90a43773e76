/*
 * Registers socks versions 4 and 5, paired with Byte.class, which match the two cases
 * SocksProxy.connect handles; the class cannot be instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Available socks versions
 */
public final class SocksVersion extends l
{
    static
    {
        l.a(new d(SocksVersion.class, Byte.class)
        {
            {
                addConstant(zbla.a(new byte[]{}), 4L);
                addConstant(zbla.a(new byte[]{}), 5L);
            }
        });
    }

    private SocksVersion()
    {
    }
}
