package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.text.TextBuilder;

/** A growable string buffer under the runtime's short names; the work is done by {@link TextBuilder}. */
public class t extends TextBuilder {
    public t() {
    }

    public t(int capacity) {
        super(capacity);
    }

    public t(String value) {
        super(value);
    }

    public t(String value, int capacity) {
        super(Math.max(capacity, value == null ? 0 : value.length()));
        append(value);
    }

    /** Appends the text (nothing for null). */
    public t aUE(String value) {
        append(value);
        return this;
    }

    /** Appends a character. */
    public t gN(char c) {
        append(String.valueOf(c));
        return this;
    }

    /** Appends the characters. */
    public t V(char[] chars) {
        if (chars != null) {
            append(new String(chars));
        }
        return this;
    }

    /** Appends the composite-formatted text. */
    public t I(String format, Object... args) {
        appendFormat(format, args);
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
            append("   at " + frames[k]);
        }
        return this;
    }

    /** Appends a line break. */
    public t rtS() {
        append("\r\n");
        return this;
    }

    /** Replaces every {@code oldValue} by {@code newValue}. */
    public t jY(String oldValue, String newValue) {
        replace(oldValue, newValue);
        return this;
    }

    /** Removes {@code length} characters from {@code start}. */
    public t qW(int start, int length) {
        remove(start, length);
        return this;
    }

    /** The length. */
    public int b() {
        return length();
    }

    /** The text of {@code length} characters from {@code start}. */
    public String a(int start, int length) {
        return subSequence(start, start + length).toString();
    }

    /** Sets the length (cuts or pads with zero characters). */
    public void a(int length) {
        setLength(length);
    }
}
