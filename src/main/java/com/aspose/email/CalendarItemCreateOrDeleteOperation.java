/*
 * Declares four named integer constants, valued 0 through 3, in a class that cannot be
 * instantiated from outside.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class CalendarItemCreateOrDeleteOperation extends l {
    private CalendarItemCreateOrDeleteOperation() {
    }

    static {
        // Constants are added in ascending order through an anonymous l.d passed to l.a when the
        // class is initialized.
        l.a(new l.d(CalendarItemCreateOrDeleteOperation.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[]{}), 0L);
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
                addConstant(StringDecoder.decode(new byte[]{}), 2L);
                addConstant(StringDecoder.decode(new byte[]{}), 3L);
            }
        });
    }
}
