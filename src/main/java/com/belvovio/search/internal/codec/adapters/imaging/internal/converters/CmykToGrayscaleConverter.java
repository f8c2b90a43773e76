package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

public class CmykToGrayscaleConverter extends PixelConverter {
    public CmykToGrayscaleConverter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourcePalette,
                                    Rectangle clipRectangle, PixelFormat destPalette, int destinationLineSize) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourcePalette, clipRectangle.copy(),
                destPalette, destinationLineSize);
    }

    @Override
    protected void convertLine(byte[] source, int lineOffset, int lineColumnBitOffset,
                               int width, int height,
                               byte[] destination, int destinationLineOffset, int destinationLineSize) {
        for (int row = 0; row < height; row++) {
            // Only one destination byte is written per pixel, but source rows still step by the
            // full source stride.
            int lineStart = lineOffset + lineSize * row;
            int dst = destinationLineOffset + row * destinationLineSize;
            int src = lineStart;
            for (int col = 0; col < width; col++) {
                double c = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double m = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double y = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double k = 1.0 - ((source[src++] & 0xFF) / 255.0);

                // With c = 1 - byte/255 this equals cByte * kByte / 255; for example, bytes 200
                // and 255 give red = 200.
                double red = 255.0 * (1.0 - c) * (1.0 - k);
                red = MathUtil.max(0.0, MathUtil.min(255.0, red));

                double green = 255.0 * (1.0 - m) * (1.0 - k);
                green = MathUtil.max(0.0, MathUtil.min(255.0, green));

                double blue = 255.0 * (1.0 - y) * (1.0 - k);
                blue = MathUtil.max(0.0, MathUtil.min(255.0, blue));

                // Rec. 709 luma weights
                byte grayValue = (byte) (0.2126 * red + 0.7152 * green + 0.0722 * blue);

                // The luma is truncated rather than rounded, so pure red 255 gives 0.2126 * 255 =
                // 54.2 and is stored as 54. The weights sum to 1, so white stays 255.
                destination[dst++] = grayValue;
            }
        }
    }
}
