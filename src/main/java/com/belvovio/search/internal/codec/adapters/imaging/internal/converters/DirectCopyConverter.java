/*
 * Copies pixel bytes unchanged from a source buffer into a destination buffer, using one
 * PixelFormat for both sides. convertLine chooses between a single System.arraycopy over the whole
 * block and a separate copy for each row of the bytes its pixels span. The choice depends on the
 * directCopy flag, the bit range derived from x and width, and lastDestinationByteIndex from
 * PixelConverter.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public final class DirectCopyConverter extends PixelConverter {

    /**
     * Field initializers run after the superclass constructor returns, so destinationLineSize and
     * sourceLineSize already hold the constructor's values here; the flag is true when both
     * buffers use the same row stride.
     */
    private final boolean directCopy = destinationLineSize == sourceLineSize;

    public DirectCopyConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            Rectangle2 bounds,
            int sourceBitsPerPixel,
            PixelFormat pixelFormat) {
        // The single pixelFormat argument is passed as both the source and the destination format.
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                pixelFormat,
                bounds.copy(),
                pixelFormat,
                sourceBitsPerPixel);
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
        // x is a bit offset: the pixels cover bits x to x + width * sourceBitsPerPixel - 1, and
        // dividing by 8 gives the first and last byte; x = 0, width = 10 at 24 bits per pixel
        // gives bytes 0 to 29.
        int lastSourceByteIndex = (x + width * sourceBitsPerPixel - 1) / 8;
        int firstSourceByteIndex = x / 8;

        // One copy of destinationLineSize * height bytes is made only when the strides match,
        // there is more than one row, the span starts at byte 0 and it ends on the same byte as a
        // destination row, since the rows, padding included, then line up in both buffers.
        if (directCopy && height > 1 && firstSourceByteIndex == 0 && lastSourceByteIndex == lastDestinationByteIndex) {
            System.arraycopy(input, sourceIndex, output, destinationIndex, destinationLineSize * height);
        } else {
            // Otherwise each row copies just the span's byte count (30 in the example above); the
            // source moves by sourceLineSize and the destination by destinationLineSize, so
            // differing strides stay separate.
            int bitmapPixelsInSourceBytes = lastSourceByteIndex - firstSourceByteIndex + 1;
            int si = sourceIndex;
            for (int iy = 0; iy < height; ++iy) {
                int di = iy * destinationLineSize + destinationIndex;
                System.arraycopy(input, si, output, di, bitmapPixelsInSourceBytes);
                si += this.sourceLineSize;
            }
        }
    }

}
