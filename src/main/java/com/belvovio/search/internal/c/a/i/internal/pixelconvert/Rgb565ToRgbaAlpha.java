/*
 * Expands two-byte pixels, decoded with the 5-5-5 layout only, into four bytes: red, green, blue
 * and 0xFF alpha.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class Rgb565ToRgbaAlpha extends PixelConverter {
    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        Rgb16Converter.RgbColor rgbColor = new Rgb16Converter.RgbColor();

        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int srcIndex = 0;

            for (int x = 0; x < w; x++) {
                // Bytes are read low byte first, two per pixel, from an index that restarts at the
                // beginning of each row.
                Rgb16Converter.unpackRgb555(((((src[srcOffset + srcIndex])&0xFF) |(((src[srcOffset + srcIndex + 1])&0xFF) << 8))), rgbColor);

                dest[dstOffset++] = (byte)rgbColor.red;
                dest[dstOffset++] = (byte)rgbColor.green;
                dest[dstOffset++] = (byte)rgbColor.blue;
                // No alpha is taken from the source, so every pixel is written opaque.
                dest[dstOffset++] = (byte) 0xFF;

                srcIndex += 2;
            }
        }
    }
}
