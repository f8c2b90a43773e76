/*
 * Decodes a rectangle of a strip-based TIFF image into an int or long pixel array and writes it to
 * a PixelSink. decodeRegion chooses readRaster or readSubsampled using a color-model and
 * compression test. Both readers map each region row to a strip through StripIndex, compute a file
 * offset, fetch bytes with StripFetcher and let the RowDecoder append pixels, tracking progress as
 * numFilled in one-element arrays. Optional ICC conversion and alpha compositing run before the
 * write. currentRow and recoveryRow persist between calls and change how later regions are read. A
 * strip that fails to load either throws or, in data recovery mode, is filled with the background
 * color.
 */
package com.belvovio.search.internal.imaging.tiff.strips;

import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.common.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.common.graphics.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.common.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.common.graphics.imaging.internal.arrays.Ints;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.bytes.CacheKey;
import com.belvovio.search.internal.common.graphics.imaging.internal.bytes.PixelColors;
import com.belvovio.search.internal.tiff.codec.TiffColorConverter;
import com.belvovio.search.internal.common.graphics.imaging.internal.decoding.RowDecoder;
import com.belvovio.search.internal.common.graphics.imaging.internal.decoding.StripFetcher;
import com.belvovio.search.internal.common.graphics.imaging.internal.decoding.StripIndex;
import com.belvovio.search.internal.common.graphics.imaging.internal.icc.IccConverter;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.common.graphics.imaging.internal.planes.PlaneBuffer;
import com.belvovio.search.internal.common.graphics.imaging.internal.planes.PlaneBufferFactory;
import com.belvovio.search.internal.raster.AbstractRaster;
import com.belvovio.search.internal.common.graphics.imaging.internal.sizing.BufferDemand;
import com.belvovio.search.internal.common.graphics.imaging.internal.streams.ByteArrayBuffer;
import com.belvovio.search.internal.common.graphics.imaging.internal.tiffrender.TiffImageInfo;
import com.belvovio.search.internal.common.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.common.graphics.imaging.multithreading.CancellationToken;
import com.belvovio.search.internal.common.graphics.imaging.multithreading.Threading;

import java.util.Arrays;

public class TiffRasterReader extends AbstractRaster {
    private final TiffDataReader stream;
    /**
     * Read from option key 273; its length is the strip count given to StripIndex, and it bounds
     * every strip index used below.
     */
    private final long[] stripOffsets;
    private final PixelSink output;
    private final StripIndex stripTable;
    /**
     * Bytes in one full image row, rounded up to whole bytes: 24 bits and width 10 give 30.
     */
    private final int bytesPerRow;
    private final RowDecoder unpredictor;
    private final LoadOptions decodeOptions;
    private final TiffImageInfo source;
    private final IccConverter colorConverter;
    private final int bitsPerSample;
    /**
     * Left edge of the region given at construction; startRow is called only for regions that
     * begin at this column.
     */
    private final int leftBound;
    /**
     * Index of the last byte of a full row: 1 bit and width 10 give (10 - 1) / 8 = 1, while
     * bytesPerRow is 2. A region running from byte 0 to this byte covers whole rows, so several
     * rows can be read at once.
     */
    private final int lastByteColumn;
    private final boolean sixteenBit;
    /**
     * Replaced by the load options' background color only when a data recovery mode is set.
     */
    private int fillColor = PixelColors.defaultColor();
    /**
     * Starts at 0 and is set to the region top after each decodeRegion; a read whose top matches
     * it first asks the decoder for pixels with no input.
     */
    private int currentRow;
    // Rows before this one belong to a strip that failed to decode and are filled with the background
    private int recoveryRow;

    public TiffRasterReader(TiffImageInfo source, TiffDataReader stream, PixelSink output, Rectangle2 region, MemoryScope scope) {
        super(source.getOptions(), scope);
        this.leftBound = region.getLeft();

        this.output = output;
        this.stream = stream;
        this.source = source;
        this.sixteenBit = AbstractRaster.isSixteenBitSamples(this.output, this.source);
        this.stripOffsets = source.getOptions().getLongArray(273);
        // Maps rows to strips and strips to their first rows, using image height, strip count and
        // rows per strip.
        this.stripTable = new StripIndex(source.getHeight(), this.stripOffsets.length, source.getRowsPerStrip());

        int[][] lookup = TiffColorConverter.buildLookupTable(this.getBuffer());
        this.unpredictor = source.createConverter(this.getBuffer(), lookup, region, this.sixteenBit);

        this.bitsPerSample = getBuffer().bitsPerSample;
        this.bytesPerRow = (bitsPerSample * source.getWidth() + 7) / 8;

        this.decodeOptions = source.getLoadOptions();
        this.lastByteColumn = (bitsPerSample * source.getWidth() - 1) / 8;

        if (this.decodeOptions != null && this.decodeOptions.getDataRecoveryMode() != 0) {
            this.fillColor = this.decodeOptions.getBackground().toArgb();
        }

        // ICC conversion is dropped only when options exist and turn it off; with no options a
        // converter is still created.
        if (this.decodeOptions != null && !this.decodeOptions.getUseIccProfileConversion()) {
            this.colorConverter = null;
        }
        else {
            this.colorConverter = createConverter(getBuffer(), region, this.decodeOptions);
        }
    }

