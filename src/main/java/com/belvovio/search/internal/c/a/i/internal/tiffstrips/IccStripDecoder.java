/*
 * Decodes a rectangular region of a strip-organized TIFF into packed pixel samples and writes them
 * to a pixel sink. The constructor caches the strip geometry and lookup tables, and it builds an
 * ICC converter unless the load options turn conversion off. Each decodeStrip call reserves memory
 * and reuses one lazily allocated strip buffer. It then loops: it opens a predictor for the strip
 * holding the current row, reads strip bytes and lets the predictor fill samples while advancing a
 * shared position. The predictor, the strip buffer and the recovery row persist across calls, so a
 * later region can continue a strip that is already under way.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffstrips;

import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.bytes.ColorHelper;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.bytes.StripResult;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.thirdparty.graphics.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.arrays.RecordFormat;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.rows.Predictor;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.strips.StripReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.tiffrender.TiffImage;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.icc.IccConverter;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.tiles.TileDecoder;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.tiles.TileDecoderFactory;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.hints.SizeHint;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.lang.TypeUtils;
import com.belvovio.search.internal.raster.AbstractRaster;
import com.belvovio.search.internal.tiff.codec.TiffColorConverter;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;

public class IccStripDecoder extends AbstractRaster {

    private final TiffImage tiffImage;
    private final PixelSink canvas;
    private final StripReader stripReader;
    private final int rowsPerStrip;
    /**
     * Copy of the constructor's region; every predictor created for a strip receives this same
     * object.
     */
    private final Rectangle2 pixelState = new Rectangle2();
    /**
     * Bytes in one full image row, rounded up to whole bytes; for example, width 10 at 1 bit per
     * pixel gives (10 + 7) / 8 = 2.
     */
    private final int stripRowBytes;
    private final int[][] lookupTables;
    private final LoadOptions colorOptions;
    private final IccConverter iccConverter;
    /**
     * Chooses 64-bit long samples over 32-bit ARGB ints; it decides the memory reserved, the
     * sample array type and getBytesPerPixel.
     */
    private final boolean wideSamples;

    /**
     * Rows below this index belong to a strip that was skipped in data recovery mode; decodeStrip
     * fills them with the background color instead of reading them.
     */
    private int filledRows;
    /**
     * Set after background filling so that the next real row forces a fresh strip and predictor.
     */
    private boolean rowsFilled;
    /**
     * Computed as rowsInStrip * stripRowBytes. When the predictor's getRow reaches it, the current
     * strip is used up and the next one is opened.
     */
    private int nextPredictorRow;
    private Predictor predictor;
    private TileDecoder tileDecoder;
    private byte[] stripBuffer;

    /**
     * The region is copied into pixelState, and it also seeds the ICC converter.
     */
    public IccStripDecoder(
            TiffImage tiffImage,
            TiffDataReader dataReader,
            PixelSink canvas,
            Rectangle2 region,
            MemoryScope memoryScope) {

        super(tiffImage.getImageFrame(), memoryScope);
        region.copyTo(this.pixelState);
        this.canvas = canvas;
        this.tiffImage = tiffImage;
        this.rowsPerStrip = tiffImage.getRowsPerStrip();
        int bitsPerPixel = getBuffer().bitsPerPixel;
        this.stripRowBytes = (this.tiffImage.getWidth() * bitsPerPixel + 7) / 8;
        this.stripReader = new StripReader(dataReader, tiffImage.getImageFrame(), tiffImage.getHeight(), this.rowsPerStrip);
        this.lookupTables = TiffColorConverter.buildLookupTable(getBuffer());
        this.colorOptions = tiffImage.getLoadOptions();
        this.wideSamples = isSixteenBitSamples(this.canvas, this.tiffImage);
        // Null options count as conversion enabled; when conversion is disabled the converter
        // stays null and decodeStrip skips it.
        if (this.colorOptions == null || this.colorOptions.getUseIccProfileConversion()) {
            this.iccConverter = createConverter(getBuffer(), region, this.colorOptions);
        } else {
            this.iccConverter = null;
        }
    }

    /**
     * Produces the samples for one region in row-major order, then converts, composites and writes
     * them to the canvas.
     */
    @Override
    public void decodeStrip(Rectangle2 region) {
        boolean wideSamples = this.wideSamples;
        // Color model 6 outside compressions 6 and 7 needs the tile decoder to upsample the strip data.
        int upsample = getBuffer().colorModel == 6 && this.tiffImage.getCompression() != 7 && this.tiffImage.getCompression() != 6 ? 1 : 0;
        if (wideSamples && upsample != 0) {
            throw new NotSupportedException2("Upsampling 16-bit TIFF image data is not supported at the moment.");
        } else {
            int pixelCount = region.getWidth() * region.getHeight();
            // Reserves 8 bytes per pixel for long samples and 4 bytes per pixel for ints, plus any
            // sink overhead; a 100x50 region reserves 20000 bytes before overhead.
            if (wideSamples) {
                this.tiffImage.reserve((long) pixelCount * 8L);
            } else {
                long requiredBytes = (long) pixelCount * 4L;
                SizeHint sizeHint = TypeUtils.get(this.canvas, SizeHint.class);
                if (sizeHint != null) {
                    requiredBytes += sizeHint.getOverhead(requiredBytes);
                }

                this.tiffImage.reserve(requiredBytes);
            }

            Object samples;
            if (wideSamples) {
                samples = new long[pixelCount];
            } else {
                samples = new int[pixelCount];
            }

            // Single-element arrays carry the sample position in and out of the predictor.
            int index = 0;
            // A predictor left from the previous call may still hold decoded data, so it first
            // fills samples from position 0.
            if (this.predictor != null) {
                int[] pos = new int[]{0};
                this.predictor.decode(samples, pixelCount, pos);
                index = pos[0];
            }

            // If the leftover output already covers the region, no strip is read.
            if (index < pixelCount) {
                // Allocated once and reused. It is sized as one tile when upsampling, otherwise as
                // one full strip; for example, 300 row bytes times 16 rows per strip gives 4800.
                if (this.stripBuffer == null) {
                    long bytesNeeded;
                    if (upsample != 0) {
                        this.tileDecoder = TileDecoderFactory.create(this.tiffImage.getImageFrame(), this.tiffImage.getWidth(), this.rowsPerStrip, getSettings());
                        bytesNeeded = this.tileDecoder.getTileSize();
                    } else {
                        bytesNeeded = (long) this.stripRowBytes * this.rowsPerStrip;
                    }

                    long handle = getSettings().fitElementCount(Byte.TYPE, bytesNeeded, this);
                    this.stripBuffer = (byte[]) ArrayFactory.getInstance(0).newArray(Byte.TYPE, handle);
                }

                // Without load options the default color is used; the long path needs the ARGB
                // value packed by ColorHelper.
                int fillArgb = this.colorOptions != null ? this.colorOptions.getBackgroundColor().toArgb() : Color2.getDefaultColor().toArgb();
                long fillValue = ColorHelper.pack(fillArgb);

                while (index < pixelCount) {
                    // Each pass first drains whatever the current predictor can still emit before
                    // more bytes are read.
                    if (this.predictor != null) {
                        int[] pos = new int[]{index};
                        this.predictor.decode(samples, pixelCount, pos);
                        index = pos[0];
                    }

                    // Maps the linear sample index to an image row: index 250 in a region 100 wide
                    // with top 40 is row 42.
                    int row = index / region.getWidth() + region.getTop();
                    if (row < this.filledRows) {
                        // Rows of a skipped corrupted strip get the background color.
                        int fillCount = MathUtil.min((this.filledRows - region.getTop()) * region.getWidth() - index, pixelCount - index);
                        if (wideSamples) {
                            long[] longs = TypeUtils.cast(samples, long[].class);

                            for (int p = 0; p < fillCount; ++p) {
                                longs[index++] = fillValue;
                            }
                        } else {
                            int[] ints = TypeUtils.cast(samples, int[].class);

                            for (int p = 0; p < fillCount; ++p) {
                                ints[index++] = fillArgb;
                            }
                        }

                        this.rowsFilled = true;
                    } else if (index < pixelCount) {
                        // A new strip is opened when there is no predictor yet, when the current
                        // strip is used up, or after background filling.
                        if (this.predictor == null || this.predictor.getRow() == this.nextPredictorRow || this.rowsFilled) {
                            int stripStart = this.stripReader.stripStartRow(row);
                            this.tiffImage.selectStrip(this.stripReader);
                            // The last strip can be short: with height 100, a strip starting at 96
                            // and 16 rows per strip, it holds 4 rows.
                            int rowsInStrip = MathUtil.min(this.tiffImage.getHeight() - stripStart, this.rowsPerStrip);
                            this.nextPredictorRow = rowsInStrip * this.stripRowBytes;
                            this.predictor = this.tiffImage.createDecoder(getBuffer(), this.lookupTables, this.pixelState, wideSamples);
                            this.predictor.setRow(stripStart);
                            if (upsample != 0) {
                                this.tileDecoder = TileDecoderFactory.create(this.tiffImage.getImageFrame(), this.tiffImage.getWidth(), rowsInStrip, getSettings());
                            }

                            this.rowsFilled = false;
                        }

                        // Requests the whole tile when upsampling. Otherwise it requests the
                        // strip's remaining bytes, capped by the buffer length.
                        int bufferOffset = upsample != 0 ? (int) this.tileDecoder.getTileSize() : MathUtil.min(this.nextPredictorRow - this.predictor.getRow(), this.stripBuffer.length);
                        StripResult result = this.tiffImage.readStrip(this.stripBuffer, bufferOffset);
                        if (upsample != 0) {
                            // The upsampling path decodes only valid reads, while the plain path
                            // decodes any positive byte count even from an invalid strip.
                            if (result.isValid()) {
                                ByteSource view = this.tileDecoder.wrap(this.stripBuffer);
                                int[] pos = new int[]{index};
                                this.predictor.decode(view, view.getLength(), samples, pixelCount, pos);
                                index = pos[0];
                            }
                        } else {
                            int stripBytes = result.getLength();
                            if (stripBytes > 0) {
                                int[] pos = new int[]{index};
                                this.predictor.decode(this.stripBuffer, stripBytes, samples, pixelCount, pos);
                                index = pos[0];
                            }
                        }

                        // In recovery mode, filledRows jumps to the row after the bad strip, so
                        // later iterations fill those rows with the background color. Without
                        // recovery mode the decode fails with the strip's error.
                        if (!result.isValid()) {
                            if (this.colorOptions != null && this.colorOptions.getDataRecoveryMode() != 0) {
                                this.filledRows = this.stripReader.nextStripRow(row);
                            } else {
                                throw new ImageDecodeException(StringHelper.concat(new String[]{
                                        "The strip ",
                                        RecordFormat.format(this.stripReader.getStrip()),
                                        " has Corrupted data and cannot be decoded. Error: ",
                                        result.getError()
                                }));
                            }
                        }
                    }
                }
            }

            // Long samples skip ICC conversion, and the canvas must be an ImageSink here or the
            // cast fails.
            if (wideSamples) {
                long[] longs = TypeUtils.cast(samples, long[].class);
                if (this.tiffImage.isAlphaAssociated()) {
                    this.tiffImage.compositeOverBackground(longs, 0, longs.length);
                }

                ((ImageSink) this.canvas).write(region, longs, region.getPosition(), new Point2(region.getRight(), region.getBottom()));
            } else {
                int[] ints = TypeUtils.cast(samples, int[].class);
                // ICC conversion works on the whole int array using the region's stride, and only
                // when the converter reports a conversion is needed.
                if (this.colorOptions == null || this.colorOptions.getUseIccProfileConversion()) {
                    if (this.iccConverter != null && this.iccConverter.needsConversion()) {
                        this.iccConverter.convert(ints, region.getStride());
                        getSettings().collectGarbage();
                    }
                }

                // Associated-alpha pixels are composited over the background before they are
                // written.
                if (this.tiffImage.isAlphaAssociated()) {
                    this.tiffImage.compositeOverBackground(ints, 0, ints.length);
                }

                this.canvas.write(region, ints, region.getPosition(), new Point2(region.getRight(), region.getBottom()));
            }

        }
    }

    /**
     * Matches the per-pixel sizes reserved in decodeStrip.
     */
    @Override
    public long getBytesPerPixel() {
        return (long) (this.wideSamples ? 8 : 4);
    }

    /**
     * Disposes the converter, then releases the strip buffer memory that fitElementCount
     * registered against this instance.
     */
    @Override
    protected void releaseManagedResources() {
        if (this.iccConverter != null) {
            this.iccConverter.dispose();
        }

        getSettings().releaseMemory(this);
        super.releaseManagedResources();
    }
}
