/*
 * Static string helpers that D, IntHelper, StringFunctions and StringUtils delegate to; the class
 * holds no state. The composite formatter scans the format once: it copies literal text, and for
 * each placeholder it parses index, width and spec, hands the argument to formatValue and pads the
 * result. formatValue picks a branch by the value's type and the spec's first letter. It falls
 * back to DecimalFormat for custom patterns and to plain for an empty spec or G. Comparison and
 * search read only the low bit of a comparison kind and always compare char values. split and trim
 * share isSeparator, so a null or empty separator set means Character.isWhitespace.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * String helpers of the mail runtime: the composite formatter ("{0}", "{1,-8}", "{2:X4}"),
 * concatenation, comparison with a comparison kind, search, split, trim and case mapping.
 * Comparison kinds follow the runtime's numbering: 0/1 culture, 2/3 invariant, 4 ordinal,
 * 5 ordinal ignoring case (odd numbers ignore case).
 */
public final class T {
    /** The empty string. */
    public static final String a = "";

    private T() {
    }

    /**
     * Only the low bit of the kind matters: 1, 3 and 5 ignore case, while 0, 2 and 4 do not.
     * Culture kinds still compare char values.
     */
    private static boolean ignoreCase(short comparison) {
        return (comparison & 1) != 0;
    }

    // ---- composite formatting ----

