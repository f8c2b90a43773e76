package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

/**
 * Specific pixel converter to convert from Rgb555 to Bgra.
 *
 */
public class Rgb555ToBgraConverter extends PixelConverter
{
    /**
     * Constructor converter from Rgb555 to Bgra.
     *
     * @param width Width of the images in pixels.
     * @param height Height of the image in pixels.
     */
    public Rgb555ToBgraConverter(int width, int height, int stride, PixelFormat sourcePixelFormat, Rectangle2 clip,
                                 PixelFormat destinationPixelFormat, int unusedPixelDataBits)
    {
        super(width, height, stride, sourcePixelFormat, clip.copy(), destinationPixelFormat, unusedPixelDataBits);
    }

    /**
     * Actual conversion method for Rgb555 to Bgra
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
            int dest = (line * destinationBit) + destByteOffset;
            for (int index = 0; index < width; index++)
            {
                // Two bytes per source pixel; sourceBit is not used, so source pixels must start
                // on a byte boundary.
                int src = index * 2;

                // Little-endian 16-bit pixel: red in bits 10 to 14, green in 5 to 9, blue in 0 to
                // 4; bit 15 is ignored.
                int rgb555 = ((source[srcIndex + src] & 0xFF)) |
                        (((source[srcIndex + src + 1] & 0xFF)) << 8);
                // Scales 5-bit channels to 0..255 with rounding from + 0.5. For example, 1 gives 8
                // and 31 gives 255.
                double col = 255.0 / 31.0;

                byte red = (byte) (int) (col * ((rgb555 & 0x7C00) >> 10) + 0.5);
                byte green = (byte) (int) (col * ((rgb555 & 0x03E0) >> 5) + 0.5);
                byte blue = (byte) (int) (col * (rgb555 & 0x001F) + 0.5);

                // Four bytes per destination pixel, in blue, green, red, alpha order.
                destination[dest++] = blue;
                destination[dest++] = green;
                destination[dest++] = red;
                // Alpha is always fully opaque.
                destination[dest++] = (byte) 0xFF;
            }
        }
    }
}
