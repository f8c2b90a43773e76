/*
 * Unwraps both arrays and hands the copy to System.arraycopy, which does the bounds and type
 * checks.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper;

/** Block copy between arrays (of any primitive element type) given as runtime arrays. */
public final class Buffer {
    private Buffer() {
    }

    /** Copies {@code count} elements from {@code src[srcOffset]} to {@code dst[dstOffset]}. */
    public static void blockCopy(ArrayWrapper src, int srcOffset, ArrayWrapper dst, int dstOffset, int count) {
        if (src == null || dst == null) {
            throw new IllegalArgumentException(src == null ? "src" : "dst");
        }
        // Offsets and count are in elements, not bytes. Bad ranges throw IndexOutOfBoundsException
        // and mismatched element types throw ArrayStoreException.
        System.arraycopy(ArrayWrapper.unwrap(src), srcOffset, ArrayWrapper.unwrap(dst), dstOffset, count);
    }
}
