/*
 * Registers the socks authentication method values 1 and 2, paired with Byte.class, once at class
 * initialization; the private constructor blocks instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Available socks authentication methods
 */
public final class SocksAuthenticationMethods extends l
{
    static
    {
        l.a(new c(SocksAuthenticationMethods.class, Byte.class)
        {
            {
                addConstant(zbla.a(new byte[]{}), 1L);
                addConstant(zbla.a(new byte[]{}), 2L);
            }
        });
    }

    private SocksAuthenticationMethods()
    {
    }
}
