/*
 * Decodes rows of 16-bit RGBA samples stored as per-pixel deltas into unpremultiplied 32-bit ARGB
 * ints. Each channel is a running 16-bit sum kept in the int fields. decodePixels and advanceState
 * both add the next deltas to these sums, but only decodePixels converts and writes pixels, so
 * advanceState can skip a run without losing the row's totals. startRow zeroes the sums, and the
 * constructor fixes the byte order and the per-pixel step.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.engine.media.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

public class Delta16Argb32Decoder extends ScanlineDecoderBase {
    private final boolean littleEndian;
    private final int bytesPerPixel;

    private int red;
    private int green;
    private int blue;
    private int alpha;

    public Delta16Argb32Decoder(int depth, int frameWidth, int frameHeight, Rectangle2 frameBounds, int byteOrder) {
        super(depth, frameWidth, frameHeight, frameBounds.toRectangle());

        // Distance between pixel starts; with depth 64 it equals the eight bytes read per pixel.
        bytesPerPixel = depth / 8;
        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        littleEndian = byteOrder == 18761;
    }

    /**
     * Takes the sums left by the previous call in the row and fills outputLength ints from
     * pixelIndex[0] onward, advancing that counter. It stores the sums back at the end.
     */
    @Override
    protected void decodePixels(Object targetBuffer, int[] pixelIndex, ByteSource source, int startIndex, int baseOffset, int outputLength) {
        final int[] data = TypeUtils.cast(targetBuffer, int[].class);

        int r = red;
        int g = green;
        int b = blue;
        int a = alpha;
        final boolean littleEndian = this.littleEndian;

        // 1/257 scales 16-bit samples down to 8 bits
        float INV_257 = 0.0038910506F;

        for (int i = 0; i < outputLength; i++) {
            final int sr;
            final int sg;
            final int sb;
            final int sa;

            // Sample pairs come in R, G, B, A order; little-endian puts the low byte first,
            // otherwise the high byte comes first.
            if (littleEndian) {
                sr = ((source.getByte(startIndex + 1) & 0xFF) << 8) | ((source.getByte(startIndex) & 0xFF));
                sg = ((source.getByte(startIndex + 3) & 0xFF) << 8) | ((source.getByte(startIndex + 2) & 0xFF));
                sb = ((source.getByte(startIndex + 5) & 0xFF) << 8) | ((source.getByte(startIndex + 4) & 0xFF));
                sa = ((source.getByte(startIndex + 7) & 0xFF) << 8) | ((source.getByte(startIndex + 6) & 0xFF));
            } else {
                sr = ((source.getByte(startIndex) & 0xFF) << 8) | ((source.getByte(startIndex + 1) & 0xFF));
                sg = ((source.getByte(startIndex + 2) & 0xFF) << 8) | ((source.getByte(startIndex + 3) & 0xFF));
                sb = ((source.getByte(startIndex + 4) & 0xFF) << 8) | ((source.getByte(startIndex + 5) & 0xFF));
                sa = ((source.getByte(startIndex + 6) & 0xFF) << 8) | ((source.getByte(startIndex + 7) & 0xFF));
            }

            // Sums wrap at 16 bits, so 0xFFF0 plus a delta of 0x0020 gives 0x10010 & 0xFFFF =
            // 0x0010.
            r = (sr + r) & 0xFFFF;
            g = (sg + g) & 0xFFFF;
            b = (sb + b) & 0xFFFF;
            a = (sa + a) & 0xFFFF;

            final int pr;
            final int pg;
            final int pb;
            // Colour is unpremultiplied by 65535/a, so a = 0x8000 and r = 0x4000 give about
            // 32767.5 before conversion. a = 0 skips the division and keeps the raw sums.
            if (a != 0) {
                final float mul = 65535.0f / a;
                pr = TypeUtils.roundToInt(r * mul);
                pg = TypeUtils.roundToInt(g * mul);
                pb = TypeUtils.roundToInt(b * mul);
            } else {
                pr = r;
                pg = g;
                pb = b;
            }

            int r8bit = TypeUtils.roundToInt(pr * INV_257 + 0.5f);
            int g8bit = TypeUtils.roundToInt(pg * INV_257 + 0.5f);
            int b8bit = TypeUtils.roundToInt(pb * INV_257 + 0.5f);
            int a8bit = TypeUtils.roundToInt(a * INV_257 + 0.5f);

            // Unpremultiplied colour can pass 65535 when a channel exceeds alpha, so each 8-bit
            // value is capped at 255.
            if (r8bit > 255) r8bit = 255;
            if (g8bit > 255) g8bit = 255;
            if (b8bit > 255) b8bit = 255;
            if (a8bit > 255) a8bit = 255;

            data[pixelIndex[0]++] = (a8bit << 24) | (r8bit << 16) | (g8bit << 8) | b8bit;
            startIndex += bytesPerPixel;

        }

        // Stored so the next call in this row continues from this run's final totals.
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }

    /**
     * Advances the row's sums over outputLength pixels exactly as decodePixels does, reading but
     * never writing, so later pixels in the row decode from the right base.
     */
    @Override
    protected void advanceState(ByteSource source, int startIndex, int baseOffset, int outputLength) {
        final boolean littleEndian = this.littleEndian;

        int r = red;
        int g = green;
        int b = blue;
        int a = alpha;
        for (int i = 0; i < outputLength; i++) {
            final int sr;
            final int sg;
            final int sb;
            final int sa;

            if (littleEndian) {
                sr = ((source.getByte(startIndex + 1) & 0xFF) << 8) | ((source.getByte(startIndex) & 0xFF));
                sg = ((source.getByte(startIndex + 3) & 0xFF) << 8) | ((source.getByte(startIndex + 2) & 0xFF));
                sb = ((source.getByte(startIndex + 5) & 0xFF) << 8) | ((source.getByte(startIndex + 4) & 0xFF));
                sa = ((source.getByte(startIndex + 7) & 0xFF) << 8) | ((source.getByte(startIndex + 6) & 0xFF));
            } else {
                sr = ((source.getByte(startIndex) & 0xFF) << 8) | ((source.getByte(startIndex + 1) & 0xFF));
                sg = ((source.getByte(startIndex + 2) & 0xFF) << 8) | ((source.getByte(startIndex + 3) & 0xFF));
                sb = ((source.getByte(startIndex + 4) & 0xFF) << 8) | ((source.getByte(startIndex + 5) & 0xFF));
                sa = ((source.getByte(startIndex + 6) & 0xFF) << 8) | ((source.getByte(startIndex + 7) & 0xFF));
            }

            r = (sr + r) & 0xFFFF;
            g = (sg + g) & 0xFFFF;
            b = (sb + b) & 0xFFFF;
            a = (sa + a) & 0xFFFF;
            startIndex += bytesPerPixel;
        }
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }

    /**
     * Runs at a row boundary. The deltas restart from zero, so the first pixel of each row carries
     * its own absolute value.
     */
    @Override
    protected void startRow() {
        alpha = 0;
        red = 0;
        green = 0;
        blue = 0;
    }
}
