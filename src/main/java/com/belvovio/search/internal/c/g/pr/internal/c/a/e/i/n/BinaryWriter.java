/*
 * Turns ints and byte arrays into little-endian bytes and hands them to the wrapped e, which every
 * method shares; flush passes the flush on and dispose closes that stream.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/** Writes little-endian numbers and bytes to a stream: a(...) writes 8 or 16 bits, b(int) 32 bits. */
public class BinaryWriter {
    private final e stream;

    public BinaryWriter(e stream) {
        // A null stream fails here at construction rather than on the first write.
        if (stream == null) {
            throw new IllegalArgumentException("output");
        }
        this.stream = stream;
    }

    /** Writes one byte. */
    public void writeByte(byte value) {
        stream.writeByte(value);
    }

    /** Writes the low 16 bits. */
    public void writeInt16(int value) {
        // Low byte first, so 0x1234 goes out as 0x34 then 0x12; the byte casts drop any bits above
        // 16.
        stream.write(new byte[]{(byte) value, (byte) (value >> 8)}, 0, 2);
    }

    /** Writes the bytes. */
    public void writeBytes(byte[] bytes) {
        stream.write(bytes, 0, bytes.length);
    }

    /** Writes a 32-bit integer. */
    public void writeInt32(int value) {
        // Shifts by 0, 8, 16 and 24, so 0x01020304 goes out as 04 03 02 01; negative values keep
        // their two's-complement bytes.
        stream.write(new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)}, 0, 4);
    }

    /** Flushes the stream. */
    public void flush() {
        stream.flush();
    }

    public void dispose() {
        stream.close();
    }
}
