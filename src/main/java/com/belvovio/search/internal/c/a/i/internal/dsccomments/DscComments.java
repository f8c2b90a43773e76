/*
 * Reads and rewrites DSC comment lines, the "%%Name: value" lines of a PostScript header.
 * matchesComment is the shared test used here and by DscTokenizer. A line matches a name when it
 * fits the pattern "%%", optional whitespace, then the name, and the name is used as regex text.
 * findComment and containsComment search a multi-line block for a matching line. getCommentValue
 * pulls the text after the colon out of one line, and setCommentValues rewrites matching lines in
 * place.
 */
package com.belvovio.search.internal.c.a.i.internal.dsccomments;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.functional.Operations;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.util.ArrayFinder;
import com.belvovio.search.internal.c.a.i.internal.util.LineSplitter;
import com.belvovio.search.internal.c.a.i.internal.regex.CssFontParser;
import com.belvovio.search.internal.c.a.i.internal.regex.Match;

public final class DscComments {
    public static boolean matchesComment(String line, String comment) {
        if (line == null)
            throw new ArgumentNullException("line");
        if (StringHelper.isNullOrEmpty(comment))
            throw new InvalidArgumentException("comment");

        // The name is appended to the pattern without escaping, so any regex characters in it take
        // effect; for "BoundingBox" the pattern is %%\s*BoundingBox.
        return CssFontParser.matches(line, StringHelper.concat(new String[]{"%%\\s*", comment}));
    }

    public static String setCommentValues(String comments, String... nameValuePairs) {
        if (StringHelper.isNullOrEmpty(comments))
            throw new InvalidArgumentException("comments");
        if (nameValuePairs == null)
            throw new ArgumentNullException("nameValuePairs");

        // Names and values alternate, so the array needs a positive even length: {"BoundingBox",
        // "0 0 612 792"} is one pair, giving length 1 below.
        if (nameValuePairs.length == 0)
            throw new InvalidArgumentException("Name value pairs are not specified", "nameValuePairs");

        if (nameValuePairs.length % 2 != 0)
            throw new InvalidArgumentException("The length of the name value pairs array is invalid", "nameValuePairs");

        final String[] lines = LineSplitter.split(comments);
        final int length = nameValuePairs.length / 2;

        // Each line is tested against the pairs in order, and the break stops at the first
        // matching name, so a line is rewritten at most once. Lines that match no name are kept
        // unchanged, and a name with no matching line is not added.
        for (int i = 0; i < lines.length; i++)
            for (int j = 0; j < length; j++) {
                final String name = nameValuePairs[j * 2];
                final String value = nameValuePairs[j * 2 + 1];

                if (matchesComment(lines[i], name)) {
                    // The whole line is rebuilt from the "%%{0}: {1}" format with name and value,
                    // so any old value and spacing on it are dropped.
                    lines[i] = StringHelper.format("%%{0}: {1}", new Object[]{name, value});
                    break;
                }
            }

        // Lines are rejoined with CRLF, whatever separators the input used.
        return StringHelper.join("\r\n", lines);
    }

    public static boolean containsComment(String comments, String comment) {
        if (StringHelper.isNullOrEmpty(comments))
            throw new InvalidArgumentException("comments");
        if (StringHelper.isNullOrEmpty(comment))
            throw new InvalidArgumentException("comment");

        // The one-slot array only receives the matched line, which this caller discards.
        return findComment(comments, comment, new String[]{null});
    }

    /**
     * Splits the block into lines and lets ArrayFinder.find apply the predicate. Callers such as
     * DscBoundingBoxes.parseBoundingBox read the matched line back from result[0], so result needs
     * at least one slot.
     */
    public static boolean findComment(final String comments, final String comment, final String[] result) {
        if (StringHelper.isNullOrEmpty(comments))
            throw new InvalidArgumentException("comments");
        if (StringHelper.isNullOrEmpty(comment))
            throw new InvalidArgumentException("comment");

        final String[] lines = LineSplitter.split(comments);

        return ArrayFinder.find(String.class, lines, new Operations.UnaryOperation() {
            public Boolean isMatch(String line) {
                return matchesComment(line, comment);
            }

            // apply is what the finder calls; it casts each element to String and delegates to
            // isMatch.
            @Override
            public Object apply(Object o) {
                return isMatch((String) o);
            }
        }, result);
    }

    public static String getCommentValue(String line) {
        if (StringHelper.isNullOrEmpty(line))
            throw new InvalidArgumentException("comment");

        // Value captures everything after the colon that follows %% and a word-character name, and
        // trimming drops the leading space: "%%BoundingBox: 0 0 612 792" yields "0 0 612 792".
        final String pattern = "%%\\w+:(?<Value>.+)";
        final Match match = CssFontParser.compile(line, pattern).match();
        return StringHelper.trim(match.group("Value").getValue());
    }
}
