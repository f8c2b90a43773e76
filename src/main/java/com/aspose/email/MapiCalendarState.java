/*
 * Registers 1, 2 and 4 through an anonymous l.c rather than l.d, over this class and
 * Integer.class; each value is a distinct single bit.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiCalendarState extends l {
    static {
        a(new l.c(MapiCalendarState.class, Integer.class) {
            {
                addConstant(zbla.a(new byte[]{}), 1L);
                addConstant(zbla.a(new byte[]{}), 2L);
                addConstant(zbla.a(new byte[]{}), 4L);
            }
        });
    }

    private MapiCalendarState() {
    }

}
