package com.belvovio.search.internal.c.a.ms.d.i;

/** Text builder: cF appends a string, I appends a character. */
public class y {
    private final StringBuilder sb = new StringBuilder();

    public y cF(String s) {
        if (s != null) sb.append(s);
        return this;
    }

    public y I(char c) {
        sb.append(c);
        return this;
    }

    public String toString() {
        return sb.toString();
    }
}
