/*
 * Converts four-byte source pixels into three-byte output pixels for the base class's convert,
 * which supplies the start offset, the row count and the destination row capacity. Each source
 * byte is read as an inverted ink level, so 255 means no ink. The output bytes come from the
 * third, second and first source channels, in that order.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;

public class CmykToBgr24Converter extends PixelConverter {
    public CmykToBgr24Converter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourcePalette,
                                Rectangle clipRectangle, PixelFormat destPalette, int destinationLineSize) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourcePalette, clipRectangle.copy(),
                destPalette, destinationLineSize);
    }

    @Override
    protected void convertLine(byte[] source, int lineOffset, int lineColumnBitOffset,
                               int width, int height,
                               byte[] destination, int destinationLineOffset, int destinationLineSize) {
        int sourceLineOffset = lineOffset;
        for (int row = 0; row < height; row++) {
            int dst = destinationLineOffset + row * destinationLineSize;
            int src = sourceLineOffset;
            for (int col = 0; col < width; col++) {
                // Since c = 1 - byte/255, the 1 - c used below is just byte/255; a third byte of
                // 255 with a fourth byte of 128 gives 255 * 1 * 128/255 = 128.
                double c = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double m = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double y = 1.0 - ((source[src++] & 0xFF) / 255.0);
                double k = 1.0 - ((source[src++] & 0xFF) / 255.0);

                destination[dst++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - y) * (1.0 - k)));
                destination[dst++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - m) * (1.0 - k)));
                destination[dst++] = (byte) MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - c) * (1.0 - k)));
            }

            // The source start moves by the full source stride rather than by the bytes read, so
            // any padding at the end of a line is skipped.
            sourceLineOffset += lineSize;
        }
    }
}
