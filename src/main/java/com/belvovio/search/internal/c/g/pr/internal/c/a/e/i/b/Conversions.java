/*
 * Base64 text goes through java.util.Base64. Parse errors from it and from Long parsing become
 * FormatException, while a null array or string gives IllegalArgumentException. String-to-number
 * conversions return 0 for null instead of throwing. Only bases 2, 8, 10 and 16 are accepted.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import java.util.Base64;

/** Conversions: base64 text, integer parsing in a base, booleans to and from numbers, longs to decimals. */
public final class Conversions {
    private Conversions() {
    }

    /** The base64 text of the bytes. */
    public static String toBase64String(byte[] bytes) {
        // Null is rejected up front with the name of the parameter as the message.
        if (bytes == null) {
            throw new IllegalArgumentException("inArray");
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** The bytes of base64 text (white space ignored); bad text throws. */
    public static byte[] fromBase64String(String text) {
        if (text == null) {
            throw new IllegalArgumentException("s");
        }
        try {
            // All white space is removed before decoding, so base64 split over lines or padded
            // with spaces still decodes.
            return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
        } catch (IllegalArgumentException ex) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException(
                    "The input is not a valid Base-64 string.", ex);
        }
    }

    /** True for a non-zero byte. */
    public static boolean toBoolean(byte value) {
        return value != 0;
    }

    /** True for a non-zero number; null is false. */
    public static boolean toBoolean(Integer value) {
        return value != null && value != 0;
    }

    /** 1 for true, 0 for false. */
    public static short toInt16(Boolean value) {
        return (short) (value ? 1 : 0);
    }

    /** Parses a decimal int; null gives 0, bad text throws. */
    public static int toInt32(String value) {
        // Null gives 0 here, while all other text, including bad text, goes to IntHelper.parse.
        return value == null ? 0 : IntHelper.parse(value);
    }

    /** Parses a long in base 2, 8, 10 or 16; null gives 0, bad text throws. */
    public static long toInt64(String value, int fromBase) {
        // The base is checked before null, so a null value with an unsupported base still throws.
        if (fromBase != 2 && fromBase != 8 && fromBase != 10 && fromBase != 16) {
            throw new IllegalArgumentException("Invalid Base.");
        }
        if (value == null) {
            return 0;
        }
        // Only base 16 accepts a "0x" or "0X" prefix, so "0x1F" gives 31 while "0b101" in base 2
        // fails.
        String v = fromBase == 16 && (value.startsWith("0x") || value.startsWith("0X")) ? value.substring(2) : value;
        try {
            // Bases other than 10 parse as unsigned, so "FFFFFFFFFFFFFFFF" in base 16 gives -1 and
            // a leading minus sign is refused; base 10 is signed and accepts "-5".
            return fromBase == 10 ? Long.parseLong(v) : Long.parseUnsignedLong(v, fromBase);
        } catch (NumberFormatException ex) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException("Could not find any recognizable digits.", ex);
        }
    }

    /** The decimal of a long. */
    public static DecimalNumber toDecimal(long value) {
        return DecimalNumber.valueOf(value);
    }
}
