/*
 * Decodes 8-bit-per-channel pixels whose four bytes are differences from the previous pixel,
 * keeping a running sum per channel and writing each sum as a packed ARGB int. The sums live in
 * the byte fields so they carry across decodePixels calls; startRow zeros them and advanceState
 * adds samples without writing output. Byte layout and stride come from Rgba32IntReader.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.components.graphics.imaging.Rectangle;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.components.graphics.imaging.internal.utils.TypeUtils;

public class DeltaRgba32IntReader extends Rgba32IntReader {
    private byte red;
    private byte green;
    private byte blue;
    private byte alpha;

    public DeltaRgba32IntReader(int bitsPerPixel, int width, int height, Rectangle pixelFormat) {
        super(bitsPerPixel, width, height, pixelFormat.copy());
    }

    @Override
    protected void decodePixels(Object buffer, int[] offset, ByteSource source, int sourceOffset, int byteLOff, int length) {
        int[] rgba32Buffer = TypeUtils.cast(buffer, int[].class);
        // The fields are bytes, so masking reads them as 0-255 rather than as negative values.
        int r = this.red & 0xFF;
        int g = this.green & 0xFF;
        int b = this.blue & 0xFF;
        int a = this.alpha & 0xFF;
        for (int i = 0; i < length; ++i) {
            // The byte cast wraps the sum modulo 256, e.g. 250 + 10 = 260 becomes 4.
            r = (byte) (r + (source.getByte(sourceOffset) & 0xFF)) & 0xFF;
            g = (byte) (g + (source.getByte(sourceOffset + 1) & 0xFF)) & 0xFF;
            b = (byte) (b + (source.getByte(sourceOffset + 2) & 0xFF)) & 0xFF;
            a = (byte) (a + (source.getByte(sourceOffset + 3) & 0xFF)) & 0xFF;
            int pixel = (a << 24) | (r << 16) | (g << 8) | b;
            rgba32Buffer[offset[0]++] = pixel;
            sourceOffset += this.stride;
        }
        // Stores the sums back so the next call on this row continues from the last pixel.
        this.red = (byte) r;
        this.green = (byte) g;
        this.blue = (byte) b;
        this.alpha = (byte) a;
    }

    @Override
    protected void startRow() {
        this.red = 0;
        this.green = 0;
        this.blue = 0;
        this.alpha = 0;
    }

    @Override
    protected void advanceState(ByteSource b, int offset, int width, int stride) {
        int r = this.red & 0xFF;
        int g = this.green & 0xFF;
        int bl = this.blue & 0xFF;
        int a = this.alpha & 0xFF;
        // Runs for the stride argument's count while stepping this.stride bytes, adding each delta
        // to the sums without storing a pixel.
        for (int i = 0; i < stride; ++i) {
            r = (byte) ((r + (b.getByte(offset) & 0xFF)) & 0xFF);
            g = (byte) ((g + (b.getByte(offset + 1) & 0xFF)) & 0xFF);
            bl = (byte) ((bl + (b.getByte(offset + 2) & 0xFF)) & 0xFF);
            a = (byte) ((a + (b.getByte(offset + 3) & 0xFF)) & 0xFF);
            offset += this.stride;
        }
        this.red = (byte) r;
        this.green = (byte) g;
        this.blue = (byte) bl;
        this.alpha = (byte) a;
    }
}
