/*
 * Repacks packed sub-byte pixel indices into another packed depth by table lookup. The constructor
 * precomputes, for every possible source byte value, the destination bytes it expands to, one
 * 256-entry slice per destination byte, mapping each pixel through palette colors, raw values or
 * an indexed mapping chosen by sourcePaletteType. convertLine then pushes whole source bytes
 * through those slices, skipping groups before the starting bit on the first byte and stopping
 * once the line's destination byte count is reached. The inherited bit depths are read only after
 * the super call has set them.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.codec.adapters.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.IndexedPaletteMapper;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

/**
 * Specific pixel converter which uses lookup table.
 * Used when the object has less than 8 bits per pixel.
 *
 */
public class ByteLookupConverter extends PixelConverter
{
    /**
     * Holds groupCount slices of 256 bytes; entry g*256+b is the g-th destination byte produced
     * from source byte b.
     */
    protected final byte[] lookupTable;
    /**
     * Number of destination bytes one source byte expands to, forced to at least 1 by the
     * constructor.
     */
    private int groupCount;
    /**
     * Source bits feeding each destination byte, used by convertLine to find the starting group
     * from a bit offset.
     */
    private final int bitsPerGroup;

    /**
     * Constructor pixel converter from less than one byte per pixel.
     * Can be used in different color spaces.
     *
     * @param width Width of the images in pixels.
     * @param height Height of the image in pixels.
     */
    public ByteLookupConverter(int width, int height, int stride, Palette sourcePalette, PixelFormat sourcePixelFormat, Rectangle2 clip,
                               int unusedPixelDataBits, Palette destinationPalette, PixelFormat destinationPixelFormat,
                               int sourcePaletteType ,IndexedPaletteMapper indexedPalette, int ditherPalette)
    {
        super(width, height, stride, sourcePixelFormat, clip.copy(), destinationPixelFormat, unusedPixelDataBits);
        if (sourcePalette == null)
            throw new ArgumentNullException("sourcePalette");

        if (destinationPalette == null)
            throw new ArgumentNullException("destinationPalette");

        {
            // Getting maximum possible colors for source pixel type
            int sourceColorCount = (int) MathUtil.pow(2.0, sourceBitsPerPixel);
            int sourceColorsInByte = 8 / sourceBitsPerPixel;
            int sourceIndexBitMask = sourceColorCount - 1;

            // Getting maximum possible colors for destination pixel type
            int destinationColorCount = (int) MathUtil.pow(2.0, destinationBitsPerPixel);
            int destinationIndexBitMask = destinationColorCount - 1;
            int destinationColorsInByte = 8 / destinationBitsPerPixel;

            // For example, a 1-bit source (8 pixels per byte) to a 4-bit destination (2 per byte)
            // gives 4 groups, while a deeper source than destination gives 0 here.
            this.groupCount = sourceColorsInByte / destinationColorsInByte;
            int destinationSaveColorsInByte = destinationColorsInByte;
            // When the destination packs more pixels per byte than the source, each source byte
            // maps to one destination byte holding all its pixels in the high bits, e.g. 4-bit to
            // 1-bit puts 2 pixels in the top 2 bits.
            if (this.groupCount == 0)
            {
                this.groupCount = 1;
                destinationSaveColorsInByte = sourceColorsInByte;
            }

            // In the 1-bit to 4-bit case, 8/4 = 2 source bits feed each destination byte.
            this.bitsPerGroup = 8 / this.groupCount;

            // Filling lookup table with required palette
            this.lookupTable = new byte[256 * this.groupCount];

            // 1 maps through palette colors, 0 uses the bit values directly, anything else uses the indexed mapping
            if (sourcePaletteType == 1)
            {
                int[] paletteColors = ensureCapacity(sourcePalette, sourceBitsPerPixel).getPaletteColors();

                for (int index = 0; index < 256; index++)
                {
                    // shift walks the whole source byte from its high-order pixel down and is not
                    // reset between groups, so group g continues with the pixels after group g-1.
                    int shift = 8 - sourceBitsPerPixel;
                    int insideByteColorIndex = 0;
                    int offset = 0;
                    while (insideByteColorIndex < sourceColorsInByte)
                    {
                        byte currentColor = 0;
                        // dstShift restarts for every destination byte so its first pixel lands in
                        // the top bits.
                        int dstShift = 8 - destinationBitsPerPixel;
                        for (int colorShift = 0; colorShift < destinationSaveColorsInByte; colorShift++)
                        {

                            int sourceColorIndex = paletteColors[index>>shift & sourceIndexBitMask];

                            // A nearest-color index too wide for the destination depth is replaced
                            // by the ditherPalette index.
                            int dstColorIndex = destinationPalette.getNearestColorIndex(sourceColorIndex);
                            if(dstColorIndex > destinationIndexBitMask)
                                dstColorIndex = ditherPalette;

                            // Copying result to destination color
                            currentColor |= dstColorIndex << dstShift & 0xFF;
                            shift -= sourceBitsPerPixel;
                            dstShift -= destinationBitsPerPixel;
                        }

                        // Each group goes into its own slice, so offset advances by 256 per group.
                        this.lookupTable[index + offset] = currentColor ;
                        offset += 256;
                        insideByteColorIndex += destinationSaveColorsInByte;
                    }
                }
            }
            else if(sourcePaletteType == 0)
            {
                for (int index = 0; index < 256; index++)
                {

                    int shift = 8 - sourceBitsPerPixel;
                    int insideByteColorIndex = 0;
                    int offset = 0;
                    while (insideByteColorIndex < sourceColorsInByte)
                    {
                        byte currentColor = 0;
                        int dstShift = 8 - destinationBitsPerPixel;
                        for (int colorShift = 0; colorShift < destinationSaveColorsInByte; colorShift++)
                        {
                            // The source index is used unchanged as the destination index, with
                            // the same width cap as the palette branch.
                            int dstIndex = index>>shift & sourceIndexBitMask;
                            if(dstIndex > destinationIndexBitMask)
                            {
                                dstIndex = ditherPalette;
                            }

                            // Copying result to destination color
                            currentColor |= dstIndex << dstShift & 0xFF;
                            shift -= sourceBitsPerPixel;
                            dstShift -= destinationBitsPerPixel;
                        }

                        this.lookupTable[index + offset] = currentColor ;
                        offset += 256;
                        insideByteColorIndex += destinationSaveColorsInByte;
                    }
                }

            }

            else
            {
                // colorSequence is indexed by source pixel value and gives the destination index
                // directly, with no width cap applied below.
                byte[] colorSequence = applyIndexedConverter(indexedPalette, sourcePixelFormat,
                        destinationPixelFormat, sourceColorCount, destinationColorCount);


                for (int index = 0; index < 256; index++)
                {

                    int shift = 8 - sourceBitsPerPixel;
                    int insideByteColorIndex = 0;
                    int offset = 0;
                    while (insideByteColorIndex < sourceColorsInByte)
                    {
                        byte currentColor = 0;
                        int dstShift = 8 - destinationBitsPerPixel;
                        for (int colorShift = 0; colorShift < destinationSaveColorsInByte; colorShift++)
                        {
                            int dstIndex = colorSequence[index>>shift & sourceIndexBitMask];
                            currentColor |= (dstIndex & 0xFF) << dstShift & 0xFF;
                            shift -= sourceBitsPerPixel;
                            dstShift -= destinationBitsPerPixel;
                        }

                        this.lookupTable[index + offset] = currentColor ;
                        offset += 256;
                        insideByteColorIndex += destinationSaveColorsInByte;
                    }
                }
            }
        }

    }

