/*
 * Writes 32-bit pixels transposed: source column c, row r lands at target column r, row c. The
 * target is row-major with getSize's width as stride. The int buffer from IntRasterBase is filled
 * when present; otherwise the stream is filled at 4 bytes per pixel, with a seek before every
 * write.
 */
package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.IInt32Collection;

public class TransposeIntWriter extends IntRasterBase {
    public TransposeIntWriter(int width, int height) {
        super(new ImageSize(width, height));
    }

    @Override
    public void writeInts(Rectangle2 destinationBounds, int[] pixels, Point2 sourceOffset, Point2 destinationOffset) {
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
                int colIdx = (leftDst + x) * imageWidth;
                for (int y = 0; y < heightDst; y++)
                {
                    // Input is read row-major as x + y*widthDst. E.g. with imageWidth 3 and the
                    // block at the origin, pixel (1,2) goes to 2 + 1*3 = 5.
                    intBuffer.set(y + topDst + colIdx, pixels[x + y * widthDst]);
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
                    // n walks the input in the same row-major order as the buffer path, so both
                    // paths place identical pixels.
                    stream.seek((X + (leftDst + x) * imageWidth) * 4, 0);
                    byte[] bytes = BitConverter.getBytes(pixels[n++]);
                    stream.write(bytes, 0, 4);
                }
            }
        }
    }
}
