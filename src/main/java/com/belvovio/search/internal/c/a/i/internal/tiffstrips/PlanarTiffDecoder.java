/*
 * Reassembles planar TIFF strips, where each sample plane is stored in its own run of strips, into
 * interleaved bytes for a region and pushes them through a row converter. The constructor splits
 * the strip offset and byte-count tags into one StripReader per plane. readRegion walks the region
 * with a pixel index, alternating between draining rows the converter already holds and reading an
 * equal-sized chunk from each plane, interleaving it and converting it. firstRow, needsReset,
 * bytesPerStrip and the converter persist across calls, so a strip skipped in recovery mode makes
 * later passes flush, jump ahead and rebuild the converter. Photometric value 6 with compression
 * neither 6 nor 7 is routed to decodeRowsWithPredictor, which runs the same loop but sends planes
 * 1 and 2 through a PredictorCodec.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffstrips;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.imaging.internal.bytes.ReadResult;
import com.belvovio.search.internal.bytes.BufferUtils;
import com.belvovio.search.internal.imaging.internal.strips.StripReader;
import com.belvovio.search.internal.imaging.internal.tiffrender.TiffFrame;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.ArrayAllocator;
import com.belvovio.search.internal.imaging.internal.rows.RowConverter;
import com.belvovio.search.internal.imaging.internal.predictors.PredictorCodec;
import com.belvovio.search.internal.imaging.internal.collections.IntArrays;
import com.belvovio.search.internal.imaging.multithreading.CancellationToken;
import com.belvovio.search.internal.imaging.multithreading.CancellationTokens;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.internal.buffers.ByteArrayBuffer;
import com.belvovio.search.internal.raster.AbstractRasterBuffer;

/**
 * Performs pixel rows decode of PlanarConfiguration == Planar (2) images
 * using strip decompressor class.
 */
public class PlanarTiffDecoder extends AbstractRasterBuffer {
    private final TiffFrame source;
    /**
     * Each new row converter is created for these bounds, not for the region passed to readRegion.
     */
    private final Rectangle2 regionCopy = new Rectangle2();
    /**
     * One reader per plane, each over only that plane's strips.
     */
    private final StripReader[] strips;
    private final int rowsPerStrip;
    private final int bytesPerRow;
    /**
     * Row reading may resume from; starts at 0 and is raised by skipToRow when a plane strip is
     * skipped in recovery mode.
     */
    private int firstRow;
    /**
     * Bytes per plane in the current strip, recomputed with every new converter and zero before
     * the first.
     */
    private int bytesPerStrip;
    private boolean needsReset;
    /**
     * Rebuilt with every new converter on the predictor path, sized for that strip's row count.
     */
    private PredictorCodec predictor;
    private RowConverter decompressor;

