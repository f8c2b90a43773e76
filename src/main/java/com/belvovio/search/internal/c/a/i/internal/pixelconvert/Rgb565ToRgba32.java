/*
 * Expands two-byte pixels into four bytes written blue, green, red, then opaque alpha.
 * convertDirect decodes the 5-5-5 layout and convertAlternate the 5-6-5 layout, with
 * SwitchingConverter choosing between them. The two loops are otherwise identical.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

/**
 * Converts 16-bit RGB (555 or 565) pixels to BGRA32
 *
 */
class Rgb565ToRgba32 extends SwitchingConverter {

    @Override
    protected void convertDirect(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        Rgb16Converter.RgbColor rgbColor = new Rgb16Converter.RgbColor();

        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;

            for (int x = 0; x < w; x++) {
                // Pixel x starts 2x bytes into its row, so pixel 3 reads bytes 6 and 7, low byte
                // first.
                int xx = x * 2;
                Rgb16Converter.unpackRgb555(((((src[srcOffset + xx])&0xFF) |(((src[srcOffset + xx + 1])&0xFF) << 8))), rgbColor);

                // Output order is blue, green, red, alpha, the reverse of Rgb565ToRgb24's channel
                // order. Each pixel takes four bytes of its rgbRowStride row.
                dest[dstOffset++] = (byte)rgbColor.blue;
                dest[dstOffset++] = (byte)rgbColor.green;
                dest[dstOffset++] = (byte)rgbColor.red;
                dest[dstOffset++] = (byte) 0xFF;
            }
        }
    }

    @Override
    protected void convertAlternate(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset, int rgbRowStride) {
        Rgb16Converter.RgbColor rgbColor = new Rgb16Converter.RgbColor();

        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;

            for (int x = 0; x < w; x++) {
                int xx = x * 2;
                // Addressing is the same as in convertDirect; only the unpacking layout differs.
                Rgb16Converter.unpackRgb565(((((src[srcOffset + xx])&0xFF) |(((src[srcOffset + xx + 1])&0xFF) << 8))), rgbColor);

                dest[dstOffset++] = (byte)rgbColor.blue;
                dest[dstOffset++] = (byte)rgbColor.green;
                dest[dstOffset++] = (byte)rgbColor.red;
                dest[dstOffset++] = (byte) 0xFF;
            }
        }
    }
}
