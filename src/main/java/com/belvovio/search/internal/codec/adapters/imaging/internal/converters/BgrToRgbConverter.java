package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

/**
 * Class converter from Bgr to Rgb.
 *
 */
public class BgrToRgbConverter extends PixelConverter
{
    /**
     * Constructor converter from Bgr to Rgb.
     *
     * @param width Width of the images in pixels.
     * @param height Height of the image in pixels.
     */
    public BgrToRgbConverter(int width, int height, int stride, PixelFormat sourcePixelFormat, Rectangle2 clip,
                             PixelFormat destinationPixelFormat, int unusedPixelDataBits)
    {
        super(width, height, stride, sourcePixelFormat, clip.copy(), destinationPixelFormat, unusedPixelDataBits);
    }

    /**
     * Actual conversion method for Bgr to Rgb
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
            // Three bytes per pixel on both sides; sourceBit is not used, so pixels must start on
            // a byte boundary.
            int srcIndex = src;
            for (int index = 0; index < width; index++)
            {
                byte blue = source[srcIndex++];
                byte green = source[srcIndex++];
                byte red = source[srcIndex++];

                // Only the first and third bytes trade places; green stays in the middle.
                destination[dest++] = red;
                destination[dest++] = green;
                destination[dest++] = blue;
            }
        }
    }
}
