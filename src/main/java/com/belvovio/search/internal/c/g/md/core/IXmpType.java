package com.belvovio.search.internal.c.g.md.core;

/**
 * <p>
 * Implemented by XMP values which support special XMP format
 *
 */
public interface IXmpType {
    /**
     * <p>
     * Returns XMP string representation of the value.
     */
    String getXmpRepresentation();
}
