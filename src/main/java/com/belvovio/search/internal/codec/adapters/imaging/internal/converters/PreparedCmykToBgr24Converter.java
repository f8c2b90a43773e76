package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

public class PreparedCmykToBgr24Converter extends PixelConverter {
    public PreparedCmykToBgr24Converter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourcePalette,
                                        Rectangle clipRectangle, PixelFormat destPalette, int destinationLineSize) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourcePalette, clipRectangle.copy(),
                destPalette, destinationLineSize);
    }

    @Override
    protected void convertLine(byte[] source, int lineOffset, int lineColumnBitOffset,
                               int width, int height,
                               byte[] destination, int destinationLineOffset, int destinationLineSize) {
        sourcePalette.getChannelCount();

        for (int row = 0; row < height; row++) {
            int lineStart = lineOffset + lineSize * row;
            int dst = destinationLineOffset + row * destinationLineSize;
            int src = lineStart;
            for (int col = 0; col < width; col++) {
                // Since c = 1 - byte/255, 1 - c is byte/255, so each output is channel * fourth /
                // 255; bytes 255 and 255 give 255, and 100 and 0 give 0.
                double c = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double m = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double y = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double k = 1.0 - ((source[src++] & 0xFF) / 255.0);

                // The product stays within 0..255, and the cast truncates it; results over 127
                // become negative bytes that hold the same unsigned value.
                destination[dst++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - c) * (1.0 - k)));
                destination[dst++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - m) * (1.0 - k)));
                destination[dst++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - y) * (1.0 - k)));
            }
        }
    }
}
