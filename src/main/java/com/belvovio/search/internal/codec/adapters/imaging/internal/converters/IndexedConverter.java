/*
 * Base for converters whose source pixels are palette indices packed into bytes. On the first
 * convertLine call it asks the subclass, through buildLookupTable, for a 256-entry table that maps
 * each source byte value to the converted bytes of every pixel packed in it. convertLine then
 * copies slices of those entries into the output, trimming partial bytes at the start and end of
 * each row. The palette must be supplied at construction, and the fields derived there set the
 * shape of each table entry.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.codec.adapters.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

public abstract class IndexedConverter extends PixelConverter {

    /**
     * Mask for the low sourceBitsPerPixel bits, 2^bits - 1; 4 bits gives 15.
     */
    protected final int pixelMask;

    /**
     * Number of pixels in one source byte; 4 bits gives 2 and 1 bit gives 8.
     */
    protected final int pixelsPerByte;

    /**
     * Maps each source byte to the converted bytes of all pixels packed in it; built on first use.
     */
    private byte[][] lookupTable;

    /**
     * The palette given to the constructor, checked to be non-null before assignment.
     */
    protected final Palette sourcePalette2;

    /**
     * Ratio of destination to source bits per pixel; 32 and 4 give 8.
     */
    protected final int pixelsPerRow;

    /**
     * Output bytes per pixel, destination bits divided by 8; 32 bits gives 4 and 24 gives 3.
     */
    protected final int bytesPerGroup;

    protected IndexedConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourceFormat,
            Rectangle2 rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel,
            Palette sourcePalette) {
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourceFormat,
                rectangle2.copy(),
                destinationPixelFormat,
                sourceBitsPerPixel);
        // The superclass constructor has already run; a null palette is rejected here before any
        // field is derived.
        if (sourcePalette == null)
            throw new ArgumentNullException("sourcePalette");
        this.sourcePalette2 = sourcePalette;
        // The divisions below need a nonzero sourceBitsPerPixel, and integer division means only
        // widths that divide 8, such as 1, 2, 4 or 8, pack evenly into bytes.
        this.pixelMask = (int) MathUtil.pow(2.0D, this.sourceBitsPerPixel) - 1;
        this.pixelsPerByte = 8 / this.sourceBitsPerPixel;
        this.pixelsPerRow = this.destinationBitsPerPixel / this.sourceBitsPerPixel;
        this.bytesPerGroup = this.destinationBitsPerPixel / 8;
    }

    @Override
    protected void convertLine(
            byte[] input,
            int sourceIndex,
            int x,
            int width,
            int height,
            byte[] output,
            int destinationIndex,
            int destinationLineSize) {
        // The table is built once per instance and reused by every later call, so the palette
        // entries present at the first call decide all later conversions.
        if (this.lookupTable == null) {
            this.lookupTable = buildLookupTable(ensureCapacity(sourcePalette2, sourceBitsPerPixel).getEntries());
        }
        for (int i = 0; i < height; ++i) {
            // Positions are in bits: endX is one past the row's last pixel bit, and startByte and
            // endByte hold the first and last bit; x = 4, width = 3 at 4 bits per pixel gives endX
            // 16, bytes 0 to 1 and byteCount 2.
            int endX = x + width * this.sourceBitsPerPixel;
            int endByte = (endX - 1) / 8;
            int startByte = x / 8;
            int byteCount = endByte - startByte + 1;

            int startPixel = x;
            // Offset into the first table entry that skips pixels before x within the first byte:
            // 4 % 8 / 4 * 4 = 4 for a 32-bit destination, so one pixel is skipped.
            int startIndex = x % 8 / this.sourceBitsPerPixel * this.bytesPerGroup;
            int j = 0;
            for (int vi = 0; vi < byteCount; ++vi) {
                byte index = input[vi + this.sourceLineSize * i + sourceIndex];
                byte[] bytes = this.lookupTable[(index & 0xFF)];
                // A byte's usable pixels end at the next byte boundary or at endX, whichever comes
                // first. Continuing the example, the first byte has endPixel 8 and count 1 and
                // copies 4 bytes from offset 4; the second has endPixel 16 and count 2 and copies
                // 8 bytes from offset 0, 12 bytes in all.
                int endPixel = MathUtil.min((startPixel + 8) / 8 * 8, endX);
                int count = (endPixel - startPixel) / this.sourceBitsPerPixel;
                int num = count * this.bytesPerGroup;
                System.arraycopy(bytes, startIndex, output, destinationIndex + j, num);
                startPixel += count * this.sourceBitsPerPixel;
                // Only a row's first byte can start mid-byte, so later bytes copy from the start
                // of their entry.
                startIndex = 0;
                j += num;
            }
            // destinationIndex advances one destination line per row, while the source offset is
            // recomputed as sourceLineSize * i.
            destinationIndex += destinationLineSize;
        }
    }

    /**
     * Must return 256 arrays indexed by unsigned byte value, each holding pixelsPerByte pixels of
     * bytesPerGroup bytes with the highest-order pixel first, because convertLine copies from them
     * using those sizes.
     */
    protected abstract byte[][] buildLookupTable(int[] palette);

}
