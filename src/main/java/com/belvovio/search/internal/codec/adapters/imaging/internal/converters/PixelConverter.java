package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.codec.adapters.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.codec.adapters.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.codec.adapters.imaging.internal.arrays.NumberHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.IntArrayPalette;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.IndexMapper;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palettes.Palette;

/**
 * Represents the pixels conversion routine
 */
public abstract class PixelConverter {
    /**
     * Converts source pixels to the destination format.
     *
     * @param source                The source pixel data.
     * @param lineOffset            The offset of the first source byte to convert.
     * @param lineColumnBitOffset   The bits offset of the first converted pixel in a source line.
     * @param width                 The number of pixels to convert from each line.
     * @param height                The number of lines to convert.
     * @param destination           The array where the converted pixels are written.
     * @param destinationLineOffset The offset of the first destination byte.
     * @param destinationLineSize   The number of destination bytes per converted line.
     */
    protected abstract void convertLine(byte[] source, int lineOffset, int lineColumnBitOffset,
                                        int width, int height,
                                        byte[] destination, int destinationLineOffset, int destinationLineSize);

    /**
     * Clip area in source pixel columns and rows. The destination byte bounds below and the bounds
     * checks in convert all derive from it.
     */
    public final Rectangle clipRectangle = new Rectangle();
    public final int destinationLineSize;

    public final int lineSize;
    public final int height;

    public final int destinationBitsPerPixel;
    public final int sourceBitsPerPixel;

    public final PixelFormat destinationPalette;
    public final PixelFormat sourcePalette;

    public final int lastDestinationByte;

    public final int width;
    public final int firstBitIndex;
    public final int lastBitIndex;
    public final int firstByteIndex;
    public final int lastByteIndex;

