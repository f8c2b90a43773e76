package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/** Reads little-endian numbers and byte runs from a stream. */
public class a_2 {
    private final e stream;

    public a_2(e stream) {
        if (stream == null) {
            throw new IllegalArgumentException("input");
        }
        this.stream = stream;
    }

    /** The underlying stream. */
    public e nzm() {
        return stream;
    }

    /** Reads a 16-bit integer. */
    public short k() {
        byte[] b = exactly(2);
        return (short) ((b[0] & 0xFF) | (b[1] & 0xFF) << 8);
    }

    /** Reads a 32-bit integer. */
    public int h() {
        byte[] b = exactly(4);
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    /** Reads up to {@code count} bytes (fewer at the end of the stream). */
    public byte[] b(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("count");
        }
        byte[] buffer = new byte[count];
        int total = 0;
        while (total < count) {
            int n = stream.read(buffer, total, count - total);
            if (n <= 0) {
                break;
            }
            total += n;
        }
        return total == count ? buffer : java.util.Arrays.copyOf(buffer, total);
    }

    private byte[] exactly(int count) {
        byte[] b = b(count);
        if (b.length < count) {
            throw new IllegalStateException("Unable to read beyond the end of the stream.");
        }
        return b;
    }

    public void dispose() {
        stream.close();
    }
}
