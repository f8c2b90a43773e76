/*
 * Decodes a rectangular region of a strip-organised, plane-separated TIFF image into packed pixels
 * and writes them to a pixel sink: int ARGB values, or long RGBA64 values for 16-bit output. The
 * constructor splits the StripOffsets array into one offset list per sample plane and builds the
 * row predictor, colour converter and strip table. readRegion picks plain strip reading or a
 * chroma-upsampling path for uncompressed-style YCbCr data, then applies optional ICC conversion
 * and alpha compositing before writing. The decodedRow and stripEndRow fields persist between
 * calls, so regions read in sequence share predictor progress and the record of strips that failed
 * in recovery mode.
 */
package com.belvovio.search.internal.imaging.tiff.strips;

import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.thirdparty.shaded.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.thirdparty.shaded.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.colormanagement.ColorConverter;
import com.belvovio.search.internal.bytes.CacheKey;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.common.ColorPacking;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.lookup.LookupTables;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.memoryusage.MemoryRequirement;
import com.belvovio.search.internal.raster.AbstractRaster;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.resampling.Resampler;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.stripio.RowPredictor;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.stripio.StripFetcher;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.stripio.StripIndex;
import com.belvovio.search.internal.c.a.i.internal.arrays.ColorBlend;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.system.IntText;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.tiffrender.TiffRender;
import com.belvovio.search.internal.thirdparty.shaded.imaging.internal.types.TypeUtils;

import java.util.Arrays;

/**
 * Decodes area of TIFF image from strips.
 */
public class TiffStripDecoder extends AbstractRaster {
    private final TiffDataReader source;
    /**
     * Offsets indexed as [plane][strip], built by cutting the StripOffsets array into
     * samplesPerPixel equal runs.
     */
    private final long[][] sampleStripOffsets;
    private final PixelSink target;
    private final StripIndex stripTable;
    /**
     * Bytes in one row of one plane: the bits for a full image row, rounded up to whole bytes,
     * divided among the planes. For example, bitsPerSample 24, width 100 and 3 samples give 2407 /
     * 24 = 100.
     */
    private final int bytesPerSampleRow;
    private final RowPredictor predictor;
    private final LoadOptions options;
    /**
     * Colour written into pixels of unreadable strips; replaced by the background colour when data
     * recovery mode is non-zero.
     */
    private int fillColor = ColorPacking.defaultFill();
    private final int bitsPerSample;
    private final int leftEdge;
    /**
     * Index of the last byte of a full-width row within one plane, e.g. (2400 - 1) / 24 = 99 for
     * the numbers above. A region whose byte range runs from 0 to this index covers whole rows.
     */
    private final int lastByteIndex;
    private final TiffRender render;
    private final int samplesPerPixel;
    private final ColorConverter colorConverter;
    /**
     * Top row of the region last written; a region starting at the same row first asks the
     * predictor for pixels it already holds.
     */
    private int decodedRow;
    /**
     * First row after the most recent strip that failed in recovery mode; rows before it are
     * filled rather than reread. It starts at 0, so nothing is skipped until a failure.
     */
    private int stripEndRow;
    /**
     * Selects long[] RGBA64 buffers at 8 bytes per pixel instead of int[] ARGB at 4.
     */
    private final boolean is16Bit;

