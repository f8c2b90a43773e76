/*
 * Decodes rows of 16-bit RGBA samples stored as per-pixel deltas into unpremultiplied pixels
 * packed in longs, with 16 bits per channel. Running 16-bit sums live in the int fields.
 * decodePixels adds each pixel's deltas, unpremultiplies and writes the result. advanceState only
 * adds, which lets a run be skipped while the sums stay right. startRow clears the sums for each
 * row, and the constructor fixes the byte order and the per-pixel step.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.engine.media.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

public class Delta16Rgba64Decoder extends ScanlineDecoderBase {
    private final boolean littleEndian;
    private final int bytesPerPixel;

    private int red;
    private int green;
    private int blue;
    private int alpha;

    public Delta16Rgba64Decoder(int depth, int frameWidth, int frameHeight, Rectangle2 frameBounds, int byteOrder) {
        super(depth, frameWidth, frameHeight, frameBounds.toRectangle());

        // With depth 64 this is 8, the number of bytes consumed per pixel below.
        bytesPerPixel = depth / 8;
        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        littleEndian = byteOrder == 18761;
    }

    /**
     * Fills outputLength longs from pixelIndex[0] onward, advancing that shared counter. It
     * continues from the row's running sums and saves them again at the end.
     */
    @Override
    protected void decodePixels(Object targetBuffer, int[] pixelIndex, ByteSource source, int startIndex, int baseOffset, int outputLength) {
        final long[] data = TypeUtils.cast(targetBuffer, long[].class);

        int r = red;
        int g = green;
        int b = blue;
        int a = alpha;
        final boolean littleEndian = this.littleEndian;

        for (int i = 0; i < outputLength; i++) {
            final int sr;
            final int sg;
            final int sb;
            final int sa;

            if (littleEndian) {
                sr = (((source.getByte(startIndex + 1) & 0xFF) << 8) | ((source.getByte(startIndex) & 0xFF)));
                sg = (((source.getByte(startIndex + 3) & 0xFF) << 8) | ((source.getByte(startIndex + 2) & 0xFF)));
                sb = (((source.getByte(startIndex + 5) & 0xFF) << 8) | ((source.getByte(startIndex + 4) & 0xFF)));
                sa = (((source.getByte(startIndex + 7) & 0xFF) << 8) | ((source.getByte(startIndex + 6) & 0xFF)));
            } else {
                sr = (((source.getByte(startIndex) & 0xFF) << 8) | ((source.getByte(startIndex + 1) & 0xFF)));
                sg = (((source.getByte(startIndex + 2) & 0xFF) << 8) | ((source.getByte(startIndex + 3) & 0xFF)));
                sb = (((source.getByte(startIndex + 4) & 0xFF) << 8) | ((source.getByte(startIndex + 5) & 0xFF)));
                sa = (((source.getByte(startIndex + 6) & 0xFF) << 8) | ((source.getByte(startIndex + 7) & 0xFF)));
            }

            // Each sum wraps at 16 bits, so 0x0010 plus a delta of 0xFFF8 gives 0x0008; a delta
            // can therefore step a channel down as well as up.
            r = (sr + r) & 0xFFFF;
            g = (sg + g) & 0xFFFF;
            b = (sb + b) & 0xFFFF;
            a = (sa + a) & 0xFFFF;

            int pr;
            int pg;
            int pb;
            // Divides colour by alpha on the 0..65535 scale, so a = 0x4000 and r = 0x2000 give
            // about 32767.5 before conversion. Results above 65535, which occur where colour
            // exceeds alpha, are capped to fit their 16-bit field. The a = 0 branch needs no cap
            // because the sums are already masked.
            if (a != 0) {
                float mul = 65535.0f / a;
                pr = TypeUtils.roundToInt(r * mul);
                pg = TypeUtils.roundToInt(g * mul);
                pb = TypeUtils.roundToInt(b * mul);
                pr = pr > 65535 ? 65535 : pr;
                pg = pg > 65535 ? 65535 : pg;
                pb = pb > 65535 ? 65535 : pb;
            } else {
                pr = r;
                pg = g;
                pb = b;
            }

            // Alpha sits in bits 48 to 63, with red, green and blue in the 16-bit fields below it.
            // The long casts keep the shifts from overflowing an int.
            data[pixelIndex[0]++] = (((long) a) << 48) | (((long) pr) << 32) | (((long) pg) << 16) | pb;
            startIndex += bytesPerPixel;

        }

        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }

    /**
     * Reads the deltas as signed shorts, but the 0xFFFF mask gives the same sum modulo 65536 as
     * decodePixels, so both paths leave identical state.
     */
    @Override
    protected void advanceState(ByteSource source, int startIndex, int baseOffset, int outputLength) {
        final boolean littleEndian = this.littleEndian;

        int r = red;
        int g = green;
        int b = blue;
        int a = alpha;
        for (int i = 0; i < outputLength; i++) {
            final short sr;
            final short sg;
            final short sb;
            final short sa;

            if (littleEndian) {
                sr = (short) (((source.getByte(startIndex + 1) & 0xFF) << 8) | ((source.getByte(startIndex) & 0xFF)));
                sg = (short) (((source.getByte(startIndex + 3) & 0xFF) << 8) | ((source.getByte(startIndex + 2) & 0xFF)));
                sb = (short) (((source.getByte(startIndex + 5) & 0xFF) << 8) | ((source.getByte(startIndex + 4) & 0xFF)));
                sa = (short) (((source.getByte(startIndex + 7) & 0xFF) << 8) | ((source.getByte(startIndex + 6) & 0xFF)));
            } else {
                sr = (short) (((source.getByte(startIndex) & 0xFF) << 8) | ((source.getByte(startIndex + 1) & 0xFF)));
                sg = (short) (((source.getByte(startIndex + 2) & 0xFF) << 8) | ((source.getByte(startIndex + 3) & 0xFF)));
                sb = (short) (((source.getByte(startIndex + 4) & 0xFF) << 8) | ((source.getByte(startIndex + 5) & 0xFF)));
                sa = (short) (((source.getByte(startIndex + 6) & 0xFF) << 8) | ((source.getByte(startIndex + 7) & 0xFF)));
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
     * Restarts every channel's sum at a row boundary, so each row's first pixel holds its absolute
     * value.
     */
    @Override
    protected void startRow() {
        alpha = 0;
        red = 0;
        green = 0;
        blue = 0;
    }
}
