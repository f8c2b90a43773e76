/*
 * Static string helpers built on java.lang.String: joining and testing that tolerate null, ordinal
 * comparison, substrings that check ranges and throw ArgumentOutOfRangeException, locale-aware
 * case conversion, and a composite formatter. The formatter walks the format string once, copying
 * literal text and replacing each placeholder with the string form of its argument. Several
 * methods are aliases that route to the same code.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

import java.text.Normalizer;
import java.util.Locale;

/** String helpers: null-safe tests, ordinal comparison, concatenation, composite formatting ({0}, {1:fmt}). */
public class StringOps {
    public static final String Empty = "";
    public static final String EMPTY = "";

    protected StringOps() {
    }

    /** The parts joined; a null part counts as empty. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // A null array gives an empty result, and null parts are skipped: concat("a", null, 3)
        // gives "a3".
        if (parts != null) for (Object p : parts) if (p != null) sb.append(p);
        return sb.toString();
    }

    /** The values joined with separator between them; null values count as empty. */
    public static String join(String separator, String[] values) {
        // A null array throws with parameter name "value"; a null separator counts as none, so
        // join(",", {"a", null, "b"}) gives "a,,b".
        if (values == null) throw new ArgumentNullException("value");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0 && separator != null) sb.append(separator);
            if (values[i] != null) sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String plusEqOperator(String a, String b) {
        // Either side may be null, so null plus null gives an empty string.
        return concat(a, b);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrWhiteSpace(String s) {
        if (s == null) return true;
        // Uses Character.isWhitespace, so an empty string is true, but a string holding only a
        // no-break space U+00A0 is false.
        for (int i = 0; i < s.length(); i++) if (!Character.isWhitespace(s.charAt(i))) return false;
        return true;
    }

    /** Ordinal equality; two nulls are equal. */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(String a, String b) {
        return areEqual(a, b);
    }

    /** Equality under a comparison kind: odd kinds (1, 3, 5) ignore case. */
    public static boolean equalsWithComparison(String a, String b, short comparison) {
        // When either side is null, the two are equal only if both are null.
        if (a == null || b == null) return a == b;
        return (comparison & 1) != 0 ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /** Ordinal comparison; null sorts first. */
    public static int compare(String a, String b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        // signum maps compareTo's UTF-16 code-unit difference to -1, 0 or 1: compare("a", "c")
        // gives -1, not -2.
        return Integer.signum(a.compareTo(b));
    }

    /** Removes white space at both ends. */
    public static String trim(String s) {
        // strip removes Unicode white space as Character.isWhitespace defines it, which is wider
        // than String.trim's cut at U+0020; a null s throws NullPointerException.
        return s.strip();
    }

    public static String substring(String s, int index, int length) {
        // The test uses s.length() - length rather than index + length, so huge values cannot
        // overflow; "hello" with index 2 and length 4 fails because 2 > 1 and reports "length".
        if (index < 0 || length < 0 || index > s.length() - length) throw new ArgumentOutOfRangeException(index < 0 ? "startIndex" : "length");
        return s.substring(index, index + length);
    }

    public static String substring(String s, int index) {
        // An index equal to the length is allowed and gives an empty string.
        if (index < 0 || index > s.length()) throw new ArgumentOutOfRangeException("startIndex");
        return s.substring(index);
    }

    public static int indexOf(String s, char c) {
        return s.indexOf(c);
    }

    public static int indexOf(String s, char c, int start) {
        // A start equal to the length is allowed and returns -1.
        if (start < 0 || start > s.length()) throw new ArgumentOutOfRangeException("startIndex");
        return s.indexOf(c, start);
    }

    public static int lastIndexOf(String s, char c) {
        return s.lastIndexOf(c);
    }

    public static boolean startsWith(String s, String prefix) {
        // A null prefix throws with parameter name "value"; a null s throws NullPointerException.
        if (prefix == null) throw new ArgumentNullException("value");
        return s.startsWith(prefix);
    }

    public static String toLowerInvariant(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    /** Lower case by the rules of the current culture. */
    public static String toLower(String s) {
        // Depends on the JVM default locale: under Turkish, "I" becomes a dotless i.
        return s.toLowerCase(Locale.getDefault());
    }

    public static String toLower(String s, Locale locale) {
        // A null locale falls back to Locale.ROOT.
        return s.toLowerCase(locale == null ? Locale.ROOT : locale);
    }

    /** Unicode normalization form C. */
    public static String normalize(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFC);
    }

    public static String newString(char[] chars) {
        return new String(chars);
    }

    public static String newString(char[] chars, int start, int length) {
        return new String(chars, start, length);
    }

    public static String fromChars(char[] chars) {
        return new String(chars);
    }

    public static String fromChars(char[] chars, int start, int length) {
        return new String(chars, start, length);
    }

    /** Composite formatting in a culture; numbers are written with invariant digits. */
    public static String format(com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture, String format, Object... args) {
        // culture is never consulted, so the output matches format(format, args).
        return format(format, args);
    }

    /** Composite formatting: {index} and {index:format} take the argument; {{ and }} are braces. */
    public static String format(String format, Object... args) {
        if (format == null) throw new ArgumentNullException("format");
        StringBuilder sb = new StringBuilder();
        int i = 0, n = format.length();
        while (i < n) {
            char c = format.charAt(i);
            // Doubled braces are tested before placeholders, so "{{0}}" writes the literal text
            // "{0}".
            if (c == '{' && i + 1 < n && format.charAt(i + 1) == '{') {
                sb.append('{');
                i += 2;
            } else if (c == '}' && i + 1 < n && format.charAt(i + 1) == '}') {
                sb.append('}');
                i += 2;
            } else if (c == '{') {
                // A placeholder ends at the next '}'; without one the format is rejected.
                int end = format.indexOf('}', i);
                if (end < 0) throw new FormatException("Input string was not in a correct format.");
                String spec = format.substring(i + 1, end);
                int colon = spec.indexOf(':');
                // Text after the colon is dropped, and then any alignment after a comma: "{1,5:X}"
                // leaves index "1".
                String idx = (colon < 0 ? spec : spec.substring(0, colon)).trim();
                int comma = idx.indexOf(',');
                if (comma >= 0) idx = idx.substring(0, comma).trim();
                int k;
                try {
                    // A non-numeric index such as "{a}" throws FormatException.
                    k = Integer.parseInt(idx);
                } catch (NumberFormatException e) {
                    throw new FormatException("Input string was not in a correct format.");
                }
                // A null args array or an index outside 0 to args.length - 1 throws; format("{0}
                // of {1}", 3, "x") gives "3 of x".
                if (args == null || k < 0 || k >= args.length) throw new FormatException("Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
                // A null argument writes nothing; any other argument is appended in its toString
                // form.
                if (args[k] != null) sb.append(args[k]);
                i = end + 1;
            } else {
                // A lone '}' that is not doubled is copied as plain text.
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    public static String concatValues(Object... parts) {
        return concat(parts);
    }
}
