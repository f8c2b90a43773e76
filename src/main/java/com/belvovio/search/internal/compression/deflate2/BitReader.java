/*
 * Reads bit fields of any width from a byte source, least significant bit first, carrying the
 * unused bits of the current byte between calls; read() drops those bits and copies whole bytes,
 * so bit and byte reads mix at byte boundaries.
 */
package com.belvovio.search.internal.compression.deflate2;

import com.belvovio.search.internal.c.a.i.internal.imaging.IccProfile;

public class BitReader
{
    private static final byte[] BIT_MASKS = { 0x01, 0x03, 0x07, 0x0F, 0x1F, 0x3F, 0x7F, (byte) 0xFF };
    private final IccProfile source;
    private int bitBuffer;
    private int bitCount;
	
    public BitReader(IccProfile source)
    {
        this.source = source;
        bitCount = -1;
    }

    public int read(byte[] buffer, int offset, int count) {
        reset();
        return source.read(buffer, offset, count);
    }
	
	/**
	 * Loads a new byte when none is held (bitCount -1) or all 8 are used. With 3 bits used,
	 * readBits(7) takes the remaining 5 as result bits 0-4, then the next byte's low 2 as bits
	 * 5-6. Throws EndOfStreamException when the source returns -1.
	 */
	public int readBits(int size) {
        int result = 0;
        int shift = 0;
        int bits;

        while (size > 0) {
            if ((bitCount < 0) || (8 <= bitCount)) {
            	bitBuffer = source.readByte();
                bitCount = 0;
                if (bitBuffer == -1) {
                    throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.IO.EndOfStreamException();
                }
            }

            if ((bitCount + size - 8) > 0) {
                bits = 8 - bitCount;
            } else {
                bits = size;
            }

            result |= ((bitBuffer & (BIT_MASKS[bits - 1] & 0xFF)) << shift);
            shift += bits;
            size -= bits;
            bitCount += bits;

            if (bitCount < 8) {
            	bitBuffer >>= bits;
            }
        }

        return result;
    }
	
	public void reset() {
        bitCount = -1;
    }
}
