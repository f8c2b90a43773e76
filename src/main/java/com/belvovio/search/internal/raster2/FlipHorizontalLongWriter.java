/*
 * Writes 64-bit pixels into a raster stored row by row, mirroring each row left to right.
 * writeLongs takes a row-major block of pixels for the destination bounds and stores each one at
 * the mirrored column of the same row. It writes into the long buffer from LongRasterBase or, when
 * that is null, into the stream at 8 bytes per pixel. The int entry point throws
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

public class FlipHorizontalLongWriter extends LongRasterBase {
    public FlipHorizontalLongWriter(int width, int height) {
        super(new ImageSize(width, height));
    }

    @Override
    public void writeInts(Rectangle2 destinationBounds, int[] pixels, Point2 sourceOffset, Point2 destinationOffset) {
        throw new NotSupportedException2();
    }

    @Override
    public void writeLongs(Rectangle2 destinationBounds, long[] pixels, Point2 sourceOffset, Point2 destinationOffset) {
        int imageWidth = getSize().getWidth();
        int destWidth = destinationBounds.getWidth();
        int destHeight = destinationBounds.getHeight();
        int indecis = 0;
        int destTop = destinationBounds.getTop();
        int destLeft = destinationBounds.getLeft();

        LongPixelSink longBuffer = getLongBuffer();
        if (longBuffer != null){
            for (int y = 0; y < destHeight; y++){
                for (int x = 0; x < destWidth; x++){
                    // Column c maps to imageWidth - c - 1. E.g. with imageWidth 4 and bounds left
                    // 1, top 2, pixel (0,0) goes to 4 - 1 - 1 + 2*4 = 10.
                    longBuffer.set(imageWidth - (destLeft + x) - 1 + (destTop + y) * imageWidth, pixels[indecis++]);
                }
            }
        }else {
            WrappedStream stream = getStream();
            for (int y = 0; y < destHeight; y++){
                for (int x = 0; x < destWidth; x++){
                    long writeIndecis = (imageWidth - (destLeft + x) - 1 + (destTop + y) * imageWidth) * 8;
                    // Skips the seek when the stream already sits at the target byte offset;
                    // indecis keeps walking the input in row-major order.
                    if (stream.getPosition() != writeIndecis)
                        stream.seek(writeIndecis, 0);
                    byte[] bytes = BitConverter.getBytes(pixels[indecis++]);
                    stream.write(bytes, 0, 8);
                }
            }
        }

    }
}
