/*
 * Names the compat DateTime value in this package, built empty or from a tick count and an int
 * kind, both passed to the base.
 */
package com.belvovio.search.internal.core.compat.ms.System;

/** The last write time of a document's source, kept as a date and time value; copyTo copies it into another. See compat.runtime.ms.System.DateTime. */
public class StreamBuffer extends com.belvovio.search.internal.compat.runtime.ms.System.DateTime {
    public StreamBuffer() {
    }

    public StreamBuffer(long ticks, int kind) {
        super(ticks, kind);
    }
}