    /**
     * Initializes a new instance of the {@link PlanarTiffDecoder} class.
     *
     * @param source     The source frame to process.
     * @param reader     The reader to get the data.
     * @param settings   The raw data settings to set to target buffer.
     * @param colorSpace The color space.
     * @param region     The rectangle to intersect processing.
     */
    public PlanarTiffDecoder(TiffFrame source, TiffDataReader reader, RawDataSettings settings, ColorSpace2 colorSpace, Rectangle2 region) {
        super(reader, settings, colorSpace, source);
        this.source = source;
        region.copyTo(regionCopy);

        TiffOptions options = source.getOptions();
        // 273 = StripOffsets, 279 = StripByteCounts
        long[] stripOffsets = options.getCachedLongTag(273);
        long[] stripByteCounts = options.getCachedLongTag(279);

        rowsPerStrip = source.getRowsPerStrip();
        int bitsPerSample = getBuffer().bitsPerSample;
        // Rounded up to whole bytes: width 10 at 1 bit per sample gives (10+7)/8 = 2.
        bytesPerRow = (this.source.getWidth() * bitsPerSample + 7) / 8;

        // Read as unsigned 16 bits; zero is rejected before the divisions by the plane count
        // below.
        int planeCount = getBuffer().samplesPerPixel & 0xffff;
        if (planeCount == 0) {
            throw new ImageDecodeException(StringHelper.format("Invalid samples per pixel value {0}",
                    new Object[]{options.getSamplesPerPixel()}));
        }
        // Strips must split evenly over planes: 12 offsets and 3 planes give 4 per plane, while 13
        // offsets fail the remainder check.
        int stripsPerPlane = stripOffsets.length / planeCount;
        if (stripOffsets.length % planeCount != 0) {
            throw new ImageDecodeException(StringHelper.format("Invalid strip offsets value {0} for samples count {1}",
                    new Object[]{stripOffsets.length, options.getSamplesPerPixel()}));
        }

        // Byte counts must split evenly too, though each plane copies stripsPerPlane entries
        // derived from the offsets count.
        if (stripByteCounts.length % planeCount != 0) {
            throw new ImageDecodeException(StringHelper.format("Invalid strip bytes count {0} for samples count {1}",
                    new Object[]{stripByteCounts.length, options.getSamplesPerPixel()}));
        }

        strips = new StripReader[planeCount];

        for (int strip = 0; strip < planeCount; strip++) {
            long[] offsets = new long[stripsPerPlane];
            long[] byteCounts = new long[stripsPerPlane];

            // Plane p takes the consecutive block starting at p times stripsPerPlane, so with 4
            // strips per plane, plane 2 starts at entry 8.
            System.arraycopy(options.getCachedLongTag(273), strip * stripsPerPlane, offsets, 0, stripsPerPlane);
            System.arraycopy(options.getCachedLongTag(279), strip * stripsPerPlane, byteCounts, 0, stripsPerPlane);

            strips[strip] = new StripReader(reader, options, source.getHeight(), offsets, byteCounts, rowsPerStrip);
        }
    }

