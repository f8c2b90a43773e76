/*
 * Hands construction to the runtime MemoryStream in one of three forms: empty, over given bytes,
 * or over given bytes with a writable flag.
 */
package com.belvovio.search.internal.c.a.ms.System.IO;

/** In-memory stream; see compat.runtime.ms.System.IO.MemoryStream. */
public class MemoryStream extends com.belvovio.search.internal.compat.runtime.ms.System.IO.MemoryStream {
    public MemoryStream() {
    }

    public MemoryStream(byte[] data) {
        super(data);
    }

    public MemoryStream(byte[] data, boolean writable) {
        super(data, writable);
    }}
