/*
 * Turns four-byte pixels into three-byte pixels holding a weighted brightness and two color
 * differences centered on 128, using fixed-point arithmetic with 16 fractional bits. The
 * constructor fills a 2048-entry table of pre-multiplied weights in eight blocks of 256, so
 * convertLine needs only three lookups, two additions and a shift per output byte. The fourth
 * source byte is ignored.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class YCbCrConverter extends PixelConverter {

    private final int[] yCbCrLookup = new int[2048];

    public YCbCrConverter(int width, int height, int bitsPerPixel, PixelFormat sourcePixelFormat,
                          Rectangle2 crop, PixelFormat destinationPixelFormat,
                          int destinationBitsPerPixel) {
        super(width, height, bitsPerPixel, sourcePixelFormat, crop.copy(),
                destinationPixelFormat, destinationBitsPerPixel);

        for (int i = 0; i <= 255; i++) {
            yCbCrLookup[i] = scaleToFixed(0.299) * i;
            yCbCrLookup[256 + i] = scaleToFixed(0.587) * i;
            // The added 128 << 8 equals 0.5 in this fixed-point scale, so the later shift by 16
            // rounds instead of truncating.
            yCbCrLookup[512 + i] = scaleToFixed(0.114) * i + (128 << 8);
            yCbCrLookup[768 + i] = -scaleToFixed(0.16874) * i;
            yCbCrLookup[1024 + i] = -scaleToFixed(0.33126) * i;
            // This block serves both difference outputs; its offset is 128 plus just under 0.5, so
            // results center on 128.
            yCbCrLookup[1280 + i] = scaleToFixed(0.5) * i + (128 << 16) + (128 << 8) - 1;
            yCbCrLookup[1536 + i] = -scaleToFixed(0.41869) * i;
            yCbCrLookup[1792 + i] = -scaleToFixed(0.08131) * i;
        }
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int sourceOffset, int x, int sourceLineWidth,
                               int destinationLineWidth, byte[] destinationBuffer,
                               int destinationOffset, int destinationLineSize) {
        for (int i = 0; i < destinationLineWidth; i++) {
            int sourcePosition = sourceOffset + sourceLineSize * i;
            int destinationPosition = destinationOffset + destinationLineSize * i;
            int sourcePixelPosition = sourcePosition;
            for (int j = 0; j < sourceLineWidth; j++) {
                byte c = sourceBuffer[sourcePixelPosition++];
                byte m = sourceBuffer[sourcePixelPosition++];
                byte y = sourceBuffer[sourcePixelPosition++];
                // skip the fourth byte of the pixel
                sourcePixelPosition++;

                // Weights 0.299, 0.587 and 0.114 go to the third, second and first bytes; a gray
                // pixel 100, 100, 100 gives 100.
                int r = (yCbCrLookup[(y & 0xFF)] +
                        yCbCrLookup[256 + (m & 0xFF)] +
                        yCbCrLookup[512 + (c & 0xFF)]) >> 16;
                // For the gray pixel the weights cancel (32768 - 11059 - 21709 = 0), leaving 128;
                // the third output does the same with 32768 - 27439 - 5329.
                int g = (yCbCrLookup[768 + (y & 0xFF)] +
                        yCbCrLookup[1024 + (m & 0xFF)] +
                        yCbCrLookup[1280 + (c & 0xFF)]) >> 16;
                int b =
                        (yCbCrLookup[1280 + (y & 0xFF)] +
                                yCbCrLookup[1536 + (m & 0xFF)] +
                                yCbCrLookup[1792 + (c & 0xFF)]) >> 16;

                destinationBuffer[destinationPosition++] = (byte) r;
                destinationBuffer[destinationPosition++] = (byte) g;
                destinationBuffer[destinationPosition++] = (byte) b;
            }
        }
    }

    /**
     * Rounds to 16.16 fixed point: 0.5 becomes 32768 and 0.299 becomes 19595.
     */
    private static int scaleToFixed(double d) {
        return (int) (d * (1 << 16) + 0.5);
    }
}
