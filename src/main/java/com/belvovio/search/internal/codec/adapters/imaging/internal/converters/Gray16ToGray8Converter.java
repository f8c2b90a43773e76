package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

/**
 * Keeps every even-indexed byte of the input.
 */
public class Gray16ToGray8Converter extends PixelConverter {

    public Gray16ToGray8Converter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourcePixelFormat,
            Rectangle2 Rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel) {
        super(destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourcePixelFormat,
                Rectangle2.copy(),
                destinationPixelFormat,
                sourceBitsPerPixel);
    }

    @Override
    protected void convertLine(
            byte[] input,
            int sourceIndex,
            int x, int width, int height,
            byte[] output,
            int destination,
            int destinationLineSize) {
        // The whole input array is walked from index 0 and the region arguments are not read.
        // Output must hold (input.length + 1) / 2 bytes; for example, 6 input bytes give 3.
        int j = 0;
        for (int i = 0; i < input.length; i += 2) {
            output[j++] = input[i];
        }
    }

}
