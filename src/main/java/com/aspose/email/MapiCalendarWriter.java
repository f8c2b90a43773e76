package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class MapiCalendarWriter extends  a_2 {
    MapiCalendar calendar;

    @Override
    public void a(e stream) {
        calendar.writeTo(stream);
    }
}
