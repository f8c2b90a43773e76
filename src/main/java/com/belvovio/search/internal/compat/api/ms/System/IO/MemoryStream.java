/*
 * Exposes the runtime MemoryStream here; its no-argument constructor adds nothing of its own.
 */
package com.belvovio.search.internal.compat.api.ms.System.IO;

/** In-memory stream; see compat.runtime.ms.System.IO.MemoryStream. */
public class MemoryStream extends com.belvovio.search.internal.compat.runtime.ms.System.IO.MemoryStream {
    public MemoryStream() {
    }
}
