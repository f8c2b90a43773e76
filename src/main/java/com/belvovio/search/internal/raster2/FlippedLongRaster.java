/*
 * A 64-bit pixel raster that flips rows vertically when writing: rectangle row top + y lands in
 * buffer row bufferHeight - (top + y) - 1 and columns keep their order. Only writeLongs is
 * supported. Values go to the long buffer when one was allocated, otherwise to the stream returned
 * by getStream at 8 bytes per pixel.
 */
package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.core.common.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.LongPixelSink;

public class FlippedLongRaster extends LongRasterBase {
    public FlippedLongRaster(final int width, final int height) {
        super(new ImageSize(width, height));
    }

    @Override
    public void writeInts(final Rectangle2 rectangle, final int[] values, final Point2 srcPoint, final Point2 dstPoint) {
        // Writing 32-bit values into this raster is refused with NotSupportedException2.
        throw new NotSupportedException2();
    }

    @Override
    public void writeLongs(final Rectangle2 rectangle, final long[] values, final Point2 srcPoint, final Point2 dstPoint) {
        final int bufferHeight = getSize().getHeight();
        final int bufferWidth = getSize().getWidth();

        final int width = rectangle.getWidth();
        final int height = rectangle.getHeight();

        // values are consumed row by row from index 0, so they must cover width × height pixels.
        int index = 0;
        final int top = rectangle.getTop();
        final int left = rectangle.getLeft();

        final LongPixelSink longBuffer = getLongBuffer();
        if (longBuffer != null) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    longBuffer.set(x + left + (bufferHeight - (y + top) - 1) * bufferWidth, values[index++]);
                }
            }
        }
        else {
            final WrappedStream stream = getStream();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Example: a 10×5 buffer with left 2 and top 1 gives pixel 32, byte 256, for
                    // the first value.
                    final int position = (x + left + (bufferHeight - (y + top) - 1) * bufferWidth) * 8;
                    // Seeking only when needed lets a row stream out in one run: after 8 bytes are
                    // written at 256 the position is 264, exactly where the next pixel goes.
                    if (stream.getPosition() != position) {
                        stream.seek(position, 0);
                    }
                    stream.write(BitConverter.getBytes64(values[index++]), 0, 8);
                }
            }
        }
    }
}
