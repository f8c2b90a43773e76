/*
 * Registers eight named integer constants, 0 through 7, for VCardSound's soundType, and
 * VCardSound.toProperty names a code from them through EnumHelper.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// Types of sound in VCard
/// </summary>
public final class VCardSoundType extends l {
    static {
        // The registration happens in the static initializer, so it is in place once the class is
        // first initialized.
        l.a(new l.d(VCardSoundType.class, Integer.class) {
            {
                this.addConstant(zbla.a(new byte[] {}), 0L);
                this.addConstant(zbla.a(new byte[] {}), 1L);
                this.addConstant(zbla.a(new byte[] {}), 2L);
                this.addConstant(zbla.a(new byte[] {}), 3L);
                this.addConstant(zbla.a(new byte[] {}), 4L);
                this.addConstant(zbla.a(new byte[] {}), 5L);
                this.addConstant(zbla.a(new byte[] {}), 6L);
                this.addConstant(zbla.a(new byte[] {}), 7L);
            }
        });
    }
}
