/*
 * Decodes 8-bit RGBA pixels whose bytes are deltas from the previous pixel in the same row,
 * producing unpremultiplied ARGB ints. The running channel sums live in four byte fields shared by
 * decodePixels and advanceState, and startRow clears them so every row begins from zero.
 * advanceState walks pixels without writing output, which keeps the sums correct when a run is
 * skipped.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.engine.media.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

public class ByteDeltaArgbDecoder extends UnpremultiplyRgba32IntReader {
    private byte red;
    private byte green;
    private byte blue;
    private byte alpha;

    public ByteDeltaArgbDecoder(int depth, int frameWidth, int frameHeight, Rectangle2 frameBounds) {
        super(depth, frameWidth, frameHeight, frameBounds.toRectangle());
    }

    @Override
    protected void decodePixels(Object targetBuffer, int[] pixelIndex, ByteSource source, int startIndex, int baseOffset, int outputLength) {
        final int[] dwords = TypeUtils.cast(targetBuffer, int[].class);
        // Resumes from the sums left by the previous call in this row; the mask undoes the sign
        // extension of the byte fields.
        int r = this.red & 0xFF;
        int g = this.green & 0xFF;
        int b = this.blue & 0xFF;
        int a = this.alpha & 0xFF;

        for (int i = 0; i < outputLength; i++) {
            // Each sum wraps modulo 256, so a = 200 plus a delta of 100 gives 300 & 0xFF = 44.
            // Source bytes are R, G, B, A at offsets 0 to 3.
            a = (byte) ((source.getByte(startIndex + 3) & 0xFF) + a) & 0xFF;
            r = (byte) ((source.getByte(startIndex + 0) & 0xFF) + r) & 0xFF;
            g = (byte) ((source.getByte(startIndex + 1) & 0xFF) + g) & 0xFF;
            b = (byte) ((source.getByte(startIndex + 2) & 0xFF) + b) & 0xFF;

            // With zero alpha the multiplier is 0, so a transparent pixel comes out with colour 0
            // instead of keeping its sums.
            final double mul = a != 0 ? 255.0 / a : 0.0;

            int pr = TypeUtils.roundToInt(r * mul + 0.5);
            int pg = TypeUtils.roundToInt(g * mul + 0.5);
            int pb = TypeUtils.roundToInt(b * mul + 0.5);

            pr = pr > 255 ? 255 : pr;
            pg = pg > 255 ? 255 : pg;
            pb = pb > 255 ? 255 : pb;

            dwords[pixelIndex[0]++] = (a << 24) | (pr << 16) | (pg << 8) | pb;
            startIndex += stride;
        }

        // The sums are saved so the next decodePixels or advanceState call in this row continues
        // from the last pixel.
        this.red = (byte) r;
        this.green = (byte) g;
        this.alpha = (byte) a;
        this.blue = (byte) b;
    }

    @Override
    protected void advanceState(ByteSource source, int startIndex, int baseOffset, int outputLength) {
        int r = this.red & 0xFF;
        int g = this.green & 0xFF;
        int b = this.blue & 0xFF;
        int a = this.alpha & 0xFF;

        for (int i = 0; i < outputLength; i++) {
            a = (byte) ((source.getByte(startIndex + 3) & 0xFF) + a) & 0xFF;
            r = (byte) ((source.getByte(startIndex + 0) & 0xFF) + r) & 0xFF;
            g = (byte) ((source.getByte(startIndex + 1) & 0xFF) + g) & 0xFF;
            b = (byte) ((source.getByte(startIndex + 2) & 0xFF) + b) & 0xFF;
            startIndex += stride;
        }

        this.red = (byte) r;
        this.green = (byte) g;
        this.alpha = (byte) a;
        this.blue = (byte) b;
    }

    @Override
    protected void startRow() {
        this.alpha = 0;
        this.red = 0;
        this.green = 0;
        this.blue = 0;
    }
}
