/*
 * Subtype of the runtime Int32 that adds a static toString taking a culture.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** 32-bit integer text conversions; a() formats in a culture. See compat.runtime.ms.System.Int32. */
public class Int32 extends com.belvovio.search.internal.compat.runtime.ms.System.Int32 {
    protected Int32() {
    }

    public static String toString(int value, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        // Formatting under the given culture happens entirely in the inherited format.
        return format(value, culture);
    }
}
