/*
 * Registers three named Integer constants, 0, 1 and 2, with l through an l.d helper at class load.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiImportance extends l {
    static {
        l.a(new l.d(MapiImportance.class, Integer.class) {
            {
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 1L);
                this.addConstant(ByteStringDecoder.decode(new byte[]{}), 2L);
            }
        });
    }

    /**
     * Private, so no instances exist; only the static registration is used.
     */
    private MapiImportance() {
    }
}
