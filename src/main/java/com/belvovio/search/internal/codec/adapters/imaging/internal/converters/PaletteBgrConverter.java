/*
 * Fills the IndexedConverter lookup table with three bytes per pixel taken from the palette colour
 * ints. For every byte value 0..255 it unpacks pixelsPerByte indices and looks each one up in the
 * palette. It stores bits 0-7, 8-15 and 16-23 of the colour in that order and drops bits 24-31.
 * IndexedConverter then copies these entries into the output rows.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

public class PaletteBgrConverter extends IndexedConverter {

    public PaletteBgrConverter(
            int destinationLineSize,
            int bitsPerPixel,
            int sourceLineSize,
            PixelFormat sourceFormat,
            Rectangle2 rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel,
            Palette sourcePalette) {
        super(
                destinationLineSize,
                bitsPerPixel,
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
        // Entries are sized bytesPerGroup * pixelsPerByte but each pixel writes three bytes, so
        // the two agree when the destination has 24 bits per pixel.
        int size = this.bytesPerGroup * this.pixelsPerByte;
        for (int index = 0; index < 256; ++index) {
            array[index] = new byte[size];
            int i = 0;
            for (int j = 0; j < this.pixelsPerByte; ++j) {
                // Subtraction binds before >> and >> before &, so this reads (index >> (8 - (j +
                // 1) * bits)) & pixelMask; with 4 bits and index 0x3A, j = 0 takes 3 and j = 1
                // takes 10, highest-order pixel first.
                int color = palete[(index >> 8 - (j + 1) * this.sourceBitsPerPixel & this.pixelMask)];
                byte blue = (byte) (color >> 16 & 255);
                byte green = (byte) (color >> 8 & 255);
                byte red = (byte) (color & 255);

                // Written low byte first: colour 0x00112233 yields 0x33, 0x22, 0x11.
                array[index][(i++)] = red;
                array[index][(i++)] = green;
                array[index][(i++)] = blue;
            }
        }
        return array;
    }

}
