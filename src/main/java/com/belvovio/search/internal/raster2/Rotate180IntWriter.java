package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.IInt32Collection;

/**
 Raster writer which writes image rotated by 180 degrees.
 */
public class Rotate180IntWriter extends IntRasterBase {
    /**
     Creates new instance of raster writer which writes image rotated by 180 degrees of clock hand.
     @param width Actual width of our image.
     @param height Actual height of our image.
     */
    public Rotate180IntWriter(int width, int height) {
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
        int imageHeight = getSize().getHeight();
        int imageWidth = getSize().getWidth();
        int destWidth = destinationBounds.getWidth();
        int destHeight = destinationBounds.getHeight();
        // Running read index into pixels, consumed row by row in the order of x + y * destWidth.
        int indecis = 0;
        int destTop = destinationBounds.getTop();
        int destLeft = destinationBounds.getLeft();

        IInt32Collection intBuffer = getIntBuffer();
        if (intBuffer != null){
            for (int y = 0; y < destHeight; y++){
                for (int x = 0; x < destWidth; x++){
                    // Both axes are mirrored. In a 4 by 3 image, bounds pixel (0, 0) goes to
                    // column 3, row 2, which is index 3 + 2 * 4 = 11, the last cell.
                    intBuffer.set(imageWidth - (destLeft + x) - 1 + (imageHeight - (destTop + y) - 1) * imageWidth, pixels[indecis++]);
                }
            }
        }else {
            for (int y = 0; y < destHeight; y++){
                for (int x = 0; x < destWidth; x++){
                    // Byte offset at 4 per pixel, so index 11 starts at byte 44. Writes move
                    // leftward, so the stream is seeked for every pixel.
                    long writeIndecis = (imageWidth - (destLeft + x) - 1 + (imageHeight - (destTop + y) - 1) * imageWidth) * 4;
                    // getStream is called again for each seek and each write.
                    getStream().seek(writeIndecis, 0);
                    getStream().write(BitConverter.getBytes(pixels[indecis++]), 0, 4);
                }
            }
        }
    }
}
