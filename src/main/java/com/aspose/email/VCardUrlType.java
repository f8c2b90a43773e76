/*
 * Registers three named integer constants, 0 to 2, for VCardUrl's urlType, where 0 means no type
 * is written.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// vCard Url Types 
/// </summary>
public final class VCardUrlType extends l {
    static {
        // The static registration runs once, when the class is first initialized.
        l.a(new l.d(VCardUrlType.class, Integer.class) {
            {
                this.addConstant(zbla.a(new byte[] {}), 0L);
                this.addConstant(zbla.a(new byte[] {}), 1L);
                this.addConstant(zbla.a(new byte[] {}), 2L);
            }
        });
    }
}