    /**
     * Reads the region rows from specified rectangle.
     *
     * @param region The rectangle to read rows with.
     * @return The rectangle rows stored in raw buffer.
     */
    @Override
    protected byte[] readRegion(Rectangle2 region) {
        // Same predictor rule as the contiguous decoder: photometric value 6 with compression
        // neither 6 nor 7.
        if (getBuffer().photometric == 6 && source.getCompression() != 7 && source.getCompression() != 6) {
            return decodeRowsWithPredictor(region.getBounds());
        }
        byte[] output = allocateBuffer(region.getBounds());
        int offset = 0;
        int pixelCount = region.getWidth() * region.getHeight();

        int planeCount = getBuffer().samplesPerPixel & 0xffff;
        int pixelIndex = 0;
        // Working buffers hold one strip of all planes, split evenly: 300 bytes per row times 16
        // rows over 3 planes gives 1600 bytes per plane.
        long stripBytes = (long) bytesPerRow * rowsPerStrip;

        ArrayAllocator allocator = ArrayFactory.createAllocator(0);
        byte[] interleaved = (byte[]) allocator.allocate(byte.class, stripBytes);
        byte[][] planes = new byte[planeCount][];
        for (int plane = 0; plane < planeCount; plane++) {
            planes[plane] = (byte[]) allocator.allocate(byte.class, stripBytes / planeCount);
        }
        // Cancellation is checked at the top of each pass, so a chunk already being read finishes
        // first.
        CancellationToken token = CancellationTokens.current();
        final int[] cursor = {0};
        while (pixelIndex < pixelCount) {
            if (token.isCancellationRequested()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            int buffered = 0;
            // pixelIndex counts pixels from the region's top-left: in a region 50 wide starting at
            // row 10, index 120 is row 12.
            int row = pixelIndex / region.getWidth() + region.getTop();
            // Rows before firstRow are only reached after a corrupted strip was skipped: the
            // converter flushes what it still holds, then the position moves to firstRow and a
            // reset is requested instead of reading the file.
            if (row < firstRow) {
                if (decompressor != null) {
                    cursor[0] = pixelIndex;
                    decompressor.convertRows(pixelCount, cursor);
                    pixelIndex = cursor[0];
                    if (pixelIndex == pixelCount) {
                        continue;
                    }
                }
                // Capped at pixelCount so a firstRow past the region ends the loop; with top 10,
                // width 50 and firstRow 14 the index becomes 200.
                pixelIndex = MathUtil.min((firstRow - region.getTop()) * region.getWidth(), pixelCount);
                needsReset = true;
                continue;
            }
            boolean full = false;
            if (decompressor != null) {
                buffered = decompressor.getBufferedCount();
                full = decompressor.isBufferFull();
            }
            boolean fresh = false;
            // A new converter starts on a requested reset, or once the current one holds a full
            // strip from every plane and is not full; the first pass also qualifies, since
            // buffered and bytesPerStrip both start at zero.
            if (needsReset || (buffered == (bytesPerStrip * planeCount) && !full)) {
                fresh = true;
                // Plane 0's reader alone supplies the strip's first row; the other readers are
                // moved to the same row below while fresh.
                int rowStart = strips[0].seekRow(row);
                decompressor = source.createRowConverter(targetFormat, getBuffer(), regionCopy.getBounds());
                // The last strip may be short: with height 100, 16 rows per strip and a strip
                // starting at row 96, only 4 rows times bytesPerRow are split over the planes.
                bytesPerStrip = (MathUtil.min(source.getHeight() - rowStart, rowsPerStrip) * bytesPerRow) / planeCount;
                decompressor.setStartRow(rowStart);
                needsReset = false;
            }
            // The converter first emits whatever rows its held data allows, advancing the cursor,
            // before any new bytes are read.
            cursor[0] = pixelIndex;
            if (decompressor != null) {
                decompressor.convertRows(pixelCount, cursor);
            }
            pixelIndex = cursor[0];
            if (pixelIndex < pixelCount) {
                final int[] planeRows = new int[planeCount];
                final ReadResult[] results = new ReadResult[planeCount];
                // Each plane reads the room left in its buffer, capped by what remains of its
                // strip: with bytesPerStrip 1600, 1600-byte plane buffers and 1800 bytes buffered
                // over 3 planes, min(600+1600, 1600) - 600 = 1000.
                final int[] expected = new int[]{MathUtil.min(decompressor.getBufferedCount() / planeCount + planes[0].length, bytesPerStrip) - decompressor.getBufferedCount() / planeCount};
                for (int plane = 0; plane < planeCount; plane++) {
                    if (fresh) {
                        strips[plane].seekRow(row);
                    }
                    source.bindStripReader(strips[plane]);

                    // Each read goes through whichever reader was bound just before it, so binding
                    // and reading must stay paired per plane.
                    results[plane] = source.readBytes(planes[plane], expected[0]);
                    planeRows[plane] = results[plane].getBytesRead();
                }
                // uniform holds only when every plane returned exactly the requested count.
                boolean uniform = IntArrays.allMatch(planeRows, new IntArrays.IntPredicate() {
                    @Override
                    public boolean test(int value) {
                        return value == expected[0];
                    }
                });
                final int[] commonRows = new int[]{expected[0]};
                if (!uniform) {
                    // The reducer keeps the smaller value whenever a plane's count differs from
                    // the request, so commonRows follows the shortest read.
                    commonRows[0] = IntArrays.reduce(planeRows, new IntArrays.IntReducer() {
                        @Override
                        public int reduce(int current, int next) {
                            return next != expected[0] ? Math.min(current, next) : current;
                        }
                    });
                }
                // Samples move in byte pairs only when every entry of bitsPerSampleValues is 16;
                // any other width interleaves single bytes.
                boolean sixteenBit = true;
                int[] bitsPerSampleValues = getBuffer().bitsPerSampleValues;
                for (int bits : bitsPerSampleValues) {
                    if ((bits & 0xffff) != 16) {
                        sixteenBit = false;
                        break;
                    }
                }
                int out = 0;
                if (sixteenBit) {
                    for (int r = 0; r < commonRows[0]; r += 2) {
                        for (int plane = 0; plane < planeCount; plane++) {
                            interleaved[out++] = planes[plane][r];
                            interleaved[out++] = planes[plane][r + 1];
                        }
                    }
                } else {
                    // With 3 planes, byte r of plane p lands at r*3+p.
                    for (int r = 0; r < commonRows[0]; r++) {
                        for (int plane = 0; plane < planeCount; plane++) {
                            interleaved[out++] = planes[plane][r];
                        }
                    }
                }
                // Sized from the requested count, so the chunk is the same whether or not the
                // reads were uniform.
                int chunk = planeCount * expected[0];
                cursor[0] = pixelIndex;
                if (decompressor != null) {
                    decompressor.convertRows(interleaved, chunk, pixelCount, cursor);
                }
                pixelIndex = cursor[0];
                // The same interleaved chunk is appended to output at offset, which grows by one
                // chunk per read.
                BufferUtils.copyElements(
                        new ByteArrayBuffer(interleaved),
                        0L,
                        new ByteArrayBuffer(output),
                        offset,
                        chunk);
                offset += chunk;
                if (!uniform) {
                    // badPlane is the first plane whose count equals commonRows.
                    final int badPlane = IntArrays.indexOf(planeRows, new IntArrays.IntPredicate() {
                        @Override
                        public boolean test(int value) {
                            return value == commonRows[0];
                        }
                    });
                    // In recovery mode the damaged plane's strip is skipped and a reset requested,
                    // so later passes flush and jump to firstRow; otherwise decoding stops with
                    // that plane's strip number and read error.
                    if (transferState != null && transferState.getDataRecoveryMode() != 0) {
                        firstRow = strips[badPlane].skipToRow(row);
                        needsReset = true;
                    } else {
                        throw new ImageDecodeException(StringHelper.format("The strip {0} in {1} colour plane has corrupted data and cannot be decoded. Error: {2}",
                                new Object[]{strips[badPlane].getStripNumber(), badPlane, results[badPlane].getErrorMessage()}));
                    }
                }
            }
        }
        return output;
    }

    /**
     * Runs readRegion's loop of flush, optional converter reset, per-plane read, interleave and
     * convert, but planes 1 and 2 read the predictor's row byte count and are decoded before
     * interleaving, and samples are always interleaved byte by byte.
     */
    private byte[] decodeRowsWithPredictor(Rectangle2 region) {
        int pixelCount = region.getWidth() * region.getHeight();
        int planeCount = getBuffer().samplesPerPixel & 0xffff;
        int offset = 0;
        long stripBytes = (long) bytesPerRow * rowsPerStrip;
        ArrayAllocator allocator = ArrayFactory.createAllocator(0);
        byte[] result = (byte[]) allocator.allocate(byte.class, stripBytes);
        byte[][] planes = new byte[planeCount][];
        for (int plane = 0; plane < planeCount; plane++) {
            planes[plane] = (byte[]) allocator.allocate(byte.class, stripBytes / planeCount);
        }
        byte[] output = allocateBuffer(region.getBounds());
        int outOffset = 0;
        CancellationToken token = CancellationTokens.current();
        final int[] cursor = {0};
        // offset counts pixels of the region, while outOffset counts bytes written to output.
        while (offset < pixelCount) {
            if (token.isCancellationRequested()) {
                throw new OperationInterruptedException("The operation has been interrupted.");
            }
            int buffered = 0;
            int row = offset / region.getWidth() + region.getTop();
            if (row < firstRow) {
                if (decompressor != null) {
                    cursor[0] = offset;
                    decompressor.convertRows(pixelCount, cursor);
                    offset = cursor[0];
                    if (offset == pixelCount) {
                        continue;
                    }
                }
                offset = MathUtil.min((firstRow - region.getTop()) * region.getWidth(), pixelCount);
                needsReset = true;
                continue;
            }
            boolean full = false;
            if (decompressor != null) {
                buffered = decompressor.getBufferedCount();
                full = decompressor.isBufferFull();
            }
            boolean fresh = false;
            if (needsReset || (buffered == (bytesPerStrip * planeCount) && !full)) {
                fresh = true;
                int rowStart = strips[0].seekRow(row);
                decompressor = source.createRowConverter(targetFormat, getBuffer(), regionCopy.getBounds());
                int rowsLeft = MathUtil.min(source.getHeight() - rowStart, rowsPerStrip);
                bytesPerStrip = (rowsLeft * bytesPerRow) / planeCount;
                decompressor.setStartRow(rowStart);
                needsReset = false;
                // Rebuilt per strip for the full frame width and the strip's actual rows, e.g. 4
                // for a last strip of 4 rows.
                predictor = new PredictorCodec(source.getOptions(), source.getWidth(), rowsLeft);
            }
            cursor[0] = offset;
            if (decompressor != null) {
                decompressor.convertRows(pixelCount, cursor);
            }
            offset = cursor[0];
            if (offset < pixelCount) {
                int[] planeRows = new int[planeCount];
                int[] expectedRows = new int[planeCount];
                ReadResult[] results = new ReadResult[planeCount];
                final int expected = MathUtil.min(decompressor.getBufferedCount() / planeCount + planes[0].length, bytesPerStrip) - decompressor.getBufferedCount() / planeCount;
                for (int plane = 0; plane < planeCount; plane++) {
                    if (fresh) {
                        strips[plane].seekRow(row);
                    }
                    source.bindStripReader(strips[plane]);
                    // Planes 1 and 2 request the predictor's row byte count; every other plane
                    // requests expected.
                    expectedRows[plane] = (plane == 1 || plane == 2) ? predictor.getRowBytes() : expected;
                    results[plane] = source.readBytes(planes[plane], expectedRows[plane]);
                    planeRows[plane] = results[plane].getBytesRead();
                }
                boolean uniform = true;
                int mismatch = 0;
                // Each plane is compared with its own request, and the first mismatching plane
                // both sets commonRows and is the plane skipped or reported.
                for (int plane = 0; plane < planeCount; plane++) {
                    if (planeRows[plane] != expectedRows[plane]) {
                        mismatch = plane;
                        uniform = false;
                        break;
                    }
                }
                int commonRows = uniform ? expected : planeRows[mismatch];
                byte[][] decoded = new byte[planeCount][];
                for (int plane = 0; plane < planeCount; plane++) {
                    // Planes 1 and 2 pass through predictor.decode; the rest are used as read, and
                    // only commonRows bytes of each are interleaved.
                    decoded[plane] = (plane == 1 || plane == 2) ? predictor.decode(planes[plane]) : planes[plane];
                }
                for (int r = 0; r < commonRows; r++) {
                    for (int plane = 0; plane < planeCount; plane++) {
                        result[r * planeCount + plane] = decoded[plane][r];
                    }
                }
                int chunk = planeCount * expected;
                cursor[0] = offset;
                // A converter always exists here, since any pass reaching this point either
                // created one or kept one from an earlier pass.
                decompressor.convertRows(result, chunk, pixelCount, cursor);
                offset = cursor[0];
                BufferUtils.copyElements(
                        new ByteArrayBuffer(result),
                        0L,
                        new ByteArrayBuffer(output),
                        outOffset,
                        chunk);
                outOffset += chunk;
                // Same recovery rule as readRegion, applied to the first mismatching plane.
                if (!uniform) {
                    if (transferState != null && transferState.getDataRecoveryMode() != 0) {
                        firstRow = strips[mismatch].skipToRow(row);
                        needsReset = true;
                    } else {
                        throw new ImageDecodeException(StringHelper.format("The strip {0} in {1} colour plane has corrupted data and cannot be decoded. Error: {2}",
                                new Object[]{strips[mismatch].getStripNumber(), mismatch, results[mismatch].getErrorMessage()}));
                    }
                }
            }
        }
        return output;
    }
}
