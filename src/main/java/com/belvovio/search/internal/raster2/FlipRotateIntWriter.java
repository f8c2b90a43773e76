/*
 * Writes 32-bit pixels so that source column c, row r lands at target column imageWidth - r - 1,
 * row heightImage - c - 1, which swaps the axes and reverses both. The target is row-major with
 * getSize's width as stride, so source columns span its height and source rows its width. Pixels
 * go into the int buffer from IntRasterBase when present, else into the stream at 4 bytes each.
 */
package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.IInt32Collection;

public class FlipRotateIntWriter extends IntRasterBase {
    public FlipRotateIntWriter(int heightImage, int imageWidth) {
        super(new ImageSize(heightImage, imageWidth));
    }

    @Override
    public void writeInts(Rectangle2 destinationBounds, int[] pixels, Point2 sourceOffset, Point2 destinationOffset) {
        int heightImage = getSize().getHeight();
        int imageWidth = getSize().getWidth();
        int widthDst = destinationBounds.getWidth();
        int heightDst = destinationBounds.getHeight();
        int topDst = destinationBounds.getTop();
        int leftDst = destinationBounds.getLeft();

        IInt32Collection intBuffer = getIntBuffer();
        if (intBuffer != null)
        {
            for (int x = 0; x < widthDst; x++)
            {
                int colIdx = (heightImage - (leftDst + x) - 1) * imageWidth;
                for (int y = 0; y < heightDst; y++)
                {
                    // Input stays row-major as x + y*widthDst even though this loop runs column by
                    // column. E.g. for size 3 wide and 2 high with the block at the origin, pixel
                    // (0,0) goes to 3 - 0 - 1 + (2 - 0 - 1)*3 = 5, the last slot.
                    intBuffer.set(imageWidth - (topDst + y) - 1 + colIdx, pixels[x + y * widthDst]);
                }
            }
        }
        else
        {
            WrappedStream stream = getStream();
            int n = 0;
            for (int y = 0; y < heightDst; y++)
            {
                int X = imageWidth - (topDst + y) - 1;
                for (int x = 0; x < widthDst; x++)
                {
                    long offset = (X + (heightImage - (leftDst + x) - 1) * imageWidth) * 4;
                    stream.seek(offset, 0);
                    byte[] bytes = BitConverter.getBytes(pixels[n++]);
                    stream.write(bytes, 0, 4);
                }
            }
        }
    }
}
