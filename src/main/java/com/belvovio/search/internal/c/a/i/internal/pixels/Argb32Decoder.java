/*
 * Decodes pixels stored as four 16-bit samples in R, G, B, A order into packed 32-bit ARGB ints.
 * The constructor fixes the sample byte order and the per-pixel step. decodePixels reads each
 * sample pair in that order, divides the colour by alpha to undo premultiplication, scales all
 * four channels to 8 bits and packs them. No state carries between calls, so runs can be decoded
 * in any order.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.engine.media.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

public class Argb32Decoder extends ScanlineDecoderBase {
    /**
     * True only when the byte-order argument equals the little-endian mark; any other value makes
     * the decoder read samples high byte first.
     */
    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Argb32Decoder(int depth, int frameWidth, int frameHeight, Rectangle2 frameBounds, int byteOrder) {
        super(depth, frameWidth, frameHeight, frameBounds.toRectangle());
        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        littleEndian = byteOrder == 18761;
        // Step from one pixel start to the next; depth 64 gives 8, matching the eight bytes read
        // per pixel.
        bytesPerPixel = depth / 8;
    }

    /**
     * Writes outputLength pixels into the int array starting at pixelIndex[0], bumping that shared
     * one-element counter once per pixel so the caller sees where the next run begins.
     */
    @Override
    protected void decodePixels(Object targetBuffer, int[] pixelIndex, ByteSource source, int startIndex, int baseOffset, int outputLength) {
        final int[] dwords = TypeUtils.cast(targetBuffer, int[].class);
        final boolean littleEndian = this.littleEndian;

        // 1/257 scales 16-bit samples down to 8 bits
        float INV_257 = 0.0038910506F;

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

            final int pr;
            final int pg;
            final int pb;

            // Colour is scaled by 65535/a to reverse premultiplication, so a = 32768 and r = 16384
            // give about 32768. Fully transparent pixels keep their raw colour, which also avoids
            // a division by zero.
            if (a != 0) {
                final float mul = 65535.0f / a;
                pr = TypeUtils.roundToInt(r * mul + 0.5);
                pg = TypeUtils.roundToInt(g * mul + 0.5);
                pb = TypeUtils.roundToInt(b * mul + 0.5);
            } else {
                pr = r;
                pg = g;
                pb = b;
            }

            int r8bit = TypeUtils.roundToInt(pr * INV_257 + 0.5f);
            int g8bit = TypeUtils.roundToInt(pg * INV_257 + 0.5f);
            int b8bit = TypeUtils.roundToInt(pb * INV_257 + 0.5f);
            int a8bit = TypeUtils.roundToInt(a * INV_257 + 0.5f);

            // Input colour above alpha becomes more than 65535 after unpremultiplying, so each
            // 8-bit value is capped at 255 before packing.
            if (a8bit > 255) a8bit = 255;
            if (r8bit > 255) r8bit = 255;
            if (g8bit > 255) g8bit = 255;
            if (b8bit > 255) b8bit = 255;

            dwords[pixelIndex[0]++] = (a8bit << 24) | (r8bit << 16) | (g8bit << 8) | b8bit;
            startIndex += bytesPerPixel;
        }
    }
}
