/*
 * Offers the same three constructor shapes as BelvoVioException, but extends a separate base type,
 * I, and passes the message and runtime cause on to it.
 */
package com.belvovio.search.internal.c.g.md.core;

public class BelvoVioMetadataException extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.I {
    public BelvoVioMetadataException() {
    }

    public BelvoVioMetadataException(String message) {
        super(message);
    }

    public BelvoVioMetadataException(String message, RuntimeException innerException) {
        super(message, innerException);
    }
}
