/*
 * Turns compressed TIFF strips or tiles into pixel arrays and hands them to a TiffLoader, one
 * region at a time. readStrips picks one of three StripTask workers and lets TileProcessor drive
 * it: one for tiled data, one for strips whose samples are interleaved, and one for strips stored
 * one colour plane after another. Each worker positions a StripBitReader on a strip and lets the
 * subclass's prepareReader and decodeBlock fill a byte buffer. For YCbCr data it then adds a
 * PredictorDecoder or PredictorEncoder step, interleaves the planes into one chunky buffer and
 * feeds that buffer to the converter from createLutConverter, which writes the pixels. The pixels
 * are then colour-converted, alpha-adjusted and drawn. The strip workers keep converter position,
 * strip limit and reset flags in fields, so they can resume across calls and, in recovery mode,
 * fill corrupt strips with a background colour.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff3;

import com.belvovio.search.internal.imaging.engine.core.exceptions.EvalException;
import com.belvovio.search.internal.imaging.engine.core.exceptions.ImageTooLargeException;
import com.belvovio.search.internal.imaging.engine.core.private_.buffers.BufferPool;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayPredicate;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.imaging.engine.core.private_.errors.DecodeException;
import com.belvovio.search.internal.imaging.engine.core.private_.loaders.ColorConverter;
import com.belvovio.search.internal.imaging.engine.core.private_.loaders.SampleTransform;
import com.belvovio.search.internal.imaging.engine.core.private_.loaders.TiffLoader;
import com.belvovio.search.internal.imaging.engine.core.private_.lzw.LzwStream;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorUtils;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.imaging.private_.pipeline.ExtendedSettings;
import com.belvovio.search.internal.imaging.private_.pipeline.TileProcessor;
import com.belvovio.search.internal.imaging.engine.core.private_.predictor.PredictorDecoder;
import com.belvovio.search.internal.imaging.engine.core.private_.predictor.PredictorEncoder;
import com.belvovio.search.internal.imaging.engine.core.private_.streams.ImageStream;
import com.belvovio.search.internal.imaging.engine.core.private_.tasks.StripTask;
import com.belvovio.search.internal.c.a.t.private_.tiff.RasterColorConverter;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffImageReaderBase;
import com.belvovio.search.internal.c.a.t.private_.tiffdecode.StripBitReader;
import com.belvovio.search.internal.imaging.engine.core.private_.tiles.Interleaver;
import com.belvovio.search.internal.imaging.engine.core.private_.tiles.Interleaver2;
import com.belvovio.search.internal.imaging.engine.core.private_.types.ObjectFactory;
import com.belvovio.search.internal.imaging.engine.core.private_.types.TypeUtil;

/**
 * Subclasses supply only the compression-specific steps, prepareReader and decodeBlock. Choosing
 * which strip to read, sizing each block, merging planes and delivering pixels is done by the
 * nested workers, which reach back into this object for options, sizes, strip tables and helper
 * methods.
 */
abstract class TiffStripDecoder extends TiffImageReaderBase {
    /**
     * Decode options captured at construction and shared with every worker that readStrips
     * creates. Where the workers check for null, they use the default background colour and treat
     * recovery mode as off.
     */
    private final DecodeOptions options2;

    public TiffStripDecoder(TiffOptions tiffOptions, int width, int height, DecodeOptions options) {
        super(tiffOptions, width, height);
        options2 = options;
    }

    /**
     * The nested workers here take their rows per strip from getRowsPerStrip, not from the value
     * stored by this setter.
     */
    public final void setStripRows(int value) {
        stripRows = value;
    }

    public final void setStripIndex(int value) {
        stripIndex = value;
    }

    public final void setStripCount(int value) {
        stripCount = value;
    }

    /**
     * Gets the number of colour planes.
     */
    public final int getPlaneCount() {
        return planeCount;
    }

    /**
     * The plane count set here multiplies tileWidth * tileHeight to size the buffer rented for one
     * chunky tile in the tiled worker; for example, 16x16 tiles with 3 planes request 768 bytes.
     */
    public final void setPlaneCount(int value) {
        planeCount = value;
    }

    private int stripRows;
    private int stripIndex;
    private int stripCount;
    /**
     * This count is separate from samplesPerPixel: the planar paths below count their planes from
     * getSamplesPerPixel, not from this field.
     */
    private int planeCount;

    /**
     * Hook run each time a worker has pointed a StripBitReader at a strip and before it calls
     * decodeBlock. In the planar paths it runs once per plane reader, and in the chunky strip
     * worker only when a strip is opened.
     */
    protected abstract void prepareReader(StripBitReader reader);

    /**
     * Decompresses up to length bytes into buffer, reading from the reader last passed to
     * prepareReader. Callers copy the result before using it. They read enabled as success, name
     * as the error text for DecodeException, and level as the number of bytes produced; the planar
     * paths compare that count with the requested length, and the chunky path passes it on to the
     * converter.
     */
    protected abstract ExtendedSettings decodeBlock(byte[] buffer, int length);

    @Override
    public void readStrips(ImageStream imageStream, IntRect region, TiffLoader loader) {
        // In the TIFF standard, PlanarConfiguration 1 stores all samples of a pixel together; any
        // other value goes to the plane-by-plane worker. Tiling is tested first, so tiled images
        // always use the composite worker, which checks this value again for each tile.
        int planarConfiguration = getOptions().getPlanarConfiguration();
        Object task;
        if (tiled) {
            task = new CompositeStripDecoder(this, imageStream, loader, region.copy());
        } else if (planarConfiguration == 1) {
            task = new ChunkyStripDecoder(this, imageStream, loader, region.copy());
        } else {
            task = new PlanarStripDecoder(this, imageStream, loader, region.copy());
        }
        // TileProcessor drives the chosen task over a copy of the region. The cast holds because
        // all three workers extend StripTask.
        TileProcessor.process(region.copy(), (StripTask) task);
    }

