/*
 * Builds the expansion table for IndexedPaletteConverter with each palette entry packed into a
 * 16-bit 5-5-5 value, two bytes per pixel, low byte first. Each 8-bit channel of the entry is
 * scaled to 0..31.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.components.graphics.imaging.internal.util.TypeUtils;

class Rgb555Palette extends IndexedPaletteConverter {
    @Override
    protected byte[][] createPaletteTable(int[] entries) {
        final byte[][] tables = new byte[256][];
        final int bytesPerRun = bytesPerGroup * pixelsPerByte;
        for (int lut = 0; lut < 256; lut++) {
            tables[lut] = new byte[bytesPerRun];
            int outPtr = 0;
            for (int pixel = 0; pixel < pixelsPerByte; pixel++) {
                int shift = 8 - sourceBitsPerPixel * (pixel + 1);
                int srcIdx = (lut >> shift) & indexMask;
                int srcPixel = entries[srcIdx];
                // 255 / 31: scales an 8-bit channel down to 5 bits
                double divisor = 8.225806451612904;
                int r = TypeUtils.round((srcPixel & 255) / divisor);
                int g = TypeUtils.round(((srcPixel >> 8) & 255) / divisor);
                int b = TypeUtils.round(((srcPixel >> 16) & 255) / divisor);
                // Bits 0-7 of the entry go to bits 0-4, bits 8-15 to bits 5-9, and bits 16-23 to
                // bits 10-14; bit 15 stays 0. For example, a channel of 255 divided by the divisor
                // is 31.
                int val = (r & 31) | (((g & 31) << 5)) | (((b & 31) << 10));
                tables[lut][outPtr++] = (byte) (val & 255);
                tables[lut][outPtr++] = (byte) (val >> 8);
            }
        }
        return tables;
    }
}