    /**
     * @param sourceWidth     The width of the source image.
     * @param sourceHeight    The height of the source image.
     * @param sourceLineSize  The size of each line of the source image.
     * @param sourcePalette   The pixel format of the source image.
     * @param clipRectangle   The clip rectangle.
     * @param destPalette     The pixel format of the destination image.
     * @param destinationLineSize The size of each line in the destination image.
     */
    protected PixelConverter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourcePalette,
                             Rectangle clipRectangle, PixelFormat destPalette, int destinationLineSize) {
        this.lineSize = sourceLineSize;
        this.width = sourceWidth;
        this.height = sourceHeight;

        this.sourcePalette = sourcePalette;
        clipRectangle.copyTo(this.clipRectangle);

        this.destinationLineSize = destinationLineSize;
        this.destinationPalette = destPalette;

        this.destinationBitsPerPixel = destPalette.getBitsPerPixel();

        // Bit and byte span of the clipped columns in a destination line. For example, left 3,
        // right 10 at 4 bpp gives bits 12..39, which is bytes 1..4.
        this.firstBitIndex = this.clipRectangle.getLeft() * destinationBitsPerPixel;
        this.lastBitIndex = this.clipRectangle.getRight() * destinationBitsPerPixel - 1;
        this.firstByteIndex = firstBitIndex / 8;
        this.lastByteIndex = lastBitIndex / 8;
        // Bytes touched by one clipped destination row. For the example above this is 1 + 4 - 1 =
        // 4, so a smaller destinationLineSize is rejected.
        int minDestinationLineSize = 1 + lastByteIndex - firstByteIndex;
        if (destinationLineSize < minDestinationLineSize) {
            throw new ArgumentException("destinationLineSize", StringHelper.concat(new String[]{"Expected at least ",
                    NumberHelper.toString(minDestinationLineSize),
                    " bytes for the line size, otherwise the destination data does not fit."}));
        }

        this.sourceBitsPerPixel = sourcePalette.getBitsPerPixel();
        // Rounds the bits of a full source line up to whole bytes. For example, width 5 at 1 bpp
        // needs (5 + 7) / 8 = 1 byte, and width 10 at 32 bpp needs 40 bytes.
        int sourceMinLineSize = (sourceBitsPerPixel * this.width + 7) / 8;
        if (sourceLineSize < sourceMinLineSize) {
            throw new ArgumentException("lineSize", StringHelper.concat(new String[]{"Expected at least ",
                    NumberHelper.toString(sourceMinLineSize),
                    " bytes for the line size, otherwise the source data does not fit."}));
        }
        // Index of the last byte of a full-width destination line. Width 10 at 4 bpp gives (40 -
        // 1) / 8 = 4. getRowByteCount compares against this to detect whole-line rows.
        this.lastDestinationByte = (sourceWidth * destinationBitsPerPixel - 1) / 8;
        // Last source byte within the clip's right edge. Right 10 at 32 bpp gives (320 - 1) / 8 =
        // 39.
        this.lastSourceByte = (this.clipRectangle.getRight() * sourceBitsPerPixel - 1) / 8;
    }

    /**
     * Converts the source pixels to destination format.
     *
     * @param sourceRectangle    The rectangle occupied by the source data.
     * @param sourceData         The source pixel data.
     * @param dataOffset         The offset of image data in the source array.
     * @param destinationData    The array where the converted pixels will be written into.
     * @param destinayionOffset  The destination array offset.
     * @return The destination data length.
     */
    public int convert(Rectangle sourceRectangle, byte[] sourceData, int dataOffset,
                       byte[] destinationData, int destinayionOffset) {
        if (sourceData == null) {
            throw new ArgumentNullException("data");
        }
        // Rejects a negative offset, where length - offset exceeds length. It also rejects an
        // offset at or past the end, so at least one source byte must follow it.
        if (sourceData.length - dataOffset <= 0 || sourceData.length - dataOffset > sourceData.length) {
            throw new ArgumentException("dataOffset", "Incorrect data offset.");
        }

        if (destinationData == null) {
            throw new ArgumentNullException("outputData");
        }
        // Unlike the source check, this allows an offset equal to the array length. A zero-size
        // result can then still pass.
        if (destinationData.length - destinayionOffset < 0 || destinationData.length - destinayionOffset > destinationData.length) {
            throw new ArgumentException("outputDataOffset", "Incorrect output data offset.");
        }

        int outputDataLength = 0;

        // Only the overlap of the clip and the data's own rectangle is converted. Without overlap,
        // width or height is not positive, nothing is written and 0 is returned.
        Rectangle commonRectangle = Rectangle.intersect(clipRectangle, sourceRectangle);
        int width = commonRectangle.getWidth();
        int height = commonRectangle.getHeight();

        int left = commonRectangle.getLeft();
        int sourceLeft = sourceRectangle.getLeft();
        if (width > 0 && height > 0) {
            // Absolute bit position of the first overlapping column. It is passed on as is, not
            // relative to sourceRectangle.
            int columnBitOffset = left * sourceBitsPerPixel;
            // Skips whole source rows above the overlap, then moves by the byte distance between
            // the overlap's left column and the data's left column. For example, top 2 to 5 with
            // lineSize 40 gives 120, and left 4 to 6 at 32 bpp gives 24 - 16 = 8, so the offset is
            // 128 + dataOffset.
            int lineOffset = (commonRectangle.getTop() - sourceRectangle.getTop()) * lineSize;
            lineOffset += (columnBitOffset / 8) - (sourceLeft * sourceBitsPerPixel) / 8 + dataOffset;

            // This count becomes the destination row stride handed to convertLine. The subclasses
            // advance each row by it, not by the field destinationLineSize.
            int destinationRowCapacity = getRowByteCount(columnBitOffset, width, height);
            outputDataLength = destinationRowCapacity * height;
            // Checked before any byte is written, so a destination that is too small is left
            // untouched.
            if ((destinationData.length - destinayionOffset) < outputDataLength) {
                String message = StringHelper.format(
                        "Not enough data to convert to, expected {0} bytes but got only {1} free bytes",
                        new Object[]{outputDataLength, destinationData.length - destinayionOffset});
                throw new ArgumentException("outputData", message);
            }

            convertLine(sourceData, lineOffset, columnBitOffset, width, height,
                    destinationData, destinayionOffset, destinationRowCapacity);
        }

        return outputDataLength;
    }

    /**
     * Pads the palette with zero entries up to 2^newBitsPerPixel entries, so every index the new
     * depth can encode has an entry. For example, 5 entries at 4 bpp become 16, with 11 zeros. The
     * same instance is returned when it is already large enough.
     */
    protected static Palette ensureCapacity(Palette sourcePalette, int newBitsPerPixel) {
        Palette fullRangePalette = sourcePalette;

        final int requiredCapacity = (int) MathUtil.pow(2.0, newBitsPerPixel);
        if (sourcePalette.getCount() < requiredCapacity) {
            int[] entries = sourcePalette.getEntries();
            int[] newEntries = new int[requiredCapacity];
            System.arraycopy(entries, 0, newEntries, 0, entries.length);
            fullRangePalette = new IntArrayPalette(newEntries);
        }
        return fullRangePalette;
    }

    /**
     * Builds a sourceCapacity-long index map through the mapper. Every mapped index, read unsigned
     * as 0..255, must be below destinationCapacity. The first one that is not aborts with its
     * position. A destinationCapacity of 256 or more can never fail this check.
     */
    protected static byte[] applyIndexedConverter(IndexMapper indexedConverter,
                                                  PixelFormat sourceFormat, PixelFormat destinationFormat,
                                                  int sourceCapacity, int destinationCapacity) {
        if (indexedConverter == null) {
            throw new ArgumentNullException("indexedConverter");
        }

        byte[] rearrangedIndexes = new byte[sourceCapacity];
        indexedConverter.convert(rearrangedIndexes, sourceFormat, destinationFormat);

        for (int i = 0; i < sourceCapacity; i++) {
            int rearrangedIndex = rearrangedIndexes[i] & 0xFF;
            if (rearrangedIndex >= destinationCapacity) {
                throw new ArgumentException("indexedConverter",
                        StringHelper.concat(new String[]{"The converted value at map index ",
                                NumberHelper.toString(i),
                                " is not valid since it goes out of destination entries range."}));

            }
        }
        return rearrangedIndexes;
    }

    /**
     * Index of the last source byte covered by the clip rectangle.
     */
    private final int lastSourceByte;

    /**
     * Destination bytes per converted row. columnBitOffset / sourceBitsPerPixel recovers the
     * column. For example, offset 64 at 32 bpp is column 2; at 4 bpp out that is bit 8, byte 1,
     * and width 5 ends at bit 27, byte 3, giving 3 bytes.
     */
    protected int getRowByteCount(int columnBitOffset, int width, int height) {
        int firstBitIndex = columnBitOffset / sourceBitsPerPixel * destinationBitsPerPixel;
        int firstByteIndex = firstBitIndex / 8;
        int lastBitIndex = firstBitIndex + width * destinationBitsPerPixel - 1;
        int lastByteIndex = lastBitIndex / 8;
        int resultByteCount = lastByteIndex - firstByteIndex + 1;
        // A multi-row block that spans the whole destination line uses the full
        // destinationLineSize, so line padding is kept in the stride.
        if (firstByteIndex == 0 && lastByteIndex == lastDestinationByte && height > 1) {
            resultByteCount = destinationLineSize;
        } else {
            // Integer ratio. It exceeds 1 only when source pixels are at least twice as wide as
            // destination pixels: 32 over 8 gives 4, while 24 over 16 gives 1 and skips this.
            int ratio = sourceBitsPerPixel / destinationBitsPerPixel;
            if (ratio > 1) {
                int lastSourceByte = (columnBitOffset + width * sourceBitsPerPixel - 1) / 8;
                if (lastSourceByte % ratio < ratio - 1 && lastSourceByte != this.lastSourceByte) {
                    resultByteCount--;
                }
            }
        }
        return resultByteCount;
    }
}
