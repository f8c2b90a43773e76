package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

/**
 * Specific converter from CMYK to RGB.
 *
 */
public class CmykToRgbaConverter2 extends PixelConverter
{
    /**
     * Constructor converter from CMYK to RGB.
     *
     * @param width Width of the images in pixels.
     * @param height Height of the image in pixels.
     */
    public CmykToRgbaConverter2(int width, int height, int stride, PixelFormat sourcePixelFormat,Rectangle2 clip,
                                PixelFormat destinationPixelFormat, int unusedPixelDataBits)
    {
        super(width, height, stride, sourcePixelFormat, clip.copy(), destinationPixelFormat, unusedPixelDataBits);
    }

    /**
     * Actual conversion method for Cmyk to Argb
     * without different bit alignment.
     *
     * @param source Source byte buffer.
     * @param sourceByteOffset Offset of the first data byte.
     * @param sourceBit Bit shift for the first pixel.
     * @param width Line width in pixels.
     * @param numberOfLines Number of lines to process.
     * @param destination Destination byte buffer.
     * @param destByteOffset Offset of the first data byte.
     * @param destinationBit Destination line stride in bytes.
     */
    @Override
    protected void convertLine(byte[] source, int sourceByteOffset, int sourceBit, int width,
                               int numberOfLines, byte[] destination, int destByteOffset,
                               int destinationBit)
    {
        this.sourcePalette.prepare();
        for (int line = 0; line < numberOfLines; line++)
        {
            int src = sourceByteOffset + this.sourceLineSize * line;
            int dest = line * destinationBit + destByteOffset;
            int srcIndex = src;
            for (int index = 0; index < width; index++)
            {

                // Each source pixel takes three bytes, and a source byte of 0 gives a value of
                // 1.0; k is derived, not read.
                double c = 1 - (source[srcIndex++] & 0xFF) / 255.0;
                double m = 1 - (source[srcIndex++] & 0xFF) / 255.0;
                double y = 1 - (source[srcIndex++] & 0xFF) / 255.0;
                double k;

                // k is the smallest of c, m and y, capped at 1.0.
                k = MathUtil.min( MathUtil.min(MathUtil.min(1.0, c), m), y);

                double red;
                double green;
                double blue;

                // With k at about 1.0 the division below would be by nearly zero, so all three
                // outputs are set to 0.
                if (MathUtil.abs(k - 1.0) < 0.001)
                {
                    red = 0;
                    green = 0;
                    blue = 0;
                }
                else
                {
                    // For example, c 0.8, m 0.5, y 0.5 give k 0.5 and red (0.8 - 0.5) / 0.5 = 0.6.
                    red = (c - k) / (1.0 - k);
                    green = (m - k) / (1.0 - k);
                    blue = (y - k) / (1.0 - k);
                }

                int minimalValue = 0;
                int maximalValue = 255;
                // Clamped to 0..255 and truncated by the cast; four bytes are written per pixel,
                // the last one being k * 255.
                destination[dest++] = (byte)MathUtil.max(minimalValue, MathUtil.min(255, (maximalValue * red)));
                destination[dest++] = (byte)MathUtil.max(minimalValue, MathUtil.min(255, (maximalValue * green)));
                destination[dest++] = (byte)MathUtil.max(minimalValue, MathUtil.min(255, (maximalValue * blue)));
                destination[dest++] = (byte)MathUtil.max(minimalValue, MathUtil.min(255, (maximalValue * k)));

            }
        }
    }
}
