/*
 * Shared base for converters that write several palette indices into one destination byte. The
 * constructor derives bit-slot geometry from destinationBitsPerPixel, and convertLine turns the
 * starting offset x into the bit position of the first slot before handing the row to
 * convertWithShift, which subclasses implement.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.codec.adapters.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palette.Palette;

/**
 * Base class for palette converters that pack several destination pixels into a single byte.
 */
public abstract class PackedPaletteConverter extends PixelConverter {

    protected final Palette output;
    protected final int maxIndex;
    protected final int unused;

    protected final int samplesPerRow;
    protected final int bytesPerRow;
    protected final int pixelsPerByte;
    protected final int undefinedColorIndex;

    protected PackedPaletteConverter(int width, int height, int bitsPerPixel,
                                     PixelFormat sourcePixelFormat, Rectangle2 crop,
                                     PixelFormat destinationPixelFormat, int destinationBitsPerPixel,
                                     Palette destinationPalette, int undefinedColorIndex) {
        super(width, height, bitsPerPixel, sourcePixelFormat, crop.copy(),
                destinationPixelFormat, destinationBitsPerPixel);

        // A palette is required only for destinations of 8 bits or fewer; wider destinations may
        // pass null.
        if (this.destinationBitsPerPixel <= 8 && destinationPalette == null) {
            throw new ArgumentNullException("destinationPalette");
        }

        this.output = destinationPalette;
        // Largest index that fits: 4 bits give 15, 1 bit gives 1.
        maxIndex = (int) MathUtil.pow(2.0, this.destinationBitsPerPixel) - 1;
        this.undefinedColorIndex = undefinedColorIndex;
        // Integer division: 1, 2, 4 and 8 bits give 8, 4, 2 and 1 pixels per byte.
        pixelsPerByte = 8 / this.destinationBitsPerPixel;
        // Ratios of source bits to destination bits and to 8; a 24-bit source with a 4-bit
        // destination gives 6 and 3.
        samplesPerRow = sourceBitsPerPixel / this.destinationBitsPerPixel;
        bytesPerRow = sourceBitsPerPixel / 8;
        // Shift of the highest slot in a byte, where packing of a fresh byte starts; 2 bits give
        // 6.
        unused = 8 - this.destinationBitsPerPixel;
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceOffset, int x, int sourceLineWidth,
                               int destinationLineWidth, byte[] destinationBuffer,
                               int destinationOffset, int destinationLineSize) {
        int pixelPositionInTheByte = x / sourceBitsPerPixel;
        int redundantBitsCount = destinationBitsPerPixel;
        int localPixelsPerByte = pixelsPerByte;
        // Slots are numbered from the high end: with 2-bit destinations, x 48 and 24 source bits
        // give position 2, so the start is (4 - 2 - 1) * 2 = 2; position 0 gives 6, the same as
        // unused.
        int startBitPosition = (localPixelsPerByte -
                (pixelPositionInTheByte % localPixelsPerByte) - 1) * redundantBitsCount;
        convertWithShift(sourceBuffer, sourceOffset, x, sourceLineWidth, destinationLineWidth,
                destinationBuffer, destinationOffset, destinationLineSize, startBitPosition);
    }

    /**
     * Gets the computed shift of the first pixel's slot; IndexedPackingConverter packs from it
     * downward.
     */
    protected abstract void convertWithShift(byte[] sourceBuffer, int sourceOffset, int x,
                                             int sourceLineWidth, int destinationLineWidth,
                                             byte[] destinationBuffer, int destinationOffset,
                                             int destinationLineSize, int startBitPosition);
}
