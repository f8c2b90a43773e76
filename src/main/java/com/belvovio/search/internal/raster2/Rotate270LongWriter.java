/*
 * Writes 64-bit pixels with source column c, row r placed at target column r, row heightImage - c
 * - 1. The target is row-major with getSize's width as stride. writeLongs uses the long buffer
 * from LongRasterBase when it is not null; otherwise it uses the stream at 8 bytes per pixel.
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

public class Rotate270LongWriter extends LongRasterBase {
    public Rotate270LongWriter(int heightImage, int imageWidth) {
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
                // Offset of the target row fed by source column leftDst + x; rows are taken upward
                // from the bottom as x grows.
                int colIdx = (heightImage - (leftDst + x) - 1) * imageWidth;
                for (int y = 0; y < heightDst; y++)
                {
                    // The target column is simply the source row topDst + y; input is read
                    // row-major as x + y*widthDst.
                    longBuffer.set(y + topDst + colIdx, pixels[x + y * widthDst]);
                }
            }
        }
        else
        {
            int n = 0;
            WrappedStream stream = getStream();
            for (int y = 0; y < heightDst; y++)
            {
                int X = topDst + y;
                for (int x = 0; x < widthDst; x++)
                {
                    // E.g. with imageWidth 3 and heightImage 2 and the block at the origin, pixel
                    // (0,0) gets byte offset (0 + 1*3)*8 = 24.
                    long offset = (X + (heightImage - (leftDst + x) - 1) * imageWidth) * 8;
                    // The seek is skipped only when getPosition already equals the offset.
                    if (stream.getPosition() != offset)
                        stream.seek(offset, 0);
                    byte[] bytes = BitConverter.getBytes(pixels[n++]);
                    stream.write(bytes, 0, 8);
                }
            }
        }
    }
}