    /**
     * Worker for tiled images. An Interleaver walks the tiles of each region and calls back
     * decodeTile, which decodes one whole tile into pixels. This worker has no recovery path: a
     * failed tile raises DecodeException in both the chunky and the planar branch.
     */
    private static class CompositeStripDecoder extends StripTask implements Interleaver2 {
        private final TiffStripDecoder owner;
        private final TiffLoader loader;
        private final StripBitReader stripReader;
        private final int rowsPerStrip;
        private final int bytesPerRow;
        private final int[][] lut;
        private final DecodeOptions options;
        private final boolean usePredictor;
        private final IntRect copyRect = new IntRect();
        private LzwStream lzw;
        private PredictorDecoder predictor;

        public CompositeStripDecoder(TiffStripDecoder owner, ImageStream imageStream, TiffLoader loader, IntRect region) {
            region.copyTo(copyRect);
            this.loader = loader;
            this.owner = owner;
            rowsPerStrip = owner.getRowsPerStrip();
            int bitsPerPixel = this.owner.getOptions().getBitsPerPixel();
            // Bytes in one image row, rounded up to whole bytes: width 10 at 1 bit per pixel gives
            // (10 + 7) / 8 = 2, and width 100 at 24 bits gives 300.
            bytesPerRow = ((this.owner.getWidth() * bitsPerPixel) + 7) / 8;
            // The reader gets the owner's full strip offset and byte count tables; decodeTile
            // later selects an entry by tile index and, for separate planes, by plane block.
            stripReader = new StripBitReader(imageStream, owner.getOptions(), owner.getHeight(), owner.stripOffsets, owner.stripByteCounts, rowsPerStrip);
            lut = RasterColorConverter.createLookupTable(owner.getOptions());
            options = owner.options2;
            // In the TIFF standard, photometric interpretation 6 is YCbCr. For it, unless samples
            // per pixel is 6 or 7, each tile goes through a PredictorDecoder sized to one tile
            // before pixel conversion.
            usePredictor = this.owner.getOptions().getPhotometricInterpretation() == 6 && this.owner.getSamplesPerPixel() != 7 && this.owner.getSamplesPerPixel() != 6;
            if (usePredictor) {
                predictor = PredictorEncoder.createDecoder(this.owner.getOptions(), this.owner.tileWidth, this.owner.tileHeight);
            }

        }

        @Override
        public void process(IntRect region) {
            // Each call builds a new Interleaver from the owner's width, tile size and loader.
            // This object is passed to it as the Interleaver2 callback that decodes tiles.
            new Interleaver(owner.getWidth(), owner.tileWidth, owner.tileHeight, loader).interleave(region.copy(), this);
        }

        @Override
        public final int[] decodeTile(int tileIndex, int tileColumn, int tileRow, IntRect region) {
            // The branch is chosen per tile from the planar configuration. Value 1 decodes one
            // interleaved block; any other value decodes one block per sample plane and
            // interleaves them here.
            return owner.getOptions().getPlanarConfiguration() == 1 ? decodeChunky(tileIndex, tileColumn, tileRow, region.copy()) : decodePlanar(tileIndex, tileColumn, tileRow, region.copy());
        }

        private int[] decodeChunky(int tileIndex, int tileColumn, int tileRow, IntRect region) {
            int pixelCount = region.getWidth() * region.getHeight();
            // A memory estimate for the output array, raised by whatever the loader's
            // SampleTransform reports for that size, is checked against the owner's limit before
            // the array is allocated.
            long memory = pixelCount * TypeUtil.sizeOf(9);
            SampleTransform transform = TypeUtil.tryCast(loader, SampleTransform.class);
            if (transform != null) {
                memory += transform.transform(memory);
            }

            owner.checkMemoryLimit(memory);
            int[] pixels = new int[pixelCount];
            int pixelIndex = 0;
            // The tile index also serves as the strip index into the offset table, and one chunky
            // tile is taken to need tileWidth * tileHeight * planeCount bytes.
            int tileSize = owner.tileHeight * owner.tileWidth * owner.getPlaneCount();
            BufferPool pool = BufferPool.getPool(0);
            byte[] buffer = pool.rent(tileSize);
            stripReader.setStrip(tileIndex);
            owner.prepareReader(stripReader);
            // With the predictor step, the block decoded is the predictor's data size rather than
            // the whole rented buffer. predictor.decode then turns that block into the buffer
            // given to the converter.
            int dataSize = usePredictor ? (int) predictor.getDataSize() : buffer.length;
            ExtendedSettings result = owner.decodeBlock(buffer, dataSize).copy();
            if (!result.enabled) {
                throw new DecodeException(result.name);
            } else {
                if (usePredictor) {
                    buffer = predictor.decode(buffer);
                }

                // A fresh converter per tile, reset to row 0, turns the whole decoded buffer into
                // at most pixelCount pixels; position reports how many it wrote.
                lzw = owner.createLutConverter(owner.getOptions(), lut, region.copy(), false);
                lzw.reset(0);
                int[] position = new int[]{0};
                lzw.decode(buffer, buffer.length, pixels, pixelCount, position);
                int decodedCount = position[0];
                // Unlike the strip workers, this path runs colour conversion whether or not the
                // options ask for it.
                convertPixels(owner.getOptions(), pixels, region.copy(), options);
                if (owner.isSimpleLayout()) {
                    owner.applyAlphaToRgb(pixels, 0, pixels.length);
                }

                return pixels;
            }
        }

