/*
 * Builds the expansion table for IndexedPaletteConverter with each palette entry reduced to one
 * gray byte, written three times per pixel. The entry's bits 16-23, 8-15 and 0-7 are weighted by
 * 2126, 7152 and 722 out of 10000.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class GrayscalePalette extends IndexedPaletteConverter {
    @Override
    protected byte[][] createPaletteTable(int[] entries) {
        final byte[][] tables = new byte[256][];
        final int packed = bytesPerGroup * pixelsPerByte;
        for (int i = 0; i < 256; i++) {
            tables[i] = new byte[packed];
            int writeIndex = 0;
            for (int j = 0; j < pixelsPerByte; j++) {
                int sourceIndex = (i >> (8 - sourceBitsPerPixel * (j + 1))) & indexMask;
                int color = entries[sourceIndex];
                final int lum = R_TO_LUM * ((color >> 16) & 255) + G_TO_LUM * ((color >> 8) & 255) + B_TO_LUM * (color & 255);
                // Divides with rounding half up. An entry with 255 in bits 16-23 and zeros
                // elsewhere gives 542130, which is 54 remainder 2130; that is below 5000, so gray
                // is 54. An all-255 entry gives exactly 255.
                final byte gray = (byte) (lum / LUM_DIVISOR + ((lum % LUM_DIVISOR >= LUM_DIVISOR / 2) ? 1 : 0));
                tables[i][writeIndex++] = gray;
                tables[i][writeIndex++] = gray;
                tables[i][writeIndex++] = gray;
            }
        }
        return tables;
    }

    private static final int R_TO_LUM = 2126;
    private static final int G_TO_LUM = 7152;
    private static final int B_TO_LUM = 722;
    private static final int LUM_DIVISOR = R_TO_LUM + G_TO_LUM + B_TO_LUM;

}
