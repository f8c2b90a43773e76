/*
 * Subclass of RegularExpression under a readable name; the static matches method builds a new
 * Regex on every call and returns its allMatches for the input.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.regex;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af.RegularExpression;

import java.util.List;

/** The regular expression {@link RegularExpression} under its readable name. */
public class Regex extends RegularExpression {
    public Regex(String pattern, int options) {
        super(pattern, options);
    }

    /** All matches of {@code pattern} in {@code input}. */
    public static List<Match> matches(String input, String pattern, int options) {
        return new Regex(pattern, options).allMatches(input);
    }
}
