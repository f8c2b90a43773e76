/*
 * A 64-bit pixel raster whose writeLongs mirrors both axes, a half turn: rectangle column left + x
 * goes to bufferWidth - (left + x) - 1 and row top + y to bufferHeight - (top + y) - 1. Writing
 * ints is unsupported. Values go to the long buffer if one was allocated, otherwise to the stream
 * returned by getStream at 8 bytes per pixel.
 */
package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.core.common.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.IInt64Collection;

public class RotatedLongRaster extends LongRasterBase {
    public RotatedLongRaster(final int width, final int height) {
        super(new ImageSize(width, height));
    }

    @Override
    public void writeInts(final Rectangle2 rectangle, final int[] values, final Point2 srcPoint, final Point2 dstPoint) {
        throw new NotSupportedException2();
    }

    @Override
    public void writeLongs(final Rectangle2 rectangle, final long[] values, final Point2 srcPoint, final Point2 dstPoint) {
        final int bufferHeight = getSize().getHeight();
        final int bufferWidth = getSize().getWidth();

        final int width = rectangle.getWidth();
        final int height = rectangle.getHeight();

        int index = 0;
        final int top = rectangle.getTop();
        final int left = rectangle.getLeft();

        final IInt64Collection longBuffer = getLongBuffer();
        if (longBuffer != null) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Example: in a 10×5 buffer with left 2 and top 1, the first value lands at 10
                    // - 2 - 1 + 3 × 10 = 37 and the next at 36, moving leftwards.
                    longBuffer.set(bufferWidth - (x + left) - 1 + (bufferHeight - (y + top) - 1) * bufferWidth, values[index++]);
                }
            }
        }
        else {
            final WrappedStream stream = getStream();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    final int position = (bufferWidth - (x + left) - 1 + (bufferHeight - (y + top) - 1) * bufferWidth) * 8;
                    // Because pixels move backwards, each new position (e.g. 296, then 288)
                    // differs from where the previous 8-byte write ended (304), so this seeks for
                    // every pixel.
                    if (stream.getPosition() != position) {
                        stream.seek(position, 0);
                    }
                    stream.write(BitConverter.getBytes64(values[index++]), 0, 8);
                }
            }
        }
    }
}
