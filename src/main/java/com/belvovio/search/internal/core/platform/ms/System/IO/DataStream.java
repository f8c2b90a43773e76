/*
 * Declares the byte-stream contract: block and single-byte reads and writes, a position moved by
 * seek or set directly, a settable length, capability tests, flush, close and dispose, and
 * adapters that present the stream as java.io streams.
 */
package com.belvovio.search.internal.core.platform.ms.System.IO;

/** A byte stream with a position: the root of the runtime's Stream names, all of which extend it; compat.runtime.ms.System.IO.Stream implements it (see there for each member). */
public interface DataStream {
    int read(byte[] buffer, int offset, int count);

    void write(byte[] buffer, int offset, int count);

    int readByte();

    void writeByte(byte value);

    long seek(long offset, int origin);

    long getPosition();

    void setPosition(long position);

    long getLength();

    void setLength(long length);

    boolean canRead();

    boolean canWrite();

    boolean canSeek();

    void flush();

    void close();

    void dispose();

    java.io.InputStream toInputStream();

    java.io.OutputStream toOutputStream();
}
