/*
 * Builds the 256-row table that IndexedPaletteConverter expands pixels through. Each row covers
 * one possible source byte. For each palette index packed in that byte, most significant first, it
 * writes three bytes taken from the entry's bits 0-7, 8-15 and 16-23.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class BgrPalette extends IndexedPaletteConverter {

    @Override
    protected byte[][] createPaletteTable(int[] entries) {
        final byte[][] tables = new byte[256][];
        final int bytesPerRun = bytesPerGroup * pixelsPerByte;
        for (int lut = 0; lut < 256; lut++) {
            tables[lut] = new byte[bytesPerRun];
            int outPtr = 0;
            for (int pixel = 0; pixel < pixelsPerByte; pixel++) {
                // With 4-bit indices, row 58 (0x3A) reads index 3 at shift 4 and index 10 at shift
                // 0.
                int srcIdx = (lut >> (8 - sourceBitsPerPixel * (pixel + 1))) & indexMask;
                int srcPixel = entries[srcIdx];
                byte r = (byte) ((srcPixel >> 16) & 255);
                byte g = (byte) ((srcPixel >> 8) & 255);
                // Three bytes per pixel fill the row exactly only when bytesPerGroup is 3.
                tables[lut][outPtr++] = (byte) (srcPixel & 255);
                tables[lut][outPtr++] = g;
                tables[lut][outPtr++] = r;
            }
        }
        return tables;
    }
}
