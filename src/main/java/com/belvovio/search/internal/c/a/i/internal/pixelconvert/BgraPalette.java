/*
 * Builds the 256-row expansion table for IndexedPaletteConverter. Each palette index packed in a
 * source byte, most significant first, becomes four bytes: the entry's bits 0-7, 8-15, 16-23, then
 * 24-31.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class BgraPalette extends IndexedPaletteConverter {

    @Override
    protected byte[][] createPaletteTable(int[] entries) {
        final byte[][] tables = new byte[256][];
        final int packed = bytesPerGroup * pixelsPerByte;
        for (int i = 0; i < 256; i++) {
            tables[i] = new byte[packed];
            int outPtr = 0;
            for (int pixel = 0; pixel < pixelsPerByte; pixel++) {
                // With 2-bit indices the shifts run 6, 4, 2, 0, so row 228 (0b11100100) yields
                // indices 3, 2, 1, 0.
                int sourceIndex = (i >> (8 - sourceBitsPerPixel * (pixel + 1))) & indexMask;
                int color = entries[sourceIndex];
                // No mask is needed because the byte cast keeps only bits 24-31.
                byte a = (byte) (color >> 24);
                byte r = (byte) ((color >> 16) & 255);
                byte g = (byte) ((color >> 8) & 255);
                tables[i][outPtr++] = (byte) (color & 255);
                tables[i][outPtr++] = g;
                tables[i][outPtr++] = r;
                tables[i][outPtr++] = a;
            }
        }
        return tables;
    }
}
