package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.regex.Match;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A regular expression, backed by java.util.regex. Options use the runtime's flags:
 * 1 ignore case, 2 multi-line, 16 single-line (dot matches new lines), 32 ignore pattern white space;
 * the others (explicit capture, compiled, right-to-left, culture-invariant) change nothing here.
 */
public class f {
    private final Pattern pattern;

    public f(String pattern) {
        this(pattern, 0);
    }

    public f(String pattern, int options) {
        if (pattern == null) {
            throw new IllegalArgumentException("pattern");
        }
        int flags = 0;
        if ((options & 1) != 0) {
            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        }
        if ((options & 2) != 0) {
            flags |= Pattern.MULTILINE;
        }
        if ((options & 16) != 0) {
            flags |= Pattern.DOTALL;
        }
        if ((options & 32) != 0) {
            flags |= Pattern.COMMENTS;
        }
        this.pattern = Pattern.compile(pattern, flags);
    }

    /** True when the pattern matches somewhere in {@code input}. */
    public boolean a(String input) {
        return pattern.matcher(input).find();
    }

    /** The first match in {@code input} (unsuccessful when none). */
    public Match b(String input) {
        Matcher m = pattern.matcher(input);
        return new Match(m.find() ? m.toMatchResult() : null);
    }

    /** All matches in {@code input}, in order. */
    public List<Match> c(String input) {
        List<Match> result = new ArrayList<>();
        Matcher m = pattern.matcher(input);
        while (m.find()) {
            result.add(new Match(m.toMatchResult()));
        }
        return result;
    }

    /** Replaces every match; "$1" in {@code replacement} names a group. */
    public String d(String input, String replacement) {
        return pattern.matcher(input).replaceAll(replacement.replace("\\", "\\\\"));
    }

    /** True when {@code pattern} matches somewhere in {@code input}. */
    public static boolean e(String input, String pattern) {
        return new f(pattern).a(input);
    }

    /** The first match of {@code pattern} in {@code input}. */
    public static Match jZ(String input, String pattern) {
        return new f(pattern).b(input);
    }

    /** Replaces every match of {@code pattern} in {@code input}. */
    public static String a(String input, String pattern, String replacement) {
        return new f(pattern).d(input, replacement);
    }

    @Override
    public String toString() {
        return pattern.pattern();
    }
}
