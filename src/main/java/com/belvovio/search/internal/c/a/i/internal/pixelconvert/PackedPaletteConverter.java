/*
 * Quantises 4-byte source pixels to palette indices packed several to a byte. The four bytes are
 * read as b, g, r and a fourth byte that becomes the top (alpha) byte of the colour. Per-pixel
 * stride comes from bytesPerRow; packing and flushing follow the bit shift supplied by
 * PaletteConverterBase.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class PackedPaletteConverter extends PaletteConverterBase {
    private byte accumulator;

    @Override
    protected void convertIndexed(byte[] input, int inputOffset, int inputStride, int width, int height, byte[] output, int outputOffset, int outputStride, int outputOffsetPixels) {
        for (int i = 0; i < height; i++) {
            final int rowOffset = inputOffset + sourceStride * i;
            int destinationIndex = outputOffset + i * outputStride;
            int offsetPixels = outputOffsetPixels;
            for (int j = 0; j < width; j++) {
                // bytesPerRow is set in initialize to sourceBitsPerPixel / 8, so it is the
                // per-pixel step here, e.g. 4 for 32-bit input.
                int offset = rowOffset + (j * bytesPerRow);
                byte b = input[offset++];
                byte g = input[offset++];
                byte r = input[offset++];
                byte c = input[offset];

                // The colour is assembled as ARGB with the fourth source byte as alpha.
                int color = (c & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
                int index = palette.getNearestColorIndex(color);
                // Indices that do not fit in destinationBitsPerPixel bits are replaced by
                // defaultColorIndex so they cannot spill into neighbouring slots.
                if (index > indexMask) index = defaultColorIndex;
                accumulator |= (byte) ((index << offsetPixels) & 0xFF);
                offsetPixels -= destinationBitsPerPixel;
                // With 4-bit output, shiftStart is 4: pixel 0 fills the high nibble, pixel 1 the
                // low nibble, then the shift reaches -4 and the byte is written.
                if (offsetPixels < 0 || j + 1 == width) {
                    offsetPixels = shiftStart;
                    output[destinationIndex++] = accumulator;
                    accumulator = 0;
                }
            }
        }
    }
}
