/*
 * Response-status constants are placed in an anonymous l.d with Integer, which is passed to l.a at
 * class load. Tentative is 2 here but 1 in BusyStatusType, so the two sets cannot be mixed.
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.ms.schemas.exchange.services._2006.types;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** A meeting response status, 0 to 5. */
public final class ResponseStatusType extends l {
    private ResponseStatusType() {
    }

    static {
        l.a(new l.d(ResponseStatusType.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Organizer", 1L);
                addConstant("Tentative", 2L);
                addConstant("Accept", 3L);
                addConstant("Decline", 4L);
                addConstant("NotResponded", 5L);
            }
        });
    }
}
