/*
 * Decodes 16-bit-per-channel RGBA pixels stored as per-channel differences from the previous
 * pixel, summing them into running totals and packing each total into a long. The totals are
 * fields, so they persist across decodePixels calls; startRow zeros them, and advanceState reads
 * and adds samples in the same way but writes nothing. The byte order flag fixed at construction
 * picks how each 16-bit sample is assembled.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.components.graphics.imaging.Rectangle;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.components.graphics.imaging.internal.utils.TypeUtils;

public class DeltaRgba64LongReader extends ScanlineDecoderBase {
    /**
     * Bytes per pixel, e.g. 64 bits per pixel gives 8, one 16-bit sample per channel.
     */
    private final int stride;
    private final boolean littleEndian;
    private int red;
    private int green;
    private int blue;
    private int alpha;

    public DeltaRgba64LongReader(int bitsPerPixel, int width, int height, Rectangle pixelFormat, int byteOrder) {
        super(bitsPerPixel, width, height, pixelFormat.copy());
        this.stride = bitsPerPixel / 8;
        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected void decodePixels(Object buffer, int[] offset, ByteSource source, int sourceOffset, int byteLOff, int length) {
        long[] rgba16Buffer = TypeUtils.cast(buffer, long[].class);
        int r = this.red;
        int g = this.green;
        int b = this.blue;
        int a = this.alpha;
        boolean littleEndian = this.littleEndian;
        for (int i = 0; i < length; ++i) {
            int dr;
            int dg;
            int db;
            int da;
            // Little-endian takes the low byte first: bytes 0x34, 0x12 give 0x1234, while the
            // big-endian branch reads the same bytes as 0x3412.
            if (littleEndian) {
                dr = ((source.getByte(sourceOffset + 1) & 0xFF) << 8) | (source.getByte(sourceOffset) & 0xFF);
                dg = ((source.getByte(sourceOffset + 3) & 0xFF) << 8) | (source.getByte(sourceOffset + 2) & 0xFF);
                db = ((source.getByte(sourceOffset + 5) & 0xFF) << 8) | (source.getByte(sourceOffset + 4) & 0xFF);
                da = ((source.getByte(sourceOffset + 7) & 0xFF) << 8) | (source.getByte(sourceOffset + 6) & 0xFF);
            } else {
                dr = ((source.getByte(sourceOffset) & 0xFF) << 8) | (source.getByte(sourceOffset + 1) & 0xFF);
                dg = ((source.getByte(sourceOffset + 2) & 0xFF) << 8) | (source.getByte(sourceOffset + 3) & 0xFF);
                db = ((source.getByte(sourceOffset + 4) & 0xFF) << 8) | (source.getByte(sourceOffset + 5) & 0xFF);
                da = ((source.getByte(sourceOffset + 6) & 0xFF) << 8) | (source.getByte(sourceOffset + 7) & 0xFF);
            }
            // Masking wraps each total modulo 65536, e.g. 0xFFFF + 2 gives 1.
            r = (r + dr) & 0xFFFF;
            g = (g + dg) & 0xFFFF;
            b = (b + db) & 0xFFFF;
            a = (a + da) & 0xFFFF;
            // Layout is alpha in bits 48-63, red 32-47, green 16-31, blue 0-15; the long casts
            // matter because an int shift by 32 or 48 only uses the low five bits of the count.
            rgba16Buffer[offset[0]++] = ((long)a << 48) | ((long)r << 32) | ((long)g << 16) | (long)b;
            sourceOffset += this.stride;
        }
        // Writing the totals back lets the next call on the same row continue the accumulation.
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }

    @Override
    protected void startRow() {
        // Zeroed totals make the first sample of a row act as an absolute value, since 0 + delta
        // is the delta.
        this.red = 0;
        this.green = 0;
        this.blue = 0;
        this.alpha = 0;
    }

    @Override
    protected void advanceState(ByteSource b, int offset, int width, int stride) {
        int r = this.red;
        int g = this.green;
        int bl = this.blue;
        int a = this.alpha;
        boolean littleEndian = this.littleEndian;
        // Mirrors the decodePixels accumulation but only updates the totals; loops the stride
        // argument's count and steps this.stride bytes.
        for (int i = 0; i < stride; ++i) {
            int dr;
            int dg;
            int db;
            int da;
            if (littleEndian) {
                dr = ((b.getByte(offset + 1) & 0xFF) << 8) | (b.getByte(offset) & 0xFF);
                dg = ((b.getByte(offset + 3) & 0xFF) << 8) | (b.getByte(offset + 2) & 0xFF);
                db = ((b.getByte(offset + 5) & 0xFF) << 8) | (b.getByte(offset + 4) & 0xFF);
                da = ((b.getByte(offset + 7) & 0xFF) << 8) | (b.getByte(offset + 6) & 0xFF);
            } else {
                dr = ((b.getByte(offset) & 0xFF) << 8) | (b.getByte(offset + 1) & 0xFF);
                dg = ((b.getByte(offset + 2) & 0xFF) << 8) | (b.getByte(offset + 3) & 0xFF);
                db = ((b.getByte(offset + 4) & 0xFF) << 8) | (b.getByte(offset + 5) & 0xFF);
                da = ((b.getByte(offset + 6) & 0xFF) << 8) | (b.getByte(offset + 7) & 0xFF);
            }
            r = (r + dr) & 0xFFFF;
            g = (g + dg) & 0xFFFF;
            bl = (bl + db) & 0xFFFF;
            a = (a + da) & 0xFFFF;
            offset += this.stride;
        }
        this.red = r;
        this.green = g;
        this.blue = bl;
        this.alpha = a;
    }
}
