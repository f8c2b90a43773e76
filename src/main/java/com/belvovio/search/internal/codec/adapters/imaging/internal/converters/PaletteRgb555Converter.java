/*
 * Builds the IndexedConverter lookup table with 16-bit 5-5-5 pixels. Each palette colour has its
 * three low bytes scaled to 5 bits each and packed so that bits 0-7 land in the lowest field. Each
 * pixel is stored as two bytes, low byte first, and bits 24-31 of the colour are ignored.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

public class PaletteRgb555Converter extends IndexedConverter {

    public PaletteRgb555Converter(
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
    protected byte[][] buildLookupTable(int[] ints) {
        byte[][] array = new byte[256][];
        // Two bytes per pixel are written, so entries fill exactly when the destination has 16
        // bits per pixel.
        int size = this.bytesPerGroup * this.pixelsPerByte;
        for (int index = 0; index < 256; ++index) {
            array[index] = new byte[size];
            int i = 0;
            for (int subIndex = 0; subIndex < this.pixelsPerByte; ++subIndex) {
                // Parsed as (index >> (8 - (subIndex + 1) * bits)) & pixelMask, taking the
                // highest-order pixel of the byte first.
                int color = ints[(index >> 8 - (subIndex + 1) * this.sourceBitsPerPixel & this.pixelMask)];
                // 8.2258... = 255 / 31, scales an 8-bit channel down to 5 bits
                int r = (int) ((color & 255) / 8.225806451612904D + 0.5D);
                int g = (int) ((color >> 8 & 255) / 8.225806451612904D + 0.5D);
                int b = (int) ((color >> 16 & 255) / 8.225806451612904D + 0.5D);
                // Bits 0-7 go to bits 0-4, bits 8-15 to 5-9 and bits 16-23 to 10-14; colour
                // 0x00FF8000 gives 0, 16 and 31, so c = 16 << 5 | 31 << 10 = 0x7E00, written as
                // 0x00 then 0x7E.
                int c = (r & 31) | ((g & 31) << 5) | ((b & 31) << 10);
                array[index][(i++)] = ((byte) (c & 255));
                // 65280 is 0xFF00; bit 15 of c is always 0 because the fields stop at bit 14.
                array[index][(i++)] = ((byte) ((c & 65280) >> 8));
            }
        }
        return array;
    }

}
