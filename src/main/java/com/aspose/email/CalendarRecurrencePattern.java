package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/**
 Abstract base class that we will use to define the pattern of occurrencies for events.
*/
@Deprecated
public abstract class CalendarRecurrencePattern {
    int interval;
    int bySetPosition;
    int weekStart;
    i patternStart = new i();

    protected CalendarRecurrencePattern() {
        this.weekStart = 0;
        i.Ila.X(this.patternStart);
        this.bySetPosition = -1;
        this.interval = 1;
    }
}
