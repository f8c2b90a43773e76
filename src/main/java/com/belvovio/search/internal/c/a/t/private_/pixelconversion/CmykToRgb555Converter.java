/*
 * Converts four-byte CMYK pixels into two-byte 5-5-5 RGB pixels in two stages. First the channels
 * become 8-bit RGB bytes through the inverted-ink formula 255(1 - c)(1 - k). Then those bytes are
 * scaled to five bits and packed with red in bits 10 to 14, green in bits 5 to 9 and blue in bits
 * 0 to 4, low byte first.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.typeconversion.TypeUtil;

public class CmykToRgb555Converter extends ImageRowConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcRowStep, int width, int height, byte[] dst, int dstOffset, int dstRowStep) {
        for (int y = 0; y < height; ++y) {
            int srcRow = srcOffset + y * this.srcRowStride;
            int dstRow = y * dstRowStep + dstOffset;
            int dstIndex = dstRow;
            int block = srcRow;

            for (int x = 0; x < width; ++x) {
                // Pixel x starts 4x bytes into the row.
                int srcIndex = x * 4 + block;
                double c = 1.0D - ((src[srcIndex++] & 255) / 255.0D);
                double m = 1.0D - ((src[srcIndex++] & 255) / 255.0D);
                double yVal = 1.0D - ((src[srcIndex++] & 255) / 255.0D);
                double k = 1.0D - ((src[srcIndex++] & 255) / 255.0D);

                // Example: a cyan byte of 0 and a black byte of 255 give c = 1 and k = 0, so
                // rValue is 0.
                double rValue = MathClamp.max(0.0D, MathClamp.min(255.0D, 255.0D * (1.0D - c) * (1.0D - k)));
                double gValue = MathClamp.max(0.0D, MathClamp.min(255.0D, 255.0D * (1.0D - m) * (1.0D - k)));
                double bValue = MathClamp.max(0.0D, MathClamp.min(255.0D, 255.0D * (1.0D - yVal) * (1.0D - k)));

                byte rByte = TypeUtil.toByte(Double.valueOf(rValue), 14);
                byte gByte = TypeUtil.toByte(Double.valueOf(gValue), 14);
                byte bByte = TypeUtil.toByte(Double.valueOf(bValue), 14);

                // The byte is read unsigned before dividing, so 200 gives 200 / 8.2258 + 0.5,
                // about 24.81, before conversion.
                int red5 = 31 & TypeUtil.toInt32(Double.valueOf((double) (rByte & 255) / 8.225806451612904D + 0.5D), 14);
                int green5 = 31 & TypeUtil.toInt32(Double.valueOf((double) (gByte & 255) / 8.225806451612904D + 0.5D), 14);
                int blue5 = 31 & TypeUtil.toInt32(Double.valueOf((double) (bByte & 255) / 8.225806451612904D + 0.5D), 14);

                int packed = blue5 | green5 << 5 | red5 << 10;

                dst[dstIndex++] = (byte) (packed & 255);
                dst[dstIndex++] = (byte) ((packed & '\uff00') >> 8);
            }
        }
    }
}
