package com.belvovio.search.internal.raster2;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.buffers.IInt32Collection;

/**
 Raster writer which writes image flipped horizontally.
 */
public class FlipHorizontalIntWriter extends IntRasterBase {
    /**
     Creates new instance of raster writer which writes image flipped horizontally.
     @param width Actual width of our image.
     @param height Actual height of our image.
     */
    public FlipHorizontalIntWriter(int width, int height) {
        super(new ImageSize(width, height));
    }

    /**
     Writes pixels into flipped image.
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
        // Running read index into pixels. The row-by-row loops consume it in the same order as x +
        // y * destWidth.
        int indecis = 0;
        int destTop = destinationBounds.getTop();
        int destLeft = destinationBounds.getLeft();

        IInt32Collection intBuffer = getIntBuffer();
        if (intBuffer != null){
            for (int y = 0; y < destHeight; y++){
                for (int x = 0; x < destWidth; x++){
                    // The row stays destTop + y while the column is mirrored. With imageWidth 5,
                    // column 0 goes to column 4 and column 4 goes to column 0.
                    intBuffer.set(imageWidth - (destLeft + x) - 1 + (destTop + y) * imageWidth, pixels[indecis++]);
                }
            }
        }else {
            WrappedStream stream = getStream();
            for (int y = 0; y < destHeight; y++){
                for (int x = 0; x < destWidth; x++){
                    // Byte offset at 4 per pixel. Because x moves leftward in the target, each
                    // write ends 8 bytes past the next offset, so every pixel needs a seek.
                    long writeIndecis = (imageWidth - (destLeft + x) - 1 + (destTop + y) * imageWidth) * 4;
                    stream.seek(writeIndecis, 0);
                    byte[] bytes = BitConverter.getBytes(pixels[indecis++]);
                    stream.write(bytes, 0, 4);
                }
            }
        }
    }
}
