/*
 * Collects written text in a TextBuffer, either one passed in or a new empty one, so the text can
 * be read back with toString or getBuilder. Each write override first checks the closed flag, then
 * appends to the buffer. Once close or dispose has run, every later write throws
 * ObjectDisposedException. Inherited calls such as writeLine and write(char[]) reach the buffer
 * through these overrides, because the base class routes them to write(char[], int, int).
 */
package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.ObjectDisposedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.FormatProvider;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.compat.dotnet.runtime.system.Marker;

@Marker
public class StringWriter extends TextWriter {

    /**
     * The only store for written text; it is handed out as is by getBuilder and read by toString.
     */
    private final TextBuffer builder;

    /**
     * Set by close and dispose; checked at the start of each write.
     */
    private boolean closed;

    public StringWriter() {
        this(new TextBuffer());
    }

    public StringWriter(TextBuffer sb) {
        this(sb, null);
    }

    /**
     * A null formatProvider is accepted and stored in the inherited field unchanged.
     */
    public StringWriter(TextBuffer sb, FormatProvider formatProvider) {
        if (sb == null) {
            throw new ArgumentNullException("sb");
        }
        this.builder = sb;
        this.formatProvider = formatProvider;
    }

    @Override
    public Encoding getEncoding() {
        return Encoding.getUnicode();
    }

    /**
     * The closed flag is already set by dispose(true); setting it again here has no further
     * effect.
     */
    @Override
    public void close() {
        dispose(true);
        closed = true;
    }

    /**
     * Runs the base disposal first, then marks the writer closed so later writes throw.
     */
    @Override
    protected void dispose(boolean disposing) {
        super.dispose(disposing);
        closed = true;
    }

    /**
     * Returns the live buffer, so appending to it directly also changes what toString returns.
     */
    public TextBuffer getBuilder() {
        return builder;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    @Override
    public void write(char value) {
        if (closed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }
        builder.appendChar(value);
    }

    @Override
    public void write(String value) {
        if (closed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }
        builder.appendString(value);
    }

    /**
     * This check is written as index > length - count so that index + count cannot overflow. For
     * example, with a length of 5, index 3 and count 3, the check is 3 > 2, so the call throws.
     */
    @Override
    public void write(char[] buffer, int index, int count) {
        if (closed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "< 0");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        }
        if (index > buffer.length - count) {
            throw new InvalidArgumentException("index + count > buffer.Length");
        }
        builder.appendCharRange(buffer, index, count);
    }
}
