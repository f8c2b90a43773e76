/*
 * Formats a byte as an unsigned value through T.formatValue.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** Byte formatting. */
public final class ByteHelper {
    private ByteHelper() {
    }

    /** Formats an unsigned byte with a numeric format ("X2" ...); empty format gives decimal. */
    public static String format(byte value, String format) {
        // Masking with 0xFF reads the byte as unsigned, so (byte) -1 is formatted as 255 and gives
        // "FF" under "X2"; an empty format is passed on as null.
        return T.formatValue(value & 0xFF, format == null || format.isEmpty() ? null : format);
    }
}
