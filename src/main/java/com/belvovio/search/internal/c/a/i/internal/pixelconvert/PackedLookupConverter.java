/*
 * Converts packed palette indices from one bit depth to another through a lookup table. The table
 * has one 256-entry section per output byte that a single source byte produces. initialize fills
 * the sections in one of three modes: nearest destination color, index copied with a range check,
 * or a buildColorMap table. convert walks each row's source bytes and writes, for every byte, the
 * entries of the sections it covers. The table is protected, and PackedBitsConverter reads it with
 * its own packing of the output.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.bytes.ColorPaletteIndex;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;

class PackedLookupConverter extends PixelConverter {
    /**
     * The entry for source byte i and group g sits at g * 256 + i.
     */
    protected byte[] packedLookupTable;
    private int groupsPerByte;
    private int bitsPerGroup;

    @Override
    protected void initialize() {
        if (sourcePalette == null)
            throw new ArgumentNullException("SourcePalette");
        if (destinationPalette == null)
            throw new ArgumentNullException("DestinationColorPalette");

        final int sourceBits = sourceBitsPerPixel;
        final int destBits = destinationBitsPerPixel;
        int sourcePaletteSize = 1 << sourceBits;
        int samplesPerByte = 8 / sourceBits;
        int sourceIndexMask = sourcePaletteSize - 1;
        int destinationPaletteSize = 1 << destBits;
        int destinationIndexMask = destinationPaletteSize - 1;
        int samplesPerLUTByte = (8 / destBits);
        // 4-bit to 8-bit gives 2 samples per source byte and 1 per output byte, so 2 groups. 1-bit
        // to 4-bit gives 8 and 2, so 4 groups.
        groupsPerByte = samplesPerByte / samplesPerLUTByte;

        // When the output is narrower than the source (8-bit to 4-bit gives 1 / 2 = 0), one group
        // is used. That group holds only the source byte's own samples, packed from the top of the
        // output byte, with the lower bits zero.
        if (groupsPerByte == 0) {
            groupsPerByte = 1;
            samplesPerLUTByte = samplesPerByte;
        }

        // Source bits consumed per output byte: 4 for 4-bit to 8-bit, and 8 in the single-group
        // case.
        bitsPerGroup = 8 / groupsPerByte;
        // one 256-entry table per output group
        packedLookupTable = new byte[256 * groupsPerByte];

        if (conversionMode == 1) {
            ColorPaletteIndex paletteIndex = new ColorPaletteIndex(destinationPalette);
            int[] sourcePaletteARGB = normalizePalette(sourcePalette, sourceBitsPerPixel).getArgb32Entries();
            for (int i = 0; i < 256; i++) {
                int shift = 8 - sourceBitsPerPixel;
                int iOut = 0;
                for (int j = 0; j < samplesPerByte; j += samplesPerLUTByte) {
                    byte outputByte = 0;
                    int shiftLUT = 8 - destBits;
                    for (int k = 0; k < samplesPerLUTByte; k++) {
                        int color = sourcePaletteARGB[(i >> shift) & sourceIndexMask];
                        int index = paletteIndex.getNearestColorIndex(color);

                        // A nearest index outside the destination depth cannot be packed, so
                        // fallbackColorIndex replaces it.
                        if (index > destinationIndexMask)
                            index = fallbackColorIndex;

                        outputByte = (byte) (outputByte | ((index << shiftLUT) & 255));
                        shift -= sourceBitsPerPixel;
                        shiftLUT -= destBits;
                    }
                    packedLookupTable[i + iOut] = outputByte;
                    iOut += 256;
                }
            }
        } else if (conversionMode == 0) {
            for (int i = 0; i < 256; i++) {
                int shift = 8 - sourceBitsPerPixel;
                int iOut = 0;
                for (int j = 0; j < samplesPerByte; j += samplesPerLUTByte) {
                    int index;
                    byte outputByte = 0;
                    int shiftLUT = 8 - destBits;
                    for (int k = 0; k < samplesPerLUTByte; k++) {
                        index = (i >> shift) & sourceIndexMask;
                        // The index is copied unchanged; for 8-bit to 4-bit, index 20 exceeds mask
                        // 15 and becomes fallbackColorIndex.
                        if (index > destinationIndexMask)
                            index = fallbackColorIndex;
                        outputByte = (byte) (outputByte | ((index << shiftLUT) & 255));
                        shift -= sourceBitsPerPixel;
                        shiftLUT -= destBits;
                    }
                    packedLookupTable[i + iOut] = outputByte;
                    iOut += 256;
                }
            }
        } else {
            // Indexed by source index; each mapped value is masked to a byte and shifted into
            // place.
            byte[] colorConversionTable = buildColorMap(paletteColorConverter, sourcePixelFormat, destinationPixelFormat, sourcePaletteSize, destinationPaletteSize);
            for (int i = 0; i < 256; i++) {
                int shift = 8 - sourceBitsPerPixel;
                int iOut = 0;
                for (int j = 0; j < samplesPerByte; j += samplesPerLUTByte) {
                    byte outputByte = 0;
                    int shiftLUT = 8 - destBits;
                    for (int k = 0; k < samplesPerLUTByte; k++) {
                        int index = (i >> shift) & sourceIndexMask;
                        outputByte = (byte) (outputByte | ((colorConversionTable[index] & 255) << shiftLUT) & 255);
                        shift -= sourceBitsPerPixel;
                        shiftLUT -= destBits;
                    }
                    packedLookupTable[i + iOut] = outputByte;
                    iOut += 256; // next group's table
                }
            }
        }
    }

    @Override
    protected void convert(byte[] src, int srcOffset, int srcBitOffset, int srcBytes, int rows, byte[] dst, int dstOffset, int dstStride){
        int totalBits = srcBytes * sourceBitsPerPixel;
        // Traced for 4-bit to 8-bit with a bit offset of 4 and three pixels: two source bytes,
        // inputByte 1, inputBytes 3 and group 1.
        int scanLineBytesRequired = ((srcBitOffset + totalBits - 1) / 8 - srcBitOffset / 8 + 1);
        int inputByte = srcBitOffset * groupsPerByte / 8;
        int inputBytes = (((totalBits + srcBitOffset) * groupsPerByte - 1) / 8 - inputByte + 1);
        int group = srcBitOffset / bitsPerGroup % groupsPerByte;
        for (int y = 0; y < rows; y++) {
            int input = srcOffset + sourceStride * y;
            int buffer = dstOffset + y * dstStride;
            // Starting in the first pixel's section skips the output bytes for samples before the
            // row. In the trace, the first source byte writes only its second group.
            int lookupOffset = group * 256;
            int iOut = 0;
            int start = group;
            for (int iBit = 0; iBit < scanLineBytesRequired; iBit++) {
                byte w = src[input++];
                // Caps the writes at the groups left in this byte and at the output bytes still
                // owed. In the trace, the first byte writes 1 and the second writes 2, three bytes
                // in all.
                int maxK = MathUtil.min(MathUtil.min(groupsPerByte, groupsPerByte - start), inputBytes - iOut);
                for (int iK = 0; iK < maxK; iK++) {
                    byte o = packedLookupTable[lookupOffset + (w & 255)];
                    dst[buffer + iOut++] = o;
                    lookupOffset += 256;
                }
                // Every later source byte starts from group 0.
                lookupOffset = 0;
                start = 0;
            }
        }
    }
}