    /**
     * Convert image from less than one byte per pixel to the destination
     * pixel format using lookup table.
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
        int bitCount = width * this.sourceBitsPerPixel;
        // Counts source bytes the pixel run touches, partial first and last bytes included:
        // sourceBit 2, width 5 at 1 bit per pixel gives ((2+5-1)/8)-0+1 = 1.
        int byteCount = ((sourceBit + width * this.sourceBitsPerPixel - 1) / 8) - (sourceBit / 8) + 1;
        // Destination byte position matching sourceBit; continuing the example with 4 groups,
        // 2*4/8 = 1.
        int startByte = (sourceBit * this.groupCount / 8);
        // Number of destination bytes to write for the line; in the example (7*4-1)/8 - 1 + 1 = 3.
        int endByte = (((bitCount + sourceBit) * this.groupCount - 1) / 8) - startByte + 1;

        // Group of the first source byte where sourceBit falls: (2/2)%4 = 1, so slice 0 is
        // skipped.
        int groupIndex = (sourceBit / this.bitsPerGroup) % this.groupCount;

        for (int line = 0; line < numberOfLines; line++)
        {
            // Rows advance by sourceLineSize in the source and by destinationBit in the
            // destination.
            int src = sourceByteOffset + this.sourceLineSize * line;
            int dest = line * destinationBit + destByteOffset;
            // The starting slice is recomputed for every line because offset and currentGroup are
            // cleared after the first byte.
            int offset = groupIndex * 256;

            int index = 0;
            int currentGroup = groupIndex;

            for (int srcIndex = 0; srcIndex < byteCount; srcIndex++)
            {
                byte sampleByte = source[src++];
                // The first byte copies from currentGroup onward, later bytes copy every group,
                // and the total never passes endByte; in the example min(4, 3, 3) = 3 bytes from
                // slices 1 to 3.
                int copyCount = MathUtil.min(MathUtil.min(this.groupCount, (this.groupCount - currentGroup)), (endByte - index));
                for (int i = 0; i < copyCount; i++)
                {
                    byte compoundByte = this.lookupTable[offset + (sampleByte & 0xFF)];
                    destination[dest + index] = compoundByte;
                    index++;
                    offset += 256;
                }

                // After the first source byte of a line, every later byte starts at slice 0.
                offset = 0;
                currentGroup = 0;
            }
        }
    }
}
