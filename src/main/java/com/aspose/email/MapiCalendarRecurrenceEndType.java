/*
 * Registers four values with addConstant through an anonymous l.d over this class and
 * Integer.class: 0, then the consecutive run 8225 to 8227.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiCalendarRecurrenceEndType extends l {
    static {
        a(new l.d(MapiCalendarRecurrenceEndType.class, Integer.class) {
            {
                addConstant(zbla.a(new byte[]{}), 0L);
                addConstant(zbla.a(new byte[]{}), 8225L);
                addConstant(zbla.a(new byte[]{}), 8226L);
                addConstant(zbla.a(new byte[]{}), 8227L);
            }
        });
    }

    private MapiCalendarRecurrenceEndType() {
    }

}
