/*
 * Converts a block of pixel rows into four output bytes per pixel using subtractive-colour
 * arithmetic. Three values in 0..1 are read from the source, and their minimum, capped at 1,
 * becomes k. The three values are then rescaled relative to k, and all four are scaled to 0..255
 * and clamped. The constructor only forwards its arguments to PixelConverter, and convertLine does
 * all the work using the inherited sourceLineSize.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class CmykToRgbaConverter extends PixelConverter {

    public CmykToRgbaConverter(
            int destinationLineSize,
            int destinationBitsPerPixel,
            int sourceLineSize,
            PixelFormat sourcePixelFormat,
            Rectangle2 rectangle2,
            PixelFormat destinationPixelFormat,
            int sourceBitsPerPixel) {
        // The constructor passes super a copy() of the rectangle rather than the caller's
        // instance.
        super(
                destinationLineSize,
                destinationBitsPerPixel,
                sourceLineSize,
                sourcePixelFormat,
                rectangle2.copy(),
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
        // Each row's source start is sourceIndex plus iy source lines, and its destination start
        // is destinationIndex plus iy destination lines, so the two buffers may have different
        // strides; height 0 or width 0 writes nothing.
        for (int iy = 0; iy < height; ++iy) {
            int i = sourceIndex + this.sourceLineSize * iy;
            int di = iy * destinationLineSize + destinationIndex;

            for (int ix = 0; ix < width; ++ix) {
                double c = (input[ix + i] & 0xff) / 255.0D;
                double m = (input[ix + i] & 0xff) / 255.0D;
                double y = (input[ix + i] & 0xff) / 255.0D;

                // k starts as min(1, c) and is then narrowed by m and y, so it ends as the
                // smallest of the three and never exceeds 1.
                double k = MathUtil.min(1.0D, c);
                k = MathUtil.min(k, m);
                k = MathUtil.min(k, y);

                // When k is within 0.001 of 1, the divisor 1 - k would be near zero, so the three
                // values are set to 0 instead of divided; k = 1.0 gives c = m = y = 0.
                if (MathUtil.abs(k - 1.0D) < 0.001D) {
                    c = 0.0D;
                    m = 0.0D;
                    y = 0.0D;
                } else {
                    // Otherwise each value becomes its distance above k as a share of the room
                    // left above k; for c = 0.8 and k = 0.6 this is (0.8 - 0.6) / 0.4 = 0.5.
                    c = (c - k) / (1.0D - k);
                    m = (m - k) / (1.0D - k);
                    y = (y - k) / (1.0D - k);
                }
                // Each result is multiplied by 255, clamped to 0..255 and truncated by the int
                // cast, so 0.5 gives 127 (127.5 truncated); the bytes are written in the order c,
                // m, y, k.
                output[(di++)] = (byte) (int) MathUtil.max(0.0D, MathUtil.min(255.0D, 255.0D * c));
                output[(di++)] = (byte) (int) MathUtil.max(0.0D, MathUtil.min(255.0D, 255.0D * m));
                output[(di++)] = (byte) (int) MathUtil.max(0.0D, MathUtil.min(255.0D, 255.0D * y));
                output[(di++)] = (byte) (int) MathUtil.max(0.0D, MathUtil.min(255.0D, 255.0D * k));
            }
        }
    }

}
