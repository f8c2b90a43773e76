/*
 * Compiles a java.util.regex Pattern from a pattern and option bits, then tests or replaces with
 * it; the static replace compiles a fresh Regex on every call.
 */
package com.belvovio.search.internal.c.a.ms.d.i.a;

import java.util.regex.Pattern;

/** Regular expression. Options: 1 ignore case, 2 multi-line, 16 single-line, 32 ignore white space in the pattern. */
public class Regex {
    private final Pattern pattern;

    public Regex(String pattern) {
        this(pattern, 0);
    }

    public Regex(String pattern, int options) {
        if (pattern == null) throw new com.belvovio.search.internal.c.a.ms.d.ArgumentNullException("pattern");
        int f = 0;
        // Each option bit maps to a Pattern flag and other bits are ignored; options 3, for
        // example, give case-insensitive, multi-line matching.
        if ((options & 1) != 0) f |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        if ((options & 2) != 0) f |= Pattern.MULTILINE;
        if ((options & 16) != 0) f |= Pattern.DOTALL;
        if ((options & 32) != 0) f |= Pattern.COMMENTS;
        this.pattern = Pattern.compile(pattern, f);
    }

    public boolean isMatch(String input) {
        if (input == null) throw new com.belvovio.search.internal.c.a.ms.d.ArgumentNullException("input");
        // find() succeeds on a match anywhere in the input, so "b" matches "abc".
        return pattern.matcher(input).find();
    }

    public String replace(String input, String replacement) {
        if (input == null) throw new com.belvovio.search.internal.c.a.ms.d.ArgumentNullException("input");
        // Backslashes are doubled so they stay literal, while $n still refers to a group: pattern
        // (\d) with replacement [$1] turns "a1" into "a[1]".
        return pattern.matcher(input).replaceAll(replacement.replace("\\", "\\\\"));
    }

    /** Every match of pattern in input replaced; $n in replacement stands for group n. */
    public static String replace(String input, String pattern, String replacement) {
        return new Regex(pattern).replace(input, replacement);
    }
}
