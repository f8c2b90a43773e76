/*
 * Converts pixels of four 16-bit samples in R, G, B, A order to 32-bit ARGB ints by scaling each
 * sample to 8 bits. Colour is not divided by alpha. The constructor fixes the byte order and the
 * per-pixel step, and no state carries between calls.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.engine.media.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

public class Rgba16ToArgb32Decoder extends ScanlineDecoderBase {
    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Rgba16ToArgb32Decoder(int depth, int frameWidth, int frameHeight, Rectangle2 frameBounds, int byteOrder) {
        super(depth, frameWidth, frameHeight, frameBounds.toRectangle());

        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        littleEndian = byteOrder == 18761;
        bytesPerPixel = depth / 8;
    }

    /**
     * Writes outputLength ints from pixelIndex[0] onward, advancing that shared counter so
     * consecutive runs land back to back.
     */
    @Override
    protected void decodePixels(Object targetBuffer, int[] pixelIndex, ByteSource source, int startIndex, int baseOffset, int outputLength) {
        final int[] dwords = TypeUtils.cast(targetBuffer, int[].class);

        final boolean littleEndian = this.littleEndian;
        // 1/257 scales 16-bit samples down to 8 bits
        final float INV_257 = 0.0038910506F;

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

            // Multiplying by 1/257 maps 65535 to 255 and 32768 to about 127.5, and 0.5 is added
            // before conversion.
            final int r8bit = TypeUtils.roundToInt(r * INV_257 + 0.5f);
            final int g8bit = TypeUtils.roundToInt(g * INV_257 + 0.5f);
            final int b8bit = TypeUtils.roundToInt(b * INV_257 + 0.5f);
            final int a8bit = TypeUtils.roundToInt(a * INV_257 + 0.5f);

            // sr holds the 8-bit alpha, sg red, sb green and sa blue, so the packed int runs
            // alpha, red, green, blue from high byte to low. Each value is capped at 255.
            final int sr = a8bit > 255 ? 255 : a8bit;
            final int sg = r8bit > 255 ? 255 : r8bit;
            final int sb = g8bit > 255 ? 255 : g8bit;
            final int sa = b8bit > 255 ? 255 : b8bit;

            dwords[pixelIndex[0]++] = (sr << 24) | (sg << 16) | (sb << 8) | sa;
            // With depth 64 the step is 8, matching the eight bytes read above.
            startIndex += bytesPerPixel;
        }
    }
}
