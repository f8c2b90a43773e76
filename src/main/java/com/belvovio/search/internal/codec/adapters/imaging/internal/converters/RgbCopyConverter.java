/*
 * Expands one source byte per pixel into three identical output bytes, row by row. The constructor
 * only forwards its arguments to PixelConverter with a copy of the rectangle.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class RgbCopyConverter extends PixelConverter {

    public RgbCopyConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourcefPixelFormat,
            Rectangle2 Rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel) {
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourcefPixelFormat,
                Rectangle2.copy(),
                destinationPixelFormat,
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
        // Each row starts at sourceIndex + iy * sourceLineSize in the source and destinationIndex
        // + iy * destinationLineSize in the destination; height 0 writes nothing.
        for (int iy = 0; iy < height; ++iy) {
            int i = sourceIndex + this.sourceLineSize * iy;
            int di = iy * destinationLineSize + destinationIndex;

            for (int ix = 0; ix < width; ++ix) {
                // One source byte feeds three output bytes, so width 4 reads 4 bytes and writes
                // 12.
                byte b = input[i++];
                output[di++] = b;
                output[di++] = b;
                output[di++] = b;
            }
        }
    }

}