    /**
     * Initializes a new instance of the {@code TiffStripDecoder} class for strip based decoding of the
     * specified decoding area.
     * 
     * @param render The TIFF render.
     * @param source The data source.
     * @param target The image decoding target.
     * @param region The decoding region.
     * @param memory The memory scope.
     */
    public TiffStripDecoder(TiffRender render, TiffDataReader source, PixelSink target, Rectangle2 region, MemoryScope memory) {
        super(render.getOptions(), memory);
        this.leftEdge = region.getLeft();
        this.target = target;
        this.source = source;
        this.render = render;
        this.is16Bit = AbstractRaster.isSixteenBitSamples(this.target, this.render);
        // 273 is the StripOffsets tag
        long[] stripOffsets = render.getOptions().getLongArray(273);
        // Masked to read the stored value as an unsigned 16-bit count.
        this.samplesPerPixel = (getBuffer().samplesPerPixel & 0xFFFF);
        // The offsets are split evenly across planes, so their count must be a multiple of the
        // sample count; zero is rejected first because it would divide by zero. For example, 12
        // offsets with 3 samples give 4 strips per plane.
        if (this.samplesPerPixel == 0 || (stripOffsets.length % this.samplesPerPixel) != 0) {
            throw new ImageDecodeException(StringHelper.format("Invalid strip offsets value {0} for samples count {1}", new Object[] { Integer.valueOf(stripOffsets.length), Integer.valueOf(getBuffer().samplesPerPixel) }));
        }
        int stripsPerPlane = stripOffsets.length / this.samplesPerPixel;
        // The lookup table feeds createConverter, whose RowPredictor turns raw interleaved bytes
        // into packed pixels for the region.
        int[][] lookup = LookupTables.buildLookupTable(getBuffer());
        this.predictor = render.createConverter(getBuffer(), lookup, region, this.is16Bit);
        this.bitsPerSample = getBuffer().bitsPerSample;
        this.bytesPerSampleRow = (this.bitsPerSample * render.getWidth() + 7) / (8 * this.samplesPerPixel);
        this.options = render.getLoadOptions();
        this.lastByteIndex = (this.bitsPerSample * render.getWidth() - 1) / (8 * this.samplesPerPixel);
        if (this.options != null && this.options.getDataRecoveryMode() != 0) {
            this.fillColor = this.options.getBackgroundColor().toArgb();
        }
        // Maps image rows to strip indices and strip start rows from the height, strips per plane
        // and rows per strip.
        this.stripTable = new StripIndex(render.getHeight(), stripOffsets.length / this.samplesPerPixel, render.getRowsPerStrip());
        this.sampleStripOffsets = new long[this.samplesPerPixel][];
        long[] allOffsets = render.getOptions().getLongArray(273);
        for (int plane = 0; plane < this.samplesPerPixel; plane++) {
            long[] planeOffsets = new long[stripsPerPlane];
            // Plane p takes entries p * stripsPerPlane up to (p + 1) * stripsPerPlane; with 12
            // offsets and 3 planes, plane 1 gets entries 4 to 7.
            System.arraycopy(allOffsets, plane * stripsPerPlane, planeOffsets, 0, stripsPerPlane);
            this.sampleStripOffsets[plane] = planeOffsets;
        }
        // The converter is left null only when options exist and disable ICC conversion; with no
        // options one is still created.
        if (this.options != null && !this.options.getUseIccProfileConversion()) {
            this.colorConverter = null;
        }
        else {
            this.colorConverter = createColorConverter(getBuffer(), region, this.options);
        }
    }

    /**
     * Reads the image data for the specified decoding region.
     * @param region The decoding region.
     */
    @Override
    public void readRegion(Rectangle2 region) {
        int top = region.getTop();
        Object pixels;
        // YCbCr (photometric 6) data that is not JPEG compressed (compression 6 or 7) needs chroma upsampling
        if (getBuffer().photometric == 6 && render.getCompression() != 7 && render.getCompression() != 6) {
            pixels = readSubsampledPixels(region);
        }
        else {
            pixels = readStripPixels(region);
        }
        // The 16-bit path applies no ICC conversion, only compositing of associated alpha over the
        // background.
        if (this.is16Bit) {
            long[] samples = TypeUtils.cast(pixels, long[].class);
            if (render.isAlphaAssociated()) {
                render.compositeRgba64OverBackground(samples, 0, samples.length);
            }
            // Recorded so that a following region with the same top row lets the predictor supply
            // pixels before strips are read.
            this.decodedRow = top;
            ((ImageSink)this.target).write(region, samples, region.getOffset(), new Point2(region.getRight(), region.getBottom()));
        }
        else {
            int[] samples = TypeUtils.cast(pixels, int[].class);
            // Conversion runs only when a converter exists and reports that it is needed, and
            // options do not turn it off.
            if ((this.options == null || this.options.getUseIccProfileConversion()) && this.colorConverter != null && this.colorConverter.needsConversion()) {
                this.colorConverter.convert(samples, region);
            }
            if (render.isAlphaAssociated()) {
                render.compositeArgbOverBackground(samples, 0, samples.length);
            }
            this.decodedRow = top;
            this.target.write(region, samples, region.getOffset(), new Point2(region.getRight(), region.getBottom()));
        }
    }

