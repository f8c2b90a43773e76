/*
 * Maps each B, G, R pixel of a row to its nearest palette index and packs several indices into
 * each output byte, one row at a time. The bitBuffer field holds the indices gathered since the
 * last flush and is reset to zero after each byte is written.
 */
package com.belvovio.a.c.a.a.i.c.ycc;

public class IndexedBitPacker extends PixelRowPacker {

    private byte bitBuffer;

    @Override
    protected void packRow(byte[] input, int inputRowsOffset, int inputRowsStride, int pixelsInRow, int rowCount,
                           byte[] output, int outputStartOffset, int outputRowStride, int bitsPerPixel) {

        for (int rowNum = 0; rowNum < rowCount; rowNum++) {
            int readPosition = inputRowsOffset + rowNum * rowStride;
            int writePosition = outputStartOffset + rowNum * outputRowStride;
            int bitsToShift = startShift;

            for (int colNum = 0; colNum < pixelsInRow; colNum++, readPosition += pixelStride) {
                int b = input[readPosition] & 0xFF, g = input[readPosition + 1] & 0xFF;
                int r = input[readPosition + 2] & 0xFF;

                // opaque ARGB built from the B, G, R bytes
                int rgbColor = 0xFF000000 | (r << 16) | (g << 8) | b;
                int colorIndex = palette.getNearestColorIndex(rgbColor);

                if (colorIndex > maxColorIndex) {
                    colorIndex = fallbackColorIndex;
                }

                bitBuffer = (byte) (bitBuffer | ((byte) (colorIndex << bitsToShift)));
                bitsToShift -= shiftStep;

                // A byte is written when the shift drops below zero or the row ends. Each row
                // therefore starts on a fresh byte, and any unused slots in a row's last byte stay
                // zero.
                if (bitsToShift < 0 || colNum + 1 == pixelsInRow) {
                    bitsToShift = startShift; // initing for future iterations
                    output[writePosition++] = (byte) bitBuffer;
                    bitBuffer = 0;
                }
            }
        }
    }
}
