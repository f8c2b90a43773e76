/*
 * Builds a 256-entry table that maps every possible packed source byte to the 5-5-5 pixels of the
 * palette indices it holds, two bytes per index with the low byte first.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.typeconversion.TypeUtil;

public class IndexedRgb555Converter extends PaletteIndexConverter {
    @Override
    protected byte[][] buildLookup(int[] palette) {
        byte[][] entries = new byte[256][];
        int entryLength = this.bytesPerGroup * this.entriesPerByte;

        for (int value = 0; value < 256; ++value) {
            entries[value] = new byte[entryLength];
            int offset = 0;

            for (int entry = 0; entry < this.entriesPerByte; ++entry) {
                int shift = 8 - (entry + 1) * this.bitsPerEntry;
                // With bitsPerEntry 4, the first entry is value >> 4 and the second, with shift 0,
                // is value & indexMask.
                int index = value >> shift & this.indexMask;
                int pixel = palette[index];

                // Palette colours carry red in bits 16 to 23, green in bits 8 to 15 and blue in
                // bits 0 to 7.
                int blue5 = 31 & TypeUtil.toInt32(Double.valueOf((double) (pixel & 255) / 8.225806451612904D + 0.5D), 14);
                int green5 = 31 & TypeUtil.toInt32(Double.valueOf((double) (pixel >> 8 & 255) / 8.225806451612904D + 0.5D), 14);
                int red5 = 31 & TypeUtil.toInt32(Double.valueOf((double) (pixel >> 16 & 255) / 8.225806451612904D + 0.5D), 14);

                int packed = blue5 | green5 << 5 | red5 << 10;
                entries[value][offset++] = (byte) (packed & 255);
                entries[value][offset++] = (byte) ((packed & '\uff00') >> 8);
            }
        }

        return entries;
    }
}