    /**
     * Destination pixel container memory requirement per pixel.
     * @return The bytes required per pixel.
     */
    @Override
    public long bytesPerPixel() {
        // Matches the per-pixel multipliers used when reserving memory in the read methods.
        return this.is16Bit ? 8 : 4;
    }

    /**
     * Disposes the colour converter, when one was created, before the base class releases its own
     * resources.
     */
    @Override
    protected void releaseManagedResources() {
        if (this.colorConverter != null) {
            this.colorConverter.dispose();
        }
        super.releaseManagedResources();
    }

    /**
     * Decodes the region row by row into a long[] or int[] of width * height pixels. After
     * reserving memory and taking any pixels the predictor already holds, it works out each
     * plane's byte range for the region's columns, fetches that range from every plane,
     * interleaves the bytes and passes them to the predictor. Failed strips either throw or, in
     * recovery mode, are filled with the fill colour.
     */
    private Object readStripPixels(Rectangle2 region) {
        final int width = region.getWidth();
        final int left = region.getLeft();
        final int height = region.getHeight();
        final int right = region.getRight();
        final int top = region.getTop();
        final int bottom = region.getBottom();
        long bufferSize;
        // Counts output pixels at 4 or 8 bytes each, plus whatever extra the target reports per
        // pixel, and reserves that through the render before allocating.
        bufferSize = width * height;
        if (this.is16Bit) {
            bufferSize *= 8;
        }
        else {
            bufferSize *= 4;
            MemoryRequirement extra = TypeUtils.tryCast(this.target, MemoryRequirement.class);
            if (extra != null) {
                bufferSize += extra.bytesFor(width * height);
            }
        }
        render.reserveBytes(bufferSize);
        int decoded = 0;
        final Object out = (Object)(this.is16Bit ? new long[width * height] : new int[width * height]);
        // One-element array used as an out parameter so the predictor and fillBlank can advance
        // the decoded count.
        final int[] decodedCount = { decoded };
        if (this.decodedRow == top) {
            this.predictor.decodeInto(out, width * height, decodedCount);
            decoded = decodedCount[0];
        }
        // True when every bits-per-sample entry is 16; interleaving then moves two bytes per plane
        // at a time.
        boolean all16Bit = true;
        for (int bits : getBuffer().bitsPerSampleArray) {
            if ((bits & 0xFFFF) != 16) {
                all16Bit = false;
                break;
            }
        }
        if (decoded < width * height) {
            // Byte range of the region inside one plane row, starting at the first pixel not yet
            // decoded. For example, bitsPerSample 24, left 10, nothing decoded, right 50 and 3
            // samples give first byte 240 >> 3 / 3 = 10, last byte 1199 >> 3 / 3 = 49, span 40.
            int firstByte = (this.bitsPerSample * (left + decoded) >> 3) / this.samplesPerPixel;
            int lastByte = (this.bitsPerSample * right - 1 >> 3) / this.samplesPerPixel;
            int byteSpan = lastByte - firstByte + 1;
            int stripIndex = 0;
            // Row 0 is always in strip 0, so the lookup is needed only below the top of the image.
            if (top > 0) {
                stripIndex = this.stripTable.stripIndexFor(top);
            }
            int row = top;
            while (decoded < width * height && row < bottom) {
                // The strip index moves on when the row reaches the next strip's first row.
                if (row == this.stripTable.getStripStart(stripIndex + 1)) {
                    stripIndex++;
                }
                // Rows inside a strip that already failed are filled, then the row is recomputed
                // from the decoded count. With width 10, top 4 and stripEndRow 8, filling reaches
                // 40 pixels and the row becomes 4 + 40 / 10 = 8.
                if (row < this.stripEndRow) {
                    int skipSamples = width * (this.stripEndRow - top);
                    decodedCount[0] = decoded;
                    fillBlank(out, width * height, skipSamples, decodedCount);
                    decoded = decodedCount[0];
                    row = decoded / width + top;
                    continue;
                }
                // The predictor is told a new row starts only when the region's left edge matches
                // the one given at construction.
                if (left == this.leftEdge) {
                    this.predictor.startRow(left, row);
                }
                int rowSpan = 1;
                // When whole rows are requested, the read runs to the end of the current strip,
                // capped at the region bottom. For example, row 5 in a strip ending at 16 with
                // bottom 8 gives min(11, 3) = 3 rows.
                if (firstByte == 0 && lastByte == this.lastByteIndex) {
                    rowSpan = MathUtil.min(this.stripTable.getStripStart(stripIndex + 1) - row, bottom - row);
                }
                // Decoded count that ends this span: width 10, top 4, row 5 and span 3 give 10 *
                // (8 - 4) = 40; sampleCount is the bytes needed from each plane.
                long endIndex = (long) width * (long) (row + rowSpan - top);
                long sampleCount = (long) rowSpan * (long) byteSpan;
                final CacheKey[] strips = (CacheKey[])SystemArray.getArray(SystemArray.createInstance(TypeUtils.handleOf(CacheKey.class), this.samplesPerPixel));
                StripFetcher[] readers = new StripFetcher[this.samplesPerPixel];
                for (int s = 0; s < this.samplesPerPixel; s++) {
                    // Plane's strip start, plus the rows already passed in the strip times the
                    // plane row size, plus the first byte of the region.
                    long offset = stripOffset(s, stripIndex) + (long) (row - this.stripTable.getStripStart(stripIndex)) * (long) this.bytesPerSampleRow + (long) firstByte;
                    readers[s] = new StripFetcher(this.source, offset, sampleCount);
                }
                // Each pass reads one chunk per plane; it repeats until the decoded count reaches
                // endIndex, or stops on a failed read.
                while (true) {
                    for (int s = 0; s < this.samplesPerPixel; s++) {
                        strips[s] = readers[s].readStrip();
                    }
                    // A read counts as good when its result length is zero; any non-zero length
                    // marks a failure whose name goes into the error message.
                    boolean allReadsSucceeded = SystemArray.allMatch(strips, new ColorBlend<CacheKey>() {
                        @Override
                        public boolean test(CacheKey result) {
                            return result.length == 0;
                        }
                    });
                    if (allReadsSucceeded) {
                        // Planar data becomes interleaved: with 3 planes of 8-bit data the bytes
                        // run p0[0], p1[0], p2[0], p0[1] and so on, or in pairs of bytes for
                        // 16-bit samples.
                        byte[] bytes = (byte[])ArrayFactory.forDepth(0).allocateArray(byte.class, sampleCount * this.samplesPerPixel);
                        int s = 0;
                        if (all16Bit) {
                            for (long offset = 0; offset < sampleCount; offset += 2L) {
                                for (int p = 0; p < this.samplesPerPixel; p++) {
                                    bytes[s++] = strips[p].data[(int) offset];
                                    bytes[s++] = strips[p].data[(int) (offset + 1L)];
                                }
                            }
                        }
                        else {
                            for (long offset = 0; offset < sampleCount; offset += 1L) {
                                for (int p = 0; p < this.samplesPerPixel; p++) {
                                    bytes[s++] = strips[p].data[(int) offset];
                                }
                            }
                        }
                        decodedCount[0] = decoded;
                        this.predictor.decodeBytesInto(bytes, bytes.length, out, width * height, decodedCount);
                        decoded = decodedCount[0];
                        // An unfinished span goes round again to read the next chunk from the same
                        // fetchers.
                        if (decoded >= endIndex) {
                            break;
                        }
                        continue;
                    }
                    // Without options, or with recovery mode 0, a failure throws and names the
                    // first plane whose read failed.
                    if (this.options == null || this.options.getDataRecoveryMode() == 0) {
                        int failed = SystemArray.findIndex(strips, new ColorBlend<CacheKey>() {
                            @Override
                            public boolean test(CacheKey result) {
                                return result.length != 0;
                            }
                        });
                        throw new ImageDecodeException(StringHelper.concat(new String[] { "Failed to decode the image strip ", IntText.toText(stripIndex), ". Details: ", strips[failed].name }));
                    }
                    // In recovery mode the rest of the failed strip is marked in the field and
                    // filled up to its last row; later rows, also in later regions, are filled
                    // rather than reread.
                    this.stripEndRow = this.stripTable.getStripStart(stripIndex + 1);
                    int s = width * (this.stripEndRow - top);
                    decodedCount[0] = decoded;
                    fillBlank(out, width * height, s, decodedCount);
                    decoded = decodedCount[0];
                    break;
                }
                row += rowSpan;
            }
        }
        return out;
    }

