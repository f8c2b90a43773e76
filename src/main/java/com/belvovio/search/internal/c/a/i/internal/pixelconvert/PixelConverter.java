/*
 * Base for converters that turn a rectangle of packed pixel rows from one pixel format into
 * another. configure must run first: it stores the formats, line sizes, palettes and mappers,
 * derives byte bounds of the work rectangle and checks that source and dest lines are long enough.
 * It then calls the subclass initialize hook and only after that marks the converter ready.
 * convert and convertPlanes clip the requested rectangle to the work rectangle, locate the first
 * source byte, size each output row with computeRowBytes and hand the block to convertRow or
 * convertPlanesRow. Subclasses read the package fields set here, so those fields are meaningful
 * only after configure.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.common.graphics.imaging.Argb32Palette;
import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.common.graphics.imaging.CustomColorConverter;
import com.belvovio.search.internal.common.graphics.imaging.IndexMapper;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.common.graphics.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.common.graphics.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.common.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.common.graphics.imaging.internal.keys.KeyCheck;
import com.belvovio.search.internal.common.graphics.imaging.internal.lang.IntFormatter;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.common.graphics.imaging.internal.license.LicenseContext;
import com.belvovio.search.internal.common.graphics.imaging.internal.license.LicenseState;
import com.belvovio.search.internal.common.graphics.imaging.internal.numeric.NumberCast;

public abstract class PixelConverter {
    /**
     * Copy of the rectangle given to configure; every conversion is clipped to it.
     */
    protected final Rectangle2 workRect = new Rectangle2();
    private int lastBit;
    private int lastByte;
    PixelFormat destFormat;
    protected int destLineSize;
    int destBitsPerPixel;
    private int firstBit;
    private int firstByte;
    private int height;
    protected int srcLineSize;
    /**
     * Last byte index of a full-width dest row, (width * destBitsPerPixel - 1) / 8;
     * computeRowBytes and SameLayoutConverter compare spans against it.
     */
    protected int lastDestByte;
    PixelFormat srcFormat;
    protected int srcBitsPerPixel;
    private int width;
    /**
     * 8 / destBitsPerPixel by integer division, so 0 for formats wider than 8 bits.
     */
    protected int pixelsPerByte;
    ColorPalette srcPalette;
    ColorPalette destPalette;
    protected int entryCount;
    IndexMapper indexedConverter;
    int customIndex;
    CustomColorConverter customConverter;
    private int lastSrcByte;
    private boolean initialized;
    /**
     * Passed to KeyCheck.verify; a non-zero result lets custom converters and index mappers run
     * without the Licensed state.
     */
    protected Object converterData;

    public PixelConverter() {
    }

    public PixelFormat getDestFormat() {
        return this.destFormat;
    }

    public void configure(int width, int height, int srcLineSize, ColorPalette srcPalette, PixelFormat srcFormat, Rectangle2 rect, ColorPalette destPalette, PixelFormat destFormat, int destLineSize, int entryCount, IndexMapper indexMapper, CustomColorConverter customColorConverter, int customIndex, Object converterData) {
        this.width = width;
        this.height = height;
        this.srcLineSize = srcLineSize;
        this.srcFormat = srcFormat;
        rect.copyTo(this.workRect);
        this.destLineSize = destLineSize;
        this.destFormat = destFormat;
        this.destBitsPerPixel = destFormat.getBitsPerPixel();
        // Bit and byte bounds of the work rectangle's columns in dest format: left 3 and right 10
        // at 4 bits give bits 12..39 and bytes 1..4, so each dest line needs at least 4 bytes.
        this.firstBit = this.workRect.getLeft() * this.destBitsPerPixel;
        this.lastBit = (this.workRect.getRight() * this.destBitsPerPixel) - 1;
        this.firstByte = this.firstBit / 8;
        this.lastByte = this.lastBit / 8;
        int minDestLineSize = (this.lastByte - this.firstByte) + 1;
        this.converterData = converterData;
        if (destLineSize < minDestLineSize) {
            throw new ArgumentException2("destinationLineSize", StringHelper.concat(new String[]{"Expected at least ", IntFormatter.format(minDestLineSize), " bytes for the line size, otherwise the destination data does not fit."}));
        }
        this.srcBitsPerPixel = srcFormat.getBitsPerPixel();
        // Rounds bits up to whole bytes: 10 pixels at 1 bit need (10 + 7) / 8 = 2 bytes. This uses
        // the full image width, not the work rectangle.
        int minSrcLineSize = ((this.srcBitsPerPixel * this.width) + 7) / 8;
        if (srcLineSize < minSrcLineSize) {
            throw new ArgumentException2("lineSize", StringHelper.concat(new String[]{"Expected at least ", IntFormatter.format(minSrcLineSize), " bytes for the line size, otherwise the source data does not fit."}));
        }
        // Uses the full image width, while lastSrcByte below uses the work rectangle's right edge;
        // both feed computeRowBytes.
        this.lastDestByte = ((this.width * this.destBitsPerPixel) - 1) / 8;
        this.lastSrcByte = ((this.workRect.getRight() * this.srcBitsPerPixel) - 1) / 8;
        this.pixelsPerByte = 8 / this.destBitsPerPixel;
        this.srcPalette = srcPalette;
        this.destPalette = destPalette;
        this.entryCount = entryCount;
        this.indexedConverter = indexMapper;
        this.customIndex = customIndex;
        this.customConverter = customColorConverter;
        // Runs after every field is set so overrides can read them; if it throws, initialized
        // stays false on a first configure and convert refuses to run.
        initialize();
        this.initialized = true;
    }

    /**
     * Returns the number of dest bytes written, or 0 when the requested rectangle misses the work
     * rectangle. data holds srcRect's pixels starting at dataOffset, with srcLineSize bytes per
     * row.
     */
    public int convert(Rectangle2 srcRect, byte[] data, int dataOffset, byte[] outputData, int outputOffset) {
        if (!this.initialized) {
            throw new RasterDataException("The color converter is not initialized.");
        }
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        // Rejects an offset at or past the end of data, which leaves nothing to read, and a
        // negative one, where the difference would exceed the length.
        if (data.length - dataOffset <= 0 || data.length - dataOffset > data.length) {
            throw new ArgumentException2("dataOffset", "Incorrect data offset.");
        }
        if (outputData == null) {
            throw new ArgumentNullException("outputData");
        }
        // Unlike the data check, an offset equal to the output length passes here; the free-space
        // check below then catches it whenever any output is due.
        if (outputData.length - outputOffset < 0 || outputData.length - outputOffset > outputData.length) {
            throw new ArgumentException2("outputDataOffset", "Incorrect output data offset.");
        }
        int outputSize = 0;
        // Clipping first means pixels outside the configured work rectangle are never read or
        // written.
        Rectangle2 area = Rectangle2.intersect(this.workRect, srcRect);
        int width = area.getWidth();
        int height = area.getHeight();
        int left = area.getLeft();
        int srcLeft = srcRect.getLeft();
        if (width > 0 && height > 0) {
            int startBit = left * this.srcBitsPerPixel;
            int rowOffset = (area.getTop() - srcRect.getTop()) * this.srcLineSize;
            // Bytes from the start of srcRect's first row to the clipped area: for 24-bit pixels
            // with srcRect left 0, area left 2 and equal tops, startBit is 48 and the offset is 6
            // + dataOffset; each skipped row adds srcLineSize.
            int srcOffset = (startBit / 8) - ((this.srcBitsPerPixel * srcLeft) / 8) + rowOffset + dataOffset;
            // The row stride passed on to convertRow is the size computed here, which becomes
            // destLineSize when whole lines over several rows are converted.
            int rowBytes = computeRowBytes(startBit, width, height);
            outputSize = rowBytes * height;
            // Checked before any write, so a short output buffer fails with no partial output.
            if (outputData.length - outputOffset < outputSize) {
                String message = StringHelper.format("Not enough data to convert to, expected {0} bytes but got only {1} free bytes", new Object[]{Integer.valueOf(outputSize), Integer.valueOf(outputData.length - outputOffset)});
                throw new ArgumentException2("outputData", message);
            }
            convertRow(data, srcOffset, startBit, width, height, outputData, outputOffset, rowBytes);
        }
        return outputSize;
    }

    /**
     * Same clipping and offsets as convert, but for data split into one array per channel with
     * planeStride bytes per plane row; the offset check looks at planes[0] only.
     */
    public int convertPlanes(Rectangle2 srcRect, byte[][] planes, int dataOffset, byte[] outputData, int outputOffset, int planeStride) {
        if (!this.initialized) {
            throw new RasterDataException("The color converter is not initialized.");
        }
        if (planes == null) {
            throw new ArgumentNullException("data");
        }
        if (planes[0].length - dataOffset <= 0 || planes[0].length - dataOffset > planes[0].length) {
            throw new ArgumentException2("dataOffset", "Incorrect data offset.");
        }
        if (outputData == null) {
            throw new ArgumentNullException("outputData");
        }
        if (outputData.length - outputOffset < 0 || outputData.length - outputOffset > outputData.length) {
            throw new ArgumentException2("outputDataOffset", "Incorrect output data offset.");
        }
        int outputSize = 0;
        Rectangle2 area = Rectangle2.intersect(this.workRect, srcRect);
        int width = area.getWidth();
        int height = area.getHeight();
        int left = area.getLeft();
        int srcLeft = srcRect.getLeft();
        if (width > 0 && height > 0) {
            int startBit = left * this.srcBitsPerPixel;
            int rowOffset = (area.getTop() - srcRect.getTop()) * this.srcLineSize;
            int srcOffset = (startBit / 8) - ((this.srcBitsPerPixel * srcLeft) / 8) + rowOffset + dataOffset;
            int rowBytes = computeRowBytes(startBit, width, height);
            outputSize = rowBytes * height;
            convertPlanesRow(area, planes, srcOffset, startBit, width, height, outputData, outputOffset, rowBytes, planeStride);
        }
        return outputSize;
    }

    /**
     * Returns the same palette when it already has 2^bitsPerPixel entries or more; otherwise
     * copies its ARGB entries into a new Argb32Palette of that size with the extra entries left 0.
     * For 4 bits and a 10-entry palette, entries 10..15 are 0.
     */
    protected static ColorPalette ensurePaletteSize(ColorPalette palette, int bitsPerPixel) {
        int entries = NumberCast.toInt(MathUtil.pow(2.0d, bitsPerPixel));
        ColorPalette result = palette;
        if (palette.getEntriesCount() < entries) {
            int[] argb32Entries = palette.getArgb32Entries();
            int[] resized = new int[entries];
            System.arraycopy(argb32Entries, 0, resized, 0, argb32Entries.length);
            result = new Argb32Palette(resized);
        }
        return result;
    }

    /**
     * Builds a byte map of count entries filled by the mapper, behind the same key-or-license gate
     * as CustomConverter. Each mapped value is read unsigned and must be below destEntries, so
     * with destEntries 16 a value of 16 or 200 throws, naming the first offending index.
     */
    protected byte[] convertIndexes(IndexMapper indexMapper, PixelFormat srcFormat, PixelFormat destFormat, int count, int destEntries) {
        byte[] map = new byte[count];
        if (indexMapper == null) {
            throw new ArgumentNullException("indexedConverter");
        }
        int key = 0;
        if (this.converterData != null) {
            key = KeyCheck.verify(this.converterData);
        }
        if (key == 0 && LicenseContext.getState() != LicenseState.Licensed) {
            throw new ArgumentNullException("indexedConverter", "The custom converter cannot be used in non-licensed mode.");
        }
        indexMapper.map(map, srcFormat, destFormat);
        for (int index = 0; index < count; index++) {
            if ((map[index] & 255) >= destEntries) {
                throw new ArgumentException2("indexedConverter", StringHelper.concat(new String[]{"The converted value at map index ", IntFormatter.format(index), " is not valid since it goes out of destination entries range."}));
            }
        }
        return map;
    }

    protected abstract void convertRow(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride);

    /**
     * Default plane path: gathers one byte per channel for each pixel into a temporary interleaved
     * buffer laid out with srcLineSize per row, then reuses convertRow on it from offset 0. Each
     * channel contributes exactly one byte per pixel.
     */
    protected void convertPlanesRow(Rectangle2 area, byte[][] planes, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride, int planeStride) {
        int channelsCount = this.srcFormat.getChannelsCount();
        byte[] interleaved = new byte[this.srcLineSize * height];
        // Plane reads start at srcOffset plus area.top rows of planeStride and move down one
        // planeStride per row; x counts from that start.
        int planePos = srcOffset + (area.getTop() * planeStride);
        int rowStart = 0;
        for (int row = 0; row < height; row++) {
            int pos = rowStart;
            for (int x = 0; x < width; x++) {
                for (int channel = 0; channel < channelsCount; channel++) {
                    interleaved[pos] = planes[channel][planePos + x];
                    pos++;
                }
            }
            planePos += planeStride;
            rowStart += this.srcLineSize;
        }
        // startBit is passed through unchanged, so subclasses still see the clipped area's bit
        // position even though the buffer starts at 0.
        convertRow(interleaved, 0, startBit, width, height, dest, destOffset, destStride);
    }

    /**
     * Hook run at the end of configure with all fields set; the base does nothing, and a throw
     * here keeps the converter unready.
     */
    protected void initialize() {
    }

    // Number of destination bytes produced for each row of the given span.
    protected int computeRowBytes(int startBit, int width, int rows) {
        // Maps the source start pixel onto dest bits, since startBit / srcBitsPerPixel is the
        // pixel index. For a 32-bit source, 8-bit dest, startBit 0 and width 3, dest bytes 0..2
        // give 3 bytes.
        int destStartBit = (startBit / this.srcBitsPerPixel) * this.destBitsPerPixel;
        int firstDestByte = destStartBit / 8;
        int lastDestByteInRow = (((width * this.destBitsPerPixel) + destStartBit) - 1) / 8;
        int rowBytes = (lastDestByteInRow - firstDestByte) + 1;
        // A span that covers a whole dest row over several rows uses destLineSize, so any padding
        // at line ends keeps rows at their full pitch.
        if (firstDestByte == 0 && lastDestByteInRow == this.lastDestByte && rows > 1) {
            rowBytes = this.destLineSize;
        } else {
            // Integer ratio of source to dest bits; only above 1 can the count drop by one, when
            // the row's last source byte is not the last in its group of ratio bytes and is not
            // the work rectangle's last source byte. In the 32-to-8 example the last source byte
            // is 11 and 11 % 4 = 3, so nothing is taken off.
            int ratio = this.srcBitsPerPixel / this.destBitsPerPixel;
            if (ratio > 1) {
                int lastSrcByteInRow = (((width * this.srcBitsPerPixel) + startBit) - 1) / 8;
                if (lastSrcByteInRow % ratio < ratio - 1 && lastSrcByteInRow != this.lastSrcByte) {
                    rowBytes--;
                }
            }
        }
        return rowBytes;
    }
}
