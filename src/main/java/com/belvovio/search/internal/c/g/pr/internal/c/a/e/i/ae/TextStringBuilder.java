/*
 * Chainable adapter over the shaded TextBuilder: each method forwards to an inherited append,
 * replace, remove, length or setLength call and returns this, and start-and-length arguments are
 * converted where the base needs an end index.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.text.TextBuilder;

/** A growable string buffer under the runtime's short names; the work is done by {@link TextBuilder}. */
public class TextStringBuilder extends TextBuilder {
    public TextStringBuilder() {
    }

    public TextStringBuilder(int capacity) {
        super(capacity);
    }

    public TextStringBuilder(String value) {
        super(value);
    }

    public TextStringBuilder(String value, int capacity) {
        // Reserves room for at least the initial text: value "abc" with capacity 1 reserves 3.
        super(Math.max(capacity, value == null ? 0 : value.length()));
        append(value);
    }

    /** Appends the text (nothing for null). */
    public TextStringBuilder appendText(String value) {
        append(value);
        return this;
    }

    /** Appends a character. */
    public TextStringBuilder appendChar(char c) {
        append(String.valueOf(c));
        return this;
    }

    /** Appends the characters. */
    public TextStringBuilder appendChars(char[] chars) {
        if (chars != null) {
            append(new String(chars));
        }
        return this;
    }

    /** Appends the composite-formatted text. */
    public TextStringBuilder appendFormatted(String format, Object... args) {
        appendFormat(format, args);
        return this;
    }

    /** Appends the text and a line break. */
    public TextStringBuilder appendLine(String value) {
        return appendText(value).appendLine();
    }

    /** Appends a stack trace, one "   at frame" line per element. */
    public TextStringBuilder appendStackTrace(StackTraceElement[] frames) {
        for (int k = 0; k < frames.length; k++) {
            if (k > 0) {
                appendLine();
            }
            // Breaks go only between frames, so two frames give "   at A\r\n   at B" with no
            // trailing break.
            append("   at " + frames[k]);
        }
        return this;
    }

    /** Appends a line break. */
    public TextStringBuilder appendLine() {
        // Always CRLF, whatever the platform's line separator.
        append("\r\n");
        return this;
    }

    /** Replaces every {@code oldValue} by {@code newValue}. */
    public TextStringBuilder replaceText(String oldValue, String newValue) {
        replace(oldValue, newValue);
        return this;
    }

    /** Removes {@code length} characters from {@code start}. */
    public TextStringBuilder delete(int start, int length) {
        remove(start, length);
        return this;
    }

    /** The length. */
    public int currentLength() {
        return length();
    }

    /** The text of {@code length} characters from {@code start}. */
    public String substring(int start, int length) {
        // Turns the length into an end index: start 2 with length 3 gives characters 2 to 4.
        return subSequence(start, start + length).toString();
    }

    /** Sets the length (cuts or pads with zero characters). */
    public void resize(int length) {
        setLength(length);
    }
}
