/*
 * Message-only subtype of the runtime IOException, so handlers for that base type also catch it.
 */
package com.belvovio.search.internal.c.a.ms.System.IO;

/** Thrown for an I/O error. */
public class IOException extends com.belvovio.search.internal.compat.runtime.ms.System.IOException {
    public IOException(String message) {
        super(message);
    }
}