    /**
     * YCbCr variant of readStripPixels. Plane 0 is read at full resolution like there, while
     * planes 1 and 2 are read at the subsampled resolution, resampled to a tile and cropped to the
     * region's columns before interleaving. Output is always int[] pixels, because 16-bit data is
     * rejected.
     */
    private Object readSubsampledPixels(Rectangle2 region) {
        if (this.is16Bit) {
            throw new NotSupportedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
        }
        final int width = region.getWidth();
        final int left = region.getLeft();
        final int height = region.getHeight();
        final int right = region.getRight();
        final int top = region.getTop();
        final int bottom = region.getBottom();
        // Horizontal and vertical subsampling factors, read as unsigned 16-bit values.
        final int subsampleX = getBuffer().subsampling[0] & 0xFFFF;
        final int subsampleY = getBuffer().subsampling[1] & 0xFFFF;
        // Chroma bytes per subsampled row, taken as the row stride divided by the horizontal
        // factor.
        final int rowBytes = (int) getBuffer().rowStride / subsampleX;
        final int firstSubX = left / subsampleX;
        // Chroma columns covering pixels left to right - 1, with max keeping the range valid for
        // an empty width. For example, left 5, right 13 and factor 2 give columns 2 to 6 and a
        // tile width of 5 * 2 = 10.
        final int lastSubX = MathUtil.max(left, right - 1) / subsampleX;
        long bufferSize = width * height * 4L;
        MemoryRequirement extra = TypeUtils.tryCast(this.target, MemoryRequirement.class);
        if (extra != null) {
            bufferSize += extra.bytesFor(width * height);
        }
        render.reserveBytes(bufferSize);
        int decoded = 0;
        final int[] pixels = new int[width * height];
        final int[] decodedCount = { decoded };
        if (this.decodedRow == top) {
            this.predictor.decodeInto(pixels, width * height, decodedCount);
            decoded = decodedCount[0];
        }
        if (decoded < width * height) {
            int firstByte = this.bitsPerSample * (left + decoded) / 8 / this.samplesPerPixel;
            int lastByte = (this.bitsPerSample * right - 1) / 8 / this.samplesPerPixel;
            int byteSpan = lastByte - firstByte + 1;
            int stripIndex = 0;
            if (top > 0) {
                stripIndex = this.stripTable.stripIndexFor(top);
            }
            int row = top;
            while (decoded < width * height && row < bottom) {
                if (row == this.stripTable.getStripStart(stripIndex + 1)) {
                    stripIndex++;
                }
                if (row < this.stripEndRow) {
                    int skipSamples = width * (this.stripEndRow - top);
                    decodedCount[0] = decoded;
                    fillBlank(pixels, width * height, skipSamples, decodedCount);
                    decoded = decodedCount[0];
                    row = decoded / width + top;
                    continue;
                }
                if (left == this.leftEdge) {
                    this.predictor.startRow(left, row);
                }
                int chromaRow = row / subsampleY;
                int rowSpan = 1;
                boolean fullStrip = false;
                if (firstByte == 0 && lastByte == this.lastByteIndex) {
                    rowSpan = MathUtil.min(this.stripTable.getStripStart(stripIndex + 1) - row, bottom - row);
                    fullStrip = true;
                }
                // Chroma rows covering the span: row 5, span 3 and vertical factor 2 give chroma
                // rows 2 to 3 and a tile height of 2 * 2 = 4.
                int chromaRowEnd = (row + rowSpan - 1) / subsampleY;
                int tileWidth = (lastSubX - firstSubX + 1) * subsampleX;
                int tileHeight = (chromaRowEnd - chromaRow + 1) * subsampleY;
                long endIndex = (long) width * (long) (row + rowSpan - top);
                long sampleCount = (long) rowSpan * (long) byteSpan;
                final CacheKey[] strips = (CacheKey[])SystemArray.getArray(SystemArray.createInstance(TypeUtils.handleOf(CacheKey.class), this.samplesPerPixel));
                StripFetcher[] readers = new StripFetcher[this.samplesPerPixel];
                for (int s = 0; s < this.samplesPerPixel; s++) {
                    if (s == 1 || s == 2) {
                        // Chroma offset counts from the strip's first chroma row: the chroma row
                        // and column position minus the strip's start row scaled to chroma rows;
                        // each chroma fetch covers tileWidth * tileHeight bytes.
                        long offset = stripOffset(s, stripIndex) + ((long) chromaRow * (long) rowBytes + (long) firstSubX) - (long) rowBytes * (long) this.stripTable.getStripStart(stripIndex) / subsampleY;
                        readers[s] = new StripFetcher(this.source, offset, (long) tileWidth * (long) tileHeight);
                    }
                    else {
                        long offset = stripOffset(s, stripIndex) + (long) (row - this.stripTable.getStripStart(stripIndex)) * (long) this.bytesPerSampleRow + (long) firstByte;
                        readers[s] = new StripFetcher(this.source, offset, sampleCount);
                    }
                }
                while (true) {
                    for (int s = 0; s < this.samplesPerPixel; s++) {
                        strips[s] = readers[s].readStrip();
                    }
                    boolean allReadsSucceeded = SystemArray.allMatch(strips, new ColorBlend<CacheKey>() {
                        @Override
                        public boolean test(CacheKey result) {
                            return result.length == 0;
                        }
                    });
                    if (allReadsSucceeded) {
                        byte[][] planes = new byte[this.samplesPerPixel][];
                        for (int s = 0; s < this.samplesPerPixel; s++) {
                            if (s == 1 || s == 2) {
                                byte[] resampled = new Resampler(render.getOptions(), tileWidth, tileHeight).resample(strips[s].data);
                                // For a full strip the plane is one run of sampleCount bytes and
                                // the resampled data is used as is when its length matches.
                                // Otherwise rows are copied from the tile: row 5, r 0, chroma row
                                // 2, factor 2, tile width 10, left 5 and first column 2 start at
                                // (5 - 4) * 10 + 5 - 4 = 11.
                                long planeRowBytes = fullStrip ? sampleCount : byteSpan;
                                int planeRows = fullStrip ? 1 : rowSpan;
                                boolean reuse = fullStrip && resampled.length == planeRowBytes;
                                byte[] plane = reuse ? resampled : new byte[(int) (planeRowBytes * planeRows)];
                                if (!reuse) {
                                    for (int r = 0; r < planeRows; r++) {
                                        System.arraycopy(resampled, (int) ((row + r - (long) chromaRow * subsampleY) * tileWidth + left - (long) firstSubX * subsampleX), plane, (int) (r * planeRowBytes), (int) planeRowBytes);
                                    }
                                }
                                planes[s] = plane;
                            }
                            else {
                                planes[s] = strips[s].data;
                            }
                        }
                        // Interleaves one byte per plane per step; this path has no 16-bit
                        // pairing.
                        byte[] interleaved = (byte[])ArrayFactory.forDepth(0).allocateArray(byte.class, sampleCount * this.samplesPerPixel);
                        for (long offset = 0; offset < sampleCount; offset += 1L) {
                            for (long j = 0L; j < this.samplesPerPixel; j++) {
                                interleaved[(int) (offset * this.samplesPerPixel + j)] = planes[(int) j][(int) offset];
                            }
                        }
                        decodedCount[0] = decoded;
                        this.predictor.decodeBytesInto(interleaved, interleaved.length, pixels, width * height, decodedCount);
                        decoded = decodedCount[0];
                        if (decoded >= endIndex) {
                            break;
                        }
                        continue;
                    }
                    if (this.options == null || this.options.getDataRecoveryMode() == 0) {
                        int failed = SystemArray.findIndex(strips, new ColorBlend<CacheKey>() {
                            @Override
                            public boolean test(CacheKey result) {
                                return result.length != 0;
                            }
                        });
                        throw new ImageDecodeException(StringHelper.concat(new String[] { "Failed to decode the image strip ", IntText.toText(stripIndex), ". Details: ", strips[failed].name }));
                    }
                    this.stripEndRow = this.stripTable.getStripStart(stripIndex + 1);
                    int s = width * (this.stripEndRow - top);
                    decodedCount[0] = decoded;
                    fillBlank(pixels, width * height, s, decodedCount);
                    decoded = decodedCount[0];
                    break;
                }
                row += rowSpan;
            }
        }
        return pixels;
    }

