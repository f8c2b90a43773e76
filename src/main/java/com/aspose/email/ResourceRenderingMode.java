/*
 * Declares four named values, 0 to 3, by passing l.a an anonymous d subclass whose instance
 * initializer calls addConstant once per name; the static block runs when the class is first
 * initialized.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// ResourceRenderingMode enum.
/// </summary>
public final class ResourceRenderingMode extends l {
    private ResourceRenderingMode() {
    }


    static {
        l.a(new d(ResourceRenderingMode.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[] {}), 0L);
                addConstant(StringDecoder.decode(new byte[] {}), 1L);
                addConstant(StringDecoder.decode(new byte[] {}), 2L);
                addConstant(StringDecoder.decode(new byte[] {}), 3L);
            }
        });
    }
}
