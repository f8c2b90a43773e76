/*
 * Re-encodes packed indexed pixels to another bit depth and palette through a table that prepare
 * builds once and convert reads per source byte. prepare must run before convert, since it sets
 * lookupTable, indexesPerByte and bitsPerIndex. The mode field picks how a source index becomes a
 * destination index: palette color matching for 1, the index itself for 0, and a convertColors
 * mapping for any other value.
 */
package com.belvovio.search.internal.c.a.t.private_.pixelconversion;

import com.belvovio.search.internal.vendor.lib.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.lib.imaging.private_.types.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.vendor.lib.imaging.private_.pipeline.PaletteLookup;

public class PackedPaletteConverter extends ImageRowConverter {
    /**
     * Slice k, at k * 256 plus the source byte value, holds the k-th destination byte that value
     * yields.
     */
    protected byte[] lookupTable;
    /**
     * Destination bytes per source byte; 1-bit source to 4-bit destination gives 8 / 2 = 4.
     */
    private int indexesPerByte;
    /**
     * Source bits per destination byte; 2 in that example.
     */
    private int bitsPerIndex;

    @Override
    protected void convert(byte[] src, int srcOffset, int startX, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        int rowBits = width * this.srcBitsPerPixel;
        // Counts source bytes from the one holding bit startX to the one holding bit startX +
        // rowBits - 1; startX 0 and 10 pixels at 1 bit give 2.
        int srcBytesInRow = (startX + rowBits - 1) / 8 - startX / 8 + 1;
        int firstDstByte = startX * this.indexesPerByte / 8;
        // The same 10 pixels with indexesPerByte 4 give (40 - 1) / 8 + 1 = 5 destination bytes.
        int dstBytesInRow = ((rowBits + startX) * this.indexesPerByte - 1) / 8 - firstDstByte + 1;
        int firstSlot = startX / this.bitsPerIndex % this.indexesPerByte;
        int row;
        for (row = 0; row < height; ++row) {
            int srcPos = srcOffset + this.stride * row;
            int dstRowStart = row * dstStride + dstOffset;
            int tableOffset = firstSlot * 0x100;
            int written = 0;
            int slot = firstSlot;
            int byteIndex;
            for (byteIndex = 0; byteIndex < srcBytesInRow; byteIndex++) {
                byte value = src[srcPos++];
                // Caps output at the slices left in this byte and at the bytes left in the row; in
                // the example, the second source byte emits only 1 of its 4.
                int count = MathClamp.minInt(MathClamp.minInt(this.indexesPerByte, this.indexesPerByte - slot), dstBytesInRow - written);
                int k;
                for (k = 0; k < count; ++k) {
                    dst[dstRowStart + written++] = this.lookupTable[tableOffset + (value & 255)];
                    tableOffset += 256;
                }

                // Only a row's first source byte may begin at a later slice.
                tableOffset = 0;
                slot = 0;
            }
        }
    }

