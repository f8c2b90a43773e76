/*
 * An IndexOutOfBoundsException that always carries the fixed array-bounds message, so a catch for
 * either type handles it.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System;

/** An index outside the bounds of an array or text. */
public class IndexOutOfRangeException extends IndexOutOfBoundsException {
    public IndexOutOfRangeException() {
        super("Index was outside the bounds of the array.");
    }
}
