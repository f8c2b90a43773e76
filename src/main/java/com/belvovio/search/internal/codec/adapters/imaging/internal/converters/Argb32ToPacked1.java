/*
 * Converts lines of B, G, R byte triples into packed palette indices. Each pixel is made opaque
 * and matched to the nearest entry of the inherited doublePaletteShades palette. Its index is ORed
 * into packedByte at the current shift, and the byte is written out once it is full or the line
 * ends.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palette.Palette;

public class Argb32ToPacked1 extends PackedPaletteConverter {

    /**
     * The byte being built. It is cleared after each write, and every line ends with a write, so
     * it starts each line at zero.
     */
    private byte packedByte;

    public Argb32ToPacked1(
            int bytesPerRow, int foreignBytesPerRow, int maxStride,
            PixelFormat sourceFormat, Rectangle2 convertedArea, PixelFormat destinationFormat,
            int bytesPerPixel, Palette doublePalette, int indexBits) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel, doublePalette, indexBits);
    }

    @Override
    protected void convertTwoTimes(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY,
            int convertedAreaHeight, int convertedAreaX,
            byte[] dstBuffer, int dstBufferOffset, int dstLineStride, int firstShift) {
        for (int row = 0; row < convertedAreaX; row++) {
            // Source lines are foreignBytesPerRow apart and destination lines dstLineStride apart;
            // each starts from its own base offset.
            int srcOffset = srcBufferOffset + foreignBytesPerRow * row;
            int dstOffset = (dstLineStride * row) + dstBufferOffset;
            int shift = firstShift;
            for (int i = 0, index2 = srcOffset; i < convertedAreaHeight;) {
                int index1 = index2;
                byte B = srcBuffer[index1++];
                byte G = srcBuffer[index1++];
                byte R = srcBuffer[index1++];
                // A fourth source byte is never read and alpha is forced to 0xFF. For example,
                // B=0x10, G=0x20, R=0x30 gives 0xFF302010.
                int pixel = ((0xFF << 24) | ((R & 0xFF) << 16) | ((G & 0xFF) << 8) | ((B & 0xFF)));
                int colorIndex = doublePaletteShades.getNearestIndex(pixel);
                // Any nearest index above maxColorIndex is replaced by fallbackIndex before
                // packing.
                if (colorIndex > maxColorIndex) {
                    colorIndex = fallbackIndex;
                }

                // Palette indices are packed into the byte from the given shift downwards
                packedByte = (byte) (((packedByte & 0xFF) | (byte) (colorIndex << shift)) & 0xFF);
                shift -= bytesPerPixel;
                // A byte is flushed when the next index would fall below bit 0, or at the last
                // pixel of the line. Example: with firstShift and resetShift of 7 and
                // bytesPerPixel 1, ten pixels write one full byte, then a second byte holding bits
                // 7 and 6 with the rest zero.
                if ((shift < 0) || (i + 1 == convertedAreaHeight)) {
                    shift = resetShift;
                    dstBuffer[dstOffset] = packedByte;
                    dstOffset++;
                    packedByte = 0;
                }
                i++;
                // Consecutive source pixels are bytesPerRow bytes apart.
                index2 += bytesPerRow;
            }
        }
    }
}
