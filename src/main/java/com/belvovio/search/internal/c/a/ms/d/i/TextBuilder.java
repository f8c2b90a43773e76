/*
 * Chained append helper over a StringBuilder, in which a null string appends nothing rather than
 * "null".
 */
package com.belvovio.search.internal.c.a.ms.d.i;

/** Text builder: cF appends a string, I appends a character. */
public class TextBuilder {
    private final StringBuilder sb = new StringBuilder();

    public TextBuilder append(String s) {
        if (s != null) sb.append(s);
        return this;
    }

    public TextBuilder append(char c) {
        sb.append(c);
        return this;
    }

    public String toString() {
        return sb.toString();
    }
}
