package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

/**
 * Writes each input byte followed by -1, which is 0xFF.
 */
public class GrayToGrayAlphaConverter extends PixelConverter {

    public GrayToGrayAlphaConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourcefPixelFormat,
            Rectangle2 Rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel) {
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourcefPixelFormat,
                Rectangle2.copy(),
                destinationPixelFormat,
                sourceBitsPerPixel);
    }

    @Override
    protected void convertLine(
            byte[] input,
            int sourceIndex,
            int x,
            int width,
            int height,
            byte[] output,
            int destinationIndex,
            int destinationLineSize) {
        // The whole input is walked from index 0 and the region arguments are not read. Output
        // must hold 2 * input.length bytes; for example, 3 input bytes give 6.
        int j = 0;
        for (int i = 0; i < input.length; ++i) {
            output[j++] = input[i];
            output[j++] = -1;
        }
    }

}
