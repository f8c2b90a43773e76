/*
 * Registers four named integer constants, 0 to 3, for a property's value location.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// vCard property value location
/// </summary>
public final class VCardValueLocation extends l {
    static {
        l.a(new l.d(VCardValueLocation.class, Integer.class) {
            {
                // VCardPhoto and VCardSound treat 0 as inline data and any other value as a text
                // value.
                this.addConstant(zbla.a(new byte[] {}), 0L);
                this.addConstant(zbla.a(new byte[] {}), 1L);
                this.addConstant(zbla.a(new byte[] {}), 2L);
                this.addConstant(zbla.a(new byte[] {}), 3L);
            }
        });
    }
}
