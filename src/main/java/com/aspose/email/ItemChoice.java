/*
 * Enumeration of four integer-valued constants, 0 through 3, registered by name with the base
 * enumeration type when the class is first loaded.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class ItemChoice extends l {
    /**
     * Private, so the type is used only through its registered constants.
     */
    private ItemChoice() {
    }

    // Registers the named constants of this enumeration.
    static {
        l.a(new l.d(ItemChoice.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[] {}), 0L);
                addConstant(StringDecoder.decode(new byte[] {}), 1L);
                addConstant(StringDecoder.decode(new byte[] {}), 2L);
                addConstant(StringDecoder.decode(new byte[] {}), 3L);
            }
        });
    }
}
