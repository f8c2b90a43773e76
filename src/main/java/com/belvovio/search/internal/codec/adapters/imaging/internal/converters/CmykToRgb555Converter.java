package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

public class CmykToRgb555Converter extends PixelConverter {
    public CmykToRgb555Converter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourcePalette,
                                 Rectangle clipRectangle, PixelFormat destPalette, int destinationLineSize) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourcePalette, clipRectangle.copy(),
                destPalette, destinationLineSize);
    }

    @Override
    protected void convertLine(byte[] source, int lineOffset, int lineColumnBitOffset,
                               int width, int height,
                               byte[] destination, int destinationLineOffset, int destinationLineSize) {
        for (int row = 0; row < height; row++) {
            int lineStart = lineOffset + lineSize * row;
            int dst = destinationLineOffset + row * destinationLineSize;

            for (int col = 0; col < width; col++) {
                // The source index is recomputed from the column for each pixel at four bytes per
                // pixel, so the fourth read needs no increment.
                int src = 4 * col + lineStart;
                double c = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double m = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double y = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double k = 1.0 - ((source[src] & 0xFF) / 255.0);

                double red = 255.0 * (1.0 - c) * (1.0 - k);
                red = MathUtil.max(0.0, MathUtil.min(255.0, red));
                // Values above 127 wrap to negative bytes, and the & 0xFF below turns them back
                // into 0..255.
                byte redByte = (byte) red;

                double green = 255.0 * (1.0 - m) * (1.0 - k);
                green = MathUtil.max(0.0, MathUtil.min(255.0, green));
                byte greenByte = (byte) green;

                double blue = 255.0 * (1.0 - y) * (1.0 - k);
                blue = MathUtil.max(0.0, MathUtil.min(255.0, blue));
                byte blueByte = (byte) blue;

                // Scale 0..255 to 0..31 with rounding
                int redFive = (int) ((redByte & 0xFF) / 8.225806451612904 + 0.5);
                // Dividing by 255/31, adding 0.5 and truncating rounds to the nearest value in
                // 0..31: 255 gives 31.5 and then 31, and 128 gives 16.06 and then 16. The mask
                // keeps five bits.
                redFive &= 0x1F;

                int greenFive = (int) ((greenByte & 0xFF) / 8.225806451612904 + 0.5);
                greenFive &= 0x1F;

                int blueFive = (int) ((blueByte & 0xFF) / 8.225806451612904 + 0.5);
                blueFive &= 0x1F;

                // Blue fills bits 0-4, green bits 5-9 and red bits 10-14, and bit 15 stays zero.
                // Pure red gives 0x7C00, which is written as 0x00 and then 0x7C.
                int customColor = blueFive;
                customColor |= (greenFive << 5);
                customColor |= (redFive << 10);
                byte firstByte = (byte) (customColor & 0xFF);
                byte secondByte = (byte) ((customColor & 0xFF00) >> 8);

                destination[dst++] = firstByte;
                destination[dst++] = secondByte;
            }
        }
    }
}
