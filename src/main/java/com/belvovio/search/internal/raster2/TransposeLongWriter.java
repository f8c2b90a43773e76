/*
 * Writes 64-bit pixels transposed: source column c, row r lands at target column r, row c. The
 * target is row-major with getSize's width as stride. writeLongs fills the long buffer from
 * LongRasterBase, or the stream at 8 bytes per pixel when that buffer is null. writeInts throws
 * NotSupportedException2.
 */
package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.external.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.LongPixelSink;

public class TransposeLongWriter extends LongRasterBase {
    public TransposeLongWriter(int width, int height) {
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
                    // block at the origin, pixel (1,2) goes to 2 + 1*3 = 5.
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
                    // Each step in x moves imageWidth elements, that is imageWidth*8 bytes. The
                    // position check below skips the seek only when the stream already stands at
                    // this offset.
                    long offset = (X + (leftDst + x) * imageWidth) * 8;
                    if (stream.getPosition() != offset)
                        stream.seek(offset, 0);
                    byte[] bytes = BitConverter.getBytes(pixels[n++]);
                    stream.write(bytes, 0, 8);
                }
            }
        }
    }
}
