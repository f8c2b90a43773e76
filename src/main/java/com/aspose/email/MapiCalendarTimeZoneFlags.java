/*
 * Registers 1 and 2, each a distinct single bit, through an anonymous l.c over this class and
 * Integer.class.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiCalendarTimeZoneFlags extends l {
    static {
        a(new l.c(MapiCalendarTimeZoneFlags.class, Integer.class) {
            {
                addConstant(zbla.a(new byte[]{}), 1L);
                addConstant(zbla.a(new byte[]{}), 2L);
            }
        });
    }

    private MapiCalendarTimeZoneFlags() {
    }

}
