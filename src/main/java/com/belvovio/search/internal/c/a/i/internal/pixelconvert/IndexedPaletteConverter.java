/*
 * Base for converters that expand packed palette indices into wider direct-color pixels. It uses a
 * table of 256 rows, one per possible source byte, each holding the finished output bytes for
 * every index packed in that byte. initialize derives the bit geometry from the pixel depths, and
 * the subclass fills the rows in createPaletteTable. convert then copies, for each source byte of
 * a row, the slice of its row that falls inside the pixel range.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;

abstract class IndexedPaletteConverter extends PixelConverter {
    protected int bytesPerGroup;
    protected int samplesPerRow;
    protected int pixelsPerByte;
    protected int indexMask;
    private byte[][] rowLookupTable;

    protected abstract byte[][] createPaletteTable(int[] pal);

    @Override
    protected void initialize() {
        if (sourcePalette == null)
            throw new ArgumentNullException("SourcePalette");
        // For 4-bit indices into 24-bit output: mask 15, two pixels per byte, three output bytes
        // per pixel.
        indexMask = (1 << sourceBitsPerPixel) - 1;
        pixelsPerByte = 8 / sourceBitsPerPixel;
        samplesPerRow = destinationBitsPerPixel / sourceBitsPerPixel;
        bytesPerGroup = destinationBitsPerPixel / 8;
    }

    @Override
    protected void convert(byte[] src, int srcOffset, int srcBitDepth, int pixelCount, int rowCount, byte[] dst, int dstOffset, int dstRowStride) {
        if (rowLookupTable == null)
            rowLookupTable = createPaletteTable(normalizePalette(sourcePalette, sourceBitsPerPixel).getArgb32Entries());

        for (int row = 0; row < rowCount; row++) {
            int endBuffer = srcBitDepth + (pixelCount * sourceBitsPerPixel);
            int dataBytes = ((endBuffer - 1) / 8) - (srcBitDepth / 8) + 1;
            int curBuffer = srcBitDepth;
            // srcBitDepth is the starting bit of the row. With it at 4, three 4-bit pixels and 3
            // bytes per pixel, the first byte copies one pixel from row offset 3 and the second
            // copies two, nine bytes in all.
            int rOff = (srcBitDepth % 8) / sourceBitsPerPixel * bytesPerGroup;
            int pos = 0;
            for (int i = 0; i < dataBytes; i++) {
                // The row starts at srcOffset regardless of srcBitDepth, so srcOffset must address
                // the byte holding the first pixel.
                byte[] srcRow = rowLookupTable[src[i + (sourceStride * row) + srcOffset] & 255];
                // samples of this source byte that still lie inside the row
                int curRow = MathUtil.min(((curBuffer + 8) / 8) * 8, endBuffer);
                int samplesInByte = (curRow - curBuffer) / sourceBitsPerPixel;
                int bytesInSamples = samplesInByte * bytesPerGroup;
                System.arraycopy(srcRow, rOff, dst, dstOffset + pos, bytesInSamples);
                curBuffer += samplesInByte * sourceBitsPerPixel;
                rOff = 0;
                pos += bytesInSamples;
            }
            dstOffset += dstRowStride;
        }
    }
}
