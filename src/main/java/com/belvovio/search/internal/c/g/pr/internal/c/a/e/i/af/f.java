package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.regex.Match;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Regex;

import java.util.List;

/** A regular expression under the runtime's short names; the work (options, named groups, .NET replacements) is done by {@link Regex}. */
public class f extends Regex {
    public f(String pattern) {
        super(pattern);
    }

    public f(String pattern, int options) {
        super(pattern, options);
    }

    /** True when the pattern matches somewhere in {@code input}. */
    public boolean a(String input) {
        return isMatch(input);
    }

    /** The first match in {@code input} (unsuccessful when none). */
    public Match b(String input) {
        return new Match(match(input));
    }

    /** All matches in {@code input}, in order. */
    public List<Match> c(String input) {
        return collect(input, Match::new);
    }

    /** Replaces every match; "$1" in {@code replacement} names a group. */
    public String d(String input, String replacement) {
        return replace(input, replacement);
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
}
