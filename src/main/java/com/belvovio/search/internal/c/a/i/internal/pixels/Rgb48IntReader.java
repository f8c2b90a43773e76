/*
 * Decodes 48-bit RGB pixels into packed 32-bit ints with full opacity, treating each 16-bit sample
 * as a difference added to a running per-channel total. Each total is scaled from the 0-65535
 * range down to 0-255 before packing. The totals are fields kept across decodePixels calls;
 * startRow zeros them and advanceState accumulates samples without producing output. Samples are
 * assembled low byte first when the byte order is little-endian, otherwise high byte first.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.components.graphics.imaging.Rectangle;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.components.graphics.imaging.internal.utils.TypeUtils;

public class Rgb48IntReader extends ScanlineDecoderBase {
    private final int stride;
    private final boolean littleEndian;
    private int red;
    private int green;
    private int blue;

    public Rgb48IntReader(int bitsPerPixel, int width, int height, Rectangle pixelFormat, int byteOrder) {
        super(bitsPerPixel, width, height, pixelFormat.copy());
        // Bytes per pixel, e.g. 48 bits gives 6, two bytes for each of three channels.
        this.stride = bitsPerPixel / 8;
        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected void decodePixels(Object buffer, int[] offset, ByteSource source, int sourceOffset, int byteLOff, int length) {
        int[] rgbBuffer = TypeUtils.cast(buffer, int[].class);
        int r = this.red;
        int g = this.green;
        int b = this.blue;
        int stride = this.stride;
        boolean littleEndian = this.littleEndian;
        // Maps the 16-bit range onto 8 bits; e.g. a total of 32768 gives about 127.502, and with
        // the 0.5 added about 128.002.
        float factor = 255.0f / 65535.0f;
        for (int i = 0; i < length; ++i) {
            int dr;
            int dg;
            int db;
            if (littleEndian) {
                dr = ((source.getByte(sourceOffset + 1) & 0xFF) << 8) | (source.getByte(sourceOffset) & 0xFF);
                dg = ((source.getByte(sourceOffset + 3) & 0xFF) << 8) | (source.getByte(sourceOffset + 2) & 0xFF);
                db = ((source.getByte(sourceOffset + 5) & 0xFF) << 8) | (source.getByte(sourceOffset + 4) & 0xFF);
            } else {
                dr = ((source.getByte(sourceOffset) & 0xFF) << 8) | (source.getByte(sourceOffset + 1) & 0xFF);
                dg = ((source.getByte(sourceOffset + 2) & 0xFF) << 8) | (source.getByte(sourceOffset + 3) & 0xFF);
                db = ((source.getByte(sourceOffset + 4) & 0xFF) << 8) | (source.getByte(sourceOffset + 5) & 0xFF);
            }
            // Totals wrap modulo 65536 through the mask, e.g. 65000 + 1000 gives 464.
            r = (r + dr) & 0xFFFF;
            g = (g + dg) & 0xFFFF;
            b = (b + db) & 0xFFFF;
            int red = TypeUtils.toInt(r * factor + 0.5f);
            int green = TypeUtils.toInt(g * factor + 0.5f);
            int blue = TypeUtils.toInt(b * factor + 0.5f);
            // Clamps so a scaled value cannot spill past eight bits into the neighbouring channel.
            if (red > 0xFF) red = 0xFF;
            if (green > 0xFF) green = 0xFF;
            if (blue > 0xFF) blue = 0xFF;
            // Alpha is always fully opaque because the source has no alpha sample.
            rgbBuffer[offset[0]++] = 0xFF000000 | (red << 16) | (green << 8) | blue;
            sourceOffset += stride;
        }
        // Only the unscaled 16-bit totals are kept, so rounding never accumulates from pixel to
        // pixel.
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
        // Accumulates without scaling or writing; loops the stride argument's count and steps
        // this.stride bytes.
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
        // Zeroing makes each row's first sample an absolute value rather than a difference.
        this.red = 0;
        this.green = 0;
        this.blue = 0;
    }
}
