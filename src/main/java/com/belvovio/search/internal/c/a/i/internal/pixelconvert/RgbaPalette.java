/*
 * Builds the expansion table for IndexedPaletteConverter. Each palette index packed in a source
 * byte, most significant first, becomes four bytes: the entry's bits 16-23, 8-15, 0-7, then 24-31.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class RgbaPalette extends IndexedPaletteConverter {

    @Override
    protected byte[][] createPaletteTable(int[] entries)
    {
        byte[][] tables = new byte[256][];
        int bytesPerRun = bytesPerGroup * pixelsPerByte;

        for (int lut = 0; lut < 256; lut++)
        {
            tables[lut] = new byte[bytesPerRun];
            int outPtr = 0;
            for (int pixel = 0; pixel < pixelsPerByte; pixel++)
            {
                int shift = 8 - sourceBitsPerPixel * (pixel + 1);
                int index = (lut >> shift) & indexMask;
                int color = entries[index];
                byte a = (byte)(color >> 24);
                byte r = (byte)((color >> 16) & 255);
                byte g = (byte)((color >> 8) & 255);
                byte b = (byte)(color & 255);
                // Entry 0x80112233 yields 0x11, 0x22, 0x33, 0x80; the alpha byte comes last.
                tables[lut][outPtr++] = r;
                tables[lut][outPtr++] = g;
                tables[lut][outPtr++] = b;
                tables[lut][outPtr++] = a;
            }
        }
        return tables;
    }
}
