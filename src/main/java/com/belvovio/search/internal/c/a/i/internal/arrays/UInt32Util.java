/*
 * Static helpers for unsigned 32-bit values carried in a Java long. Values outside 0 to 0xFFFFFFFF
 * are rejected with ArgumentOutOfRangeException before comparing or narrowing, and parsing and
 * formatting are delegated to the unsigned 32-bit parser and to the number formatter with the
 * current culture.
 */
package com.belvovio.search.internal.c.a.i.internal.arrays;

import com.belvovio.search.internal.common.platform.dotnet.internal.Exceptions.ArgumentException3;
import com.belvovio.search.internal.common.platform.dotnet.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.common.platform.dotnet.internal.globalization.CultureInfo;
import com.belvovio.search.internal.common.platform.dotnet.internal.numbers.NumberFormatter;
import com.belvovio.search.internal.common.platform.dotnet.internal.numbers.UInt32Parser;

public final class UInt32Util {
    public static int compare(long x, long y) {
        checkRange(x);
        checkRange(y);
        if (x < y) {
            return -1;
        }
        else if (x > y) {
            return 1;
        }
        else {
            return 0;
        }
    }

    public static int toInt32(long value) {
        checkRange(value);
        // The narrowing cast keeps the low 32 bits, so values above Integer.MAX_VALUE come out
        // negative: 0xFFFFFFFF gives -1 and 0x80000000 gives Integer.MIN_VALUE.
        return (int) value;
    }

    /**
     * Returns false instead of throwing for the two argument exception types it catches; any other
     * exception still propagates. result[0] is written only on success, and result must have at
     * least one slot.
     */
    public static boolean tryParse(String s, int styles, FormatProvider provider, long[] result) {
        try {
            result[0] = UInt32Util.parseWithStyle(s, styles, provider);
            return true;
        }
        catch (ArgumentException3 ex) {
            return false;
        }
        catch (ArgumentOutOfRangeException ex) {
            return false;
        }
    }

    public static boolean tryParse(String s, long[] result) {
        // Uses style value 7 and the current culture.
        return tryParse(s, 7, CultureInfo.getCurrentCulture(), result);
    }

    public static long parseUInt32(String s) {
        return UInt32Parser.parse(s);
    }

    public static long parseWithStyle(String s, int style, FormatProvider provider) {
        return UInt32Parser.parseWithStyles(s, style, provider);
    }

    public static String toString(long value) {
        return NumberFormatter.formatLong(null, value, CultureInfo.getCurrentCulture());
    }

    private static void checkRange(long value) {
        if (value > 0xFFFFFFFFL || value < 0) {
            throw new ArgumentOutOfRangeException();
        }
    }
}
