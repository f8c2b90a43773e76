package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.codec.adapters.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.CachedColorMap;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.IndexedPaletteMapper;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

/**
 * Specific pixel converter for case, when source and destination
 * images have the same pixel format, that less than one byte per pixel.
 */
public final class IndexedPackedConverter extends PixelConverter
{
    /**
     * One entry per possible source byte (256 in all); each entry is that byte with every packed
     * pixel index remapped, so a whole byte converts in one lookup.
     */
    private final byte[] lookupTable;

    /**
     * Constructor pixel converter for equal pixel formats less than one byte per pixel.
     *
     * @param height Height of the image in pixels.
     */
    public IndexedPackedConverter(int width, int height, int stride, Palette sourcePalette, PixelFormat sourcePixelFormat, Rectangle2 clip,
                           int unusedPixelDataBits, Palette destinationPalette, int sourcePaletteType,
                           IndexedPaletteMapper indexedPalette, int ditherPalette)
    {
        // The source format is passed as the destination format as well, so both sides have the
        // same bits per pixel and a byte maps to a byte of the same layout.
        super(width, height, stride, sourcePixelFormat, clip.copy(), sourcePixelFormat, unusedPixelDataBits);

        if (sourcePalette == null)
            throw new ArgumentNullException("sourcePalette");

        if (destinationPalette == null)
            throw new ArgumentNullException("destinationPalette");

        // Filling lookup table
        lookupTable = new byte[256];
        // For example, 4 bits per pixel gives 16 colors, a mask of 0x0F and 2 pixels per byte.
        int sourceColorCount = (int) MathUtil.pow(2.0,sourceBitsPerPixel);
        Palette destinationPal = null;
        int sourceColorsInByte = 8/sourceBitsPerPixel;
        int sourceIndexBitMask = sourceColorCount-1;
        // The destination mask equals the source mask because both formats match; any index wider
        // than this would spill into the neighbouring pixel.
        int destinationIndexBitMask = sourceIndexBitMask;

        // 2 selects the indexed palette mapping
        if(sourcePaletteType == 2)
        {
            byte[] colorSequence = applyIndexedConverter(indexedPalette,
                    sourcePixelFormat, sourcePixelFormat, sourceColorCount, sourceColorCount);

            for (int index = 0; index < 256; index++)
            {
                // The first pixel of a byte sits in its most significant bits, so the shift starts
                // at the top and moves down one pixel width per step.
                int shift = 8 - sourceBitsPerPixel;
                byte result = 0;

                for (int colorIndex = 0; colorIndex < sourceColorsInByte; colorIndex++)
                {
                    // The & 0xFF turns the signed mapped byte into 0..255 before it is shifted
                    // into its slot.
                    result |= (colorSequence[index>>shift & sourceIndexBitMask] & 0xFF) << shift & 0xFF;
                    shift -= sourceBitsPerPixel;
                }

                lookupTable[index] = result;
            }
        }
        else
        {
            int[] paletteColors = ensureCapacity(sourcePalette, sourceBitsPerPixel).getPaletteColors();
            CachedColorMap colorMap = new CachedColorMap(destinationPalette);

            for (int index = 0; index < 256; index++)
            {
                int shift = 8 - sourceBitsPerPixel;
                byte result = 0;

                for (int colorIndex = 0; colorIndex < sourceColorsInByte; colorIndex++)
                {
                    int sourceIndex = paletteColors[index>>shift & sourceIndexBitMask];
                    int dstIndex = colorMap.lookupIndex(sourceIndex);
                    if(dstIndex>destinationIndexBitMask)
                    {
                        // ditherPalette is written as is, so it has to fit in the mask to keep the
                        // other pixels of the byte intact.
                        dstIndex = ditherPalette;
                    }
                    result |= dstIndex << shift & 0xFF;
                    shift -= sourceBitsPerPixel;
                }

                lookupTable[index] = result;
            }
        }
    }

    /**
     * Convert palette colors to indices of another
     * palette via lookup table.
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
        // Counts the bytes touched by the line's bits. For example, sourceBit 2, width 5 and 2
        // bits per pixel give (2 + 10 - 1) / 8 - 0 + 1 = 2 bytes.
        int byteCount = ((sourceBit + width * this.sourceBitsPerPixel - 1) / 8) - (sourceBit / 8) + 1;
        for (int line = 0; line < numberOfLines; line++)
        {
            int src = sourceByteOffset + this.sourceLineSize * line;
            // destinationBit is used here as the destination stride in bytes.
            int dest = line * destinationBit + destByteOffset;
            for (int index = 0; index < byteCount; index++)
            {
                // We copy entire byte via lookup table because the content is already correctly aligned
                destination[dest + index] = lookupTable[(source[src + index] & 0xFF)];
            }
        }
    }
}
