/*
 * Precomputes, for every possible packed index byte, the gray bytes of all palette pixels that
 * byte holds, so a conversion can look up whole bytes instead of single pixels.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

/**
 * Converts indexed images to grayscale images.
 */
class GrayscalePaletteBuilder extends IndexedConverter {

    public GrayscalePaletteBuilder(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat,
                                   Rectangle2 crop, PixelFormat destinationPixelFormat,
                                   int destinationBitsPerPixel, Palette destinationPalette) {
        super(width, height, bitsPerPixel, sourcePixelFormat, crop.copy(),
                destinationPixelFormat, destinationBitsPerPixel, destinationPalette);
    }

    @Override
    protected byte[][] buildLookupTable(int[] paletteColors) {
        // One entry per byte value 0..255, each filled with three output bytes per packed pixel.
        byte[][] result = new byte[256][];

        int size = bytesPerGroup * pixelsPerByte;
        int bitsPerSample = sourceBitsPerPixel;
        for (int i = 0; i < 256; i++) {
            result[i] = new byte[size];
            int position = 0;
            for (int ii = 0; ii < pixelsPerByte; ii++) {
                // Pixels are taken from the most significant bits down: with 4 bits per sample the
                // shift is 4 for ii 0 and 0 for ii 1, so byte 0x3A gives 0x3 and 0x3A before
                // masking with pixelMask.
                int pixelStartIndex = (i >> (8 - bitsPerSample * (ii + 1))) & pixelMask;
                int paletteColor = paletteColors[pixelStartIndex];
                int r = paletteColor >> 16 & 0xFF;
                int g = paletteColor >> 8 & 0xFF;
                int b = paletteColor & 0xFF;
                // Palette colors are read with red in bits 16..23, green in 8..15 and blue in
                // 0..7, reduced with weights summing to 1, and the same gray is written three
                // times.
                byte c = (byte) (0.2126 * r + 0.7152 * g + 0.0722 * b);
                result[i][position++] = c;
                result[i][position++] = c;
                result[i][position++] = c;
            }
        }

        return result;
    }
}
