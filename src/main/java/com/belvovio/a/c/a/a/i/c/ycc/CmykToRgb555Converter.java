/*
 * Converts rows of four-byte CMYK pixels into two-byte RGB555 pixels. Each channel is computed in
 * double precision, clamped to 0..255, scaled to five bits, packed with blue in the lowest bits
 * and written low byte first.
 */
package com.belvovio.a.c.a.a.i.c.ycc;

import com.belvovio.internal.core.engine.lib.imaging.codecs.helpers.Operators;
import com.belvovio.arrays2.MathHelper;

/**
 * CMYK to RGB555 converter.
 */
public class CmykToRgb555Converter extends PixelRowConverter {

    @Override
    protected void cmykToRgb555(byte[] input, int inputRowsOffset, int inputRowsStride,
                                int pixelsInRow, int rowCount, byte[] rgb555, int outputStartOffset, int outputRowStride) {

        for (int rowNum = 0; rowNum < rowCount; rowNum++) {
            int readPosition = inputRowsOffset + rowNum * rowStride;
            int writePosition = outputStartOffset + rowNum * outputRowStride;

            for (int colNum = 0; colNum < pixelsInRow; colNum++, readPosition += 4) {
                // Each byte is inverted here and inverted back below, so the red result is simply
                // byte0 * byte3 / 255. For bytes 255 and 128 that gives 128.
                double c = 1 - (input[readPosition] & 0xFF) / 255.;
                double m = 1 - (input[readPosition + 1] & 0xFF) / 255.;
                double y = 1 - (input[readPosition + 2] & 0xFF) / 255.;
                double k = 1 - (input[readPosition + 3] & 0xFF) / 255.;

                byte r = Operators.castToByte(MathHelper.max(0d, MathHelper.min(255d, 255d * (1 - c) * (1 - k))), 14);
                byte g = Operators.castToByte(MathHelper.max(0d, MathHelper.min(255d, 255d * (1 - m) * (1 - k))), 14);
                byte b = Operators.castToByte(MathHelper.max(0d, MathHelper.min(255d, 255d * (1 - y) * (1 - k))), 14);

                // The divisor is 255/31, so 255 scales to 31.0 before the 0.5 rounding term. The
                // 0x1F mask keeps five bits per channel, with green shifted to bits 5-9 and red to
                // bits 10-14.
                int pixel555 = (Operators.castToInt((b & 0xFF) / 8.225806451612904 + 0.5, 14) & 0x1F);
                pixel555 = pixel555 | ((Operators.castToInt((g & 0xFF) / 8.225806451612904 + 0.5, 14) & 0x1F)) << 5;
                pixel555 = pixel555 | ((Operators.castToInt((r & 0xFF) / 8.225806451612904 + 0.5, 14) & 0x1F)) << 10;

                rgb555[writePosition++] = (byte) (pixel555 & 255);
                rgb555[writePosition++] = (byte) ((pixel555 & 65280) >> 8);
            }
        }
    }
}
