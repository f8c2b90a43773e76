/*
 * Base character writer in which all output funnels down to write(char). Arrays and strings are
 * turned into char arrays and go through write(char[], int, int), which validates its bounds and
 * then writes one character at a time. Formatted writes are built with StringHelper.format, and
 * writeLine appends CoreNewLine after the value. Subclasses override write(char) or the range
 * write to send output somewhere. close and dispose both run dispose(true).
 */
package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Environment;
import com.belvovio.search.internal.c.a.i.internal.arrays.FormatProvider;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.arrays.ObjectHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.compat.dotnet.runtime.system.Disposable;
import com.belvovio.search.internal.compat.dotnet.runtime.system.Marker;

/**
 * This class is the base class for classes specialized in writing to character streams.
 */
@Marker
public abstract class TextWriter implements Disposable {

    /**
     * Per-instance line terminator, initially the platform newline; writeLine writes exactly these
     * characters.
     */
    protected char[] CoreNewLine = StringHelper.toCharArray(Environment.NEW_LINE);

    /**
     * Package-private so that StringWriter can set it; it is not read in this class.
     */
    FormatProvider formatProvider;

    /**
     * Some TextWriters have no backing store such as a NullWriter. In
     * those cases, this static field is used.
     */
    public static TextWriter nullWriter = new NullTextWriter();

    protected TextWriter() {
    }

    public abstract Encoding getEncoding();

    public String getNewLine() {
        return StringHelper.fromChars(CoreNewLine);
    }

    /**
     * Passing null restores the platform newline instead of storing null.
     */
    public void setNewLine(String value) {
        if (value == null) {
            value = Environment.NEW_LINE;
        }
        CoreNewLine = StringHelper.toCharArray(value);
    }

    public void close() {
        dispose(true);
    }

    protected void dispose(boolean disposing) {
        if (disposing) {
            ObjectHelper.suppressFinalize(this);
        }
    }

    /**
     * dispose(true) already suppresses finalization; this repeats that call.
     */
    @Override
    public void dispose() {
        dispose(true);
        ObjectHelper.suppressFinalize(this);
    }

    // Does nothing in the base writer.
    public void flush() {
    }

    public static TextWriter synchronizedWriter(TextWriter writer) {
        return createSynchronized(writer, false);
    }

    /**
     * A writer that is already a SynchronizedTextWriter is returned unchanged, so wrapping twice
     * adds no second lock. In that case, doNotClose is ignored.
     */
    static TextWriter createSynchronized(TextWriter writer, boolean doNotClose) {
        if (writer == null) {
            throw new ArgumentNullException("writer is null");
        }
        if (writer instanceof SynchronizedTextWriter) {
            return writer;
        }

        return new SynchronizedTextWriter(writer, doNotClose);
    }

    /**
     * Does nothing here; the other write overloads end in this call unless a subclass overrides
     * them.
     */
    public void write(char value) {
    }

    /**
     * A null array is ignored, unlike the range overload, which throws on null.
     */
    public void write(char[] buffer) {
        if (buffer == null) {
            return;
        }
        write(buffer, 0, buffer.length);
    }

    public void write(String value) {
        if (value != null) {
            write(StringHelper.toCharArray(value));
        }
    }

    public void write(String format, Object arg0) {
        write(StringHelper.format(format, new Object[]{arg0}));
    }

    public void write(String format, Object... arg) {
        write(StringHelper.format(format, arg));
    }

    public void write(char[] buffer, int index, int count) {
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        }
        if (index < 0 || index > buffer.length) {
            throw new ArgumentOutOfRangeException("index");
        }
        // Together with the index check, this admits 0 <= index and index + count <= length,
        // computed without overflow. For example, with a length of 4, index 4 and count 0 pass and
        // nothing is written.
        if (count < 0 || index > buffer.length - count) {
            throw new ArgumentOutOfRangeException("count");
        }

        for (int i = 0; i < count; i++) {
            write(buffer[index++]);
        }
    }

    /**
     * The terminator is written as a char array, so it goes through write(char[], int, int).
     */
    public void writeLine() {
        write(CoreNewLine);
    }

    public void writeLine(String value) {
        write(value);
        writeLine();
    }

    public void writeLine(String format, Object arg0) {
        write(format, arg0);
        writeLine();
    }

    public void writeLine(String format, Object... arg) {
        write(format, arg);
        writeLine();
    }

    /**
     * Discards all output by overriding write(char), write(String) and the range write.
     * write(char[]) and writeLine still run their checks but reach these empty methods.
     */
    static final class NullTextWriter extends TextWriter {

        @Override
        public Encoding getEncoding() {
            return Encoding.getNull();
        }

        @Override
        public void write(String value) {
        }

        @Override
        public void write(char value) {
        }

        @Override
        public void write(char[] value, int index, int count) {
        }
    }
}
