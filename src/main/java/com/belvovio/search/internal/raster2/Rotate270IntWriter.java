/*
 * Writes 32-bit pixels rotated so that source column c, row r lands at target column r, row
 * heightImage - c - 1. The target is stored row by row with getSize's width as stride. Both paths
 * read the input block row-major. The int buffer from IntRasterBase is used when present;
 * otherwise the stream is used at 4 bytes per pixel, with a seek before every write.
 */
package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.IInt32Collection;

public class Rotate270IntWriter extends IntRasterBase {
    public Rotate270IntWriter(int width, int height) {
        super(new ImageSize(width, height));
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
                    // E.g. for size 3 wide and 2 high with the block at the origin, pixel (0,0)
                    // goes to 0 + (2 - 0 - 1)*3 = 3, the start of the last row, and pixel (1,0)
                    // goes to 0 + 0*3 = 0.
                    intBuffer.set(y + topDst + colIdx, pixels[x + y * widthDst]);
                }
            }
        }
        else
        {
            WrappedStream stream = getStream();
            int n = 0;
            for (int y = 0; y < heightDst; y++)
            {
                int X = topDst + y;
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
