/*
 * Names the compat in-memory stream in this package, started empty or from a given byte array.
 */
package com.belvovio.search.internal.core.api.ms.System.IO;

/** In-memory stream; see compat.runtime.ms.System.IO.MemoryStream. */
public class MemoryStream extends com.belvovio.search.internal.compat.runtime.ms.System.IO.MemoryStream {
    public MemoryStream() {
    }

    public MemoryStream(byte[] data) {
        super(data);
    }
}
