package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/** A growable string buffer: append, formatted append, lines, replace, remove and length. */
public class t {
    private final StringBuilder sb;

    public t() {
        sb = new StringBuilder();
    }

    public t(int capacity) {
        sb = new StringBuilder(capacity);
    }

    public t(String value) {
        sb = new StringBuilder(value == null ? "" : value);
    }

    public t(String value, int capacity) {
        sb = new StringBuilder(Math.max(capacity, value == null ? 0 : value.length()));
        if (value != null) {
            sb.append(value);
        }
    }

    /** Appends the value's text (nothing for null). */
    public t aUE(Object value) {
        if (value != null) {
            sb.append(value);
        }
        return this;
    }

    /** Appends the text (nothing for null). */
    public t aUE(String value) {
        if (value != null) {
            sb.append(value);
        }
        return this;
    }

    /** Appends a character. */
    public t gN(char c) {
        sb.append(c);
        return this;
    }

    /** Appends the characters. */
    public t V(char[] chars) {
        if (chars != null) {
            sb.append(chars);
        }
        return this;
    }

    /** Appends the composite-formatted text. */
    public t I(String format, Object... args) {
        sb.append(T.a(format, args));
        return this;
    }

    /** Appends the text and a line break. */
    public t aUF(String value) {
        return aUE(value).rtS();
    }

    /** Appends a stack trace, one "   at frame" line per element. */
    public t kV(StackTraceElement[] frames) {
        for (int k = 0; k < frames.length; k++) {
            if (k > 0) {
                rtS();
            }
            sb.append("   at ").append(frames[k]);
        }
        return this;
    }

    /** Appends a line break. */
    public t rtS() {
        sb.append("\r\n");
        return this;
    }

    /** Replaces every {@code oldValue} by {@code newValue}. */
    public t jY(String oldValue, String newValue) {
        String s = T.a(sb.toString(), oldValue, newValue);
        sb.setLength(0);
        sb.append(s);
        return this;
    }

    /** Removes {@code length} characters from {@code start}. */
    public t qW(int start, int length) {
        sb.delete(start, start + length);
        return this;
    }

    /** The length. */
    public int b() {
        return sb.length();
    }

    /** The text of {@code length} characters from {@code start}. */
    public String a(int start, int length) {
        return sb.substring(start, start + length);
    }

    /** Sets the length (cuts or pads with zero characters). */
    public void a(int length) {
        sb.setLength(length);
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