    /** Formats {@code format} with the composite placeholders "{index[,alignment][:format]}". */
    public static String a(String format, Object[] args) {
        // A null format is rejected up front. Null args is rejected only once a placeholder needs
        // an argument, so a format without placeholders still works.
        if (format == null) {
            throw new IllegalArgumentException("format");
        }
        StringBuilder sb = new StringBuilder(format.length() + 16);
        int n = format.length();
        int i = 0;
        // Single pass: i always points at the next unread char, and every branch advances it.
        while (i < n) {
            char c = format.charAt(i);
            // A lone '}' outside a placeholder is an error, while "}}" writes one '}'.
            if (c == '}') {
                if (i + 1 < n && format.charAt(i + 1) == '}') {
                    sb.append('}');
                    i += 2;
                    continue;
                }
                throw malformed(format);
            }
            if (c != '{') {
                sb.append(c);
                i++;
                continue;
            }
            // "{{" writes one '{'; any other '{' starts a placeholder.
            if (i + 1 < n && format.charAt(i + 1) == '{') {
                sb.append('{');
                i += 2;
                continue;
            }
            // Skip the '{'; start marks the first index digit.
            i++;
            int start = i;
            while (i < n && Character.isDigit(format.charAt(i))) {
                i++;
            }
            // No digits, as in "{}" or "{x}", is malformed. So is a format that ends right after
            // the index, as in "{0".
            if (i == start || i >= n) {
                throw malformed(format);
            }
            // Only digits reach here, so the index is never negative. Too many digits overflow and
            // throw NumberFormatException.
            int index = Integer.parseInt(format.substring(start, i));
            while (i < n && format.charAt(i) == ' ') {
                i++;
            }
            int width = 0;
            boolean left = false;
            // Spaces may surround the comma and the width, and a '-' sign means left-aligned, with
            // the padding on the right.
            if (i < n && format.charAt(i) == ',') {
                i++;
                while (i < n && format.charAt(i) == ' ') {
                    i++;
                }
                if (i < n && format.charAt(i) == '-') {
                    left = true;
                    i++;
                }
                int ws = i;
                while (i < n && Character.isDigit(format.charAt(i))) {
                    i++;
                }
                // A comma must be followed by at least one width digit.
                if (ws == i) {
                    throw malformed(format);
                }
                width = Integer.parseInt(format.substring(ws, i));
                while (i < n && format.charAt(i) == ' ') {
                    i++;
                }
            }
            String spec = null;
            if (i < n && format.charAt(i) == ':') {
                i++;
                StringBuilder fs = new StringBuilder();
                // The spec runs to the next '}', so it cannot contain '}', and a '{' inside it is
                // rejected.
                while (i < n && format.charAt(i) != '}') {
                    if (format.charAt(i) == '{') {
                        throw malformed(format);
                    }
                    fs.append(format.charAt(i++));
                }
                spec = fs.toString();
            }
            if (i >= n || format.charAt(i) != '}') {
                throw malformed(format);
            }
            i++;
            // An index past the argument list, or null args, throws. For example, "{1:X4}" needs
            // at least two arguments.
            if (args == null || index >= args.length) {
                throw new IllegalArgumentException(
                        "Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
            }
            // Example: "{0,-5}|" with "ab" gives "ab   |", and "{1:X4}" with 255 as the second
            // argument gives "00FF".
            String text = formatValue(args[index], spec);
            // Text longer than the width is kept whole, never truncated; pad is then zero or
            // negative and nothing is added.
            int pad = width - text.length();
            if (pad > 0 && !left) {
                sb.append(repeat(' ', pad));
            }
            sb.append(text);
            if (pad > 0 && left) {
                sb.append(repeat(' ', pad));
            }
        }
        return sb.toString();
    }

    /**
     * Builds the exception but does not throw it; callers write "throw malformed(...)" so the
     * compiler sees each branch end.
     */
    private static IllegalArgumentException malformed(String format) {
        return new IllegalArgumentException("Input string was not in a correct format: " + format);
    }

    /**
     * Formats one value: numbers with a standard ("X8", "D2", "N2", "F3", "E2", "P1", "G") or custom
     * ("0.00") format, values that format themselves with their format string, others as their text.
     */
    public static String formatValue(Object value, String spec) {
        // Null becomes empty text whatever the spec. A Boolean becomes "True" or "False" before
        // any spec is looked at.
        if (value == null) {
            return "";
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "True" : "False";
        }
        // Values implementing StringHelper.FormattableValue get the spec themselves. This check
        // runs before the Number test, so such a value is never formatted as a number when a
        // non-empty spec is given.
        if (spec != null && !spec.isEmpty() && value instanceof StringHelper.FormattableValue) {
            return ((StringHelper.FormattableValue) value).toString(spec);
        }
        if (!(value instanceof Number)) {
            // Other non-numbers ignore the spec and use toString.
            return value.toString();
        }
        Number num = (Number) value;
        if (spec == null || spec.isEmpty()) {
            return plain(num);
        }
        char kind = spec.charAt(0);
        String digits = spec.substring(1);
        // Standard means one letter followed only by digits, so "X8" and "N" are standard while
        // "0.00" and "#,##0" go to DecimalFormat. An unknown letter such as "Q2" reaches the
        // default case and throws.
        boolean standard = Character.isLetter(kind) && digits.chars().allMatch(Character::isDigit);
        if (!standard) {
            // Custom patterns use root symbols, so the separator is always '.' and grouping ','.
            // "0.00" on 3.14159 gives "3.14".
            DecimalFormat df = new DecimalFormat(spec, DecimalFormatSymbols.getInstance(Locale.ROOT));
            return df.format(num);
        }
        // -1 means no precision digits were given; each kind below picks its own default or
        // ignores it.
        int precision = digits.isEmpty() ? -1 : Integer.parseInt(digits);
        switch (Character.toUpperCase(kind)) {
            case 'X': {
                if (num instanceof Double || num instanceof Float || num instanceof BigDecimal) {
                    throw new IllegalArgumentException("Format specifier was invalid: " + spec);
                }
                long bits = num.longValue();
                String hex;
                // Masking keeps the type's width so negatives don't sign-extend: byte -1 gives
                // "ff", short -1 "ffff", int -1 "ffffffff" and long -1 sixteen f's. Number types
                // other than these four go through longValue.
                if (num instanceof Byte) {
                    hex = Integer.toHexString((int) (bits & 0xFF));
                } else if (num instanceof Short) {
                    hex = Integer.toHexString((int) (bits & 0xFFFF));
                } else if (num instanceof Integer) {
                    hex = Integer.toHexString((int) bits);
                } else {
                    hex = Long.toHexString(bits);
                }
                // Upper case is used only for 'X'; 'x' stays lower. padLeft with precision -1 adds
                // nothing.
                hex = kind == 'X' ? hex.toUpperCase(Locale.ROOT) : hex;
                return padLeft(hex, precision, '0');
            }
            case 'D': {
                if (num instanceof Double || num instanceof Float || num instanceof BigDecimal) {
                    throw new IllegalArgumentException("Format specifier was invalid: " + spec);
                }
                long v = num.longValue();
                // Zeros pad the digits, not the sign: -42 with "D4" gives "-0042".
                String s = padLeft(Long.toString(Math.abs(v)), precision, '0');
                return v < 0 ? "-" + s : s;
            }
            case 'N':
            case 'F':
            case 'P': {
                // The default precision is 2. The number is rebuilt from its text, so a double
                // 2.345 rounds from "2.345" to 2.35 rather than from its binary value. NaN or
                // infinite doubles make this BigDecimal constructor throw NumberFormatException.
                int p = precision < 0 ? 2 : precision;
                BigDecimal bd = new BigDecimal(num.toString());
                if (Character.toUpperCase(kind) == 'P') {
                    bd = bd.movePointRight(2);
                }
                // Rounding is half up. For P the point has already moved, so 0.1234 with "P1"
                // becomes 12.34 and then 12.3.
                bd = bd.setScale(p, RoundingMode.HALF_UP);
                if (Character.toUpperCase(kind) == 'F') {
                    return bd.toPlainString();
                }
                // N and P group thousands with ',': 1234.5 gives "1,234.50" with "N" but "1234.50"
                // with "F". P appends " %", giving "12.3 %" for the example above.
                DecimalFormat df = new DecimalFormat(p == 0 ? "#,##0" : "#,##0." + repeat('0', p), DecimalFormatSymbols.getInstance(Locale.ROOT));
                return Character.toUpperCase(kind) == 'P' ? df.format(bd) + " %" : df.format(bd);
            }
            case 'E': {
                // The default precision is 6. String.format writes at least two exponent digits,
                // and the steps below re-pad them to three. 12345.678 gives "1.234568e+04", then
                // "1.234568e+004", and "E" upper-cases it to "1.234568E+004".
                String s = String.format(Locale.ROOT, "%." + (precision < 0 ? 6 : precision) + "e", num.doubleValue());
                int e = s.indexOf('e');
                String exp = s.substring(e + 1);
                char sign = exp.charAt(0);
                // The regex drops leading zeros but keeps the last digit, so "00" becomes "0" and
                // pads back to "000".
                String mag = padLeft(exp.substring(1).replaceFirst("^0+(?=\\d)", ""), 3, '0');
                s = s.substring(0, e + 1) + sign + mag;
                return kind == 'E' ? s.toUpperCase(Locale.ROOT) : s;
            }
            case 'G':
                // G ignores any precision and writes the same text as an empty spec.
                return plain(num);
            default:
                throw new IllegalArgumentException("Format specifier was invalid: " + spec);
        }
    }

    /** A number's shortest text: whole doubles without ".0", no exponent for ordinary magnitudes. */
    private static String plain(Number num) {
        if (num instanceof Double || num instanceof Float) {
            double d = num.doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return Double.isNaN(d) ? "NaN" : d > 0 ? "Infinity" : "-Infinity";
            }
            // Zero and magnitudes from 1e-5 up to just under 1e15 take the plain branch. Outside
            // that range the Java text keeps its exponent, with a '+' added for positive
            // exponents: 1.0E15 becomes "1.0E+15", while 1.0E-6 passes through "1.0E+-6" back to
            // "1.0E-6".
            if (d != 0 && (Math.abs(d) >= 1e15 || Math.abs(d) < 1e-5)) {
                return num.toString().replace("E", "E+").replace("E+-", "E-");
            }
            // Double.toString already uses exponent form from 1e7, so BigDecimal expands it:
            // 1.5E10 becomes "15000000000", and 1.0 becomes "1". A Float's text comes from
            // Float.toString, so 0.1f gives "0.1" even though its double value is longer.
            return new BigDecimal(num.toString()).stripTrailingZeros().toPlainString();
        }
        // Integer types and BigDecimal use their own toString; a BigDecimal keeps its scale and
        // may show an exponent.
        return num.toString();
    }

