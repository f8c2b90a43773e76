/*
 * Write callback that passes the stream and the stored format to owner.writeTo, which throws for
 * any format except 0.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class Appointment$2 extends StreamWriteAction {
    int format;
    Appointment owner;

    @Override
    public void write(e stream) {
        owner.writeTo(stream, format);
    }
}
