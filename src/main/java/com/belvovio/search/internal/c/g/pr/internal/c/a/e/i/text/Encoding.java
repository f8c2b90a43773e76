/*
 * Subclass of l under readable names. getBytes and getString forward to l's c and a, and
 * getDefault hands out one instance built when the class loads.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.text;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

import java.nio.charset.Charset;

/** The text encoding {@link l} under its readable name. */
public class Encoding extends l {
    /**
     * Takes both the charset and the code page from l.nEi(), calling it once for each.
     */
    private static final Encoding DEFAULT = new Encoding(l.nEi().getCharset(), l.nEi().codePage());

    public Encoding(Charset charset, int codePage) {
        super(charset, codePage);
    }

    /** The default (ANSI) encoding. */
    public static Encoding getDefault() {
        return DEFAULT;
    }

    public byte[] getBytes(String text) {
        return c(text);
    }

    public String getString(byte[] bytes) {
        return a(bytes);
    }
}
