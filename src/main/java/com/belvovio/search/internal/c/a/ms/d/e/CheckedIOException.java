/*
 * Checked IOException with no message and no cause.
 */
package com.belvovio.search.internal.c.a.ms.d.e;

/** Thrown for a checked I/O error. */
public class CheckedIOException extends java.io.IOException {
    public CheckedIOException() {
        super();
    }
}
