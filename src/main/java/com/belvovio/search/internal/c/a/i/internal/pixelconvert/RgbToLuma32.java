/*
 * Turns each three-byte pixel, read as blue, green, red, into a four-byte float luminance. The
 * weights match RgbToGrayLuma but apply to the bytes in reverse order.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.external.graphics.imaging.internal.io.BinaryWriter;

public class RgbToLuma32 extends PixelConverter {
    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset,
            int rgbRowStride) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int srcIndex = srcOffset;

            for (int x = 0; x < w; x++) {
                final byte b = src[srcIndex++];
                final byte g = src[srcIndex++];
                final byte r = src[srcIndex++];
                // Pure red (third byte 255, others 0) gives 0.2126 × 255 = 54.213.
                final float luma = 0.2126f * (r & 255) + 0.7152f * (g & 255) + 0.0722f * (b & 255);
                BinaryWriter.asII.writeFloat(luma, dest, dstOffset);
                dstOffset += 4;

            }
        }
    }

}
