/*
 * Decodes 8-bit RGB pixels whose bytes are deltas from the previous pixel in the row. Each delta
 * is added to a running per-channel sum modulo 256, and the result is written as an opaque ARGB
 * int. The three sums are fields. startRow zeroes them, and decodePixels and advanceState both
 * load and store them. So a row decoded in pieces, with some pixels skipped, ends with the same
 * sums.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

/**
 * RGB differencing reader with pixel decoding
 */
public class RgbDifferencingDecoder extends ScanlineDecoderBase {
    private final int pixelStride;
    private byte redSum;
    private byte greenSum;
    private byte blueSum;

    public RgbDifferencingDecoder(int bitsPerPixel, int width, int height, Rectangle2 area) {
        super(bitsPerPixel, width, height, area.getLayout());
        this.pixelStride = bitsPerPixel / 8;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        int[] output = TypeUtils.cast(dest, int[].class);

        int r = this.redSum & 0xff;
        int g = this.greenSum & 0xff;
        int b = this.blueSum & 0xff;
        int pixelStride = this.pixelStride;
        for(int i = 0; i < count; ++i) {
            // The byte cast wraps at 256: a running 10 plus a delta of 250 gives 4.
            r = (byte)((src.getByte(offset) & 0xff) + r) & 0xff;
            g = (byte)((src.getByte(offset + 1) & 0xff) + g) & 0xff;
            b = (byte)((src.getByte(offset + 2) & 0xff) + b) & 0xff;
            output[outIndex[0]++] = 0xff << 24 | r << 16 | g << 8 | b;
            offset += pixelStride;
        }

        this.redSum = (byte)r;
        this.greenSum = (byte)g;
        this.blueSum = (byte)b;
    }

    @Override
    protected void advanceState(ByteSource src, int srcOffset, int bitOffset, int count) {
        // Same accumulation as decodePixels, but with no output, so the sums stay right for pixels
        // after a skipped run.
        int r = this.redSum & 0xff;
        int g = this.greenSum & 0xff;
        int b = this.blueSum & 0xff;
        for(int i = 0; i < count; i++) {
            r = (byte)((src.getByte(srcOffset) & 0xff) + r) & 0xff;
            g = (byte)((src.getByte(srcOffset + 1) & 0xff) + g) & 0xff;
            b = (byte)((src.getByte(srcOffset + 2) & 0xff) + b) & 0xff;
            srcOffset += this.pixelStride;
        }

        this.redSum = (byte)r;
        this.greenSum = (byte)g;
        this.blueSum = (byte)b;
    }

    @Override
    protected void startRow() {
        this.redSum = 0;
        this.greenSum = 0;
        this.blueSum = 0;
    }
}
