/*
 * A JDK StringReader under another name; reading, marking and closing all come from StringReader.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n;

import java.io.StringReader;

/** A text reader over a string. */
public class StringTextReader extends StringReader {
    public StringTextReader(String text) {
        super(text);
    }
}
