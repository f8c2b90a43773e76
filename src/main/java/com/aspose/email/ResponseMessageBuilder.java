/*
 * Abstract base whose constructor gives each instance its own LockObject in state, alongside a
 * zero count and text set from T.a.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

public abstract class ResponseMessageBuilder {
    private static final String DEFAULT_CONTENT = StringDecoder.decode(new byte[] {});
    private Object state;
    private int count = 0;
    private String text = T.a;

    public ResponseMessageBuilder() {
        state = new LockObject();
    }
}
