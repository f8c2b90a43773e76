/*
 * Registers its named values through addConstant calls in an anonymous d subclass passed to l.a.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// ResourceType enum.
/// </summary>
public final class ResourceType extends l {
    private ResourceType() {
    }


    static {
        l.a(new d(ResourceType.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[] {}), 0L);
                // This entry's name is the literal "" and it shares value 0 with the entry above,
                // so 0 has two names.
                addConstant("", 0L);
                addConstant(StringDecoder.decode(new byte[] {}), 1L);
                addConstant(StringDecoder.decode(new byte[] {}), 2L);
            }
        });
    }
}
