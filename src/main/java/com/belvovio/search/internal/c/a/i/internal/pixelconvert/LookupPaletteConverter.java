/*
 * Remaps packed palette indices to other palette indices at the same bit depth. initialize fills a
 * 256-entry byte table in which every index packed in a source byte is replaced in place. convert
 * then translates each source byte a row touches as a whole, so neighbouring indices sharing the
 * first or last byte are remapped too.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.bytes.ColorPaletteIndex;

final class LookupPaletteConverter extends PixelConverter {
    private byte[] lookupTable;

    @Override
    protected void initialize() {
        if (sourcePalette == null)
            throw new ArgumentNullException("SourcePalette");
        if (destinationPalette == null)
            throw new ArgumentNullException("DestinationColorPalette");

        lookupTable = new byte[256];
        int sourcePaletteSize = 1 << sourceBitsPerPixel;
        int samplesPerByte = 8 / sourceBitsPerPixel;
        int sourceIndexMask = sourcePaletteSize - 1;
        int maxIndex = sourceIndexMask;

        // Mode 2 maps indices through buildColorMap over the source palette size. Every other mode
        // looks up the nearest destination palette color for each source ARGB entry.
        if (conversionMode == 2) {
            byte[] colorConversionTable = buildColorMap(paletteColorConverter, sourcePixelFormat, sourcePixelFormat, sourcePaletteSize, sourcePaletteSize);
            for (int i = 0; i < 256; i++) {
                int shift = 8 - sourceBitsPerPixel;
                byte outputByte = 0;
                for (int j = 0; j < samplesPerByte; j++) {
                    // With 2-bit indices the shifts run 6, 4, 2, 0. Byte 228 (0b11100100) yields
                    // indices 3, 2, 1, 0, and each mapped index goes back at the same shift.
                    int index = (i >> shift) & sourceIndexMask;
                    outputByte = (byte) (outputByte | ((colorConversionTable[index] & 255) << shift) & 255);
                    shift -= sourceBitsPerPixel;
                }
                lookupTable[i] = outputByte;
            }
        } else {
            int[] sourcePaletteARGB = normalizePalette(sourcePalette, sourceBitsPerPixel).getArgb32Entries();
            ColorPaletteIndex paletteIndex = new ColorPaletteIndex(destinationPalette);

            for (int i = 0; i < 256; i++) {
                int shift = 8 - sourceBitsPerPixel;
                byte outputByte = 0;
                for (int j = 0; j < samplesPerByte; j++) {
                    int color = sourcePaletteARGB[(i >> shift) & sourceIndexMask];
                    int nearestIndex = paletteIndex.getNearestColorIndex(color);
                    // An index above maxIndex would not fit in sourceBitsPerPixel bits, so
                    // fallbackColorIndex takes its place.
                    if (nearestIndex > maxIndex)
                        nearestIndex = fallbackColorIndex;
                    outputByte = (byte) (outputByte | ((nearestIndex << shift) & 255));
                    shift -= sourceBitsPerPixel;
                }
                lookupTable[i] = outputByte;
            }
        }
    }

    @Override
    protected void convert(byte[] src, int srcOffset, int srcBitOffset, int srcBytes, int rows, byte[] dst, int dstOffset, int dstStride) {
        int totalPixels = srcBytes;
        // Counts the bytes the row touches: a bit offset of 2 with five 2-bit pixels spans bits 2
        // to 11, which is two bytes.
        int bytesPerRow = ((srcBitOffset + totalPixels * sourceBitsPerPixel - 1) / 8 - srcBitOffset / 8 + 1);
        for (int row = 0; row < rows; row++) {
            // Reading starts at srcOffset regardless of srcBitOffset, so srcOffset must address
            // the byte holding the first pixel.
            int rowOffset = srcOffset + sourceStride * row;
            int dstRowOffset = row * dstStride + dstOffset;
            for (int i = 0; i < bytesPerRow; i++) {
                dst[dstRowOffset + i] = lookupTable[src[rowOffset + i] & 255];
            }
        }
    }
}
