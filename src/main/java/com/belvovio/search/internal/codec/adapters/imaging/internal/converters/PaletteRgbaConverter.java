/*
 * Builds the IndexedConverter lookup table with four bytes per pixel: bits 16-23, 8-15 and 0-7 of
 * the palette colour, followed by bits 24-31. The class is package-private, and IndexedConverter
 * asks it for the table on the first convertLine call.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

class PaletteRgbaConverter extends IndexedConverter {

    public PaletteRgbaConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourceFormat,
            Rectangle2 rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel,
            Palette sourcePalette) {
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourceFormat,
                rectangle2.copy(),
                destinationPixelFormat,
                sourceBitsPerPixel,
                sourcePalette);
    }

    @Override
    protected byte[][] buildLookupTable(int[] palete) {
        byte[][] array = new byte[256][];
        // Four bytes are written per pixel, so the entry size matches when the destination has 32
        // bits per pixel.
        int size = this.bytesPerGroup * this.pixelsPerByte;
        for (int index = 0; index < 256; ++index) {
            array[index] = new byte[size];
            int i = 0;
            for (int subIndex = 0; subIndex < this.pixelsPerByte; ++subIndex) {
                // Parsed as (index >> (8 - (subIndex + 1) * bits)) & pixelMask; with 1 bit per
                // pixel, index 0x80 yields pixel 1 followed by seven pixels of 0.
                int color = palete[(index >> 8 - (subIndex + 1) * this.sourceBitsPerPixel & this.pixelMask)];
                // The (byte) cast keeps bits 24-31 whatever sign >> carries in.
                byte alpha = (byte) (color >> 24);
                byte red = (byte) (color >> 16 & 255);
                byte green = (byte) (color >> 8 & 255);
                byte blue = (byte) (color & 255);

                // Colour 0x80112233 is written as 0x11, 0x22, 0x33, 0x80.
                array[index][(i++)] = red;
                array[index][(i++)] = green;
                array[index][(i++)] = blue;
                array[index][(i++)] = alpha;
            }
        }
        return array;
    }

}
