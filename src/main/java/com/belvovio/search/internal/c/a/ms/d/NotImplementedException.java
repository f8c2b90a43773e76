/*
 * Extends the JDK's UnsupportedOperationException, so it is unchecked. It has no message.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for a member that is not implemented. */
public class NotImplementedException extends UnsupportedOperationException {
    public NotImplementedException() {
        super();
    }
}
