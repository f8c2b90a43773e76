/*
 * Adds two number conversions to the shared runtime BitOps. toLong turns a number, a character or
 * a numeric string into a long, and toInt narrows a long to an int.
 */
package com.belvovio.search.internal.compat.dotnet.ms.lang;

/** Type-code conversions and type tests; see compat.runtime.ms.lang.BitOps. toLong/toInt take radix 10 only. */
public class BitOps extends com.belvovio.search.internal.compat.runtime.ms.lang.BitOps {
    protected BitOps() {
    }

    /** The value of a boxed or primitive number as a long. */
    public static long toLong(Object value, int radix) {
        // Any Number is read with longValue(), so a Double of 2.9 gives 2. The radix is applied
        // only to strings.
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Character) return (Character) value;
        if (value instanceof String) return Long.parseLong((String) value, radix);
        // A null value fails every instanceof test, so it also ends here and gives the message
        // "Not a number: null".
        throw new IllegalArgumentException("Not a number: " + value);
    }

    /** The long narrowed to int, keeping the low 32 bits. */
    public static int toInt(long value, int radix) {
        // Only the low 32 bits are kept. For example, 4294967297L gives 1.
        return (int) value;
    }
}
