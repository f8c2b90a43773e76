/*
 * Wraps single-character operations from java.lang.Character and String.
 */
package com.belvovio.search.internal.common.port.ms.System;

import java.util.Locale;

/** Character tests and conversions. */
public class CharOps {
    protected CharOps() {
    }

    /** True for a decimal digit of any script. */
    public static boolean isDigit(char c) {
        // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
        return Character.isDigit(c);
    }

    public static String toString(char c) {
        return String.valueOf(c);
    }

    public static char toLowerInvariant(char c) {
        // Locale.ROOT keeps the result independent of the default locale. A character that
        // lowercases to several chars, such as U+0130, keeps only the first.
        return String.valueOf(c).toLowerCase(Locale.ROOT).charAt(0);
    }

    /** The character's UTF-16 code. */
    public static int fromChar(char c) {
        return c;
    }
}
