/*
 * Builds the expansion table for IndexedPaletteConverter. Each palette index packed in a source
 * byte, most significant first, becomes three bytes: the entry's bits 16-23, 8-15, then 0-7.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class RgbPalette extends IndexedPaletteConverter {
    @Override
    protected byte[][] createPaletteTable(int[] entries) {
        final byte[][] tables = new byte[256][];
        final int bytesPerRun = bytesPerGroup * pixelsPerByte;
        for (int lut = 0; lut < 256; lut++) {
            tables[lut] = new byte[bytesPerRun];
            int outPtr = 0;
            for (int pixel = 0; pixel < pixelsPerByte; pixel++) {
                int srcIdx = (lut >> (8 - sourceBitsPerPixel * (pixel + 1))) & indexMask;
                int srcPixel = entries[srcIdx];
                byte r = (byte) ((srcPixel >> 16) & 0xFF);
                byte g = (byte) ((srcPixel >> 8) & 0xFF);
                byte b = (byte) (srcPixel & 0xFF);
                // Entry 0xFF112233 yields 0x11, 0x22, 0x33. Three bytes per pixel fill the row
                // exactly only when bytesPerGroup is 3.
                tables[lut][outPtr++] = r;
                tables[lut][outPtr++] = g;
                tables[lut][outPtr++] = b;
            }
        }
        return tables;
    }
}