    // Builds a table that maps every source byte to its packed destination bytes.
    @Override
    protected void prepare() {
        // Both palettes are checked before mode is read, so every mode needs both.
        if (this.sourcePalette == null) {
            throw new ArgumentNullException("SourcePalette");
        }
        if (this.destPalette == null) {
            throw new ArgumentNullException("DestinationColorPalette");
        }
        int srcColorCount = TypeUtil.toInt(Double.valueOf(MathClamp.pow(2.0, this.srcBitsPerPixel)), 14);
        int srcPerByte = 8 / this.srcBitsPerPixel;
        int srcMask = srcColorCount - 1;
        int dstColorCount = TypeUtil.toInt(Double.valueOf(MathClamp.pow(2.0, this.dstBitsPerPixel)), 14);
        int maxDstIndex = dstColorCount - 1;
        int dstPerByte = 8 / this.dstBitsPerPixel;
        this.indexesPerByte = srcPerByte / dstPerByte;
        int pixelsPerDstByte = dstPerByte;
        // Zero when a destination byte holds more pixels than a source byte, as with 8-bit to
        // 4-bit; one destination byte then holds all srcPerByte pixels in its top bits, with the
        // lower bits left zero.
        if (this.indexesPerByte == 0) {
            this.indexesPerByte = 1;
            pixelsPerDstByte = srcPerByte;
        }

        this.bitsPerIndex = 8 / this.indexesPerByte;
        this.lookupTable = new byte[0x100 * this.indexesPerByte];
        if (this.mode == 1) {
            PaletteLookup lookup = new PaletteLookup(this.destPalette);
            int[] colors = buildPalette(this.sourcePalette, this.srcBitsPerPixel).toArgbArray();
            int value;
            for (value = 0; value < 0x100; ++value) {
                int srcShift = 8 - this.srcBitsPerPixel;
                int done = 0;
                int tableOffset = 0;
                while (done < srcPerByte) {
                    byte packed = 0;
                    int dstShift = 8 - this.dstBitsPerPixel;
                    int k;
                    for (k = 0; k < pixelsPerDstByte; ++k) {
                        // Matches the source index's ARGB color in the destination palette; an
                        // index beyond the destination range becomes fallbackIndex.
                        int index = lookup.indexOf(colors[value >> srcShift & srcMask]);
                        if (index > maxDstIndex) {
                            index = this.fallbackIndex;
                        }

                        packed = (byte) (packed & 255 | ((byte) (index << dstShift)) & 255);
                        srcShift -= this.srcBitsPerPixel;
                        dstShift -= this.dstBitsPerPixel;
                    }

                    this.lookupTable[value + tableOffset] = packed;
                    done += pixelsPerDstByte;
                    tableOffset += 256;
                }
            }
        } else if (this.mode == 0) {
            int value;
            for (value = 0; value < 0x100; ++value) {
                // Pixels come from the high bits down; with 1-bit source and 4-bit destination,
                // value 0xB0 gives 0x10, 0x11, 0x00 and 0x00 in slices 0 to 3.
                int srcShift = 8 - this.srcBitsPerPixel;
                int done = 0;
                int tableOffset = 0;
                while (done < srcPerByte) {
                    byte packed = 0;
                    int dstShift = 8 - this.dstBitsPerPixel;
                    int k;
                    for (k = 0; k < pixelsPerDstByte; ++k) {
                        int srcIndex = value >> srcShift & srcMask;
                        int index = srcIndex;
                        if (srcIndex > maxDstIndex) {
                            index = this.fallbackIndex;
                        }

                        packed = (byte) (packed & 255 | ((byte) (index << dstShift)) & 255);
                        srcShift -= this.srcBitsPerPixel;
                        dstShift -= this.dstBitsPerPixel;
                    }

                    this.lookupTable[value + tableOffset] = packed;
                    done += pixelsPerDstByte;
                    tableOffset += 256;
                }
            }
        } else {
            // mapping is indexed by source index up to srcMask; its bytes are shifted into place
            // without a range check.
            byte[] mapping = convertColors(this.sourceBytes, this.sourceModel, this.sourceFormat, srcColorCount, dstColorCount);
            int value;
            for (value = 0; value < 0x100; ++value) {
                int srcShift = 8 - this.srcBitsPerPixel;
                int done = 0;
                int tableOffset = 0;
                while (done < srcPerByte) {
                    byte packed = 0;
                    int dstShift = 8 - this.dstBitsPerPixel;
                    int k;
                    for (k = 0; k < pixelsPerDstByte; ++k) {
                        packed = (byte) (packed & 255 | ((byte) ((mapping[value >> srcShift & srcMask] & 255) << dstShift)) & 255);
                        srcShift -= this.srcBitsPerPixel;
                        dstShift -= this.dstBitsPerPixel;
                    }

                    this.lookupTable[value + tableOffset] = packed;
                    done += pixelsPerDstByte;
                    tableOffset += 256;
                }
            }
        }
    }
}
