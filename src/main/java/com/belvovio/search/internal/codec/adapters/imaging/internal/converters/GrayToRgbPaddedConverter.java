package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

/**
 * For every two input bytes, writes the first byte followed by two bytes of 128.
 */
public class GrayToRgbPaddedConverter extends PixelConverter {

    public GrayToRgbPaddedConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourceFormat,
            Rectangle2 Rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPxel) {
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourceFormat,
                Rectangle2.copy(),
                destinationPixelFormat,
                sourceBitsPerPxel);
    }

    @Override
    protected void convertLine(
            byte[] input,
            int sourcePosition,
            int x,
            int width,
            int height,
            byte[] output,
            int destinationPosition,
            int destinationLineSize) {
        // The whole input is walked from index 0 and the position and size arguments are not read.
        // Output must hold 3 bytes per input pair; for example, 4 input bytes give 6.
        int j = 0;
        for (int i = 0; i < input.length; i += 2) {
            byte gray = input[i];
            output[j++] = gray;
            output[j++] = (byte) 128;
            output[j++] = (byte) 128;
        }
    }

}
