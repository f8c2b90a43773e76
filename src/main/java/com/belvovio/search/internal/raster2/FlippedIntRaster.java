/*
 * A 32-bit pixel raster whose writeInts stores rows upside down: rectangle row top + y lands in
 * buffer row bufferHeight - (top + y) - 1, while columns keep their order. Pixels go to the int
 * buffer when one was allocated, otherwise to the fallback stream at 4 bytes per pixel.
 */
package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.IInt32Collection;

public class FlippedIntRaster extends IntRasterBase {
    public FlippedIntRaster(final int width, final int height) {
        super(new ImageSize(width, height));
    }

    @Override
    public void writeInts(final Rectangle2 rectangle, final int[] values, final Point2 srcPoint, final Point2 dstPoint) {
        final int bufferHeight = getSize().getHeight();
        final int bufferWidth = getSize().getWidth();

        final int width = rectangle.getWidth();
        final int height = rectangle.getHeight();

        // values are read row by row from index 0, so the array must hold at least width × height
        // entries.
        int index = 0;
        final int top = rectangle.getTop();
        final int left = rectangle.getLeft();

        final IInt32Collection intBuffer = getIntBuffer();
        if (intBuffer != null) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Example: a 10×5 buffer with left 2 and top 1 puts the first value at 2 + (5
                    // - 1 - 1) × 10 = 32.
                    intBuffer.set(x + left + (bufferHeight - (y + top) - 1) * bufferWidth, values[index++]);
                }
            }
        }
        else {
            final WrappedStream stream = getStream();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The byte offset is pixel index × 4, e.g. pixel 32 sits at byte 128; each
                    // pixel seeks from the start of the stream.
                    stream.seek((x + left + (bufferHeight - (y + top) - 1) * bufferWidth) * 4, 0);
                    stream.write(BitConverter.getBytes32(values[index++]), 0, 4);
                }
            }
        }
    }
}
