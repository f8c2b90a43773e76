/*
 * Packs three 16-bit channels per pixel, unscaled, into a 64-bit value. Alpha is fixed at 0xFFFF
 * in the top 16 bits, followed by red, then green, then blue. byteOrder sets the byte order of
 * each channel.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

/**
 * 16-bit-per-channel RGB to 64-bit ARGB reader with pixel decoding
 */
public class Rgb16LongDecoder extends ScanlineDecoderBase {
    private final boolean littleEndian;
    private final int pixelStride;

    public Rgb16LongDecoder(int bitsPerPixel, int width, int height, Rectangle2 area, int byteOrder) {
        super(bitsPerPixel, width, height, area.getLayout());
        this.pixelStride = bitsPerPixel / 8;
        this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        long[] output = TypeUtils.cast(dest, long[].class);

        boolean littleEndian = this.littleEndian;
        // Each channel is 0..65535, so widening to long never sets high bits. For example, red
        // 0x1234 lands in bits 32 to 47.
        int r, g, b;
        for(int i = 0; i < count; ++i) {
            if (littleEndian) {
                r = (src.getByte(offset + 1) & 0xff) << 8 | src.getByte(offset) & 0xff;
                g = (src.getByte(offset + 3) & 0xff) << 8 | src.getByte(offset + 2) & 0xff;
                b = (src.getByte(offset + 5) & 0xff) << 8 | src.getByte(offset + 4) & 0xff;
            } else {
                r = (src.getByte(offset) & 0xff) << 8 | src.getByte(offset + 1) & 0xff;
                g = (src.getByte(offset + 2) & 0xff) << 8 | src.getByte(offset + 3) & 0xff;
                b = (src.getByte(offset + 4) & 0xff) << 8 | src.getByte(offset + 5) & 0xff;
            }

            output[outIndex[0]++] = 0xffff000000000000L | (long) r << 32 | (long) g << 16 | b;
            // The stride steps over any bytes after the sixth in each pixel.
            offset += this.pixelStride;
        }
    }
}
