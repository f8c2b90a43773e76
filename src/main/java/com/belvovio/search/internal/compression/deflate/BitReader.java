/*
 * Reads values from a WrappedStream a few bits at a time, least significant bit first. It keeps
 * the partly used byte between calls so that bit fields can span byte boundaries. The byte-level
 * reads call reset first, which drops any bits left over, so the next bit read starts on a fresh
 * byte.
 */
package com.belvovio.search.internal.compression.deflate;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.shaded.lib.imaging.internal.Exceptions.IO.EndOfStreamException;
import com.belvovio.search.internal.buffers.ByteSource;

public class BitReader {

    private final WrappedStream input;
    private int currentByte;
    /**
     * A value of -1 means no byte is loaded, and 8 means the current byte is used up. Either value
     * makes readBits fetch a new byte.
     */
    private int bitPos;
    private static final byte[] bitMasks = new byte[] { 0x01, 0x03, 0x07, 0x0F, 0x1F, 0x3F, 0x7F, (byte)0xFF };

    public BitReader(WrappedStream input) {
        this.input = input;
        this.bitPos = -1;
    }

    public int readBytes(byte[] bytes, int offset, int length) {
        reset();
        return input.read(bytes, offset, length);
    }

    public int readFrom(ByteSource byteSource, int offset, int length) {
        reset();
        return byteSource.readFromStream(input.getBaseStream(), offset, length);
    }

    // Reads bitCount bits, least significant bit first.
    public int readBits(int bitCount) {
        int result = 0;
        int shift = 0;
        int bits;
        while (bitCount > 0) {
            if (bitPos < 0 || 8 <= bitPos) {
                currentByte = input.readByte();
                bitPos = 0;
                if (currentByte == -1)
                    throw new EndOfStreamException();
            }
            // Takes whichever is smaller: the bits left in this byte or the bits still wanted.
            // Example: with bitPos 5 and bitCount 6, 5 + 6 - 8 = 3 > 0, so 3 bits are taken here.
            // The other 3 come from the next byte, shifted left by 3.
            if ((bitPos + bitCount - 8) > 0)
                bits = 8 - bitPos;
            else
                bits = bitCount;
            result |= ((currentByte & (bitMasks[bits - 1] & 0xFF)) << shift);
            shift += bits;
            bitCount -= bits;
            bitPos += bits;
            // Shifts the next unread bit down to bit 0. This is skipped once the byte is used up,
            // because a new byte is loaded next.
            if (bitPos < 8)
                currentByte = currentByte >> bits;
        }
        return result;
    }

    public void reset() {
        bitPos = -1;
    }

}
