/*
 * Static helpers that treat an int as an unsigned 16-bit char value, rejecting anything outside
 * Character.MIN_VALUE to Character.MAX_VALUE (0 to 65535) with ArgumentOutOfRangeException before
 * comparing or formatting it with the current culture; parsing is delegated to an unsigned 16-bit
 * parser.
 */
package com.belvovio.search.internal.c.a.i.internal.arrays;

import com.belvovio.search.internal.common.platform.dotnet.internal.Exceptions.ArgumentOutOfRangeException;

public final class CharUtil {
    /**
     * Both arguments are range-checked first, so compare(0, 70000) throws instead of returning -1.
     */
    public static int compare(int x, int y) {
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

    public static int validateChar(int value) {
        checkRange(value);
        return value;
    }

    public static int parseChar(String s, int offset, FormatProvider provider) {
        return com.belvovio.search.internal.common.platform.dotnet.internal.numbers.UInt16Parser.parse(s, offset, provider);
    }

    public static String charToString(int value) {
        checkRange(value);
        return com.belvovio.search.internal.common.platform.dotnet.internal.numbers.NumberFormatter.formatInt(null, value,
                com.belvovio.search.internal.common.platform.dotnet.internal.globalization.CultureInfo.getCurrentCulture());
    }

    public static String formatChar(int value, String format) {
        checkRange(value);
        return com.belvovio.search.internal.common.platform.dotnet.internal.numbers.NumberFormatter.formatInt(format, value,
                com.belvovio.search.internal.common.platform.dotnet.internal.globalization.CultureInfo.getCurrentCulture());
    }

    private static void checkRange(int value) {
        if (value > Character.MAX_VALUE || value < Character.MIN_VALUE) {
            throw new ArgumentOutOfRangeException();
        }
    }
}
