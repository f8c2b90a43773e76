package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

/**
 * Specific converter from Rgb to Rgb555.
 *
 */
public class RgbToRgb555Converter extends PixelConverter
{
    /**
     * Constructor converter from Rgb to Rgb555.
     *
     * @param width Width of the images in pixels.
     * @param height Height of the image in pixels.
     */
    public RgbToRgb555Converter(int width, int height, int stride, PixelFormat sourcePixelFormat, Rectangle2 clip,
                                PixelFormat destinationPixelFormat, int unusedPixelDataBits)
    {
        super(width, height, stride, sourcePixelFormat, clip.copy(), destinationPixelFormat, unusedPixelDataBits);
    }

    /**
     * Actual conversion method for Rgb to Rgb555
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
            int srcIndex = sourceByteOffset + this.sourceLineSize * line;
            int dest = line * destinationBit + destByteOffset;
            for (int index = 0; index < width; index++)
            {
                // Three bytes per source pixel; sourceBit is not used.
                int src = index * 3 + srcIndex;
                // The first byte is read as red; the values are signed here, and the & 0xFF below
                // restores 0..255.
                int red = source[src++];
                int green = source[src++];
                int blue = source[src++];

                // Dividing by 255 / 31 with + 0.5 rounds to 5 bits. For example, 255 gives 31 and
                // 128 gives 16.
                double col = 255.0 / 31.0;

                // Blue goes in bits 0 to 4, green in 5 to 9 and red in 10 to 14; bit 15 stays 0.
                int rgb555 = (0x1F & (int) ((blue & 0xFF) / col + 0.5)) |
                        ((0x1F & (int) ((green & 0xFF) / col + 0.5)) << 5) |
                        ((0x1F & (int) ((red & 0xFF) / col + 0.5)) << 10);

                // Written little-endian, low byte first, two bytes per pixel.
                destination[dest++] = (byte)(rgb555 & 0xFF);
                destination[dest++] = (byte)((rgb555 & 0xFF00) >> 8);
            }
        }
    }
}
