/*
 * A stream write action that writes calendar with writeTo's default format 0; calendar must be set
 * before write runs.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class MapiCalendarWriter extends  StreamWriteAction {
    MapiCalendar calendar;

    @Override
    public void write(e stream) {
        calendar.writeTo(stream);
    }
}
