package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class Appointment$2 extends a_2 {
    int format;
    Appointment owner;

    @Override
    public void a(e stream) {
        owner.writeTo(stream, format);
    }
}
