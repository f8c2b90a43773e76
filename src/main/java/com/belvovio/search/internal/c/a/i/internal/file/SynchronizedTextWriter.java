/*
 * Wraps another TextWriter and forwards every overridden call to it while holding this wrapper's
 * monitor. As a result, calls made through the same wrapper from different threads run one at a
 * time. Instances come from TextWriter.createSynchronized, which passes in leaveOpen. The lock
 * covers only calls made through this wrapper.
 */
package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.compat.dotnet.runtime.system.Marker;

@Marker
final class SynchronizedTextWriter extends TextWriter {

    /**
     * When true, close leaves the wrapped writer open; synchronizedWriter always passes false.
     */
    private final boolean leaveOpen;
    private final TextWriter writer;

    public SynchronizedTextWriter(TextWriter writer, boolean leaveOpen) {
        this.writer = writer;
        this.leaveOpen = leaveOpen;
    }

    /**
     * With leaveOpen set, close returns at once: nothing is locked and the inner writer stays
     * usable.
     */
    @Override
    public void close() {
        if (leaveOpen) {
            return;
        }
        synchronized (this) {
            writer.close();
        }
    }

    @Override
    public void flush() {
        synchronized (this) {
            writer.flush();
        }
    }

    @Override
    public void write(char value) {
        synchronized (this) {
            writer.write(value);
        }
    }

    @Override
    public void write(char[] value) {
        synchronized (this) {
            writer.write(value);
        }
    }

    @Override
    public void write(String value) {
        synchronized (this) {
            writer.write(value);
        }
    }

    @Override
    public void write(String format, Object value) {
        synchronized (this) {
            writer.write(format, value);
        }
    }

    /**
     * This overrides the base varargs write(String, Object...), so varargs calls on the wrapper
     * also take the lock.
     */
    @Override
    public void write(String format, Object[] value) {
        synchronized (this) {
            writer.write(format, value);
        }
    }

    @Override
    public void write(char[] buffer, int index, int count) {
        synchronized (this) {
            writer.write(buffer, index, count);
        }
    }

    @Override
    public void writeLine() {
        synchronized (this) {
            writer.writeLine();
        }
    }

    @Override
    public void writeLine(String value) {
        synchronized (this) {
            writer.writeLine(value);
        }
    }

    @Override
    public void writeLine(String format, Object value) {
        synchronized (this) {
            writer.writeLine(format, value);
        }
    }

    @Override
    public void writeLine(String format, Object[] value) {
        synchronized (this) {
            writer.writeLine(format, value);
        }
    }

    @Override
    public Encoding getEncoding() {
        synchronized (this) {
            return writer.getEncoding();
        }
    }

    @Override
    public String getNewLine() {
        synchronized (this) {
            return writer.getNewLine();
        }
    }

    @Override
    public void setNewLine(String value) {
        synchronized (this) {
            writer.setNewLine(value);
        }
    }
}