    @Override
    public void decodeRegion(Rectangle2 region) {
        int previousRow = region.getTop();
        Object raster;
        // The same test that sets jpegEncoded in TiffFrameDecoder.
        if (getBuffer().colorModel == 6 && this.source.getCompression() != 7 && this.source.getCompression() != 6) {
            raster = readSubsampled(region);
        }
        else {
            raster = readRaster(region);
        }

        // 16-bit rasters skip ICC conversion and are written through ImageSink, so the output must
        // implement that interface in this case.
        if (this.sixteenBit) {
            long[] bytes = TypeUtils.cast(raster, long[].class);
            if (this.source.isAlphaAssociated()) {
                this.source.compositeOverBackground(bytes, 0, bytes.length);
            }

            // Records this region's top for the currentRow check made by the next read.
            this.currentRow = previousRow;
            ((ImageSink) this.output).write(region, bytes, region.getOrigin(), new Point2(region.getRight(), region.getBottom()));
        }
        else {
            int[] bytes = TypeUtils.cast(raster, int[].class);
            // Converts only when a converter exists, reports itself enabled and the options do not
            // disable it; collectGarbage follows each conversion.
            if ((this.decodeOptions == null || this.decodeOptions.getUseIccProfileConversion())
                    && this.colorConverter != null
                    && this.colorConverter.isEnabled()) {
                this.colorConverter.convert(bytes, region);
                this.getSettings().collectGarbage();
            }

            if (this.source.isAlphaAssociated()) {
                this.source.compositeOverBackground(bytes, 0, bytes.length);
            }

            this.currentRow = previousRow;
            // The destination runs from the region origin to its right-bottom corner.
            this.output.write(region, bytes, region.getOrigin(), new Point2(region.getRight(), region.getBottom()));
        }
    }

    @Override
    public long estimateBytes() {
        // Returns 16 for 16-bit samples and 8 otherwise.
        return (this.sixteenBit ? 8L : 4L) * 2L;
    }

    @Override
    protected void releaseManagedResources() {
        if (this.colorConverter != null) {
            // The converter is disposed before the base class releases its own resources.
            this.colorConverter.dispose();
        }
        super.releaseManagedResources();
    }

    private void fillRecoveredRows(Object raster, int rasterLength, int endOffset, int[] offset) {
        // Fills from offset[0] up to endOffset but never past the raster: raster length 100,
        // offset 30 and endOffset 60 fill indices 30 to 59 and leave offset at 60; with endOffset
        // 150 the fill stops at 100.
        int numFilled = MathUtil.min(rasterLength - offset[0], endOffset - offset[0]);

        int[] bytes = TypeUtils.tryCast(raster, int[].class);

        if (bytes != null) {
            Arrays.fill(bytes, offset[0], offset[0] + numFilled, this.fillColor);
            offset[0] += numFilled;
        }
        else {
            // A raster of any other type is left untouched, and offset does not move.
            long[] longs = TypeUtils.tryCast(raster, long[].class);

            if (longs != null) {
                // For 64-bit rasters the fill color is widened to RGBA64 first.
                long fillValue = PixelColors.toRgba64(this.fillColor);
                Arrays.fill(longs, offset[0], offset[0] + numFilled, fillValue);
                offset[0] += numFilled;
            }
        }
    }

