/*
 * Registers five values with addConstant through an anonymous l.d over this class and
 * Integer.class: 0 and the consecutive run 8202 to 8205.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiCalendarRecurrenceFrequency extends l {
    static {
        a(new l.d(MapiCalendarRecurrenceFrequency.class, Integer.class) {
            {
                addConstant(zbla.a(new byte[]{}), 0L);
                addConstant(zbla.a(new byte[]{}), 8202L);
                addConstant(zbla.a(new byte[]{}), 8203L);
                addConstant(zbla.a(new byte[]{}), 8204L);
                addConstant(zbla.a(new byte[]{}), 8205L);
            }
        });
    }

    private MapiCalendarRecurrenceFrequency() {
    }

}
