/*
 * Builds the IndexedConverter lookup table with four bytes per pixel. Each index packed in a byte
 * is looked up in the palette, and the colour int is stored least significant byte first.
 * IndexedConverter reads the table built here once per instance.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

public class PaletteBgraConverter extends IndexedConverter {

    public PaletteBgraConverter(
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
    protected byte[][] buildLookupTable(int[] palette) {
        byte[][] array = new byte[256][];
        // Each pixel writes four bytes, which matches the entry size when the destination has 32
        // bits per pixel.
        int size = this.bytesPerGroup * this.pixelsPerByte;
        for (int index = 0; index < 256; ++index) {
            array[index] = new byte[size];
            int i = 0;
            for (int j = 0; j < this.pixelsPerByte; ++j) {
                // Parsed as (index >> (8 - (j + 1) * bits)) & pixelMask; with 8 bits per pixel
                // this is the byte itself, giving one pixel per entry.
                int color = palette[(index >> 8 - (j + 1) * this.sourceBitsPerPixel & this.pixelMask)];
                // The (byte) cast keeps only bits 24-31, so the sign bits that >> carries in for a
                // negative colour do not matter.
                byte alpha = (byte) (color >> 24);
                byte red = (byte) (color >> 16 & 255);
                byte green = (byte) (color >> 8 & 255);
                byte blue = (byte) (color & 255);

                // Colour 0x80FF2010 is written as 0x10, 0x20, 0xFF, 0x80.
                array[index][(i++)] = blue;
                array[index][(i++)] = green;
                array[index][(i++)] = red;
                array[index][(i++)] = alpha;
            }
        }
        return array;
    }

}
