/*
 * Importance constants are placed in an anonymous l.d built with this class and Integer, which is
 * passed to l.a at class load. The class has no instances.
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.ms.schemas.exchange.services._2006.types;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** Importance of an item: Low 0, Normal 1, High 2. */
public final class ImportanceType extends l {
    private ImportanceType() {
    }

    static {
        l.a(new l.d(ImportanceType.class, Integer.class) {
            {
                addConstant("Low", 0L);
                addConstant("Normal", 1L);
                addConstant("High", 2L);
            }
        });
    }
}