    private static String padLeft(String s, int width, char pad) {
        // A width at or below the length, including -1 for no precision, returns s unchanged.
        return s.length() >= width ? s : repeat(pad, width - s.length()) + s;
    }

    // ---- concatenation and construction ----

    /** Concatenates the strings; null items count as empty. */
    public static String a(String[] values) {
        StringBuilder sb = new StringBuilder();
        // A null array throws NullPointerException; null items are skipped.
        for (String v : values) {
            if (v != null) {
                sb.append(v);
            }
        }
        return sb.toString();
    }

    /** Concatenates the values' text; null items count as empty. */
    public static String concat(Object[] values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (v != null) {
                sb.append(v);
            }
        }
        return sb.toString();
    }

    /** Concatenates two strings. */
    public static String concat(String first, String second) {
        // Routed through a(String[]), so a null on either side counts as empty.
        return a(new String[]{first, second});
    }

    /** A string of {@code count} copies of {@code c}. */
    public static String repeat(char c, int count) {
        // Negative counts are rejected with the parameter name; zero gives the empty string.
        if (count < 0) {
            throw new IllegalArgumentException("count");
        }
        return String.valueOf(c).repeat(count);
    }

    /** A string of the characters. */
    public static String fromChars(char[] chars) {
        return chars == null ? a : new String(chars);
    }

    /** True when the string is null or empty. */
    public static boolean a(String value) {
        return value == null || value.isEmpty();
    }

    // ---- replace and remove ----

    /** Replaces every {@code oldValue} by {@code newValue} (null counts as empty). */
    public static String a(String s, String oldValue, String newValue) {
        if (oldValue == null || oldValue.isEmpty()) {
            throw new IllegalArgumentException("oldValue");
        }
        // String.replace works left to right without overlap: "aaa" with "aa" replaced by "b"
        // gives "ba".
        return s.replace(oldValue, newValue == null ? a : newValue);
    }

    /** Replaces every {@code oldChar} by {@code newChar}. */
    public static String replace(String s, char oldChar, char newChar) {
        return s.replace(oldChar, newChar);
    }

    /** Removes {@code count} characters from {@code start}. */
    public static String remove(String s, int start, int count) {
        // A start + count past the end throws StringIndexOutOfBoundsException; "hello" with 1 and
        // 3 gives "ho".
        return s.substring(0, start) + s.substring(start + count);
    }

    // ---- comparison ----

    /** Compares, ignoring case when asked; returns negative, zero or positive. */
    public static int compare(String x, String y, boolean ignoreCase) {
        if (x == null || y == null) {
            // Null sorts before any string, and two nulls are equal.
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        // Both branches compare char values, not a culture's collation. signum maps the result to
        // -1, 0 or 1.
        int r = ignoreCase ? x.compareToIgnoreCase(y) : x.compareTo(y);
        return Integer.signum(r);
    }

    /** Compares with a comparison kind. */
    public static int compare(String x, String y, short comparison) {
        return compare(x, y, ignoreCase(comparison));
    }

    /** Equality of two strings, null-safe. */
    public static boolean e(String x, String y) {
        return x == null ? y == null : x.equals(y);
    }

    /** Equality with a comparison kind. */
    public static boolean h(String x, String y, short comparison) {
        if (x == null || y == null) {
            // Two nulls are equal; a single null is not.
            return x == y;
        }
        return ignoreCase(comparison) ? x.equalsIgnoreCase(y) : x.equals(y);
    }

    /** True when {@code s} starts with {@code prefix}. */
    public static boolean b(String s, String prefix) {
        // A null prefix throws IllegalArgumentException named "value"; a null s throws
        // NullPointerException.
        if (prefix == null) {
            throw new IllegalArgumentException("value");
        }
        return s.startsWith(prefix);
    }

    /** Starts-with with a comparison kind (same as {@link #startsWith(String, String, short)}). */
    public static boolean beginsWith(String s, String prefix, short comparison) {
        return startsWith(s, prefix, comparison);
    }

    /** Starts-with with a comparison kind. */
    public static boolean startsWith(String s, String prefix, short comparison) {
        if (prefix == null) {
            throw new IllegalArgumentException("value");
        }
        // regionMatches gives false when the prefix is longer than s, and true for an empty
        // prefix.
        return s.regionMatches(ignoreCase(comparison), 0, prefix, 0, prefix.length());
    }

    /** True when {@code s} ends with {@code suffix}. */
    public static boolean c(String s, String suffix) {
        if (suffix == null) {
            throw new IllegalArgumentException("value");
        }
        return s.endsWith(suffix);
    }

    /** True when {@code s} contains {@code value}. */
    public static boolean i(String s, String value) {
        if (value == null) {
            throw new IllegalArgumentException("value");
        }
        return s.contains(value);
    }

    // ---- search ----

    /** First index of {@code c}, or -1. */
    public static int indexOf(String s, char c) {
        return s.indexOf(c);
    }

    /** First index of {@code c} at or after {@code start}, or -1. */
    public static int indexOf(String s, char c, int start) {
        // start may equal the length, which simply finds nothing.
        if (start < 0 || start > s.length()) {
            throw new IndexOutOfBoundsException("startIndex");
        }
        return s.indexOf(c, start);
    }

    /** Last index of {@code c}, or -1. */
    public static int lastIndexOf(String s, char c) {
        return s.lastIndexOf(c);
    }

    /** First index of {@code value}, or -1. */
    public static int indexOf(String s, String value) {
        return s.indexOf(value);
    }

    /** First index of {@code value} with a comparison kind, or -1. */
    public static int i(String s, String value, short comparison) {
        if (!ignoreCase(comparison)) {
            return s.indexOf(value);
        }
        // Case-insensitive search tries every start position. An empty value matches at 0, and a
        // value longer than s never enters the loop and gives -1.
        for (int k = 0; k + value.length() <= s.length(); k++) {
            if (s.regionMatches(true, k, value, 0, value.length())) {
                return k;
            }
        }
        return -1;
    }

    /** Last index of {@code value} with a comparison kind, or -1. */
    public static int lastIndexOf(String s, String value, short comparison) {
        if (!ignoreCase(comparison)) {
            return s.lastIndexOf(value);
        }
        // Scans backward from the last position where value fits. An empty value matches at
        // s.length(), as String.lastIndexOf does.
        for (int k = s.length() - value.length(); k >= 0; k--) {
            if (s.regionMatches(true, k, value, 0, value.length())) {
                return k;
            }
        }
        return -1;
    }

    /** First index of {@code value} at or after {@code start} with a comparison kind, or -1. */
    public static int a(String s, String value, int start, short comparison) {
        if (start < 0 || start > s.length()) {
            throw new IndexOutOfBoundsException("startIndex");
        }
        // The search runs on the tail and the offset is added back: "abcabc" with "c" and start 3
        // finds 2 in "abc" and returns 5.
        int r = i(s.substring(start), value, comparison);
        return r < 0 ? -1 : r + start;
    }

    /** {@code s} with {@code value} inserted at {@code index}. */
    public static String a(String s, int index, String value) {
        if (value == null) {
            throw new IllegalArgumentException("value");
        }
        // index may run from 0 to the length; "ac" with 1 and "b" gives "abc".
        return s.substring(0, index) + value + s.substring(index);
    }

    /** First index of any of {@code chars}, or -1. */
    public static int indexOfAny(String s, char[] chars) {
        // Checks each char of s against the whole set, so the cost is the two lengths multiplied.
        // An empty set gives -1, and a null set throws NullPointerException.
        for (int k = 0; k < s.length(); k++) {
            if (contains(chars, s.charAt(k))) {
                return k;
            }
        }
        return -1;
    }

    // ---- substring ----

    /** The rest of {@code s} from {@code start}. */
    public static String substring(String s, int start) {
        return s.substring(start);
    }

    /** {@code length} characters of {@code s} from {@code start}. */
    public static String substring(String s, int start, int length) {
        // A negative length is rejected with the parameter name; "abcdef" with 2 and 3 gives
        // "cde".
        if (length < 0) {
            throw new IndexOutOfBoundsException("length");
        }
        return s.substring(start, start + length);
    }

    // ---- split ----

    /** Splits at each {@code separator}; keeps empty parts. */
    public static String[] split(String s, char separator) {
        // Empty parts stay: "a,,b" gives ["a", "", "b"], and "" gives [""].
        return split(s, new char[]{separator}, false);
    }

    /** Splits at any of {@code separators} (white space when none); keeps empty parts. */
    public static String[] split(String s, char[] separators) {
        return split(s, separators, false);
    }

    /** Splits at any of {@code separators}; option 1 drops the empty parts. */
    public static String[] split(String s, char[] separators, short options) {
        // Only bit 1 of options is read. With it set, "a,,b" gives ["a", "b"] and "" gives an
        // empty array.
        return split(s, separators, (options & 1) != 0);
    }

    /** Splits at any of the separator strings (white space when none); option 1 drops the empty parts. */
    public static String[] split(String s, String[] separators, int options) {
        boolean removeEmpty = (options & 1) != 0;
        // No separator strings means splitting at white space chars, as the char overload does.
        if (separators == null || separators.length == 0) {
            return split(s, null, removeEmpty);
        }
        ArrayList<String> parts = new ArrayList<>();
        int from = 0;
        int k = 0;
        while (k <= s.length()) {
            String hit = null;
            if (k < s.length()) {
                // Separators are tried in array order and the first match wins. So "a--b" gives
                // ["a", "", "b"] with {"-", "--"} but ["a", "b"] with {"--", "-"}. Null and empty
                // entries are skipped.
                for (String sep : separators) {
                    if (sep != null && !sep.isEmpty() && s.startsWith(sep, k)) {
                        hit = sep;
                        break;
                    }
                }
            }
            // Reaching the end also closes a part, so the text after the last separator is always
            // emitted, and a trailing separator leaves an empty last part.
            if (hit != null || k == s.length()) {
                String part = s.substring(from, k);
                if (!removeEmpty || !part.isEmpty()) {
                    parts.add(part);
                }
                if (hit == null) {
                    // At the end there is no separator to skip, so the loop stops here instead of
                    // stepping past the length.
                    break;
                }
                k += hit.length();
                from = k;
            } else {
                k++;
            }
        }
        return parts.toArray(new String[0]);
    }

    static String[] split(String s, char[] separators, boolean removeEmpty) {
        ArrayList<String> parts = new ArrayList<>();
        int from = 0;
        // Runs one step past the end so the final part is emitted; each separator starts the next
        // part just after itself.
        for (int k = 0; k <= s.length(); k++) {
            if (k == s.length() || isSeparator(separators, s.charAt(k))) {
                String part = s.substring(from, k);
                if (!removeEmpty || !part.isEmpty()) {
                    parts.add(part);
                }
                from = k + 1;
            }
        }
        return parts.toArray(new String[0]);
    }

    private static boolean isSeparator(char[] separators, char c) {
        // Null or empty means Character.isWhitespace, shared by split and trim. It excludes the
        // non-breaking space U+00A0, so trim leaves that char in place.
        return separators == null || separators.length == 0 ? Character.isWhitespace(c) : contains(separators, c);
    }

    // ---- trim and case ----

    /** Removes leading and trailing white space. */
    public static String trim(String s) {
        return trim(s, null, true, true);
    }

    /** Removes the leading and trailing {@code chars} (white space when none). */
    public static String trim(String s, char... chars) {
        // With no chars passed, the varargs array is empty, so white space is trimmed.
        return trim(s, chars, true, true);
    }

    /** Removes the leading {@code chars} (white space when none). */
    public static String trimStart(String s, char[] chars) {
        return trim(s, chars, true, false);
    }

    /** Removes the trailing {@code chars} (white space when none). */
    public static String trimEnd(String s, char[] chars) {
        return trim(s, chars, false, true);
    }

    private static String trim(String s, char[] chars, boolean start, boolean end) {
        int from = 0;
        int to = s.length();
        while (start && from < to && isSeparator(chars, s.charAt(from))) {
            from++;
        }
        // The to > from guard stops at the start, so an all-separator string gives "" without the
        // ends crossing.
        while (end && to > from && isSeparator(chars, s.charAt(to - 1))) {
            to--;
        }
        return s.substring(from, to);
    }

    /** Lower case. */
    public static String toLower(String s) {
        // Uses Locale.ROOT like toLowerInvariant, so "TITLE" gives "title" even under a Turkish
        // default locale.
        return s.toLowerCase(Locale.ROOT);
    }

    /** Lower case, culture independent. */
    public static String toLowerInvariant(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    /** Upper case, culture independent. */
    public static String toUpperInvariant(String s) {
        return s.toUpperCase(Locale.ROOT);
    }

    private static boolean contains(char[] chars, char c) {
        // Linear scan; a null array throws NullPointerException.
        for (char x : chars) {
            if (x == c) {
                return true;
            }
        }
        return false;
    }
}
