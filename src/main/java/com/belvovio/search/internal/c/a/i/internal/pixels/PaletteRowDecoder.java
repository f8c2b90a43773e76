/*
 * Decodes pixels packed several to a byte. Each whole source byte is used as a palette index, and
 * the palette returns a row of precomputed colors, one per pixel position in that byte. shift is
 * the bit position within the current byte where decoding starts. No state is carried between
 * calls.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

/**
 * Sub-byte value palette reader with pixel decoding
 */
public class PaletteRowDecoder extends ScanlineDecoderBase {
    private final int[][] palette;

    public PaletteRowDecoder(int bitsPerPixel, int width, int height, int[][] palette, Rectangle2 area) {
        super(bitsPerPixel, width, height, area.getLayout());
        this.palette = palette;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        int[] output = TypeUtils.castArray(dest, int[].class);
        int pixelStride = this.getBitsPerPixel();
        // Bits that one source byte supplies, never fewer than 8.
        int shiftLimit = Math.max(pixelStride, 8);

        int written = 0;
        while(written < count) {
            int pixelStart = shift / pixelStride;
            // Takes whichever is fewer, the pixels left in this byte or the ones still wanted.
            // With 2 bits per pixel, shift 4 and 10 wanted, that is 2.
            int pixelCount = MathUtil.min(count - written, (shiftLimit - shift) / pixelStride);
            int index = src.getByte(offset) & 0xff;
            int[] rowColors = this.palette[index];
            // Starts at the pixel's position within the byte, so a partly used byte resumes in the
            // middle.
            int sourceIndex = pixelStart;
            for(int i = 0; i < pixelCount; ++i) {
                output[outIndex[0]++] = rowColors[sourceIndex++];
                written++;
            }

            shift += pixelStride * pixelCount;
            // Once the byte is used up, shift restarts at 0 and offset moves on to the next byte.
            if (shift == shiftLimit) {
                shift = 0;
                offset++;
            }
        }
    }
}
