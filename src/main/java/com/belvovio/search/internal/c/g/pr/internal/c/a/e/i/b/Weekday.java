/*
 * Declares the weekday constants in a static initializer that hands l.a an l.d built for Weekday
 * with Integer values, so they are added when the class first initializes. The constructor is
 * private because no instances are made.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** The days of the week, Sunday = 0 to Saturday = 6. */
public final class Weekday extends l {
    private Weekday() {
    }

    static {
        // The anonymous subclass's instance initializer adds the names in order, so Sunday is 0
        // and Saturday 6, each passed as a long.
        l.a(new l.d(Weekday.class, Integer.class) {
            {
                addConstant("Sunday", 0L);
                addConstant("Monday", 1L);
                addConstant("Tuesday", 2L);
                addConstant("Wednesday", 3L);
                addConstant("Thursday", 4L);
                addConstant("Friday", 5L);
                addConstant("Saturday", 6L);
            }
        });
    }
}
