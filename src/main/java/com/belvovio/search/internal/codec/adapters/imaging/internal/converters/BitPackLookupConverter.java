package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.IndexedPaletteMapper;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

/**
 * Specific pixel converter which uses lookup table and
 * involves bit packing.
 *
 */
public class BitPackLookupConverter extends ByteLookupConverter
{
    /**
     * Holds a partially filled output byte between loop steps; it is cleared after every write.
     */
    private byte byteToWrite;

    /**
     * Constructor for bit packing pixel converter.
     * Can be used in different color spaces.
     *
     * @param width Width of the images in pixels.
     * @param height Height of the image in pixels.
     */
    public BitPackLookupConverter(int width, int height, int stride, Palette sourcePalette, PixelFormat sourcePixelFormat, Rectangle2 clip,
                                  int unusedPixelDataBits, Palette destinationPalette, PixelFormat destinationPixelFormat,
                                  int sourcePaletteType, IndexedPaletteMapper indexedPalette, int ditherPalette)
    {
        super(width, height, stride, sourcePalette, sourcePixelFormat, clip.copy(), unusedPixelDataBits, destinationPalette,
                destinationPixelFormat, sourcePaletteType, indexedPalette, ditherPalette);
    }

    /**
     * Convert file contents from one to another pixel format
     * using bit packing.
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
        int bitCount = sourceBit + width * this.sourceBitsPerPixel;

        int byteCount = ((bitCount - 1) / 8) - (sourceBit / 8) + 1;

        // Number of source bytes packed into one output byte. For example, 4 bits to 1 bit gives
        // 4, each source byte adding 8 / 4 = 2 bits.
        int groupCount = this.sourceBitsPerPixel / this.destinationBitsPerPixel;
        int bitsPerGroup = groupCount * 8;
        int bitsPerDestGroup = 8 / groupCount;
        // Slot of the output byte that the first source byte fills.
        int startGroupIndex = (sourceBit % bitsPerGroup) / 8;

        // 1 when this call reaches the last source byte of the line, so a partial byte must be flushed
        int bitIndex = ((bitCount - 1) / 8) == ((this.sourceRectangle.getRight() * this.sourceBitsPerPixel - 1) / 8) ? 1 : 0;

        for (int line = 0; line < numberOfLines; line++)
        {
            int src = sourceByteOffset + this.sourceLineSize * line;
            int dest = line * destinationBit + destByteOffset;
            int grpIndex = startGroupIndex ;
            for (int index = 0; index < byteCount; index++)
            {
                byte compoundByte = source[src++];
                // The inherited table keeps the converted pixels in the high bits; the right shift
                // moves them into slot grpIndex.
                byte destByte = this.lookupTable[compoundByte & 0xFF];
                destByte = (byte) ((destByte & 0xFF) >> (bitsPerDestGroup * grpIndex));
                this.byteToWrite = (byte) ((this.byteToWrite & 0xFF) | ((destByte&0xFF))) ;
                grpIndex++;
                if (grpIndex == groupCount)
                {
                    grpIndex = 0;
                    destination[dest++] = this.byteToWrite;
                    byteToWrite = 0;
                }
            }

            // A partial byte is written only at the real end of the source line; otherwise it
            // stays in byteToWrite.
            if (bitIndex == 1)
            {
                if (grpIndex > 0)
                {
                    // dest is not advanced because nothing more is written for this line.
                    destination[dest] = this.byteToWrite;
                    byteToWrite = 0;
                }
            }
        }
    }
}
