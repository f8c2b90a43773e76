package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.IInt32Collection;

/**
 Raster writer which writes image rotated by 90 degrees of clock hand.
 */
public class Rotate90IntWriter extends IntRasterBase {
    /**
     Creates new instance of raster writer which writes image rotated by 90 degrees.
     @param width Actual width of our image.
     @param height Actual height of our image. Note that, when image is rotated by +/- 90 degrees,
     it's final width is starting height and vice-versa.
     */
    public Rotate90IntWriter(int width, int height) {
        // The size is the target raster's. Its width serves as the row stride of both the buffer
        // and the stream.
        super(new ImageSize(width, height));
    }

    /**
     Writes pixels into rotated image.
     @param destinationBounds Our destination bounds.
     @param pixels Wanted pixels.
     @param sourceOffset Unused.
     @param destinationOffset Unused.
     */
    @Override
    public void writeInts(Rectangle2 destinationBounds, int[] pixels, Point2 sourceOffset, Point2 destinationOffset) {
        int imageWidth = getSize().getWidth();
        int destWidth = destinationBounds.getWidth();
        int destHeight = destinationBounds.getHeight();
        int destTop = destinationBounds.getTop();
        int destLeft = destinationBounds.getLeft();

        IInt32Collection intBuffer = getIntBuffer();
        if (intBuffer != null){
            // Bounds pixel (destLeft + x, destTop + y) lands in target row destLeft + x, column
            // imageWidth - (destTop + y) - 1. With imageWidth 3, bounds pixel (0, 0) goes to index
            // 2, the end of row 0.
            for (int x = 0; x < destWidth; x++){
                int colIdx = (destLeft + x) * imageWidth;
                for (int y = 0; y < destHeight; y++){
                    // pixels holds the bounds row by row, so its index is x + y * destWidth
                    // whatever the loop order.
                    intBuffer.set(imageWidth - (destTop + y) - 1 + colIdx, pixels[x + y * destWidth]);
                }
            }
        }else {
            int pointer = 0;

            WrappedStream stream = getStream();
            for (int y = 0; y < destHeight; y++){
                int X = imageWidth - (destTop + y) - 1;
                for (int x = 0; x < destWidth; x++){
                    // Each pixel takes 4 bytes. The stream is seeked before every pixel because
                    // consecutive x values are a whole target row apart.
                    stream.seek((X + (destLeft + x) * imageWidth) * 4, 0);
                    int pixel = pixels[pointer++];
                    stream.write(BitConverter.getBytes(pixel), 0, 4);
                }
            }
        }
    }
}
