/*
 * Abstract core shared by FileStream, MemoryStream and the java.io input wrapper. Subclasses
 * supply capability flags, length, position, read and write. The base builds seek, single-byte IO,
 * close and java.io adapters on top of those. It implements many interface names from the
 * runtime's packages so one object satisfies all of them. checkArgs and closed give subclasses
 * shared argument checks and the disposed error.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.IO;

import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.compat.runtime.ms.System.IOException;
import com.belvovio.search.internal.compat.runtime.ms.System.NotSupportedException;
import com.belvovio.search.internal.compat.runtime.ms.System.ObjectDisposedException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Byte stream with a position: read returns how many bytes it gave (0 at the end), readByte returns -1
 * at the end. Base of every stream of the runtime; the Stream names of the runtime packages are the
 * interfaces it implements.
 */
public abstract class StreamBase implements com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream,
         com.belvovio.search.internal.compat.api.ms.System.IO.Stream, com.belvovio.search.internal.compat.dotnet.ms.System.IO.Stream, com.belvovio.search.internal.compat.net.ms.System.IO.Stream, com.belvovio.search.internal.core.api.ms.System.IO.Stream, com.belvovio.search.internal.core.arrays.ms.System.IO.Stream, com.belvovio.search.internal.c.a.ms.System.IO.r, com.belvovio.search.internal.c.a.ms.d.e.ByteStream, com.belvovio.search.internal.core.platform.ms.System.IO.DataStream,
        com.belvovio.search.internal.c.a.ms.System.IDisposable,
        com.belvovio.search.internal.c.a.ms.d.IDisposable,
        com.belvovio.search.internal.compat.runtime.ms.System.IDisposable,
        com.belvovio.search.internal.compat.lib.ms.System.IDisposable,
        com.belvovio.search.internal.compat.net.ms.System.IDisposable,
        com.belvovio.search.internal.platform.port.ms.System.IDisposable,
        com.belvovio.search.internal.common.runtime.ms.System.Disposable,
        com.belvovio.search.internal.compat.net.ms.System.Disposable,
        com.belvovio.search.internal.compat.dotnet.ms.System.Disposable,
        com.belvovio.search.internal.core.arrays.ms.System.Disposable,
        com.belvovio.search.internal.core.platform.ms.System.Disposable {
    public abstract boolean canRead();

    public abstract boolean canWrite();

    public abstract boolean canSeek();

    public abstract long getLength();

    public abstract void setLength(long length);

    public abstract long getPosition();

    public abstract void setPosition(long position);

    /** Reads up to count bytes into buffer at offset; returns the number read, 0 at the end. */
    public abstract int read(byte[] buffer, int offset, int count);

    public abstract void write(byte[] buffer, int offset, int count);

    /**
     * Does nothing: the streams shown write straight to their file or array, so there is nothing
     * held back to push out.
     */
    public void flush() {
    }

    /** Moves the position relative to origin (0 begin, 1 current, 2 end) and returns it. */
    public long seek(long offset, int origin) {
        if (!canSeek()) throw new NotSupportedException("Stream does not support seeking.");
        // An unknown origin yields -1, which no real base can be, since position and length are
        // never negative. Example: at position 10, seek(-4, 1) gives 6, while seek(-11, 1) throws.
        long base = origin == SEEK_BEGIN ? 0 : origin == SEEK_CURRENT ? getPosition() : origin == SEEK_END ? getLength() : -1;
        if (base < 0) throw new ArgumentException("Invalid seek origin.", "origin");
        long p = base + offset;
        if (p < 0) throw new IOException("An attempt was made to move the position before the beginning of the stream.");
        // Upper limits are left to each subclass's setPosition; MemoryStream, for instance,
        // rejects values above Integer.MAX_VALUE.
        setPosition(p);
        return p;
    }

    /** The next byte as 0..255, or -1 at the end. */
    public int readByte() {
        byte[] one = new byte[1];
        // Relies on read returning 0 only at the end; a one-byte read otherwise always yields 1.
        return read(one, 0, 1) == 0 ? -1 : one[0] & 0xFF;
    }

    public void writeByte(byte value) {
        write(new byte[] {value}, 0, 1);
    }

    public void close() {
        // close and dispose are the same operation, so subclasses override dispose only.
        dispose();
    }

    /** Releases the stream; further reads and writes throw. Calling it again does nothing. */
    public void dispose() {
    }

    static void checkArgs(byte[] buffer, int offset, int count) {
        if (buffer == null) throw new ArgumentNullException("buffer");
        if (offset < 0) throw new ArgumentOutOfRangeException("offset");
        if (count < 0) throw new ArgumentOutOfRangeException("count");
        // Subtracting avoids the overflow that offset + count could hit. Example: length 10,
        // offset 8, count 3 leaves room for 2, so it throws.
        if (buffer.length - offset < count) throw new ArgumentException("Offset and length were out of bounds for the array.");
    }

    static ObjectDisposedException closed() {
        return new ObjectDisposedException(null, "Cannot access a closed Stream.");
    }

    /** A java.io view of this stream reading from its position. */
    public InputStream toInputStream() {
        // Inside the anonymous class, this would be the InputStream, so the outer stream is
        // captured as self.
        StreamBase self = this;
        return new InputStream() {
            public int read() {
                return self.readByte();
            }

            public int read(byte[] b, int off, int len) {
                // A zero-length request must return 0 under java.io rules; the mapping below would
                // otherwise turn it into -1 and signal end of stream.
                if (len == 0) return 0;
                int n = self.read(b, off, len);
                // The runtime's end marker 0 becomes java.io's -1.
                return n == 0 ? -1 : n;
            }

            public void close() {
                // Closing the view disposes the underlying stream, too.
                self.dispose();
            }
        };
    }

    /** A java.io view of this stream writing at its position. */
    public OutputStream toOutputStream() {
        StreamBase self = this;
        return new OutputStream() {
            public void write(int b) {
                // Only the low 8 bits of b are written, as OutputStream requires.
                self.writeByte((byte) b);
            }

            public void write(byte[] b, int off, int len) {
                self.write(b, off, len);
            }

            public void flush() {
                self.flush();
            }

            public void close() {
                self.dispose();
            }
        };
    }

    /** A read-only, forward-only stream over a java.io input stream; null gives null. */
    public static StreamBase fromJava(InputStream in) {
        return in == null ? null : new JavaInputStream(in);
    }

    private static final class JavaInputStream extends StreamBase {
        /**
         * Set to null by dispose, which marks the wrapper as closed.
         */
        private InputStream in;
        /**
         * Counts the bytes handed out, because the wrapped stream cannot report a position.
         */
        private long position;

        JavaInputStream(InputStream in) {
            this.in = in;
        }

        public boolean canRead() {
            return in != null;
        }

        public boolean canWrite() {
            return false;
        }

        public boolean canSeek() {
            return false;
        }

        public long getLength() {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        public void setLength(long length) {
            throw new NotSupportedException("Stream does not support writing.");
        }

        public long getPosition() {
            return position;
        }

        public void setPosition(long p) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        public int read(byte[] buffer, int offset, int count) {
            checkArgs(buffer, offset, count);
            if (in == null) throw closed();
            try {
                int total = 0;
                while (total < count) {
                    int n = in.read(buffer, offset + total, count - total);
                    if (n < 0) break;
                    total += n;
                    // Stops once available() reports nothing buffered, so a call returns what is
                    // at hand instead of blocking for the rest. The result can be below count
                    // before the end, but is 0 only at the end, since the first in.read blocks for
                    // at least one byte.
                    if (in.available() == 0) break;
                }
                position += total;
                return total;
            } catch (java.io.IOException e) {
                throw new IOException(e.getMessage(), e);
            }
        }

        public void write(byte[] buffer, int offset, int count) {
            throw new NotSupportedException("Stream does not support writing.");
        }

        public void dispose() {
            if (in == null) return;
            try {
                in.close();
            } catch (java.io.IOException e) {
                // Close failures surface as the runtime's IOException, and the finally clause
                // still marks the wrapper closed.
                throw new IOException(e.getMessage(), e);
            } finally {
                in = null;
            }
        }
    }
}
