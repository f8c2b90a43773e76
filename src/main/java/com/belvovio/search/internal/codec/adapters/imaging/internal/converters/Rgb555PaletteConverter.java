package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

/**
 * Specific pixel converter to convert from Rgb555 to palette image.
 *
 */
public class Rgb555PaletteConverter extends PackedPaletteConverter
{
    /**
     * Collects destination indices until a byte is full or the line ends; cleared after each
     * write.
     */
    private byte pendingByte;

    /**
     * Constructor converter from Rgb555 to palette.
     *
     * @param width Width of the images in pixels.
     * @param height Height of the image in pixels.
     * @param destinationPalette Destination palette.
     * @param ditherIndex Color index used when the found index exceeds the allowed range.
     */
    public Rgb555PaletteConverter(int width, int height, int stride, PixelFormat sourcePixelFormat, Rectangle2 clip,
                               PixelFormat destinationPixelFormat, int unusedPixelDataBits,
                               Palette destinationPalette, int ditherIndex)
    {
        super(width, height, stride, sourcePixelFormat, clip.copy(), destinationPixelFormat, unusedPixelDataBits, destinationPalette, ditherIndex);
    }

    /**
     * Actual conversion method for Rgb555 to palette with different
     * bit alignment.
     *
     * @param source Source byte buffer.
     * @param sourceByteOffset Offset of the first data byte.
     * @param sourceBit Bit shift for the first pixel.
     * @param width Line width in pixels.
     * @param numberOfLines Number of lines to process.
     * @param destination Destination byte buffer.
     * @param destByteOffset Offset of the first data byte.
     * @param destinationBit Destination line stride in bytes.
     * @param destBitShift Bit index for the first pixel.
     */
    @Override
    protected void convertWithShift(byte[] source, int sourceByteOffset, int sourceBit, int width,
                                                      int numberOfLines, byte[] destination, int destByteOffset,
                                                      int destinationBit, int destBitShift)
    {
        for (int line = 0; line < numberOfLines; line++)
        {
            int srcIndex = sourceByteOffset + this.sourceLineSize * line;
            int dest = line * destinationBit + destByteOffset;
            int shift = destBitShift;
            for (int index = 0; index < width; index++)
            {
                int srcByte = index * 2;
                // Little-endian 16-bit pixel: red in bits 10 to 14, green in 5 to 9, blue in 0 to
                // 4; bit 15 is ignored.
                int rgb555 = ((source[srcIndex + srcByte] & 0xFF)) |
                        (((source[srcIndex + srcByte + 1] & 0xFF)) << 8);

                // Scales 5-bit channels to 0..255 with rounding from + 0.5. For example, 31 gives
                // 255 and 16 gives 132.
                double col = 255.0 / 31.0;

                int red = (int) (col * ((rgb555 & 0x7C00) >> 10) + 0.5);
                int green = (int) (col * ((rgb555 & 0x03E0) >> 5) + 0.5);
                int blue = (int) (col * (rgb555 & 0x001F) + 0.5);

                // Fully opaque, so only the color takes part in the nearest color match.
                int rgb = 0xFF << 24 | (red << 16) | (green << 8) | blue;

                int destColor = this.destinationPalette2.getNearestColorIndex(rgb);

                // An index above maxColorIndex would not fit the destination pixel width, so
                // ditherIndex takes its place.
                if (destColor > this.maxColorIndex)
                    destColor = this.ditherIndex;

                // The first pixel goes into the highest slot; shift then moves down one
                // destination pixel width.
                this.pendingByte = (byte) ((this.pendingByte & 0xFF) | (byte) (destColor << shift));
                shift -= this.destinationBitsPerPixel;
                // The byte is flushed when full or at the end of the line, so a short last byte is
                // still written; shift restarts at unusedBits.
                if (shift < 0 || index + 1 == width)
                {
                    shift = this.unusedBits;
                    destination[dest++] = pendingByte;
                    this.pendingByte = 0;
                }
            }
        }
    }
}
