/*
 * Turns two-byte source pixels into 16-bit 5-5-5 pixels. The first byte of each source pixel is
 * scaled to 5 bits, and that value is repeated in all three 5-bit fields. The result is written as
 * two bytes, low byte first. Rows are addressed with sourceLineSize from PixelConverter and
 * destinationLineSize from the caller.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;

public class Gray16ToRgb555Converter extends PixelConverter {

    public Gray16ToRgb555Converter(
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
        for (int iy = 0; iy < height; ++iy) {
            int si = sourceIndex + this.sourceLineSize * iy;
            int di = iy * destinationLineSize + destinationIndex;

            for (int i = 0; i < width; ++i) {
                // 2 * i + si selects the first byte of pixel i, and the mask yields 0..255; the
                // second byte of the pixel is never read.
                int gray = (input[2 * i + si] & 255);
                // 8.2258... = 255 / 31, scales an 8-bit channel down to 5 bits
                int gray555 = ((int) (gray / 8.225806451612904D + 0.5D) & 31) |
                        (((int) (gray / 8.225806451612904D + 0.5D) & 31) << 5) |
                        (((int) (gray / 8.225806451612904D + 0.5D) & 31) << 10);
                // Adding 0.5 before the int cast rounds to nearest, so gray 128 gives 16 and packs
                // to 16 | 16 << 5 | 16 << 10 = 0x4210, written as 0x10 then 0x42; gray 255 gives
                // 31 in each field, 0x7FFF.
                output[di++] = (byte) gray555;
                // 65280 is 0xFF00, so masking and shifting right by 8 yields the high byte; bit 15
                // stays 0 because the fields end at bit 14.
                output[di++] = (byte) ((gray555 & 65280) >> 8);
            }
        }
    }

}
