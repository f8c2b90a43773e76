/*
 * Writes 64-bit pixels with source column c, row r placed at target column imageWidth - r - 1, row
 * c. The target is row-major with getSize's width as stride. writeLongs sends the pixels to the
 * long buffer from LongRasterBase, or to the stream at 8 bytes each when that buffer is null.
 * writeInts throws NotSupportedException2.
 */
package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.external.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.LongPixelSink;

public class Rotate90LongWriter extends LongRasterBase {
    public Rotate90LongWriter(int width, int height) {
        super(new ImageSize(width, height));
    }

    @Override
    public void writeInts(Rectangle2 destinationBounds, int[] pixels, Point2 sourceOffset, Point2 destinationOffset) {
        throw new NotSupportedException2();
    }

    @Override
    public void writeLongs(Rectangle2 destinationBounds, long[] pixels, Point2 sourceOffset, Point2 destinationOffset) {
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
                int colIdx = (leftDst + x) * imageWidth;
                for (int y = 0; y < heightDst; y++)
                {
                    // Input is read row-major as x + y*widthDst. E.g. with imageWidth 3 and the
                    // block at the origin, pixel (0,0) goes to 3 - 0 - 1 + 0 = 2 and pixel (1,0)
                    // goes to 2 + 3 = 5, one row down.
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
                    long offset = (X + (leftDst + x) * imageWidth) * 8;
                    // Seeks only when the stream is not already at the offset; n follows the same
                    // row-major input order as the buffer path.
                    if (stream.getPosition() != offset)
                        stream.seek(offset, 0);
                    byte[] bytes = BitConverter.getBytes(pixels[n++]);
                    stream.write(bytes, 0, 8);
                }
            }
        }
    }
}