    /**
     * Returns the plane's offset for the strip after checking the index against that plane's strip
     * count.
     */
    private long stripOffset(int plane, int stripIndex) {
        long[] offsets = this.sampleStripOffsets[plane];
        if (stripIndex < 0 || stripIndex >= offsets.length) {
            throw new ImageDecodeException(StringHelper.format("Invalid strip index {0} for strips count {1}", new Object[] { Integer.valueOf(stripIndex), Integer.valueOf(offsets.length) }));
        }
        // Masked so the stored value is read as an unsigned 32-bit offset.
        return (long) offsets[stripIndex] & 0xFFFFFFFFL;
    }

    /**
     * Fills from the current decoded count up to the smaller of total and limit, then advances the
     * count. For example, total 100, limit 60 and 25 decoded fill entries 25 to 59 and leave the
     * count at 60. long[] buffers get the fill colour converted to RGBA64; a buffer of neither
     * type is left as it is.
     */
    private void fillBlank(Object buffer, int total, int limit, final int[] decodedCount) {
        final int count = MathUtil.min(total - decodedCount[0], limit - decodedCount[0]);
        final int[] ints = TypeUtils.tryCast(buffer, int[].class);
        if (ints != null) {
            Arrays.fill(ints, decodedCount[0], decodedCount[0] + count, fillColor);
            decodedCount[0] += count;
        }
        else {
            final long[] longs = TypeUtils.tryCast(buffer, long[].class);
            if (longs != null) {
                long filler = ColorPacking.toRgba64(fillColor);
                Arrays.fill(longs, decodedCount[0], decodedCount[0] + count, filler);
                decodedCount[0] += count;
            }
        }
    }
}
