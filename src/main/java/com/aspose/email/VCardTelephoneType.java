/*
 * Registers fifteen named integer constants for telephone types: 0, plus each power of two from 1
 * to 8192, which are single bits. This class registers through l.c, while the other vCard types
 * here use l.d. VCardTelephoneNumber stores a mask built from these values and names it through
 * EnumHelper.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// The vCard Telephone Types
/// </summary>
public final class VCardTelephoneType extends l {
    static {
        l.a(new l.c(VCardTelephoneType.class, Integer.class) {
            {
                // Value 0 sets no bit, and VCardTelephoneNumber.toProperty writes no type list for
                // a mask of 0.
                this.addConstant(zbla.a(new byte[] {}), 0L);
                this.addConstant(zbla.a(new byte[] {}), 1L);
                this.addConstant(zbla.a(new byte[] {}), 2L);
                this.addConstant(zbla.a(new byte[] {}), 4L);
                this.addConstant(zbla.a(new byte[] {}), 8L);
                this.addConstant(zbla.a(new byte[] {}), 16L);
                this.addConstant(zbla.a(new byte[] {}), 32L);
                this.addConstant(zbla.a(new byte[] {}), 64L);
                this.addConstant(zbla.a(new byte[] {}), 128L);
                this.addConstant(zbla.a(new byte[] {}), 256L);
                this.addConstant(zbla.a(new byte[] {}), 512L);
                this.addConstant(zbla.a(new byte[] {}), 1024L);
                this.addConstant(zbla.a(new byte[] {}), 2048L);
                this.addConstant(zbla.a(new byte[] {}), 4096L);
                // 8192 is the highest bit here and the upper bound of the mask range that
                // VCardTelephoneNumber.toProperty accepts.
                this.addConstant(zbla.a(new byte[] {}), 8192L);
            }
        });
    }
}
