package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

public class IndexedCmykToBgra32Converter extends PixelConverter {
    public IndexedCmykToBgra32Converter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourcePalette, Rectangle clipRectangle, PixelFormat destPalette, int destinationLineSize) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourcePalette, clipRectangle.copy(), destPalette, destinationLineSize);
    }

    @Override
    protected void convertLine(byte[] source, int lineOffset, int lineColumnBitOffset, int width, int height, byte[] destination, int destinationLineOffset, int destinationLineSize) {

        for (int row = 0; row < height; row++) {
            int lineStart = lineOffset + lineSize * row;
            int dst = destinationLineOffset + row * destinationLineSize;

            for (int col = 0; col < width; col++) {
                // With a channel count of 5, column 2 starts at lineStart + 10, and any channels
                // after the fourth are skipped.
                int src = col * this.sourcePalette.getChannelCount() + lineStart;
                double c = 1.0D - (double)(source[(src++)] & 255) / 255.0D;
                double m = 1.0D - (double)(source[(src++)] & 255) / 255.0D;
                double y = 1.0D - (double)(source[(src++)] & 255) / 255.0D;
                double k = 1.0D - (double)(source[(src++)] & 255) / 255.0D;

                // The double is already within 0..255, so the (int) cast only truncates it before
                // it is narrowed to a byte.
                destination[(dst++)] = ((byte)(int)(MathUtil.max(0.0D, MathUtil.min(255.0D, 255.0D * (1.0D - c) * (1.0D - k)))));
                destination[(dst++)] = ((byte)(int)(MathUtil.max(0.0D, MathUtil.min(255.0D, 255.0D * (1.0D - m) * (1.0D - k)))));
                destination[(dst++)] = ((byte)(int)(MathUtil.max(0.0D, MathUtil.min(255.0D, 255.0D * (1.0D - y) * (1.0D - k)))));
                // The last output byte is always 0xFF.
                destination[(dst++)] = ((byte)-1);
            }
        }
    }
}
