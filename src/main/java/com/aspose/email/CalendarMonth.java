/*
 * Declares thirteen named integer constants, valued 0 through 12, in a class whose private
 * constructor blocks instances from outside.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class CalendarMonth extends l {
    private CalendarMonth() {
    }

    static {
        // The static initializer runs once when the class is initialized and passes l.a an
        // anonymous l.d built for CalendarMonth with Integer.
        l.a(new l.d(CalendarMonth.class, Integer.class) {
            {
                // Values run contiguously from 0 to 12 in declaration order, so a number outside
                // that range names none of these constants; names come from StringDecoder.decode.
                addConstant(StringDecoder.decode(new byte[]{}), 0L);
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
                addConstant(StringDecoder.decode(new byte[]{}), 2L);
                addConstant(StringDecoder.decode(new byte[]{}), 3L);
                addConstant(StringDecoder.decode(new byte[]{}), 4L);
                addConstant(StringDecoder.decode(new byte[]{}), 5L);
                addConstant(StringDecoder.decode(new byte[]{}), 6L);
                addConstant(StringDecoder.decode(new byte[]{}), 7L);
                addConstant(StringDecoder.decode(new byte[]{}), 8L);
                addConstant(StringDecoder.decode(new byte[]{}), 9L);
                addConstant(StringDecoder.decode(new byte[]{}), 10L);
                addConstant(StringDecoder.decode(new byte[]{}), 11L);
                addConstant(StringDecoder.decode(new byte[]{}), 12L);
            }
        });
    }
}
