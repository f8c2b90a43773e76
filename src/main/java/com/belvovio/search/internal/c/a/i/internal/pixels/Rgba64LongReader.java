/*
 * Decodes 16-bit-per-channel RGBA pixels into packed longs, reading each sample as an absolute
 * value with no running state. The byte order passed to the constructor decides whether the low or
 * high byte of each sample comes first.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.components.graphics.imaging.Rectangle;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.components.graphics.imaging.internal.utils.TypeUtils;

public class Rgba64LongReader extends ScanlineDecoderBase {
    private final int stride;
    private final boolean littleEndian;

    public Rgba64LongReader(int bitsPerPixel, int width, int height, Rectangle pixelFormat, int byteOrder) {
        super(bitsPerPixel, width, height, pixelFormat.copy());
        // Bytes per pixel, e.g. 64 bits gives 8.
        this.stride = bitsPerPixel / 8;
        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected void decodePixels(Object buffer, int[] offset, ByteSource source, int sourceOffset, int byteLOff, int length) {
        long[] rgba16Buffer = TypeUtils.cast(buffer, long[].class);
        boolean littleEndian = this.littleEndian;
        for (int i = 0; i < length; ++i) {
            int r;
            int g;
            int b;
            int a;
            // Little-endian puts the second byte high, e.g. bytes 0x00, 0x80 give 0x8000;
            // big-endian reads them as 0x0080.
            if (littleEndian) {
                r = ((source.getByte(sourceOffset + 1) & 0xFF) << 8) | (source.getByte(sourceOffset) & 0xFF);
                g = ((source.getByte(sourceOffset + 3) & 0xFF) << 8) | (source.getByte(sourceOffset + 2) & 0xFF);
                b = ((source.getByte(sourceOffset + 5) & 0xFF) << 8) | (source.getByte(sourceOffset + 4) & 0xFF);
                a = ((source.getByte(sourceOffset + 7) & 0xFF) << 8) | (source.getByte(sourceOffset + 6) & 0xFF);
            } else {
                r = ((source.getByte(sourceOffset) & 0xFF) << 8) | (source.getByte(sourceOffset + 1) & 0xFF);
                g = ((source.getByte(sourceOffset + 2) & 0xFF) << 8) | (source.getByte(sourceOffset + 3) & 0xFF);
                b = ((source.getByte(sourceOffset + 4) & 0xFF) << 8) | (source.getByte(sourceOffset + 5) & 0xFF);
                a = ((source.getByte(sourceOffset + 6) & 0xFF) << 8) | (source.getByte(sourceOffset + 7) & 0xFF);
            }
            // Alpha takes bits 48-63, then red, green and blue; an alpha with its top bit set
            // makes the long negative, which still keeps the bits.
            rgba16Buffer[offset[0]++] = ((long)a << 48) | ((long)r << 32) | ((long)g << 16) | (long)b;
            sourceOffset += this.stride;
        }
    }
}
