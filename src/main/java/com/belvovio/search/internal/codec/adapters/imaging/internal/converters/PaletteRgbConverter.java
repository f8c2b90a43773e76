/*
 * Builds the IndexedConverter lookup table with three bytes per pixel. It stores each palette
 * colour's bits 16-23, 8-15 and 0-7 in that order, most significant first, and drops bits 24-31.
 * The class is visible only inside its package.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

class PaletteRgbConverter extends IndexedConverter {

    public PaletteRgbConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourcePixelFormat,
            Rectangle2 rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel,
            Palette sourcePalette) {
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourcePixelFormat,
                rectangle2.copy(),
                destinationPixelFormat,
                sourceBitsPerPixel,
                sourcePalette);
    }

    @Override
    protected byte[][] buildLookupTable(int[] palette) {
        byte[][] array = new byte[256][];
        // Three bytes are written per pixel, so the entry size matches when the destination has 24
        // bits per pixel.
        int size = this.bytesPerGroup * this.pixelsPerByte;
        for (int index = 0; index < 256; ++index) {
            array[index] = new byte[size];
            int i = 0;
            for (int textIndex = 0; textIndex < this.pixelsPerByte; ++textIndex) {
                // Parsed as (index >> (8 - (textIndex + 1) * bits)) & pixelMask; with 2 bits per
                // pixel, index 0xE4 yields pixels 3, 2, 1, 0 in that order.
                int color = palette[(index >> 8 - (textIndex + 1) * this.sourceBitsPerPixel & this.pixelMask)];
                byte red = (byte) (color >> 16 & 255);
                byte green = (byte) (color >> 8 & 255);
                byte blue = (byte) (color & 255);

                // Colour 0x00112233 yields 0x11, 0x22, 0x33, the reverse of the order
                // PaletteBgrConverter uses.
                array[index][(i++)] = red;
                array[index][(i++)] = green;
                array[index][(i++)] = blue;
            }
        }
        return array;
    }

}