    private Object readRaster(Rectangle2 region) {
        int width = region.getWidth();
        int left = region.getLeft();
        int height = region.getHeight();
        int right = region.getRight();
        int top = region.getTop();
        int bottom = region.getBottom();

        int rasterLength = width * height;

        // Reserves 8 bytes per pixel for long rasters or 4 for int rasters, plus whatever a
        // BufferDemand output estimates in the int case.
        long bytesNeeded;
        if (this.sixteenBit) {
            bytesNeeded = rasterLength * 8L;
        }
        else {
            bytesNeeded = rasterLength * 4L;
            BufferDemand demand = TypeUtils.tryCast(this.output, BufferDemand.class);

            if (demand != null) {
                bytesNeeded += demand.estimate(rasterLength);
            }
        }

        source.reserve(bytesNeeded);
        int numFilled = 0;

        Object raster;
        if (this.sixteenBit) {
            raster = new long[rasterLength];
        }
        else {
            raster = new int[rasterLength];
        }

        // Matches on a first call at top 0 or when the last decodeRegion recorded this top; the
        // decoder is then asked to fill pixels with no input, and any pixels it supplies move
        // startOffset forward below.
        if (currentRow == top) {
            int[] offset = new int[]{0};
            unpredictor.decode(raster, rasterLength, offset);
            numFilled = offset[0];
        }

        CancellationToken token = Threading.currentToken();
        if (numFilled < rasterLength) {
            // Byte columns of the first pixel still needed and of the last pixel: 24 bits, left 10
            // and right 20 give 30 and 59, so numBytes is 30.
            int startOffset = this.bitsPerSample * (left + numFilled) / 8;
            int endOffset = (this.bitsPerSample * right - 1) / 8;
            int numBytes = endOffset - startOffset + 1;

            int strip = 0;
            if (top > 0) {
                // A top of 0 is always in strip 0, so the lookup runs only for later tops.
                strip = this.stripTable.findStrip(top);
            }

            int row = top;
            while (numFilled < rasterLength && row < bottom) {
                // Moves to the next strip once the row reaches that strip's first row.
                if (row == stripTable.getFirstRow(strip + 1)) {
                    // A single step is enough because each pass reads no further than the next
                    // strip's first row.
                    strip++;
                }

                // Rows of a strip that failed earlier get the background color: width 20, top 5
                // and recoveryRow 8 fill up to index 60, and row becomes 60 / 20 + 5 = 8.
                if (row < recoveryRow) {
                    int endOffset2 = width * (recoveryRow - top);

                    int[] offset = new int[]{numFilled};
                    this.fillRecoveredRows(raster, rasterLength, endOffset2, offset);
                    numFilled = offset[0];
                    row = numFilled / width + top;

                    continue;
                }

                if (left == this.leftBound) {
                    // Only regions that start at the construction left edge reset the decoder's
                    // row position.
                    this.unpredictor.startRow(left, row);
                }

                if (strip < 0 || strip >= this.stripOffsets.length) {
                    throw new ImageDecodeException(StringHelper.concat(new String[]{"Failed to decode the image strip ", Ints.toText(strip), ". Details: ", "strip index is out of range."}));
                }

                // Read as unsigned 32-bit, then advanced past the rows already passed in this
                // strip and to the start byte: offset 1000, first row 16, row 18, 30 bytes per row
                // and start 0 give 1060.
                long offset = this.stripOffsets[strip] & 0xFFFFFFFFL;
                offset += (long) (row - stripTable.getFirstRow(strip)) * this.bytesPerRow + startOffset;

                int rowCount = 1;
                // A full-width region reads the rest of the strip in one go, capped at the region
                // bottom: next strip at row 32, row 18 and bottom 25 give 7 rows. A narrower
                // region reads one row per pass because its bytes are not contiguous.
                if (startOffset == 0 && endOffset == this.lastByteColumn) {
                    rowCount = MathUtil.min(stripTable.getFirstRow(strip + 1) - row, bottom - row);
                }

                // Raster index where this chunk's pixels end; fetching repeats until numFilled
                // reaches it.
                long endStripOffset = (long)(row + rowCount - top) * width;

                long numBytesToRead = (long)rowCount * numBytes;
                // For colorModel 3 the byte count is multiplied by samples per pixel.
                if (getBuffer().colorModel == 3) {
                    numBytesToRead *= getBuffer().samplesPerPixel & 65535;
                }

                StripFetcher fetcher = new StripFetcher(this.stream, offset, numBytesToRead);

                while (true) {
                    // Cancellation is checked before every fetch, so a long strip can stop between
                    // chunks.
                    if (token != null) {
                        if (token.isCancelled()) {
                            throw new OperationInterruptedException("The operation has been interrupted.");
                        }
                    }

                    CacheKey result = fetcher.fetch();
                    // A zero length marks a good fetch whose bytes begin at result.start; any
                    // other length is a failure described by result.name.
                    if (result.length == 0) {
                        int[] offset2 = new int[]{numFilled};
                        unpredictor.decode(result.data, result.start, raster, rasterLength, offset2);
                        numFilled = offset2[0];

                        if (numFilled >= endStripOffset) {
                            break;
                        }
                    }
                    else {
                        // With no options or recovery mode 0, a failed strip ends the whole
                        // decode.
                        if (this.decodeOptions == null || this.decodeOptions.getDataRecoveryMode() == 0) {
                            throw new ImageDecodeException(StringHelper.concat(new String[]{"Failed to decode the image strip ", Ints.toText(strip), ". Details: ", result.name}));
                        }

                        // The rest of the failed strip is filled now; recoveryRow also makes later
                        // passes and later regions fill those rows instead of reading them.
                        this.recoveryRow = stripTable.getFirstRow(strip + 1);
                        int endOffset2 = width * (recoveryRow - top);

                        int[] off = new int[]{numFilled};
                        this.fillRecoveredRows(raster, rasterLength, endOffset2, off);
                        numFilled = off[0];
                        break;
                    }
                }

                // Advances even after a failure, past rows that were already filled.
                row += rowCount;
            }
        }

        return raster;
    }

