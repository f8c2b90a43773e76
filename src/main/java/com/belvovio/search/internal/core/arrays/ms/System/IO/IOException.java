/*
 * Names the compat IOException in this package, always built with a message and a cause.
 */
package com.belvovio.search.internal.core.arrays.ms.System.IO;

/** Thrown for an I/O error. */
public class IOException extends com.belvovio.search.internal.compat.runtime.ms.System.IOException {
    public IOException(String message, Throwable cause) {
        super(message, cause);
    }
}
