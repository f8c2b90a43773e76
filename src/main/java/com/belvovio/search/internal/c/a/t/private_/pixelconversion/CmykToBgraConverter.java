/*
 * Converts four-byte CMYK pixels into two-byte gray and alpha pairs. The CMYK values become RGB,
 * the RGB is weighted with Rec. 709 luma weights, and an opaque alpha of 255 follows each gray
 * byte.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.typeconversion.TypeUtil;

public class CmykToBgraConverter extends ImageRowConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcRowStep, int width, int height, byte[] dst, int dstOffset, int dstRowStep) {
        for (int y = 0; y < height; ++y) {
            int srcRow = srcOffset + y * this.srcRowStride;
            int dstRow = y * dstRowStep + dstOffset;
            int srcIndex = srcRow;
            int dstIndex = dstRow;

            for (int x = 0; x < width; ++x) {
                // Each channel is stored inverted, so a byte of 255 means no ink; all four bytes
                // at 255 yield r, g and b of 255 and a gray of 255.
                double c = 1.0D - ((src[srcIndex++] & 255) / 255.0D);
                double m = 1.0D - ((src[srcIndex++] & 255) / 255.0D);
                double yVal = 1.0D - ((src[srcIndex++] & 255) / 255.0D);
                double k = 1.0D - ((src[srcIndex++] & 255) / 255.0D);

                // For bytes 0 to 255 each product already lies in 0 to 255, and the clamps hold
                // that range.
                double r = MathClamp.max(0.0D, MathClamp.min(255.0D, 255.0D * (1.0D - c) * (1.0D - k)));
                double g = MathClamp.max(0.0D, MathClamp.min(255.0D, 255.0D * (1.0D - m) * (1.0D - k)));
                double b = MathClamp.max(0.0D, MathClamp.min(255.0D, 255.0D * (1.0D - yVal) * (1.0D - k)));

                double gray = 0.2126D * r + 0.7152D * g + 0.0722D * b;
                byte grayByte = TypeUtil.toByte(Double.valueOf(gray), 14);

                // Gray value followed by an opaque alpha
                dst[dstIndex++] = grayByte;
                dst[dstIndex++] = (byte) ((byte) -1);
            }
        }
    }
}
