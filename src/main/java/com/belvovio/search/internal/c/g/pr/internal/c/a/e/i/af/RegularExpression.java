/*
 * Gives the inherited Regex matcher shorter method names and adds static one-shot helpers. The
 * instance methods hand their work straight to isMatch, match, collect and replace, and wrap raw
 * results in Match. Each static helper builds a new RegularExpression from its pattern on every
 * call. A caller that uses the same pattern many times can keep one instance instead.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.regex.Match;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Regex;

import java.util.List;

/** A regular expression under the runtime's short names; the work (options, named groups, .NET replacements) is done by {@link Regex}. */
public class RegularExpression extends Regex {
    public RegularExpression(String pattern) {
        super(pattern);
    }

    public RegularExpression(String pattern, int options) {
        super(pattern, options);
    }

    /** True when the pattern matches somewhere in {@code input}. */
    public boolean hasMatch(String input) {
        return isMatch(input);
    }

    /** The first match in {@code input} (unsuccessful when none). */
    public Match firstMatch(String input) {
        // The raw result of match is always wrapped, even when nothing matched, so callers test
        // the Match rather than checking for null.
        return new Match(match(input));
    }

    /** All matches in {@code input}, in order. */
    public List<Match> allMatches(String input) {
        // Match::new is applied to each raw match that collect finds, so the list keeps the order
        // of the matches in the input.
        return collect(input, Match::new);
    }

    /** Replaces every match; "$1" in {@code replacement} names a group. */
    public String replaceAll(String input, String replacement) {
        return replace(input, replacement);
    }

    /** True when {@code pattern} matches somewhere in {@code input}. */
    public static boolean hasMatch(String input, String pattern) {
        // The static overloads take the input first and the pattern second, the reverse of the
        // instance form where the pattern is fixed by the constructor.
        return new RegularExpression(pattern).hasMatch(input);
    }

    /** The first match of {@code pattern} in {@code input}. */
    public static Match firstMatch(String input, String pattern) {
        return new RegularExpression(pattern).firstMatch(input);
    }

    /** Replaces every match of {@code pattern} in {@code input}. */
    public static String replaceAll(String input, String pattern, String replacement) {
        return new RegularExpression(pattern).replaceAll(input, replacement);
    }
}
