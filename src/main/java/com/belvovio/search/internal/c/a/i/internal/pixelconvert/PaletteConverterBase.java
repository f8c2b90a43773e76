/*
 * Shared setup for converters that quantise pixels into packed palette indices. initialize derives
 * the masks and shifts from the source and destination bit depths and wraps destinationPalette in
 * a ColorPaletteIndex. convert computes the starting bit shift and hands off to a subclass's
 * convertIndexed, so initialize must run before any conversion.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.bytes.ColorPaletteIndex;

abstract class PaletteConverterBase extends PixelConverter {
    protected int indexMask;
    protected ColorPaletteIndex palette;
    protected int shiftStart;
    protected int samplesPerRow;
    protected int bytesPerRow;

    @Override
    protected void initialize() {
        // A palette is required whenever the destination is 8 bits or fewer per pixel.
        if (destinationBitsPerPixel <= 8 && destinationPalette == null) throw new ArgumentNullException("DestinationColorPalette");
        palette = new ColorPaletteIndex(destinationPalette);
        // Largest index a slot can hold, e.g. 15 for 4-bit output or 1 for 1-bit output.
        indexMask = (1 << destinationBitsPerPixel) - 1;
        // E.g. 32-bit source with 4-bit destination gives 8.
        samplesPerRow = sourceBitsPerPixel / destinationBitsPerPixel;
        bytesPerRow = sourceBitsPerPixel / 8;
        // The first pixel of a byte goes in the highest bits: 4 for 4-bit output, 7 for 1-bit
        // output.
        shiftStart = 8 - destinationBitsPerPixel;
    }

    @Override
    protected void convert(byte[] input, int inputOffset, int inputStride, int width, int height, byte[] output, int outputOffset, int outputStride) {
        // bit shift of the first destination pixel inside its packed byte
        int offset = ((destinationPixelsPerByte - (inputStride / sourceBitsPerPixel) % destinationPixelsPerByte) - 1) * destinationBitsPerPixel;
        // For 4-bit output (two pixels per byte) and 32-bit source, inputStride 64 gives 64/32 =
        // 2, 2 % 2 = 0, so the shift is (2 - 0 - 1) * 4 = 4; inputStride 96 gives 3 % 2 = 1 and a
        // shift of 0.
        convertIndexed(input, inputOffset, inputStride, width, height, output, outputOffset, outputStride, offset);
    }

    protected abstract void convertIndexed(byte[] input, int inputOffset, int inputStride, int width, int height, byte[] output, int outputOffset, int outputStride, int outputOffsetPixels);
}