        private int[] decodePlanar(int tileIndex, int tileColumn, int tileRow, IntRect region) {
            int pixelCount = region.getWidth() * region.getHeight();
            long memory = pixelCount * TypeUtil.sizeOf(9);
            SampleTransform transform = TypeUtil.tryCast(loader, SampleTransform.class);
            if (transform != null) {
                memory += transform.transform(memory);
            }

            owner.checkMemoryLimit(memory);
            int[] pixels = new int[pixelCount];
            int pixelIndex = 0;
            // Each separate plane of a tile holds tileWidth * tileHeight bytes. The sample count
            // is masked to 16 bits so it is read as unsigned.
            int planeSize = owner.tileHeight * owner.tileWidth;
            int planeCount = owner.getOptions().getSamplesPerPixel() & '\uffff';
            byte[][] planes = new byte[planeCount][];
            PredictorEncoder upsampler = null;
            if (usePredictor) {
                upsampler = new PredictorEncoder(owner.getOptions(), owner.tileWidth, owner.tileHeight);
            }

            // The strip tables list every tile of plane 0, then every tile of plane 1, and so on,
            // so tile t of plane p is entry p * stripsPerPlane + t. With 8 entries and 2 planes,
            // tile 1 of plane 1 is entry 5.
            int stripsPerPlane = owner.stripOffsets.length / planeCount;

            for (int plane = 0; plane < planeCount; ++plane) {
                stripReader.setStrip(plane * stripsPerPlane + tileIndex);
                owner.prepareReader(stripReader);
                int blockSize = planeSize;
                // Under the predictor step, planes 1 and 2 are read at getEncodedSize bytes, and
                // encode turns each block into the array that the interleave loop reads up to
                // planeSize.
                if (plane == 1 || plane == 2) {
                    blockSize = usePredictor ? upsampler.getEncodedSize() : planeSize;
                }

                byte[] block = BufferPool.getPool(0).rent(blockSize);
                ExtendedSettings result = owner.decodeBlock(block, blockSize).copy();
                if (!result.enabled) {
                    throw new DecodeException(result.name);
                }

                if (plane != 1 && plane != 2) {
                    planes[plane] = block;
                } else {
                    planes[plane] = usePredictor ? upsampler.encode(block) : block;
                }
            }

            long sampleCount = (long) planeSize;
            // The interleaved buffer holds planeSize bytes for each plane, the same layout a
            // chunky tile would have.
            byte[] interleaved = BufferPool.getPool(0).rent((int) (sampleCount * (long) planeCount));

            long sample;
            long planeIndex;
            // interleave the separate planes into one chunky buffer
            for (sample = 0L; sample < sampleCount; ++sample) {
                for (planeIndex = 0L; planeIndex < (long) planeCount; ++planeIndex) {
                    // Sample s of plane p lands at s * planeCount + p; with 3 planes, sample 2 of
                    // plane 1 goes to index 7.
                    interleaved[(int) (sample * (long) planeCount + planeIndex)] = planes[(int) planeIndex][(int) sample];
                }
            }

            lzw = owner.createLutConverter(owner.getOptions(), lut, region.copy(), false);
            lzw.reset(0);
            int[] position = new int[]{0};
            // The whole interleaved buffer is converted at once. On this path the converter output
            // is returned with no colour conversion or alpha step after it.
            lzw.decode(interleaved, (int) (sampleCount * (long) planeCount), pixels, pixelCount, position);
            int decodedCount = position[0];
            return pixels;
        }
    }

    /**
     * Worker for untiled images whose planes are stored separately. It keeps one StripBitReader
     * per plane, decodes matching blocks from every plane, interleaves them and feeds the result
     * to a converter kept in a field, so one strip can be consumed in several blocks and across
     * regions. stripLimit and needsReset carry recovery state: after a corrupt strip, rows up to
     * stripLimit are filled with background and the next strip starts with a fresh converter.
     */
    private static class PlanarStripDecoder extends StripTask {
        private final TiffStripDecoder owner;
        private final TiffLoader loader;
        private final StripBitReader[] stripReaders;
        private final int rowsPerStrip;
        private final int bytesPerRow;
        private final int[][] lut;
        private final DecodeOptions options;
        private final IntRect copyRect = new IntRect();
        private int stripLimit;
        private LzwStream lzw;
        private int bytesPerPlane;
        private boolean needsReset;
        private PredictorEncoder predictor;

        public PlanarStripDecoder(TiffStripDecoder owner, ImageStream imageStream, TiffLoader loader, IntRect region) {
            region.copyTo(copyRect);
            this.loader = loader;
            this.owner = owner;
            // In the TIFF standard, tags 273 and 279 are StripOffsets and StripByteCounts. Each
            // plane owns an equal, consecutive slice of both tables.
            long[] stripOffsets = owner.getOptions().getCachedLongTag(273);
            long[] stripByteCounts = owner.getOptions().getCachedLongTag(279);
            rowsPerStrip = owner.getRowsPerStrip();
            int bitsPerPixel = this.owner.getOptions().getBitsPerPixel();
            bytesPerRow = ((this.owner.getWidth() * bitsPerPixel) + 7) / 8;
            int planeCount = owner.getOptions().getSamplesPerPixel() & '\uffff';
            int stripsPerPlane = stripOffsets.length / planeCount;
            // Both tables must divide evenly by the plane count so the per-plane slices line up;
            // for example, 7 offsets for 3 samples is rejected. A sample count of 0 would already
            // make the division for stripsPerPlane throw ArithmeticException.
            if (stripOffsets.length % planeCount != 0) {
                throw new DecodeException(StringMethods.format("Invalid strip offsets value {0} for samples count {1}", new Object[]{stripOffsets.length, owner.getOptions().getSamplesPerPixel()}));
            } else if (stripByteCounts.length % planeCount != 0) {
                throw new DecodeException(StringMethods.format("Invalid strip bytes count {0} for samples count {1}", new Object[]{stripByteCounts.length, owner.getOptions().getSamplesPerPixel()}));
            } else {
                stripReaders = new StripBitReader[planeCount];

                for (int plane = 0; plane < planeCount; ++plane) {
                    long[] planeOffsets = new long[stripsPerPlane];
                    long[] planeByteCounts = new long[stripsPerPlane];
                    // Plane p receives the entries from p * stripsPerPlane onward: 6 offsets for 3
                    // planes give 2 per plane, and plane 1 reads entries 2 and 3.
                    SystemArray.copy(owner.getOptions().getCachedLongTag(273), plane * stripsPerPlane, planeOffsets, 0, stripsPerPlane);
                    SystemArray.copy(owner.getOptions().getCachedLongTag(279), plane * stripsPerPlane, planeByteCounts, 0, stripsPerPlane);
                    stripReaders[plane] = new StripBitReader(imageStream, owner.getOptions(), owner.getHeight(), planeOffsets, planeByteCounts, rowsPerStrip);
                }

                lut = TiffStripDecoder.createLookupTable(owner.getOptions());
                options = owner.options2;
            }
        }

