/*
 * Writes 64-bit pixels so that source column c, row r lands at target column imageWidth - r - 1,
 * row heightImage - c - 1. The target is row-major with getSize's width as stride, so source
 * columns run along its height. writeLongs fills the long buffer from LongRasterBase or, when it
 * is null, the stream at 8 bytes per pixel. writeInts throws NotSupportedException2.
 */
package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.external.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.LongPixelSink;

public class FlipRotateLongWriter extends LongRasterBase {
    public FlipRotateLongWriter(int heightImage, int imageWidth) {
        super(new ImageSize(heightImage, imageWidth));
    }

    @Override
    public void writeInts(Rectangle2 destinationBounds, int[] pixels, Point2 sourceOffset, Point2 destinationOffset) {
        throw new NotSupportedException2();
    }

    @Override
    public void writeLongs(Rectangle2 destinationBounds, long[] pixels, Point2 sourceOffset, Point2 destinationOffset) {
        int heightImage = getSize().getHeight();
        int imageWidth = getSize().getWidth();
        int widthDst = destinationBounds.getWidth();
        int heightDst = destinationBounds.getHeight();
        int topDst = destinationBounds.getTop();
        int leftDst = destinationBounds.getLeft();

        LongPixelSink longBuffer = getLongBuffer();
        if (longBuffer != null)
        {
            for (int x = 0; x < widthDst; x++)
            {
                // Start of the target row fed by source column leftDst + x, counted up from the
                // bottom; the column within it is then imageWidth - (topDst + y) - 1.
                int colIdx = (heightImage - (leftDst + x) - 1) * imageWidth;
                for (int y = 0; y < heightDst; y++)
                {
                    longBuffer.set(imageWidth - (topDst + y) - 1 + colIdx, pixels[x + y * widthDst]);
                }
            }
        }
        else
        {
            int n = 0;
            WrappedStream stream = getStream();
            for (int y = 0; y < heightDst; y++)
            {
                int X = imageWidth - (topDst + y) - 1;
                for (int x = 0; x < widthDst; x++)
                {
                    long offset = (X + (heightImage - (leftDst + x) - 1) * imageWidth) * 8;
                    // Seeks only when the stream is not already at the computed offset. n walks
                    // the input in row-major order, matching the x + y*widthDst indexing of the
                    // buffer path.
                    if (stream.getPosition() != offset)
                        stream.seek(offset, 0);
                    byte[] bytes = BitConverter.getBytes(pixels[n++]);
                    stream.write(bytes, 0, 8);
                }
            }
        }
    }
}
