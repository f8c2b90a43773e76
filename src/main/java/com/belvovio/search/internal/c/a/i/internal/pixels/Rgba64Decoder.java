/*
 * Decodes pixels of four 16-bit samples in R, G, B, A order into unpremultiplied longs with 16
 * bits per channel and alpha in the highest field. The constructor fixes the byte order and the
 * per-pixel step. Each call works only on its own run and keeps no state.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.engine.media.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

public class Rgba64Decoder extends ScanlineDecoderBase {

    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Rgba64Decoder(int depth, int frameWidth, int frameHeight, Rectangle2 frameBounds, int byteOrder) {
        super(depth, frameWidth, frameHeight, frameBounds.toRectangle());

        bytesPerPixel = depth / 8;
        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        littleEndian = byteOrder == 18761;
    }

    /**
     * Fills outputLength longs from pixelIndex[0] onward, advancing that shared counter once per
     * pixel.
     */
    @Override
    protected void decodePixels(Object targetBuffer, int[] pixelIndex, ByteSource source, int startIndex, int baseOffset, int outputLength) {
        final long[] dwords = TypeUtils.cast(targetBuffer, long[].class);
        final boolean littleEndian = this.littleEndian;


        for (int i = 0; i < outputLength; i++) {
            final int r;
            final int g;
            final int b;
            final int a;

            if (littleEndian) {

                r = ((source.getByte(startIndex + 1) & 0xFF) << 8) | ((source.getByte(startIndex) & 0xFF));
                g = ((source.getByte(startIndex + 3) & 0xFF) << 8) | ((source.getByte(startIndex + 2) & 0xFF));
                b = ((source.getByte(startIndex + 5) & 0xFF) << 8) | ((source.getByte(startIndex + 4) & 0xFF));
                a = ((source.getByte(startIndex + 7) & 0xFF) << 8) | ((source.getByte(startIndex + 6) & 0xFF));

            } else {
                r = ((source.getByte(startIndex) & 0xFF) << 8) | ((source.getByte(startIndex + 1) & 0xFF));
                g = ((source.getByte(startIndex + 2) & 0xFF) << 8) | ((source.getByte(startIndex + 3) & 0xFF));
                b = ((source.getByte(startIndex + 4) & 0xFF) << 8) | ((source.getByte(startIndex + 5) & 0xFF));
                a = ((source.getByte(startIndex + 6) & 0xFF) << 8) | ((source.getByte(startIndex + 7) & 0xFF));
            }

            final int alpha = a;

            int pr;
            int pg;
            int pb;

            // Colour times 65535/a reverses premultiplication, so a = 0x8000 and r = 0x4000 give
            // about 32768. With a = 0 the colour is kept raw, which avoids a division by zero.
            if (a != 0) {
                float mul = 65535.0f / a;
                pr = TypeUtils.roundToInt(r * mul + 0.5);
                pg = TypeUtils.roundToInt(g * mul + 0.5);
                pb = TypeUtils.roundToInt(b * mul + 0.5);
            } else {
                pr = r;
                pg = g;
                pb = b;
            }

            // Colour larger than alpha would scale past 65535 and spill into the next 16-bit
            // field, so each channel is capped.
            if (pr > 65535) pr = 65535;
            if (pg > 65535) pg = 65535;
            if (pb > 65535) pb = 65535;

            // The long casts keep the 48-bit and 32-bit shifts from wrapping as they would in an
            // int.
            dwords[pixelIndex[0]++] = (((long) alpha) << 48) | (((long) pr) << 32) | (((long) pg) << 16) | pb;
            startIndex += bytesPerPixel;
        }
    }
}
