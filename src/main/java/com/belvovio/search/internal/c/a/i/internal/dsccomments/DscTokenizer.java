/*
 * Walks PostScript text forward through one PostScriptTokenReader and cuts it into the DSC
 * sections that DscDocumentParser asks for. Every read method consumes tokens through next, so
 * sections must be requested in document order. hasComment instead checks the reader's lines for a
 * marker without calling next. Markers are recognised with DscComments.matchesComment.
 */
package com.belvovio.search.internal.c.a.i.internal.dsccomments;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.functional.Operations;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.postscript.PostScriptTokenReader;
import com.belvovio.search.internal.c.a.i.internal.util.ArrayFinder;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;

public class DscTokenizer {
    /**
     * Shared cursor for all reads; its position carries over from one call to the next.
     */
    private final PostScriptTokenReader reader;

    public DscTokenizer(String postScript) {
        if (StringHelper.isNullOrEmpty(postScript))
            throw new InvalidArgumentException("postScript");

        reader = new PostScriptTokenReader(postScript);
    }

    /**
     * Collects tokens up to the first one matching comment, one per line, and trims the result.
     * The marker itself is consumed but left out, and if no marker appears the rest of the input
     * is returned.
     */
    public final String readSection(String comment) {
        if (StringHelper.isNullOrEmpty(comment))
            throw new InvalidArgumentException("comment");

        final TextBuffer sb = new TextBuffer();

        forEachTokenUntil(comment, new Callback<String>() {
            @Override
            public void invoke(String line) {
                sb.appendLine(line);
            }
        });

        return StringHelper.trim(sb.toString());
    }

    public final String readBetween(String first, String second) {
        if (StringHelper.isNullOrEmpty(first))
            throw new InvalidArgumentException("first");
        if (StringHelper.isNullOrEmpty(second))
            throw new InvalidArgumentException("second");

        // The first call discards everything up to and including the opening marker, so only the
        // text between the two markers is returned.
        readSection(first);
        return readSection(second);
    }

    public final boolean hasComment(final String comment) {
        if (StringHelper.isNullOrEmpty(comment))
            throw new InvalidArgumentException("comment");

        // Uses reader.getLines rather than next, so this check does not move the cursor.
        return ArrayFinder.any(reader.getLines(), new Operations.UnaryOperation() {
            public Boolean isMatch(String s) {
                return DscComments.matchesComment(s, comment);
            }

            @Override
            public Object apply(Object o) {
                return isMatch((String) o);
            }
        });
    }

    /**
     * Appends tokens with no line separator, unlike readSection, and stops at the first token
     * matching Begin or End. That token has already been taken by next before reader.skip runs.
     */
    public String readUntilNextSection() {
        final StringBuilder builder = new StringBuilder();

        while (reader.hasNext()) {
            final String token = reader.next();

            if (DscComments.matchesComment(token, "Begin") || DscComments.matchesComment(token, "End")) {
                reader.skip();
                break;
            } else {
                builder.append(token);
            }
        }

        return builder.toString();
    }

    public final void skipToken() {
        reader.next();
    }

    /**
     * The token is taken from the reader before the test, so the stop marker is consumed but never
     * passed to action.
     */
    private void forEachTokenUntil(String comment, Callback<String> action) {
        while (reader.hasNext()) {
            final String token = reader.next();

            if (DscComments.matchesComment(token, comment))
                break;

            action.invoke(token);
        }
    }
}
