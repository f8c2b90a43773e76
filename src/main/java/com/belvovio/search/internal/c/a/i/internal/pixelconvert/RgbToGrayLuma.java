/*
 * Turns each three-byte pixel into a four-byte float luminance in the range 0 to 255. The bytes
 * are weighted 0.2126, 0.7152 and 0.0722 in read order.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.external.graphics.imaging.internal.io.BinaryWriter;

public class RgbToGrayLuma extends PixelConverter {
    @Override
    protected void convertRows(byte[] src, int offset, int len, int w, int h, byte[] dest, int destOffset,
            int rgbRowStride) {
        for (int y = 0; y < h; y++) {
            int srcOffset = offset + rowStride * y;
            int dstOffset = y * rgbRowStride + destOffset;
            int srcIndex = srcOffset;

            for (int x = 0; x < w; x++) {
                final float luma = 0.2126f * (src[srcIndex++] & 255) + 0.7152f * (src[srcIndex++] & 255)
                        + 0.0722f * (src[srcIndex++] & 255);
                // BinaryWriter.asII sets the float's byte layout. The index then moves four bytes,
                // so rows need 4*w bytes.
                BinaryWriter.asII.writeFloat(luma, dest, dstOffset);
                dstOffset += 4;
            }
        }
    }

}
