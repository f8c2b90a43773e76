package com.belvovio.search.internal.c.a.ms.System.IO;

/** In-memory stream; see compat.runtime.ms.System.IO.MemoryStream. */
public class o extends com.belvovio.search.internal.compat.runtime.ms.System.IO.MemoryStream {
    public o() {
    }

    public o(byte[] data) {
        super(data);
    }

    public o(byte[] data, boolean writable) {
        super(data, writable);
    }}