    private Object readSubsampled(Rectangle2 region) {
        if (this.sixteenBit) {
            // Only int rasters are produced here; 16-bit output is refused.
            throw new NotSupportedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
        }

        int width = region.getWidth();
        int left = region.getLeft();
        int height = region.getHeight();
        int right = region.getRight();
        int top = region.getTop();
        int bottom = region.getBottom();

        int rasterLength = width * height;
        int samplesPerPixel = getBuffer().samplesPerPixel & 65535;
        // Subsampling factors are read as unsigned 16-bit; zero is rejected because both are
        // divisors below.
        int hSub = getBuffer().subsampling[0] & 65535;
        int vSub = getBuffer().subsampling[1] & 65535;
        if (hSub == 0 || vSub == 0) {
            throw new ImageDecodeException("Invalid YCbCr subsampling values.");
        }
        int blockRowLength = (int) getBuffer().blocksPerRow / hSub;

        // Block columns covering the region: hSub 2, left 5 and right 12 give blocks 2 to 5, which
        // decodedWidth turns into 8 columns, 4 to 11.
        int firstBlock = left / hSub;
        int lastBlock = MathUtil.max(left, right - 1) / hSub;

        long bytesNeeded = rasterLength * 4L;
        BufferDemand demand = TypeUtils.tryCast(this.output, BufferDemand.class);
        if (demand != null) {
            bytesNeeded += demand.estimate(rasterLength);
        }

        this.source.reserve(bytesNeeded);
        int numFilled = 0;
        int[] raster = new int[rasterLength];

        // Same no-input pre-decode as in readRaster.
        if (this.currentRow == top) {
            int[] offset = new int[]{0};
            unpredictor.decode(raster, rasterLength, offset);
            numFilled = offset[0];
        }

        if (numFilled < rasterLength) {
            int startOffset = this.bitsPerSample * (left + numFilled) / 8;
            int endOffset = (this.bitsPerSample * right - 1) / 8;
            int numBytes = endOffset - startOffset + 1;

            int strip = 0;
            if (top > 0) {
                strip = this.stripTable.findStrip(top);
            }

            int row = top;
            while (numFilled < rasterLength && row < bottom) {
                if (row == stripTable.getFirstRow(strip + 1)) {
                    ++strip;
                }

                if (row < recoveryRow) {
                    int endOffset2 = width * (recoveryRow - top);

                    int[] offset = new int[]{numFilled};
                    fillRecoveredRows(raster, rasterLength, endOffset2, offset);
                    numFilled = offset[0];
                    row = numFilled / width + top;

                    continue;
                }

                if (left == leftBound) {
                    unpredictor.startRow(left, row);
                }

                if (strip < 0 || strip >= this.stripOffsets.length) {
                    throw new ImageDecodeException(StringHelper.concat(new String[]{"Failed to decode the image strip ", Ints.toText(strip), ". Details: ", "strip index is out of range."}));
                }

                int blockRow = row / vSub;
                long expectedBlockOffset = this.stripOffsets[strip] & 0xFFFFFFFFL;
                // Rows left in the current block row, capped at the region bottom: vSub 2, row 5
                // and bottom 10 give min(5, 1) = 1.
                int blocksAvailable = MathUtil.min(MathUtil.max(top, bottom - 1) + 1 - row, (blockRow + 1) * vSub - row);

                boolean subsample = false;
                if (startOffset == 0
                        && endOffset == this.lastByteColumn) {
                    // A full-width region takes the rest of the strip, capped at the region
                    // bottom, and decodes it in one pass.
                    blocksAvailable = MathUtil.min(stripTable.getFirstRow(strip + 1) - row, bottom - row);
                    subsample = true;
                }

                int endBlockRow = (row + blocksAvailable - 1) / vSub;
                int decodedWidth = (lastBlock - firstBlock + 1) * hSub;
                // Always whole block rows: row 5 with one available row gives endBlockRow 2 and
                // decodedHeight 2.
                int decodedHeight = (endBlockRow - blockRow + 1) * vSub;

                PlaneBuffer buffer = PlaneBufferFactory.createBuffer(source.getOptions(), decodedWidth, decodedHeight, getSettings());
                int byteCountPerSample = buffer.getBytesPerSample();
                // Starts from the strip offset, adds the block's position scaled by bytes per
                // sample and subtracts the strip's first row times bytesPerRow.
                long fetchOffset = expectedBlockOffset + ((long)blockRow * blockRowLength + firstBlock) * byteCountPerSample - (long)stripTable.getFirstRow(strip) * this.bytesPerRow;

                // The fetch covers the whole decoded block area, not just the region's columns.
                long bytesToFetch = (long)decodedWidth * decodedHeight * byteCountPerSample;
                long endStripOffset = (long)(row + blocksAvailable - top) * width;
                long numBytesToRead = (long)blocksAvailable * numBytes;

                StripFetcher fetcher = new StripFetcher(this.stream, fetchOffset, bytesToFetch);

                while (true) {
                    CacheKey result = fetcher.fetch();

                    if (result.length != 0) {
                        // Fails the same way as readRaster; in recovery mode the rows are filled
                        // and the loop then falls through to advance row.
                        if (decodeOptions == null || decodeOptions.getDataRecoveryMode() == 0) {
                            throw new ImageDecodeException(StringHelper.concat(new String[]{"Failed to decode the image strip ", Ints.toText(strip), ". Details: ", result.name}));
                        }

                        recoveryRow = stripTable.getFirstRow(strip + 1);
                        int endOffset2 = width * (recoveryRow - top);

                        int[] offset = new int[]{numFilled};
                        fillRecoveredRows(raster, rasterLength, endOffset2, offset);
                        numFilled = offset[0];
                    }
                    else {
                        ByteSource target = buffer.wrap(result.data);
                        // Full-width passes copy the whole range once; narrower passes copy
                        // numBytes for each row in the block row.
                        long inputLength = subsample ? numBytesToRead : numBytes;
                        int rowsInTarget = subsample ? 1 : blocksAvailable;

                        // The wrapped data is used directly only when its length matches exactly;
                        // otherwise rows are copied into a fresh buffer. The local named source
                        // shadows the field here.
                        boolean directDecode = subsample && target.getLength() == inputLength;
                        ByteSource source = directDecode ? target : new ByteArrayBuffer(new byte[(int)inputLength]);

                        if (directDecode) {
                            int[] offset = new int[]{numFilled};
                            unpredictor.decode(source, source.getLength(), raster, rasterLength, offset);
                            numFilled = offset[0];
                        }
                        else {
                            // Copy each requested row out of the upsampled block before decoding it
                            for (int i = 0; i < rowsInTarget; i++) {
                                long sourceRow = row + i - (long)blockRow * vSub;
                                long bits = sourceRow * decodedWidth;
                                long sourceColumn = left - (long)firstBlock * hSub;
                                // row 5, blockRow 2 and vSub 2 give sourceRow 1; with decodedWidth
                                // 8, left 5, firstBlock 2, hSub 2 and 3 samples, the offset is (8
                                // + 1) * 3 = 27.
                                int outOffset = (int)((bits + sourceColumn) * samplesPerPixel);
                                ByteBuffer2.copyBytes(target, outOffset, source, 0L, source.getSize());

                                int[] offset = new int[]{numFilled};
                                unpredictor.decode(source, source.getLength(), raster, rasterLength, offset);
                                numFilled = offset[0];
                            }
                        }

                        // Fetches again until this chunk's end index is reached; row advances only
                        // after that.
                        if (numFilled < endStripOffset) {
                            continue;
                        }
                    }

                    row += blocksAvailable;
                    break;
                }
            }
        }

        return raster;
    }
}
