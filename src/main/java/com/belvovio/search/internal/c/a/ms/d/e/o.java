package com.belvovio.search.internal.c.a.ms.d.e;

/** In-memory stream; see compat.runtime.ms.System.IO.MemoryStream. */
public class o extends com.belvovio.search.internal.compat.runtime.ms.System.IO.MemoryStream {
    public o() {
    }

    public o(int capacity) {
        super(capacity);
    }

    public o(byte[] data) {
        super(data);
    }
}
