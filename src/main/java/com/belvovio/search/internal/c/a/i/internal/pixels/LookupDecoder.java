/*
 * Maps each pixel's 16-bit index through a palette. The result is either a 32-bit ARGB int or a
 * 64-bit value with 16 bits per channel, chosen by outputInt64. The byteOrder argument sets the
 * byte order of the index. In the int path, a pixel wider than two bytes can replace the palette
 * alpha with its own last byte. Nothing is kept between pixels or calls.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

/**
 * 16-bit value palette reader with pixel decoding
 */
public class LookupDecoder extends ScanlineDecoderBase {
    private final int[][] palette;
    /**
     * True for the same byte-order value that FloatGrayDecoder treats as little-endian; the index
     * is then read low byte first.
     */
    private final boolean invertedEndian;
    private final boolean arrayInt64;

    public LookupDecoder(int bitsPerPixel, int width, int height, int[][] palette, Rectangle2 area, int byteOrder, boolean outputInt64) {
        super(bitsPerPixel, width, height, area.getLayout());
        this.palette = palette;
        this.invertedEndian = byteOrder == 18761;
        this.arrayInt64 = outputInt64;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        int[][] palette = this.palette;
        boolean invertedEndian = this.invertedEndian;

        int addr;
        // This path reads only the two index bytes of each pixel and always moves on by exactly
        // two.
        if (this.arrayInt64) {
            long[] output = TypeUtils.cast(dest, long[].class);
            int alpha, r, g, b;

            for(int i = 0; i < count; ++i) {
                if (invertedEndian)
                    addr = (src.getByte(offset) & 0xff | (src.getByte(offset + 1) & 0xff) << 8) & 0xffff;
                else
                    addr = ((src.getByte(offset) & 0xff) << 8 | src.getByte(offset + 1) & 0xff) & 0xffff;

                // Only the first int of the palette entry is used, and it is unpacked as ARGB.
                int[] colorChannels = palette[addr & 0xffff];

                alpha = (colorChannels[0] >> 24) & 0xff;
                r = (colorChannels[0] >> 16) & 0xff;
                g = (colorChannels[0] >> 8) & 0xff;
                // Shifting a byte left 8 and OR-ing it back in repeats it, so 0xAB becomes 0xABAB
                // and 0xFF becomes 0xFFFF.
                b = colorChannels[0] & 0xff;

                // Each 8-bit ARGB channel widened to 16 bits
                output[outIndex[0]++] =
                        ((long)((alpha << 8) | alpha)) << 48 |
                        ((long)((r << 8) | r)) << 32 |
                        ((long)((g << 8) | g)) << 16 |
                                ((b << 8) | b);
                offset += 2;
            }
        } else {
            int[] output = TypeUtils.cast(dest, int[].class);
            int sourcePixelStride = this.getBitsPerPixel() / 8;

            // A pixel wider than two bytes carries its own alpha in its last byte
            boolean processAlpha = sourcePixelStride > 2;
            for (int i = 0; i < count; ++i) {
                if (invertedEndian)
                    addr = src.getByte(offset) & 0xff | (src.getByte(offset + 1) & 0xff) << 8;
                else
                    addr = (src.getByte(offset) & 0xff) << 8 | src.getByte(offset + 1) & 0xff;

                addr &= 0xffff;
                // The index can reach 0xFFFF, so the palette must cover every index the data
                // holds.
                int paletteValue = palette[addr & 0xffff][0];
                if (processAlpha) {
                    byte alpha = src.getByte(offset + (sourcePixelStride - 1));
                    // A fully opaque source alpha keeps the palette's own alpha. Otherwise, source
                    // alpha 0x80 with entry 0xFF112233 gives 0x80112233.
                    if ((alpha & 0xff) < 0xff)
                        // We need to inject the alpha byte
                        paletteValue = ((alpha & 0xff) << 24) | ((paletteValue >> 16) & 0xff) << 16 | ((paletteValue >> 8) & 0xff) << 8 | ((paletteValue) & 0xff);
                }
                output[outIndex[0]++] = paletteValue;
                offset += sourcePixelStride;
            }
        }
    }
}
