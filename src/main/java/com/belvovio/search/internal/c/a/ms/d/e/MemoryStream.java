/*
 * In-memory stream that starts empty, with a capacity hint, or over given bytes; all work is
 * inherited.
 */
package com.belvovio.search.internal.c.a.ms.d.e;

/** In-memory stream; see compat.runtime.ms.System.IO.MemoryStream. */
public class MemoryStream extends com.belvovio.search.internal.compat.runtime.ms.System.IO.MemoryStream {
    public MemoryStream() {
    }

    public MemoryStream(int capacity) {
        super(capacity);
    }

    public MemoryStream(byte[] data) {
        super(data);
    }
}
