/*
 * Writes four-byte output pixels from one source byte per pixel. The byte is copied into the first
 * three output bytes, and the fourth is skipped, keeping whatever the output buffer already held
 * there. The constructor only forwards its arguments to PixelConverter with a copy of the
 * rectangle.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class Rgb24ToRgbaConverter extends PixelConverter {

    public Rgb24ToRgbaConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourceFormat,
            Rectangle2 rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel) {
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourceFormat,
                rectangle2.copy(),
                destinationPixelFormat,
                sourceBitsPerPixel);
    }

    @Override
    protected void convertLine(
            byte[] input,
            int sourceIndex,
            int x, int width, int height,
            byte[] output,
            int destinationIndex,
            int destinationLineSize) {
        for (int iy = 0; iy < height; ++iy) {
            // The source row starts at sourceIndex + iy * sourceLineSize and the destination row
            // at destinationIndex + iy * destinationLineSize.
            int si = sourceIndex + this.sourceLineSize * iy;
            int di = iy * destinationLineSize + destinationIndex;

            for (int ix = 0; ix < width; ++ix) {
                // ix + si reads consecutive source bytes, one per pixel, while di moves four bytes
                // per pixel, so width 3 reads 3 bytes and spans 12.
                byte b = input[(ix + si)];
                output[(di++)] = b;
                output[(di++)] = b;
                output[(di++)] = b;
                // Advances past the fourth byte without writing it, so its earlier contents
                // survive.
                di++;
            }
        }
    }

}
