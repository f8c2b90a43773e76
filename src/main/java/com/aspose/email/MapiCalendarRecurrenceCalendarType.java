/*
 * Declares a constant set with no instances: the static block passes to a an anonymous l.d built
 * from this class and Integer.class, whose initializer calls addConstant once per entry, pairing a
 * zbla.a result with a long value. Twenty-one values are added: 0 to 12, then 14 to 20, then 23.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class MapiCalendarRecurrenceCalendarType extends l {
    static {
        a(new l.d(MapiCalendarRecurrenceCalendarType.class, Integer.class) {
            {
                addConstant(zbla.a(new byte[]{}), 0L);
                addConstant(zbla.a(new byte[]{}), 1L);
                addConstant(zbla.a(new byte[]{}), 2L);
                addConstant(zbla.a(new byte[]{}), 3L);
                addConstant(zbla.a(new byte[]{}), 4L);
                addConstant(zbla.a(new byte[]{}), 5L);
                addConstant(zbla.a(new byte[]{}), 6L);
                addConstant(zbla.a(new byte[]{}), 7L);
                addConstant(zbla.a(new byte[]{}), 8L);
                addConstant(zbla.a(new byte[]{}), 9L);
                addConstant(zbla.a(new byte[]{}), 10L);
                addConstant(zbla.a(new byte[]{}), 11L);
                addConstant(zbla.a(new byte[]{}), 12L);
                // 13 is not registered, so the run resumes at 14; 21 and 22 are likewise skipped
                // before 23.
                addConstant(zbla.a(new byte[]{}), 14L);
                addConstant(zbla.a(new byte[]{}), 15L);
                addConstant(zbla.a(new byte[]{}), 16L);
                addConstant(zbla.a(new byte[]{}), 17L);
                addConstant(zbla.a(new byte[]{}), 18L);
                addConstant(zbla.a(new byte[]{}), 19L);
                addConstant(zbla.a(new byte[]{}), 20L);
                addConstant(zbla.a(new byte[]{}), 23L);
            }
        });
    }

    private MapiCalendarRecurrenceCalendarType() {
    }

}
