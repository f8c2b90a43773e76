package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

/**
 * Class converter from Rgb to Gray.
 *
 */
public class RgbToGrayConverter extends PixelConverter
{
    /**
     * Constructor converter from Rgb to Gray.
     *
     * @param width Width of the images in pixels.
     * @param height Height of the image in pixels.
     */
    public RgbToGrayConverter(int width, int height, int stride, PixelFormat sourcePixelFormat,Rectangle2 clip,
                              PixelFormat destinationPixelFormat, int unusedPixelDataBits)
    {
        super(width, height, stride, sourcePixelFormat, clip.copy(), destinationPixelFormat, unusedPixelDataBits);
    }

    /**
     * Actual conversion method for Rgb to Gray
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
        for (int line = 0; line < numberOfLines; line++)
        {
            int src = sourceByteOffset + this.sourceLineSize * line;
            int dest = line * destinationBit + destByteOffset;
            int srcIndex = src;
            for (int index = 0; index < width; index++)
            {
                // Source pixels are three bytes in blue, green, red order.
                byte b = source[srcIndex++];
                byte g = source[srcIndex++];
                byte r = source[srcIndex++];

                // Rec. 709 luma weights; they sum to 1, so the result stays in 0..255.
                double gray = 0.2126 * (r & 0xFF) + 0.7152 * (g & 0xFF) + 0.0722 * (b & 0xFF);

                // The cast drops the fraction, for example 100.9 becomes 100; one byte per
                // destination pixel.
                destination[dest++] = (byte) gray;
            }
        }
    }
}
