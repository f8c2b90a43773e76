/*
 * In-memory StreamBase over buffer. length counts the valid bytes and position is the cursor,
 * which may lie past length. A stream made with a capacity owns an expandable buffer that ensure
 * grows. A stream over a caller's array writes into that same array and cannot grow past its size.
 * dispose only clears open, so toArray still works afterwards.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.IO;

import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.compat.runtime.ms.System.NotSupportedException;

import java.util.Arrays;

/**
 * Stream over a byte array in memory. Without a given array it grows as written; over a given array
 * its length is fixed. Writing past the length extends it; setting the position past it is allowed and
 * a later write fills the gap with zeros.
 */
public class MemoryStream extends StreamBase {
    /**
     * buffer.length is the capacity; only indexes 0 to length-1 hold stream data.
     */
    private byte[] buffer;
    private int length;
    private int position;
    private final boolean expandable;
    private final boolean writable;
    private boolean open = true;

    public MemoryStream() {
        this(0);
    }

    /**
     * A capacity of 0 is allowed; the first write grows the buffer to at least 256 bytes.
     */
    public MemoryStream(int capacity) {
        if (capacity < 0) throw new ArgumentOutOfRangeException("capacity");
        buffer = new byte[capacity];
        expandable = true;
        writable = true;
    }

    public MemoryStream(byte[] data) {
        this(data, true);
    }

    public MemoryStream(byte[] data, boolean writable) {
        if (data == null) throw new ArgumentNullException("buffer");
        // The caller's array is used directly, so writes appear in it and its size caps the
        // stream.
        buffer = data;
        length = data.length;
        expandable = false;
        this.writable = writable;
    }

    public boolean canRead() {
        return open;
    }

    public boolean canWrite() {
        return open && writable;
    }

    public boolean canSeek() {
        return open;
    }

    public long getLength() {
        check();
        return length;
    }

    public void setLength(long value) {
        check();
        if (!writable) throw new NotSupportedException("Stream does not support writing.");
        // The range check keeps the later int casts exact.
        if (value < 0 || value > Integer.MAX_VALUE) throw new ArgumentOutOfRangeException("value");
        ensure((int) value);
        // Zero-filled because an earlier shrink can leave old bytes past length. Example: at
        // length 10, setLength(4) then setLength(8) makes bytes 4 to 7 zero, not the old data.
        if (value > length) Arrays.fill(buffer, length, (int) value, (byte) 0);
        length = (int) value;
        // Position is clamped only when the length shrinks below it.
        if (position > length) position = length;
    }

    public long getPosition() {
        check();
        return position;
    }

    public void setPosition(long value) {
        check();
        // A position past length is allowed: reads there give 0, and a write fills the gap.
        if (value < 0 || value > Integer.MAX_VALUE) throw new ArgumentOutOfRangeException("value");
        position = (int) value;
    }

    public int read(byte[] dest, int offset, int count) {
        checkArgs(dest, offset, count);
        check();
        // With position past length, n is negative and the read returns 0.
        int n = Math.min(count, length - position);
        if (n <= 0) return 0;
        System.arraycopy(buffer, position, dest, offset, n);
        position += n;
        return n;
    }

    public int readByte() {
        check();
        // Avoids the base class's one-byte array; the mask gives 0 to 255.
        return position >= length ? -1 : buffer[position++] & 0xFF;
    }

    public void write(byte[] src, int offset, int count) {
        checkArgs(src, offset, count);
        check();
        if (!writable) throw new NotSupportedException("Stream does not support writing.");
        int end = position + count;
        ensure(end);
        // Example: length 3, position 6, writing 2 bytes calls ensure(8), zeroes bytes 3 to 5,
        // copies to 6 and 7, and sets length and position to 8.
        if (position > length) Arrays.fill(buffer, length, position, (byte) 0);
        System.arraycopy(src, offset, buffer, position, count);
        position = end;
        if (end > length) length = end;
    }

    public void writeByte(byte value) {
        write(new byte[] {value}, 0, 1);
    }

    /** A copy of the bytes from 0 to the length; allowed after dispose. */
    public byte[] toArray() {
        // Does not call check, so it works after dispose; the copy excludes spare capacity.
        return Arrays.copyOf(buffer, length);
    }

    public void dispose() {
        open = false;
    }

    private void ensure(int size) {
        if (size <= buffer.length) return;
        if (!expandable) throw new NotSupportedException("Memory stream is not expandable.");
        // Grows to at least double the old size, with a floor of 256. Example: from 0, a 10-byte
        // write gives 256; from 256, needing 300 gives 512.
        buffer = Arrays.copyOf(buffer, Math.max(size, Math.max(256, buffer.length * 2)));
    }

    private void check() {
        if (!open) throw closed();
    }
}
