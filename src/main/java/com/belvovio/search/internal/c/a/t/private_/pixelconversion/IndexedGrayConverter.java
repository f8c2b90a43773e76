/*
 * Builds a 256-entry table that maps every possible packed source byte to the gray values of all
 * palette indices it holds, three identical bytes per index, in order from the highest bits.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.typeconversion.TypeUtil;

public class IndexedGrayConverter extends PaletteIndexConverter {
    @Override
    protected byte[][] buildLookup(int[] palette) {
        byte[][] entries = new byte[256][];
        int entryLength = this.bytesPerGroup * this.entriesPerByte;

        for (int byteValue = 0; byteValue < 256; ++byteValue) {
            entries[byteValue] = new byte[entryLength];
            int offset = 0;

            for (int entry = 0; entry < this.entriesPerByte; ++entry) {
                // Indices are unpacked from the high bits down; with bitsPerEntry 2, entries 0 to
                // 3 use shifts 6, 4, 2 and 0.
                int shift = 8 - (entry + 1) * this.bitsPerEntry;
                int index = byteValue >> shift & this.indexMask;
                // The palette needs at least indexMask + 1 colours, because every index up to the
                // mask occurs among the 256 byte values.
                int pixel = palette[index];

                byte red = (byte) (pixel >> 16 & 255);
                byte green = (byte) (pixel >> 8 & 255);
                byte blue = (byte) (pixel & 255);

                // Rec. 709 luma weights
                double luminance = 0.2126D * ((double) (red & 255)) + 0.7152D * ((double) (green & 255)) + 0.0722D * ((double) (blue & 255));
                byte gray = TypeUtil.toByte(Double.valueOf(luminance), 14);

                entries[byteValue][offset++] = gray;
                entries[byteValue][offset++] = gray;
                entries[byteValue][offset++] = gray;
            }
        }

        return entries;
    }
}
