/*
 * Defines async command result codes as named constants with values 0 through 3, registered with
 * the base class when this class first loads; instances are never created.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Represents result of an async command.
 */
public final class AsyncCommandResults extends l {
    private AsyncCommandResults() {
    }

    ;

    static {
        // Constants are registered with Integer as their value type, and each value must stay
        // unique.
        l.a(new l.d(AsyncCommandResults.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[]{}), 0L);
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
                addConstant(StringDecoder.decode(new byte[]{}), 2L);
                addConstant(StringDecoder.decode(new byte[]{}), 3L);
            }
        });
    }
}
