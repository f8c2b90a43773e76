/*
 * Accumulates bytes in a growable array, with position counting how many are written; getBuffer
 * returns the whole backing array, so only the first getPosition bytes are meaningful.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.core.platform.base.runtime.system.conversion.ArrayHelper;
import com.belvovio.shared.core.platform.base.runtime.system.text.TextEncoding;
import com.belvovio.shared.core.platform.base.runtime.support.IndexConverter;

class ByteWriter {
    private byte[] buffer;
    private int position;

    ByteWriter() {
        this(256);
    }

    ByteWriter(int capacity) {
        buffer = new byte[capacity];
    }

    /**
     * Grows to the larger of double the size and the size plus the request, copying only the
     * written part: 256 bytes with 250 used and 300 requested becomes max(512, 556) = 556.
     */
    private void ensureCapacity(int bytesCount) {
        if(bytesCount > buffer.length - position) {
            byte[] newB = new byte[buffer.length * 2 > buffer.length + bytesCount?buffer.length * 2:buffer.length + bytesCount];
            ArrayHelper.copy(IndexConverter.wrap(buffer), 0, IndexConverter.wrap(newB), 0, position);
            buffer = newB;
        }

    }

    /**
     * Char writers keep only the low 8 bits of each char, so 'A' stays 0x41 while U+0100 becomes
     * 0.
     */
    final void writeChar(char ch) {
        writeByte((byte)ch);
    }

    final void writeByte(byte b) {
        ensureCapacity(1);
        this.buffer[position++] = b;
    }

    final void writeBytes(byte[] bt) {
        writeRange(bt, 0, bt.length);
    }

    final void writeRange(byte[] bt, int index, int count) {
        ensureCapacity(count);
        ArrayHelper.copy(IndexConverter.wrap(bt), index, IndexConverter.wrap(buffer), position, count);
        position += count;
    }

    final void writeString(String str) {
        writeChars(str, 0, str.length());
    }

    final void writeChars(String str, int start, int length) {
        ensureCapacity(length);

        for(int i = 0; i < length; ++i) {
            char ch = str.charAt(start + i);
            buffer[position + i] = (byte)ch;
        }

        position += length;
    }

    /**
     * Encodes the whole string with the given encoding and appends every resulting byte.
     */
    final void writeEncoded(String str, int start, TextEncoding encoding) {
        byte[] bt = encoding.getBytes(str);
        ensureCapacity(bt.length);

        for(int i = 0; i < bt.length; ++i) {
            buffer[position + i] = bt[i];
        }

        position += bt.length;
    }

    final int getPosition() {
        return position;
    }

    final byte[] getBuffer() {
        return buffer;
    }

    /**
     * Drops written data by allocating a zeroed array of the same length, so capacity is kept
     * rather than shrunk.
     */
    final void reset() {
        position = 0;
        buffer = buffer == null?new byte[0]:new byte[buffer.length];
    }
}
