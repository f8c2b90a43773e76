/*
 * Decodes 48-bit RGB pixels into packed 64-bit values that keep the full 16 bits per channel,
 * treating each sample as a difference added to a running total. The totals are fields shared by
 * decodePixels, advanceState and startRow: startRow zeros them, advanceState adds samples without
 * writing, and decodePixels adds and writes. Byte order from the constructor decides which byte of
 * each sample is high.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.components.graphics.imaging.Rectangle;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.components.graphics.imaging.internal.utils.TypeUtils;

public class Rgb48LongReader extends ScanlineDecoderBase {
    private final int stride;
    private final boolean littleEndian;
    private int red;
    private int green;
    private int blue;

    public Rgb48LongReader(int bitsPerPixel, int width, int height, Rectangle pixelFormat, int byteOrder) {
        super(bitsPerPixel, width, height, pixelFormat.copy());
        // Bytes per pixel, e.g. 48 bits gives 6.
        this.stride = bitsPerPixel / 8;
        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected void decodePixels(Object buffer, int[] offset, ByteSource source, int sourceOffset, int byteLOff, int length) {
        long[] rgb16Buffer = TypeUtils.cast(buffer, long[].class);
        int r = this.red;
        int g = this.green;
        int b = this.blue;
        int stride = this.stride;
        boolean littleEndian = this.littleEndian;
        for (int i = 0; i < length; ++i) {
            int dr;
            int dg;
            int db;
            // Little-endian reads the low byte first, e.g. bytes 0xCD, 0xAB give 0xABCD.
            if (littleEndian) {
                dr = ((source.getByte(sourceOffset + 1) & 0xFF) << 8) | (source.getByte(sourceOffset) & 0xFF);
                dg = ((source.getByte(sourceOffset + 3) & 0xFF) << 8) | (source.getByte(sourceOffset + 2) & 0xFF);
                db = ((source.getByte(sourceOffset + 5) & 0xFF) << 8) | (source.getByte(sourceOffset + 4) & 0xFF);
            } else {
                dr = ((source.getByte(sourceOffset) & 0xFF) << 8) | (source.getByte(sourceOffset + 1) & 0xFF);
                dg = ((source.getByte(sourceOffset + 2) & 0xFF) << 8) | (source.getByte(sourceOffset + 3) & 0xFF);
                db = ((source.getByte(sourceOffset + 4) & 0xFF) << 8) | (source.getByte(sourceOffset + 5) & 0xFF);
            }
            // Masking keeps each total within 16 bits, wrapping modulo 65536.
            r = (r + dr) & 0xFFFF;
            g = (g + dg) & 0xFFFF;
            b = (b + db) & 0xFFFF;
            // Alpha is fixed at 0xFFFF in bits 48-63; red, green and blue take bits 32-47, 16-31
            // and 0-15, with long casts so the shifts are not cut to five bits.
            rgb16Buffer[offset[0]++] = 0xFFFF000000000000L | ((long)r << 32) | ((long)g << 16) | (long)b;
            sourceOffset += stride;
        }
        // Kept so the next call on the same row continues the running totals.
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    @Override
    protected void advanceState(ByteSource b, int offset, int width, int stride) {
        boolean littleEndian = this.littleEndian;
        int r = this.red;
        int g = this.green;
        int bl = this.blue;
        // Same accumulation as decodePixels with nothing written; loops the stride argument's
        // count, stepping this.stride bytes.
        for (int i = 0; i < stride; ++i) {
            int dr;
            int dg;
            int db;
            if (littleEndian) {
                dr = ((b.getByte(offset + 1) & 0xFF) << 8) | (b.getByte(offset) & 0xFF);
                dg = ((b.getByte(offset + 3) & 0xFF) << 8) | (b.getByte(offset + 2) & 0xFF);
                db = ((b.getByte(offset + 5) & 0xFF) << 8) | (b.getByte(offset + 4) & 0xFF);
            } else {
                dr = ((b.getByte(offset) & 0xFF) << 8) | (b.getByte(offset + 1) & 0xFF);
                dg = ((b.getByte(offset + 2) & 0xFF) << 8) | (b.getByte(offset + 3) & 0xFF);
                db = ((b.getByte(offset + 4) & 0xFF) << 8) | (b.getByte(offset + 5) & 0xFF);
            }
            r = (r + dr) & 0xFFFF;
            g = (g + dg) & 0xFFFF;
            bl = (bl + db) & 0xFFFF;
            offset += this.stride;
        }
        this.red = r;
        this.green = g;
        this.blue = bl;
    }

    @Override
    protected void startRow() {
        this.red = 0;
        this.green = 0;
        this.blue = 0;
    }
}