        /**
         * True only when the loader is a ColorConverter and every BitsPerSample entry, read as
         * unsigned 16-bit, equals 16. In that case samples are kept as long values and drawn
         * through ColorConverter.
         */
        private boolean isSixteenBit() {
            boolean sixteenBit = false;
            if (TypeUtil.isInstance(loader, ColorConverter.class)) {
                sixteenBit = true;
                int[] bitsPerSample = owner.getPredictor().getTiffOptions().getBitsPerSample();

                for (int i = 0; i < bitsPerSample.length; ++i) {
                    if ((bitsPerSample[i] & 65535) != 16) {
                        sixteenBit = false;
                        break;
                    }
                }
            }

            return sixteenBit;
        }

        @Override
        public void process(IntRect region) {
            // YCbCr data (photometric 6) with a sample count other than 6 or 7 takes the upsample
            // path, where planes 1 and 2 pass through a PredictorEncoder. All other data takes
            // decodeRegular.
            if (owner.getOptions().getPhotometricInterpretation() == 6 && owner.getSamplesPerPixel() != 7 && owner.getSamplesPerPixel() != 6) {
                upsample(region.copy());
            } else {
                decodeRegular(region.copy());
            }

        }

        private void decodeRegular(IntRect region) {
            Object samples;
            int length;
            boolean sixteenBit = isSixteenBit();
            length = region.getWidth() * region.getHeight();
            if (sixteenBit) {
                // 16-bit output holds one long per pixel, so this estimate uses a different
                // element size and leaves out any SampleTransform.
                long memory = length * TypeUtil.sizeOf(11);
                owner.checkMemoryLimit(memory);
            } else {
                long memory = length * TypeUtil.sizeOf(9);
                SampleTransform transform = TypeUtil.tryCast(loader, SampleTransform.class);
                if (transform != null) {
                    memory += transform.transform(memory);
                }

                owner.checkMemoryLimit(memory);
            }

            // A region larger than maxPixelCount is refused before the sample array is allocated;
            // a limit of 0 turns the check off.
            if (maxPixelCount > 0 && length > maxPixelCount) {
                throw new ImageTooLargeException();
            }

            if (sixteenBit) {
                samples = new long[length];
            } else {
                samples = new int[length];
            }
            int planeCount = owner.getOptions().getSamplesPerPixel() & '\uffff';
            int pos = 0;
            int stripIndex = 0;
            // Buffers are sized for one whole strip of interleaved bytes, split evenly among the
            // planes. For example, 300 bytes per row and 16 rows give 4800 bytes, or 1600 per
            // plane for 3 planes. Planes are filled block by block, so one strip may take several
            // passes.
            int bufferSize = bytesPerRow * rowsPerStrip;
            byte[] interleaved = BufferPool.getPool(0).rent(bufferSize);
            byte[][] planes = new byte[planeCount][];
            for (int plane = 0; plane < planeCount; ++plane) {
                planes[plane] = BufferPool.getPool(0).rent(bufferSize / planeCount);
            }
            // Pixels of strips given up after corruption get this colour, and null options fall
            // back to the default colour. background16 is the same colour in the long form used
            // for 16-bit output.
            int background = options != null ? options.getBackgroundColor().toArgb() : Color2.getDefault().toArgb();
            long background16 = ColorUtils.toLongArgb(background);

            // pos counts the pixels already written in the region. Each pass either decodes more
            // data for the row that pos falls on or fills background up to the end of a skipped
            // strip.
            while (pos < length) {
                // Image row of the next pixel: with region top 10 and width 100, pos 250 is row
                // 12.
                int row = pos / region.getWidth() + region.getTop();
                // Rows at or beyond stripLimit are decoded. Rows below it belong to a strip
                // abandoned after corruption and go to the fill branch.
                if (row >= stripLimit) {
                    int offset = 0;
                    boolean endOfStrip = false;
                    if (lzw != null) {
                        offset = lzw.getOffset();
                        endOfStrip = lzw.isEndOfStrip();
                    }
                    // A new strip starts when recovery asked for one, or when the converter has
                    // consumed all bytesPerPlane * planeCount bytes of the current strip without
                    // reporting end of strip. On the very first pass lzw is null, so offset and
                    // bytesPerPlane are both 0 and the condition is true.
                    boolean reset = needsReset || offset == bytesPerPlane * planeCount && !endOfStrip;
                    if (reset) {
                        // seekTo returns the first row of the strip holding row. Only reader 0's
                        // answer is used here; the other readers are moved in the plane loop
                        // below.
                        int firstRow = stripReaders[0].seekTo(row);
                        lzw = owner.createLutConverter(owner.getOptions(), lut, copyRect.copy(), sixteenBit);
                        // Per-plane bytes of this strip, where the last strip may be shorter.
                        // Height 100, 16 rows per strip and first row 96 leave 4 rows, so 4 * 300
                        // / 3 = 400 bytes per plane.
                        bytesPerPlane = (MathClamp.min(owner.getHeight() - firstRow, rowsPerStrip) * bytesPerRow) / planeCount;
                        lzw.reset(firstRow);
                        needsReset = false;
                    }
                    // Before decoding more data, the converter hands over any pixels it can
                    // already produce; if that completes the region, no block is read.
                    int[] position = {pos};
                    lzw.fill(samples, length, position);
                    pos = position[0];
                    if (pos < length) {
                        int[] decodedSizes = new int[planeCount];
                        ExtendedSettings[] results = createResults(planeCount);
                        // Next block per plane: as much as the rented plane buffer holds without
                        // passing the plane's end. With 1600 bytes per plane, a 1000-byte buffer
                        // and 3 planes, offset 0 gives 1000; after 3000 bytes consumed (1000 per
                        // plane) it gives min(2000, 1600) - 1000 = 600. The one-element array lets
                        // the anonymous predicates below read the value.
                        final int[] blockSize = {MathClamp.min(lzw.getOffset() / planeCount + planes[0].length, bytesPerPlane) - lzw.getOffset() / planeCount};

                        for (int i = 0; i < planeCount; ++i) {
                            // After a new strip, every plane's reader is moved to the strip
                            // holding row, not just reader 0.
                            if (reset) {
                                stripReaders[i].seekTo(row);
                            }
                            owner.prepareReader(stripReaders[i]);
                            // Every plane is asked for the same blockSize, and the byte count each
                            // one actually produced is kept so a short plane can be detected.
                            owner.decodeBlock(planes[i], blockSize[0]).copyTo(results[i]);
                            decodedSizes[i] = results[i].level;
                        }

                        // allDecoded holds when no plane produced a count different from
                        // blockSize.
                        boolean allDecoded = !SystemArray.exists(SystemArray.asArray(decodedSizes), new ArrayPredicate<Integer>() {
                            @Override
                            public boolean test(Integer value) {
                                return value.intValue() != blockSize[0];
                            }
                        });
                        final int[] copySize = new int[]{blockSize[0]};
                        // Otherwise the differing counts are sorted and the smallest becomes
                        // copySize. For example, counts 1000, 640 and 1000 with blockSize 1000
                        // copy 640 bytes from each plane.
                        if (!allDecoded) {
                            Integer[] otherSizes = SystemArray.filter(Integer.class, SystemArray.asArray(decodedSizes), new ArrayPredicate<Integer>() {
                                @Override
                                public boolean test(Integer value) {
                                    return value.intValue() != blockSize[0];
                                }
                            });
                            SystemArray.sort(SystemArray.asArray(otherSizes));
                            copySize[0] = otherSizes[0];
                        }

                        // This 16-bit test reads getOptions().getBitsPerSample() and decides
                        // whether planes are interleaved in 2-byte units.
                        int allSixteenBit = 1;
                        int[] bitsPerSample = owner.getOptions().getBitsPerSample();

                        int k;
                        for (k = 0; k < bitsPerSample.length; ++k) {
                            if ((bitsPerSample[k] & '\uffff') != 16) {
                                allSixteenBit = 0;
                                break;
                            }
                        }

                        // interleave the separate planes into one chunky buffer
                        int plane;
                        if (allSixteenBit != 0) {
                            int target = 0;

                            // Two bytes per plane per step keep each 16-bit sample whole: with 3
                            // planes the order is p0[k], p0[k+1], p1[k], p1[k+1], p2[k], p2[k+1].
                            for (k = 0; k < copySize[0]; k += 2) {
                                for (plane = 0; plane < planeCount; ++plane) {
                                    interleaved[target++] = planes[plane][k];
                                    interleaved[target++] = planes[plane][k + 1];
                                }
                            }
                        } else {
                            int target = 0;
                            // Byte by byte: with 3 planes, byte k of plane p goes to k * 3 + p.
                            for (k = 0; k < copySize[0]; ++k) {
                                for (plane = 0; plane < planeCount; ++plane) {
                                    interleaved[target++] = planes[plane][k];
                                }
                            }
                        }

                        position[0] = pos;
                        // The converter receives copySize bytes from each plane, and position
                        // comes back advanced past the pixels it wrote.
                        lzw.decode(interleaved, planeCount * copySize[0], samples, length, position);
                        pos = position[0];

                        if (!allDecoded) {
                            // stripIndex becomes the first plane whose count equals copySize; that
                            // plane is named in the error, or its strip decides where background
                            // filling ends.
                            stripIndex = SystemArray.indexOf(SystemArray.asArray(decodedSizes), new ArrayPredicate<Integer>() {
                                @Override
                                public boolean test(Integer value) {
                                    return value.intValue() == copySize[0];
                                }
                            });
                            // Without options, or with recovery mode 0, a short plane ends
                            // decoding with DecodeException naming the strip, the plane and the
                            // error text.
                            if (options == null || options.getRecoveryMode() == 0) {
                                throw new DecodeException(StringMethods.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", new Object[]{stripReaders[stripIndex].getCurrentStrip(), stripIndex, results[stripIndex].name}));
                            }

                            // In recovery mode, stripLimit moves to the position findStripPosition
                            // gives for row, so the fill branch covers rows up to it, and the next
                            // decoded strip starts afresh.
                            stripLimit = stripReaders[stripIndex].findStripPosition(row);
                            needsReset = true;
                        }
                    }
                } else {
                    // In the fill branch, pixels the converter can still produce are used before
                    // any background is written; if they complete the region, the loop ends.
                    if (lzw != null) {
                        int[] position = {pos};
                        lzw.fill(samples, length, position);
                        pos = position[0];
                        if (pos == length) {
                            continue;
                        }
                    }

                    // The fill runs from pos up to the row returned by findStripPosition, capped
                    // at the region's end. With top 0, width 100, a returned row of 32 and pos
                    // 1650, it fills min(1550, length - 1650) pixels.
                    int fillCount = MathClamp.min((stripReaders[stripIndex].findStripPosition(row) - region.getTop()) * region.getWidth() - pos, length - pos);
                    if (sixteenBit) {
                        long[] values = TypeUtil.cast(samples, long[].class);
                        for (int i = 0; i < fillCount; ++i) {
                            values[pos++] = background16;
                        }
                    } else {
                        int[] values = TypeUtil.cast(samples, int[].class);
                        for (int i = 0; i < fillCount; ++i) {
                            values[pos++] = background;
                        }
                    }

                    // Set so the next decoded row reopens a strip through seekTo with a new
                    // converter.
                    needsReset = true;
                }
            }

            // 16-bit samples skip convertPixels and go through the 16-bit alpha step when
            // isSimpleLayout holds. They are then drawn through ColorConverter, which isSixteenBit
            // has already confirmed the loader to be.
            if (sixteenBit) {
                long[] values = TypeUtil.cast(samples, long[].class);
                if (options != null && options.needsConversion()) {
                    // 16-bit samples are passed on without conversion
                }

                if (owner.isSimpleLayout()) {
                    owner.applyAlphaToRgb16(values, 0, values.length);
                }

                ((ColorConverter) loader).drawPixels(region.copy(), values, region.getLocation().toPoint(), new DrawParams(region.getRight(), region.getBottom()));
            } else {
                int[] values = TypeUtil.cast(samples, int[].class);
                // Colour conversion runs when there are no options or when they ask for it. Pixels
                // are drawn at the region's location, with its right and bottom edges passed in
                // DrawParams.
                if (options == null || options.needsConversion()) {
                    convertPixels(owner.getOptions(), values, region.copy(), options);
                }

                if (owner.isSimpleLayout()) {
                    owner.applyAlphaToRgb(values, 0, values.length);
                }

                loader.drawPixels(region.copy(), values, region.getLocation().toPoint(), new DrawParams(region.getRight(), region.getBottom()));
            }
        }

        /**
         * One fresh result holder per plane, filled by copyTo, so the per-plane results can be
         * compared and reported after the decode loop.
         */
        private ExtendedSettings[] createResults(int count) {
            ExtendedSettings[] results = new ExtendedSettings[count];
            for (int i = 0; i < count; ++i) {
                results[i] = new ExtendedSettings();
            }
            return results;
        }

        /**
         * Same strip loop as decodeRegular for YCbCr data, except that planes 1 and 2 are decoded
         * at the PredictorEncoder's encoded size and passed through encode before interleaving.
         * Only int pixel output is handled; a 16-bit setup raises EvalException before anything is
         * decoded.
         */
        private void upsample(IntRect region) {
            int planeCount;
            boolean sixteenBit = isSixteenBit();
            if (sixteenBit) {
                throw new EvalException("Upsampling 16-bit TIFF data is not supported at the moment. Please use IPartialArgb32PixelLoader instead.");
            } else {
                int length = region.getWidth() * region.getHeight();
                long memory = length * TypeUtil.sizeOf(9);
                SampleTransform transform = TypeUtil.tryCast(loader, SampleTransform.class);
                if (transform != null) {
                    memory += transform.transform(memory);
                }

                owner.checkMemoryLimit(memory);
                if (maxPixelCount > 0 && length > maxPixelCount) {
                    throw new ImageTooLargeException();
                } else {
                    int[] pixels = new int[length];
                    planeCount = owner.getOptions().getSamplesPerPixel() & '\uffff';
                    int pos = 0;
                    int stripIndex = 0;
                    int bufferSize = bytesPerRow * rowsPerStrip;
                    byte[] interleaved = BufferPool.getPool(0).rent(bufferSize);
                    byte[][] planes = new byte[planeCount][];

                    for (int plane = 0; plane < planeCount; ++plane) {
                        planes[plane] = BufferPool.getPool(0).rent(bufferSize / planeCount);
                    }

                    while (pos < length) {
                        int row = pos / region.getWidth() + region.getTop();
                        if (row >= stripLimit) {
                            int offset = 0;
                            boolean endOfStrip = false;
                            if (lzw != null) {
                                offset = lzw.getOffset();
                                endOfStrip = lzw.isEndOfStrip();
                            }

                            boolean reset = needsReset || offset == bytesPerPlane * planeCount && !endOfStrip;
                            if (reset) {
                                int firstRow = stripReaders[0].seekTo(row);
                                lzw = owner.createLutConverter(owner.getOptions(), lut, copyRect.copy(), sixteenBit);
                                int stripRows = MathClamp.min(owner.getHeight() - firstRow, rowsPerStrip);
                                bytesPerPlane = stripRows * bytesPerRow / planeCount;
                                lzw.reset(firstRow);
                                needsReset = false;
                                // The PredictorEncoder is rebuilt for each new strip at the image
                                // width and that strip's row count, so a short final strip gets
                                // matching sizes.
                                predictor = new PredictorEncoder(owner.getOptions(), owner.getWidth(), stripRows);
                            }

                            int[] position = {pos};
                            lzw.fill(pixels, length, position);
                            pos = position[0];

                            if (pos < length) {
                                int[] decodedSizes = new int[planeCount];
                                int[] expectedSizes = new int[planeCount];
                                ExtendedSettings[] results = createResults(planeCount);
                                int blockSize = MathClamp.min(lzw.getOffset() / planeCount + planes[0].length, bytesPerPlane) - lzw.getOffset() / planeCount;

                                for (int plane = 0; plane < planeCount; ++plane) {
                                    if (reset) {
                                        stripReaders[plane].seekTo(row);
                                    }

                                    owner.prepareReader(stripReaders[plane]);
                                    // Planes 1 and 2 expect getEncodedSize bytes and every other
                                    // plane expects the shared blockSize; each plane is checked
                                    // against its own expected size.
                                    expectedSizes[plane] = plane != 1 && plane != 2 ? blockSize : predictor.getEncodedSize();
                                    owner.decodeBlock(planes[plane], expectedSizes[plane]).copyTo(results[plane]);
                                    decodedSizes[plane] = results[plane].level;
                                }

                                boolean allDecoded = true;
                                int failedPlane = 0;

                                int plane;
                                // The first plane whose count misses its expected size decides
                                // copySize, and it is the plane reported in the error or used for
                                // recovery.
                                for (plane = 0; plane < planeCount; ++plane) {
                                    if (decodedSizes[plane] != expectedSizes[plane]) {
                                        failedPlane = plane;
                                        allDecoded = false;
                                        break;
                                    }
                                }

                                // copySize is the full blockSize when all planes matched,
                                // otherwise the failing plane's count, for example 420 if plane 2
                                // produced 420 bytes.
                                int copySize = allDecoded ? blockSize : decodedSizes[failedPlane];
                                byte[][] upsampled = new byte[planeCount][];

                                for (plane = 0; plane < planeCount; ++plane) {
                                    // Planes 1 and 2 go through encode, and the interleave reads
                                    // their results at the same byte positions as plane 0.
                                    upsampled[plane] = plane != 1 && plane != 2 ? planes[plane] : predictor.encode(planes[plane]);
                                }

                                // interleave the separate planes into one chunky buffer
                                for (plane = 0; plane < copySize; ++plane) {
                                    for (int sample = 0; sample < planeCount; ++sample) {
                                        // Here the outer variable plane walks byte positions and
                                        // sample walks planes: with 3 planes, byte 5 of plane 2
                                        // lands at 5 * 3 + 2 = 17.
                                        interleaved[plane * planeCount + sample] = upsampled[sample][plane];
                                    }
                                }

                                position[0] = pos;
                                lzw.decode(interleaved, planeCount * copySize, pixels, length, position);
                                pos = position[0];
                                if (!allDecoded) {
                                    stripIndex = failedPlane;
                                    // Null options or recovery mode 0 turn a failed plane into
                                    // DecodeException.
                                    if (options == null || !(options.getRecoveryMode() != 0)) {
                                        throw new DecodeException(StringMethods.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", new Object[]{stripReaders[stripIndex].getCurrentStrip(), stripIndex, results[stripIndex].name}));
                                    }

                                    stripLimit = stripReaders[stripIndex].findStripPosition(row);
                                    needsReset = true;
                                }
                            }
                        } else {
                            if (lzw != null) {
                                int[] position = {pos};
                                lzw.fill(pixels, length, position);
                                pos = position[0];
                                if (pos == length) {
                                    continue;
                                }
                            }

                            int background = options.getBackgroundColor().toArgb();
                            // Same fill rule as decodeRegular: pixels up to the row that
                            // findStripPosition returns, capped by the region's remaining pixels.
                            int fillCount = MathClamp.min(((stripReaders[stripIndex].findStripPosition(row) - region.getTop()) * region.getWidth()) - pos, length - pos);

                            for (int i = 0; i < fillCount; ++i) {
                                pixels[pos++] = background;
                            }

                            needsReset = true;
                        }
                    }

                    // Conversion, alpha adjustment and drawing follow the same rules as the int
                    // path of decodeRegular.
                    if (options == null || options.needsConversion()) {
                        convertPixels(owner.getOptions(), pixels, region.copy(), options);
                    }

                    if (owner.isSimpleLayout()) {
                        owner.applyAlphaToRgb(pixels, 0, pixels.length);
                    }

                    loader.drawPixels(region.copy(), pixels, region.getLocation().toPoint(), new DrawParams(region.getRight(), region.getBottom()));
                }
            }
        }
        static {
            // Registers with TypeUtil a factory that produces new ExtendedSettings objects; it
            // runs once, when this nested class is initialised.
            TypeUtil.register(ExtendedSettings.class, new ObjectFactory() {
                public ExtendedSettings createExtended() {
                    return new ExtendedSettings();
                }

                @Override
                public Object create() {
                    return this.createExtended();
                }
            });
        }
    }

    /**
     * Worker for untiled images with interleaved samples. It uses one StripBitReader, one rented
     * buffer and a converter kept in a field, so one strip can be fed in several blocks and across
     * regions. After a corrupt strip in recovery mode, rows below stripLimit are filled with
     * background.
     */
    private static class ChunkyStripDecoder extends StripTask {
        private final TiffStripDecoder owner;
        private final TiffLoader loader;
        private final StripBitReader stripReader;
        private final int rowsPerStrip;
        private final int bytesPerRow;
        private final int[][] lut;
        private final DecodeOptions options;
        private final IntRect copyRect = new IntRect();
        private int stripLimit;
        private boolean needsReset;
        private int bytesPerStrip;
        private LzwStream lzw;
        private PredictorDecoder predictor;

        public ChunkyStripDecoder(TiffStripDecoder owner, ImageStream imageStream, TiffLoader loader, IntRect region) {
            region.copyTo(copyRect);
            this.loader = loader;
            this.owner = owner;
            rowsPerStrip = owner.getRowsPerStrip();
            int bitsPerPixel = this.owner.getOptions().getBitsPerPixel();
            bytesPerRow = ((this.owner.getWidth() * bitsPerPixel) + 7) / 8;
            // Unlike the planar worker, this reader is built without explicit offset and byte
            // count arrays.
            stripReader = new StripBitReader(imageStream, owner.getOptions(), owner.getHeight(), rowsPerStrip);
            lut = TiffStripDecoder.createLookupTable(owner.getOptions());
            options = owner.options2;
        }

        private boolean isSixteenBit() {
            boolean sixteenBit = false;
            if (TypeUtil.isInstance(loader, ColorConverter.class)) {
                sixteenBit = true;
                int[] bitsPerSample = owner.getPredictor().getTiffOptions().getBitsPerSample();

                for (int i = 0; i < bitsPerSample.length; ++i) {
                    if ((bitsPerSample[i] & '\uffff') != 16) {
                        sixteenBit = false;
                        break;
                    }
                }
            }

            return sixteenBit;
        }

        @Override
        public void process(IntRect region) {
            boolean sixteenBit = isSixteenBit();
            // 16-bit output and YCbCr upsampling cannot be combined; that pair raises
            // EvalException before any memory is checked.
            boolean upsampling = owner.getOptions().getPhotometricInterpretation() == 6 && owner.getSamplesPerPixel() != 7 && owner.getSamplesPerPixel() != 6;
            if (sixteenBit && upsampling) {
                throw new EvalException("Upsampling 16-bit TIFF image data is not supported at the moment.");
            } else {
                Object samples;
                int length = region.getWidth() * region.getHeight();
                long memory;

                if (sixteenBit) {
                    memory = length * TypeUtil.sizeOf(11);
                } else {
                    memory = length * TypeUtil.sizeOf(9);
                    SampleTransform transform = TypeUtil.tryCast(loader, SampleTransform.class);
                    if (transform != null) {
                        memory += transform.transform(memory);
                    }
                }

                owner.checkMemoryLimit(memory);
                if (maxPixelCount > 0 && length > maxPixelCount) {
                    throw new ImageTooLargeException();
                }

                if (sixteenBit) {
                    samples = new long[length];
                } else {
                    samples = new int[length];
                }

                // A converter left over from an earlier call may already hold pixels for this
                // region. They are taken first, and if they complete the region no buffer is
                // rented.
                int pos = 0;
                if (lzw != null) {
                    int[] position = {0};
                    lzw.fill(samples, length, position);
                    pos = position[0];
                }

                if (pos < length) {
                    byte[] buffer;
                    // With upsampling, the buffer holds the predictor's data size for rowsPerStrip
                    // rows; otherwise it holds one whole strip of interleaved bytes, for example
                    // 300 * 16 = 4800.
                    if (upsampling) {
                        predictor = PredictorEncoder.createDecoder(owner.getOptions(), owner.getWidth(), rowsPerStrip);
                        buffer = BufferPool.getPool(0).rent((int) predictor.getDataSize());
                    } else {
                        buffer = BufferPool.getPool(0).rent(bytesPerRow * rowsPerStrip);
                    }

                    int background = options != null ? options.getBackgroundColor().toArgb() : Color2.getDefault().toArgb();
                    long background16 = ColorUtils.toLongArgb(background);

                    while (pos < length) {
                        ExtendedSettings result;
                        // Each pass first takes what the converter can already produce, then looks
                        // at the row the next pixel falls on.
                        if (lzw != null) {
                            int[] position = {pos};
                            lzw.fill(samples, length, position);
                            pos = position[0];
                        }

                        int row = pos / region.getWidth() + region.getTop();
                        // Rows below stripLimit belong to a strip given up after corruption and
                        // get background up to stripLimit. For example, top 0, width 100,
                        // stripLimit 32 and pos 1650 fill 1550 pixels, and the next strip is then
                        // reopened.
                        if (row < stripLimit) {
                            int fillCount = MathClamp.min(((stripLimit - region.getTop()) * region.getWidth()) - pos, length - pos);
                            if (sixteenBit) {
                                long[] values = TypeUtil.cast(samples, long[].class);
                                for (int i = 0; i < fillCount; ++i) {
                                    values[pos++] = background16;
                                }
                            } else {
                                int[] values = TypeUtil.cast(samples, int[].class);
                                for (int i = 0; i < fillCount; ++i) {
                                    values[pos++] = background;
                                }
                            }

                            needsReset = true;
                        } else if (pos < length) {
                            // A strip is opened when there is no converter yet, when the converter
                            // has taken bytesPerStrip bytes, or after a background fill.
                            // prepareReader runs only here, so later blocks of the same strip
                            // continue with the same reader state, and bytesPerStrip shrinks for a
                            // last strip shorter than rowsPerStrip.
                            if (lzw == null || lzw.getOffset() == bytesPerStrip || needsReset) {
                                int firstRow = stripReader.seekTo(row);

                                owner.prepareReader(stripReader);
                                int stripRows = MathClamp.min(owner.getHeight() - firstRow, rowsPerStrip);
                                bytesPerStrip = stripRows * bytesPerRow;
                                lzw = owner.createLutConverter(owner.getOptions(), lut, copyRect.copy(), sixteenBit);
                                lzw.reset(firstRow);
                                if (upsampling) {
                                    predictor = PredictorEncoder.createDecoder(owner.getOptions(), owner.getWidth(), stripRows);
                                }

                                needsReset = false;
                            }

                            // Without upsampling, the block is what remains of the strip, capped
                            // by the buffer: a 4800-byte strip and buffer at offset 3000 give
                            // 1800. With upsampling it is the predictor's data size.
                            int blockSize = upsampling ? (int) predictor.getDataSize() : MathClamp.min(bytesPerStrip - lzw.getOffset(), buffer.length);
                            result = owner.decodeBlock(buffer, blockSize).copy();
                            if (upsampling) {
                                if (result.enabled) {
                                    byte[] decoded = predictor.decode(buffer);
                                    int[] position = {pos};
                                    lzw.decode(decoded, decoded.length, samples, length, position);
                                    pos = position[0];
                                }
                            } else {
                                // Bytes produced before a failure (level greater than 0) are still
                                // turned into pixels here, while upsampled data is passed on only
                                // when decoding succeeded.
                                int decodedSize = result.level;
                                if (decodedSize > 0) {
                                    int[] position = {pos};
                                    lzw.decode(buffer, decodedSize, samples, length, position);
                                    pos = position[0];
                                }
                            }

                            // On failure, decoding stops if there are no options or recovery mode
                            // is 0. In recovery mode, stripLimit moves to the position
                            // findStripPosition gives for row, so the following passes fill up to
                            // it with background.
                            if (!result.enabled) {
                                if (options == null || options.getRecoveryMode() == 0) {
                                    throw new DecodeException(StringMethods.concatStrings(new String[]{"The strip ", Int32Text.toText(stripReader.getCurrentStrip()), " has corrupt data and cannot be decoded. Error: ", result.name}));
                                }

                                stripLimit = stripReader.findStripPosition(row);
                            }
                        }
                    }
                }

                // Output handling matches decodeRegular: 16-bit samples go to ColorConverter
                // without convertPixels, and int pixels are converted when options are null or ask
                // for it.
                if (sixteenBit) {
                    long[] values = TypeUtil.cast(samples, long[].class);
                    if (options != null && options.needsConversion()) {
                        // 16-bit samples are passed on without conversion
                    }

                    if (owner.isSimpleLayout()) {
                        owner.applyAlphaToRgb16(values, 0, values.length);
                    }

                    ((ColorConverter) loader).drawPixels(region.copy(), values, region.getLocation().toPoint(), new DrawParams(region.getRight(), region.getBottom()));
                } else {
                    int[] values = TypeUtil.cast(samples, int[].class);
                    if (options == null || options.needsConversion()) {
                        convertPixels(owner.getOptions(), values, region.copy(), options);
                    }

                    if (owner.isSimpleLayout()) {
                        owner.applyAlphaToRgb(values, 0, values.length);
                    }

                    loader.drawPixels(region.copy(), values, region.getLocation().toPoint(), new DrawParams(region.getRight(), region.getBottom()));
                }
            }
        }
    }

    /**
     * Pixel-count limit for one region, shared by all workers; a value of 0 disables the check
     * because each worker tests maxPixelCount > 0 first.
     */
    private static int maxPixelCount = 0;

}
