/*
 * Adds string helpers on top of the runtime StringOps: ordinal equality, replace-all with argument
 * checks, and composite formatting into a bounded builder.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System;

/** String helpers; see compat.runtime.ms.System.StringOps. */
public class StringOps extends com.belvovio.search.internal.compat.runtime.ms.System.StringOps {
    protected StringOps() {
    }

    /** Ordinal equality; two nulls are equal. */
    public static boolean equalsString(String a, String b) {
        // Delegates to areEqual, which is inherited from the runtime StringOps.
        return areEqual(a, b);
    }

    /** Every occurrence of oldValue replaced by newValue (null means empty). */
    public static String replaceAll(String s, String oldValue, String newValue) {
        if (oldValue == null) throw new ArgumentNullException("oldValue");
        // An empty oldValue is refused because it would match between every pair of characters.
        if (oldValue.isEmpty()) throw new ArgumentException("String cannot be of zero length.", "oldValue");
        // String.replace substitutes literal text, not a pattern, scanning from left to right:
        // replacing "aa" in "aaa" with "b" gives "ba".
        return s.replace(oldValue, newValue == null ? "" : newValue);
    }

    /** Appends the composite-formatted text to the builder. */
    public static void formatInto(com.belvovio.search.internal.core.platform.ms.System.Text.BoundedStringBuilder sb, FormatProvider provider, String format, Object... args) {
        // provider is not used; the text comes from the inherited format, which receives only
        // format and args.
        sb.append(format(format, args));
    }
}
