/*
 * Converts lines of B, G, R, A byte quadruples into packed palette indices. The pixel's own alpha
 * is kept in the colour that is matched against the inherited doublePaletteShades palette. Indices
 * are ORed into packedByte from firstShift downwards, and the byte is written out when full or at
 * the end of each line.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palette.Palette;

public class Argb32ToPacked1Reversed extends PackedPaletteConverter {

    /**
     * The byte being built. It is reset to zero after every write, and the last pixel of a line
     * always triggers a write, so no bits carry over into the next line.
     */
    private byte packedByte;

    public Argb32ToPacked1Reversed(int bytesPerRow, int foreignBytesPerRow, int maxStride,
            PixelFormat sourceFormat, Rectangle2 convertedArea, PixelFormat destinationFormat,
            int bytesPerPixel, Palette doublePalette, int indexBits) {
        super(bytesPerRow, foreignBytesPerRow, maxStride, sourceFormat, convertedArea.copy(), destinationFormat, bytesPerPixel, doublePalette, indexBits);
    }

    @Override
    protected void convertTwoTimes(byte[] srcBuffer, int srcBufferOffset, int convertedAreaY, int convertedAreaHeight, int convertedAreaX,
            byte[] dstBuffer, int dstBufferOffset, int dstLineStride, int firstShift) {
        for (int i = 0; i < convertedAreaX; i++) {
            int srcOffset = srcBufferOffset + foreignBytesPerRow * i;
            int dstOffset = (dstLineStride * i) + dstBufferOffset;
            int pixelIndex = 0;
            int shift = firstShift;
            while (pixelIndex < convertedAreaHeight) {
                // Each pixel's source index is recomputed from pixelIndex, stepping bytesPerRow
                // per pixel from the line start.
                int index1 = pixelIndex * bytesPerRow + srcOffset;
                byte B = srcBuffer[index1++];
                byte G = srcBuffer[index1++];
                byte R = srcBuffer[index1++];
                byte A = srcBuffer[index1];
                // Unlike the opaque variant, alpha comes from the fourth byte. For example, bytes
                // 0x10, 0x20, 0x30, 0x80 give 0x80302010, so translucent colours can match a
                // different palette entry.
                int pixel = ((A & 0xFF) << 24 | (R & 0xFF) << 16 | (G & 0xFF) << 8 | (B & 0xFF));
                int colorIndex = doublePaletteShades.getNearestIndex(pixel);
                // Any nearest index above maxColorIndex falls back to fallbackIndex.
                if (colorIndex > maxColorIndex) {
                    colorIndex = fallbackIndex;
                }

                // Palette indices are packed into the byte from the given shift downwards
                packedByte = (byte) (((packedByte & 0xFF) | (byte) (colorIndex << shift)) & 0xFF);
                shift -= bytesPerPixel;
                // A byte is flushed once shift goes negative or the line's final pixel is packed,
                // and shift then restarts at resetShift. With a shift of 6 and bytesPerPixel 2,
                // four indices fill bits 7-6, 5-4, 3-2 and 1-0 before the write.
                if ((shift < 0) || (pixelIndex + 1 == convertedAreaHeight)) {
                    shift = resetShift;
                    dstBuffer[dstOffset] = packedByte;
                    dstOffset++;
                    packedByte = 0;
                }
                pixelIndex++;
            }
        }
    }
}
