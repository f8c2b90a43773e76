package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n;

import java.io.StringReader;

/** A text reader over a string. */
public class i extends StringReader {
    public i(String text) {
        super(text);
    }
}
