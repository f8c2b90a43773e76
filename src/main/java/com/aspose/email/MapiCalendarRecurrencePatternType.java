/*
 * Registers eight values (0, 1, 2, 4, 3, 10, 11, 12) through addConstant in an anonymous l.d over
 * this class and Integer.class.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiCalendarRecurrencePatternType extends l {
    static {
        a(new l.d(MapiCalendarRecurrencePatternType.class, Integer.class) {
            {
                addConstant(zbla.a(new byte[]{}), 0L);
                addConstant(zbla.a(new byte[]{}), 1L);
                addConstant(zbla.a(new byte[]{}), 2L);
                // 4 is added ahead of 3, so registration order differs from numeric order.
                addConstant(zbla.a(new byte[]{}), 4L);
                addConstant(zbla.a(new byte[]{}), 3L);
                addConstant(zbla.a(new byte[]{}), 10L);
                addConstant(zbla.a(new byte[]{}), 11L);
                addConstant(zbla.a(new byte[]{}), 12L);
            }
        });
    }

    private MapiCalendarRecurrencePatternType() {
    }

}
