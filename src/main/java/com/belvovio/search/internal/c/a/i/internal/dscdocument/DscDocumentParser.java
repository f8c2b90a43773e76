/*
 * Splits DSC PostScript text into the sections of a DscDocument. One DscTokenizer is shared by the
 * read helpers, and each helper consumes tokens. They must therefore run in the fixed order
 * comments, defaults, prolog, setup, page, trailer, EOF. Java evaluates the constructor arguments
 * left to right, which keeps that order. Each helper checks with hasComment which markers exist
 * and then chooses how far to read.
 */
package com.belvovio.search.internal.c.a.i.internal.dscdocument;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.dsccomments.DscTokenizer;

public final class DscDocumentParser {
    public static DscDocument parse(String postScript) {
        if (StringHelper.isNullOrEmpty(postScript))
            throw new InvalidArgumentException("postScript");

        final DscTokenizer tokenizer = new DscTokenizer(postScript);

        // Skip the first token
        tokenizer.skipToken();

        return new DscDocument(
                readComments(tokenizer),
                readDefaults(tokenizer),
                readProlog(tokenizer),
                readSetup(tokenizer),
                readPageTrailer(tokenizer),
                readTrailer(tokenizer),
                readEof(tokenizer));
    }

    /**
     * Reads up to EndComments when that marker exists; otherwise it stops at the first Begin or
     * End marker, joining tokens without line breaks.
     */
    private static String readComments(DscTokenizer tokenizer) {
        if (tokenizer.hasComment("EndComments")) {
            return tokenizer.readSection("EndComments");
        } else {
            return tokenizer.readUntilNextSection();
        }
    }

    private static String readDefaults(DscTokenizer tokenizer) {
        return tokenizer.hasComment("BeginDefaults") ? tokenizer.readBetween("BeginDefaults", "EndDefaults") : StringHelper.EMPTY;
    }

    /**
     * Prefers the text between BeginProlog and EndProlog, then the text up to a lone EndProlog,
     * else empty, which still passes DscDocument's non-null check.
     */
    private static String readProlog(DscTokenizer tokenizer) {
        return
                tokenizer.hasComment("BeginProlog") ? tokenizer.readBetween("BeginProlog", "EndProlog") :
                        tokenizer.hasComment("EndProlog") ? tokenizer.readSection("EndProlog") :
                                StringHelper.EMPTY;
    }

    /**
     * Without BeginSetup, setup runs up to the first Page: marker.
     */
    private static String readSetup(DscTokenizer tokenizer) {
        return
                tokenizer.hasComment("BeginSetup") ? tokenizer.readBetween("BeginSetup", "EndSetup") :
                        tokenizer.hasComment("Page:") ? tokenizer.readSection("Page:") :
                                StringHelper.EMPTY;
    }

    /**
     * The first of PageTrailer, Trailer and EOF that hasComment finds decides where this section
     * ends. If the trimmed text is empty, the DscDocument constructor rejects it.
     */
    private static String readPageTrailer(DscTokenizer tokenizer) {
        return
                tokenizer.hasComment("PageTrailer") ? tokenizer.readSection("PageTrailer") :
                        tokenizer.hasComment("Trailer") ? tokenizer.readSection("Trailer") :
                                tokenizer.readSection("EOF");
    }

    /**
     * A separate trailer is read, up to Trailer, only when a PageTrailer marker exists; otherwise
     * the previous read has already consumed up to Trailer.
     */
    private static String readTrailer(DscTokenizer tokenizer) {
        return
                tokenizer.hasComment("PageTrailer") ? tokenizer.readSection("Trailer") :
                        StringHelper.EMPTY;
    }

    /**
     * Whatever remains up to the EOF marker, or to the end of input if there is none.
     */
    private static String readEof(DscTokenizer tokenizer) {
        return tokenizer.readSection("EOF");
    }
}
