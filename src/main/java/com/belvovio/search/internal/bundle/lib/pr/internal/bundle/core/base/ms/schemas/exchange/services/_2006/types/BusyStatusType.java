/*
 * Named busy-status constants are placed in an anonymous l.d built with this class and Integer,
 * which the static initializer passes to l.a when the class loads. The private constructor allows
 * no instances.
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.ms.schemas.exchange.services._2006.types;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** Free/busy status of an appointment, 0 to 5. */
public final class BusyStatusType extends l {
    private BusyStatusType() {
    }

    static {
        l.a(new l.d(BusyStatusType.class, Integer.class) {
            {
                addConstant("Free", 0L);
                addConstant("Tentative", 1L);
                addConstant("Busy", 2L);
                addConstant("OOF", 3L);
                addConstant("WorkingElsewhere", 4L);
                addConstant("NoData", 5L);
            }
        });
    }
}
