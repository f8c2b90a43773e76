/*
 * Wraps a Java array built by TypeUtils for a runtime Class and maps index i to slot i - 1. Reads
 * are lenient and writes are strict.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes2;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.reflection.TypeUtils;

// Fixed-size table addressed by 1-based indices.
public class IndexedArray<T> {
    private final Class<T> elementType;
    private final T[] elements;

    /**
     * The raw Class is accepted without a check, so the caller must pass the class that matches T;
     * for length 3 the valid indices are 1, 2 and 3.
     */
    public IndexedArray(Class elementType, int length) {
        this.elementType = elementType;
        this.elements = (T[]) TypeUtils.createArray(this.elementType, new int[]{length});
    }

    // Out-of-range indices yield the element type's default value.
    public final T getItem(int index) {
        if (!isValidIndex(index)) {
            return (T) TypeUtils.defaultValue(this.elementType);
        }

        return this.elements[index - 1];
    }

    public final void setItem(int index, T value) {
        if (!isValidIndex(index)) {
            // Writes reject indices that reads only default: setItem(0, v) throws
            // ArgumentException2, while getItem(0) returns a default.
            throw new ArgumentException2();
        }

        this.elements[index - 1] = value;
    }

    private boolean isValidIndex(int index) {
        // With length 0 no index passes, so every read defaults and every write throws.
        return index > 0 && index <= this.elements.length;
    }
}
