/*
 * Maps each three-byte pixel to its nearest palette entry and packs the indices several to a byte,
 * highest bits first. The palette, index width and shift settings come from PaletteConverterBase.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * RGB to indexed converter
 *
 */
class RgbToIndexed extends PaletteConverterBase {
    /**
     * Carries the partly filled output byte from one pixel to the next, and is cleared after each
     * write.
     */
    private byte b;

    @Override
    protected void convertIndexed(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride, int initialShift) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int shift = initialShift;

            int srcIndex = srcOffset;

            for (int x = 0; x < w; x++) {
                // argb first serves as the read index, then holds the packed color.
                int argb = srcIndex;

                byte r = src[argb++];
                byte g = src[argb++];
                byte blue = src[argb++];

                // Alpha is forced to 255, and the first byte read ends up in the low bits.
                argb = 255 << 24 | (blue & 255) << 16 | (g & 255) << 8 | (r & 255);

                int colorInd = palette.getNearestColorIndex(argb);

                // An index larger than indexMask is replaced by fallbackIndex so it cannot spill
                // into neighbouring bits.
                if (colorInd > indexMask) {
                    colorInd = fallbackIndex;
                }

                // palette indices are packed into the byte starting from its high bits
                b = (byte) (b & 0xFF | (byte) (colorInd << shift) & 0xFF);

                shift -= bitsPerIndex;

                // With 4-bit indices and a starting shift of 4, pixel 0 fills the high nibble,
                // pixel 1 the low nibble, and then the byte is written. A row's last pixel also
                // flushes, so every row starts on a byte boundary.
                if (shift < 0 || x + 1 == w) {
                    shift = shiftStart;
                    dest[dstOffset++] = b;
                    b = 0;
                }

                srcIndex += bytesPerRow;
            }
        }
    }
}
