/*
 * Exposes the compat MemoryStream under this package, forwarding the empty, capacity and
 * byte-array constructors unchanged.
 */
package com.belvovio.search.internal.common.porting.ms.System.IO;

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
