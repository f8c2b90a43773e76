/*
 * Decodes 16-bit samples stored as horizontal differences. Each pixel's two bytes are a delta
 * added to a running sum modulo 65536. The sum indexes a lookup table that supplies the output
 * int. The running sum is a field: startRow zeroes it, and decodePixels and advanceState both save
 * it at the end, so several calls within one row continue the same sequence.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

/**
 * Horizontal differencing reader with pixel decoding
 */
public class HorizontalDifferencingDecoder extends ScanlineDecoderBase {
    /**
     * When its low 32 bits equal 1, each delta is read high byte first; any other value reads the
     * low byte first.
     */
    private final long byteMode;
    /**
     * Indexed by the 16-bit sum, so it needs an entry for every sum the data can reach, up to
     * 0xFFFF.
     */
    private final int[] valueMap;
    private int runningSum;

    public HorizontalDifferencingDecoder(int bitsPerPixel, long byteMode, int width, int height, int[] lookup, Rectangle2 area) {
        super(bitsPerPixel, width, height, area);
        this.byteMode = byteMode;
        this.valueMap = lookup;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        int[] output = TypeUtils.cast(dest, int[].class);
        int[] valueMap = this.valueMap;
        int sum = this.runningSum;
        for(int i = 0; i < count; i++) {
            if ((this.byteMode & 0xffffffffL) == 1L) {
                // The mask wraps the addition: a sum of 0xFFFF plus a delta of 2 gives 1.
                sum = (sum & 0xffff) + ((src.getByte(offset) & 0xff) << 8 | src.getByte(offset + 1) & 0xff) & 0xffff;
            } else {
                sum = (sum & 0xffff) + (src.getByte(offset) & 0xff | (src.getByte(offset + 1) & 0xff) << 8) & 0xffff;
            }

            output[outIndex[0]++] = valueMap[sum & 0xffff];
            offset += 2;
        }

        this.runningSum = sum;
    }

    @Override
    protected void startRow() {
        this.runningSum = 0;
    }

    /**
     * Skips pixels but still adds their deltas, read in the same byte order as decodePixels.
     */
    @Override
    protected void advanceState(ByteSource src, int srcOffset, int bitOffset, int count) {
        int sum = this.runningSum;
        for(int i = 0; i < count; ++i) {
            if ((this.byteMode & 0xffffffffL) == 1L) {
                sum = (sum & 0xffff) + ((src.getByte(srcOffset) & 0xff) << 8 | src.getByte(srcOffset + 1) & 0xff) & 0xffff;
            } else {
                sum = (sum & 0xffff) + (src.getByte(srcOffset) & 0xff | (src.getByte(srcOffset + 1) & 0xff) << 8) & 0xffff;
            }
            srcOffset += 2;
        }

        this.runningSum = sum;
    }
}
