/*
 * Maps each source pixel to the nearest entry of the destination palette and packs the resulting
 * indices several to a byte, row by row. Each pixel is read as three bytes in r, g, b order.
 * Packing starts at the bit shift that PaletteConverterBase.convert passes in.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

class ArgbToPaletteConverter extends PaletteConverterBase {
    /**
     * Holds the byte being packed; it is reset to zero after every flush.
     */
    private byte accumulator;

    @Override
    protected void convertIndexed(byte[] input, int inputOffset, int inputStride, int width, int height, byte[] output, int outputOffset, int outputStride, int outputOffsetPixels) {
        for (int i = 0; i < height; i++) {
            final int rowOffset = inputOffset + sourceStride * i;
            int destinationIndex = outputOffset + i * outputStride;
            int offsetPixels = outputOffsetPixels;
            int offset = rowOffset;

            for (int j = 0; j < width; j++) {
                byte r = input[offset++];
                byte g = input[offset++];
                byte b = input[offset++];
                // Alpha is fixed at 255. Adding 256 before masking with 0xFF gives each byte's
                // unsigned value, so byte -1 becomes 255.
                int color = (255 & 0xFF) << 24 | (256 + r & 0xFF) << 16 | (256 + g & 0xFF) << 8 | (256 + b & 0xFF);
                int index = palette.getNearestColorIndex(color);
                if (index > indexMask) index = defaultColorIndex;
                // The same unsigned trick keeps the bits already packed, and the new index is ORed
                // in at the current shift.
                accumulator = (byte) (accumulator + 256 & 0xFF | ((index << offsetPixels) & 0xFF));
                offsetPixels -= destinationBitsPerPixel;
                // A byte is flushed when its bit slots run out or the row ends, so a partial last
                // byte is still written and each row begins with an empty accumulator.
                if (offsetPixels < 0 || j + 1 == width) {
                    offsetPixels = shiftStart;
                    output[destinationIndex++] = accumulator;
                    accumulator = 0;
                }
            }
        }
    }
}
