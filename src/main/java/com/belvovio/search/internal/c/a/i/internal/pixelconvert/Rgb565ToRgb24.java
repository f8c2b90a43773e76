/*
 * Expands two-byte pixels into three bytes ordered red, green, blue. convertDirect unpacks with
 * the 5-5-5 layout and convertAlternate with the 5-6-5 layout; SwitchingConverter decides which
 * one runs. Both read the two bytes little-endian, and Rgb16Converter fills one reused RgbColor
 * per call.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Converts 16-bit RGB (555 or 565) pixels to RGB24
 *
 */
class Rgb565ToRgb24 extends SwitchingConverter {

    @Override
    protected void convertDirect(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        // One RgbColor serves the whole call, and each unpack overwrites its fields before they
        // are read.
        Rgb16Converter.RgbColor rgbColor = new Rgb16Converter.RgbColor();

        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            // srcIndex counts from the start of the current row and restarts at 0 every row, so
            // pixel x sits at srcOffset + 2x.
            int srcIndex = 0;

            for (int x = 0; x < w; x++) {
                // The first byte is the low byte, so bytes 0x1F, 0x7C form 0x7C1F.
                Rgb16Converter.unpackRgb555(((((src[srcOffset + srcIndex]) & 0xFF) | (((src[srcOffset + srcIndex + 1]) & 0xFF) << 8))), rgbColor);                

                dest[dstOffset++] = (byte)rgbColor.red;
                dest[dstOffset++] = (byte)rgbColor.green;
                dest[dstOffset++] = (byte)rgbColor.blue;
                
                srcIndex += 2;
            }
        }
    }

    @Override
    protected void convertAlternate(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        Rgb16Converter.RgbColor rgbColor = new Rgb16Converter.RgbColor();

        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int srcIndex = 0;

            for (int x = 0; x < w; x++) {
                Rgb16Converter.unpackRgb565(((((src[srcOffset + srcIndex])&0xFF) |(((src[srcOffset + srcIndex + 1])&0xFF) << 8))), rgbColor);

                dest[dstOffset++] = (byte)rgbColor.red;
                dest[dstOffset++] = (byte)rgbColor.green;
                dest[dstOffset++] = (byte)rgbColor.blue;

                srcIndex += 2;
            }
        }
    }
}
