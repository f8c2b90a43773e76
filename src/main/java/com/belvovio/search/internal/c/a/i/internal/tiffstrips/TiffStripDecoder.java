/*
 * Decodes a rectangular region of a strip-based TIFF frame with one or more sample planes into
 * ARGB pixels and passes them to a pixel sink. The constructor checks the strip offset and byte
 * count tags and splits them into one StripTable per plane. decodeRegion then picks a full-size
 * path or a chroma-upsampling path. Both paths work through the image strip by strip: they read
 * each plane's bytes, interleave them per pixel, feed them to a StripReader and drain the finished
 * pixels. The reader, block size, reset flag and last recovered row are fields shared by both
 * paths and kept between calls.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffstrips;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.graphics.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.core.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.core.graphics.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.core.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.core.graphics.imaging.internal.aggregation.ArrayUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.graphics.imaging.internal.bytes.ArgbConverter;
import com.belvovio.search.internal.core.graphics.imaging.internal.bytes.CodecResult;
import com.belvovio.search.internal.tiff.codec.TiffColorConverter;
import com.belvovio.search.internal.core.graphics.imaging.internal.color.IccProfileConverter;
import com.belvovio.search.internal.core.graphics.imaging.internal.memory.ArrayAllocator;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.raster.AbstractRaster;
import com.belvovio.search.internal.core.graphics.imaging.internal.resources.ResourceAllocator;
import com.belvovio.search.internal.core.graphics.imaging.internal.stripreading.StripReader;
import com.belvovio.search.internal.core.graphics.imaging.internal.strips.StripTable;
import com.belvovio.search.internal.core.graphics.imaging.internal.tiffrender.TiffFrame;
import com.belvovio.search.internal.core.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.graphics.imaging.internal.upsampling.ChromaUpsampler;

/**
 * Reads strips from every sample plane in step and builds a pixel array for a requested region;
 * the fields from lastRecoveredRow onward change during decoding and carry over from one
 * decodeRegion call to the next.
 */
public class TiffStripDecoder extends AbstractRaster {
    private final TiffFrame frame;
    private final PixelSink pixelSink;

    /**
     * One StripTable per sample plane, each holding that plane's slice of the strip offsets and
     * byte counts.
     */
    private final StripTable[] stripDecoders;
    private final int rowsPerStrip;
    /**
     * Copy of the region given to the constructor; every StripReader created later gets this copy,
     * not the region of the current decodeRegion call.
     */
    private final Rectangle2 clipRegion = new Rectangle2();

    /**
     * Bytes in one row of all samples, rounded up to whole bytes and checked to fit in an int.
     */
    private final int bytesPerRow;
    private final int[][] predictorTables;

    private final LoadOptions loadOptions;

    private final IccProfileConverter iccConverter;

    private final TargetMatcher exactMatcher = new TargetMatcher();
    private final MinPredicate minMatcher = new MinPredicate();


    /**
     * Image row up to which output is filled with the background colour after a failed strip in
     * recovery mode; it starts at zero, so no row is below it until a failure raises it.
     */
    private int lastRecoveredRow;
    /**
     * Bytes per plane in the strip the current reader is working through; it starts at zero, which
     * together with a null reader makes the first loop pass create a reader.
     */
    private int blockSize;
    /**
     * Forces a new StripReader on the next loop pass; set after a background fill or a short read.
     */
    private boolean needsReset;
    private ChromaUpsampler upsampler;
    /**
     * Reader for the current strip; it holds decoded pixels not yet copied out, which drainPixels
     * moves into the output array.
     */
    private StripReader stripReader;
    /**
     * True when pixels are built as 64-bit longs rather than 32-bit ints; fixed at construction.
     */
    private final boolean sixteenBit;

    /**
     * Checks the strip tags against the plane count and splits them so plane k gets entries
     * k*stripCount up to (k+1)*stripCount. Example: 3 planes and 12 offsets give 4 strips per
     * plane, and plane 1 gets offsets 4 to 7. Byte counts past the offsets length are ignored,
     * because the slices use the count taken from the offsets.
     */
    public TiffStripDecoder(TiffFrame frame, TiffDataReader reader, PixelSink pixelSink, Rectangle2 region, MemoryScope memoryScope) {
        super(frame.getOptions(), memoryScope);
        region.copyTo(clipRegion);
        this.pixelSink = pixelSink;
        this.frame = frame;

        TiffOptions tiffOptions = frame.getOptions();
        // TIFF tags 273 (StripOffsets) and 279 (StripByteCounts)
        long[] actualStripOffsets = tiffOptions.getTagValues(273);
        long[] actualStripByteCounts = tiffOptions.getTagValues(279);
        rowsPerStrip = frame.getRowsPerStrip();
        int bitsPerSample = getBuffer().bitsPerPixel;
        // Rounds the bit count up to whole bytes, computed in long so a wide image cannot overflow
        // int: width 10 at 12 bits per pixel gives (120 + 7) / 8 = 15 bytes.
        long rowBytes = ((long) frame.getWidth() * bitsPerSample + 7) / 8;
        if (rowBytes < 0 || rowBytes > Integer.MAX_VALUE) {
            throw new ImageDecodeException(StringHelper.format("Invalid row size for width {0} and {1} bits per pixel",
                    new Object[]{frame.getWidth(), bitsPerSample}));
        }
        bytesPerRow = (int) rowBytes;
        // The plane count is read as unsigned 16-bit; zero is rejected because it is used as a
        // divisor below.
        int colorChannelsCount = getBuffer().planes & 0xffff;
        int samplesPerPixel = tiffOptions.getSamplesPerPixel();
        if (colorChannelsCount == 0) {
            throw new ImageDecodeException(StringHelper.format("Invalid planes count {0} for samples count {1}",
                    new Object[]{colorChannelsCount, samplesPerPixel}));
        }
        int stripCount = actualStripOffsets.length / colorChannelsCount;

        if (actualStripOffsets.length % colorChannelsCount != 0) {
            throw new ImageDecodeException(StringHelper.format("Invalid strip offsets value {0} for samples count {1}",
                    new Object[]{actualStripOffsets.length, samplesPerPixel}));
        }

        if (actualStripByteCounts.length % colorChannelsCount != 0) {
            throw new ImageDecodeException(StringHelper.format("Invalid strip bytes count {0} for samples count {1}",
                    new Object[]{actualStripByteCounts.length, samplesPerPixel}));
        }

        // The per-plane copies below read as many byte counts as offsets, so a shorter byte count
        // tag is rejected here.
        if (actualStripByteCounts.length < actualStripOffsets.length) {
            throw new ImageDecodeException(StringHelper.format("Invalid strip bytes count {0} for strip offsets count {1}",
                    new Object[]{actualStripByteCounts.length, actualStripOffsets.length}));
        }

        stripDecoders = new StripTable[colorChannelsCount];
        for (int k = 0; k < colorChannelsCount; k++) {

            long[] stripOffsets = new long[stripCount];
            long[] stripByteCounts = new long[stripCount];
            System.arraycopy(tiffOptions.getTagValues(273), k * stripCount, stripOffsets, 0, stripCount);
            System.arraycopy(tiffOptions.getTagValues(279), k * stripCount, stripByteCounts, 0, stripCount);
            stripDecoders[k] = new StripTable(reader, tiffOptions, frame.getHeight(), stripOffsets, stripByteCounts, rowsPerStrip);
        }

        predictorTables = TiffColorConverter.buildLookupTable(getBuffer());
        loadOptions = frame.getLoadOptions();
        sixteenBit = isSixteenBitSamples(this.pixelSink, this.frame);
        // Conversion is skipped only when options exist and turn it off; with no options a
        // converter is still created.
        if (loadOptions != null && !loadOptions.getUseIccProfileConversion()) {
            iccConverter = null;
        } else {
            iccConverter = createConverter(getBuffer(), region, loadOptions);
        }
    }

    @Override
    public void decodeRegion(Rectangle2 region) {

        // Only a photometric value of 6 combined with a compression other than 6 or 7 takes the
        // upsampling path; every other case is decoded with all planes at full size.
        boolean decodeNative = getBuffer().photometric != 6 || frame.getCompression() == 7 || frame.getCompression() == 6;
        if (decodeNative) {
            decodeNative(region);
        } else {
            decodeUpsampled(region);
        }
    }

    @Override
    public long getSampleSize() {
        // Bytes per output pixel, matching the long or int arrays the decode paths allocate.
        return sixteenBit ? 8 : 4;
    }

    @Override
    protected void releaseManagedResources() {

        // The converter is null when ICC conversion was turned off in the load options.
        if (iccConverter != null) {
            iccConverter.dispose();
        }
        super.releaseManagedResources();
    }

    /**
     * Repeatedly reads one chunk of every plane, interleaves and decodes it until pixelCount
     * pixels exist, then applies ICC conversion (32-bit only) and alpha unassociation and hands
     * the array to the sink.
     */
    private void decodeNative(Rectangle2 region) {

        boolean sixteenBit = this.sixteenBit;

        int pixelCount = region.getWidth() * region.getHeight();
        // Reserves the output array size, 8 or 4 bytes per pixel, plus whatever extra the sink
        // reports if it implements ResourceAllocator.
        long additionalMemorySize = sixteenBit ? (long) pixelCount * 8 : (long) pixelCount * 4;
        ResourceAllocator resourceAllocator = TypeUtils.tryCast(pixelSink, ResourceAllocator.class);

        if (resourceAllocator != null) {
            additionalMemorySize += resourceAllocator.getAdditionalMemory(additionalMemorySize);
        }
        frame.reserveMemory(additionalMemorySize);

        Object pixels;
        if (sixteenBit) {
            pixels = (new long[pixelCount]);
        } else {
            pixels = (new int[pixelCount]);
        }

        int colorChannelsCount = getBuffer().planes & 0xffff;
        int pixelsDecoded = 0;
        int colorChannelIdx = 0;

        // Byte size of one full strip across all planes; each plane buffer holds an equal share.
        // Example: bytesPerRow 300 and 8 rows per strip give 2400, so 3 planes get 800 bytes each.
        long planeBlockSize = (long) bytesPerRow * MathUtil.min(rowsPerStrip, frame.getHeight());
        byte[] blockData;

        ArrayAllocator arrayFactory = ArrayFactory.getAllocator(0);
        blockData = (byte[]) arrayFactory.allocate(byte.class, planeBlockSize);

        byte[][] planeBlockData = new byte[colorChannelsCount][];
        for (int k = 0; k < colorChannelsCount; k++) {
            planeBlockData[k] = (byte[]) arrayFactory.allocate(byte.class, planeBlockSize / colorChannelsCount);
        }

        int transparentColor;
        if (loadOptions == null) {
            transparentColor = Color2.getDefaultColor().toArgb();
        } else {
            transparentColor = loadOptions.getBackgroundColor().toArgb();
        }
        // The 64-bit form of the fill colour is used when pixels are longs.
        long transparentColor64bit = ArgbConverter.toArgb64(transparentColor);

        // One-element holder through which drainPixels and decode read and update the decoded
        // pixel count.
        int[] tempHolder = new int[]{0};
        while (pixelsDecoded < pixelCount) {

            int bytesRead = 0;
            // Image row of the next pixel to produce: the region top plus the whole rows already
            // filled.
            int y = pixelsDecoded / region.getWidth() + region.getTop();
            // Rows before lastRecoveredRow belong to a strip that failed in recovery mode; pixels
            // already decoded are drained first, then the rest up to that strip's end row is
            // filled with the background colour.
            if (y < lastRecoveredRow) {

                if (stripReader != null) {
                    tempHolder[0] = pixelsDecoded;
                    stripReader.drainPixels(pixels, pixelCount, tempHolder);
                    pixelsDecoded = tempHolder[0];

                    if (pixelsDecoded == pixelCount) {
                        continue;
                    }
                }

                // Counts up to the failed strip's end row, relative to the region top, capped at
                // the region end. Example: top 10, width 50, end row 16 and 100 pixels done give
                // (16 - 10) * 50 - 100 = 200 pixels.
                int pixelCountToFill = MathUtil.min((stripDecoders[colorChannelIdx].getStripEndRow(y) - region.getTop()) * region.getWidth() - pixelsDecoded,
                        pixelCount - pixelsDecoded);

                if (sixteenBit) {
                    long[] long_pixels = TypeUtils.cast(pixels, long[].class);
                    for (int i = 0; i < pixelCountToFill; i++) {
                        long_pixels[pixelsDecoded++] = transparentColor64bit;
                    }
                } else {
                    int[] int_pixels = TypeUtils.cast(pixels, int[].class);
                    for (int k = 0; k < pixelCountToFill; k++) {
                        int_pixels[pixelsDecoded++] = transparentColor;
                    }
                }

                // After the fill, the old reader no longer matches the next row, so a new one is
                // created on the next pass.
                needsReset = true;
                continue;
            }

            boolean isFinished = false;
            if (stripReader != null) {
                bytesRead = stripReader.getBytesRead();
                isFinished = stripReader.isFinished();
            }

            boolean needsNewStripReader = false;
            // A new reader is made after a reset, or once the current one has taken a whole strip
            // (blockSize per plane) without finishing. On the first call the reader is null, so
            // bytesRead and blockSize are both zero and this test passes.
            if (needsReset || bytesRead == blockSize * colorChannelsCount && !isFinished) {

                needsNewStripReader = true;
                // Plane 0's table gives the first row of the strip holding y, and the reader
                // starts there.
                int firstRowIndex = stripDecoders[0].seekToRow(y);
                stripReader = frame.createStripReader(getBuffer(), predictorTables, clipRegion, sixteenBit);
                // Rows in this strip (fewer for a short final strip) times row bytes, split per
                // plane. Example: height 20, 8 rows per strip and first row 16 give 4 rows.
                blockSize = MathUtil.min(frame.getHeight() - firstRowIndex, rowsPerStrip) * bytesPerRow / colorChannelsCount;
                stripReader.setStartRow(firstRowIndex);
                needsReset = false;
            }

            tempHolder[0] = pixelsDecoded;
            // Pixels the reader has already decoded are copied out before more data is read; the
            // read below runs only if the region is still short.
            stripReader.drainPixels(pixels, pixelCount, tempHolder);
            pixelsDecoded = tempHolder[0];
            if (pixelsDecoded < pixelCount) {

                int[] remainingBytes = new int[colorChannelsCount];
                CodecResult[] codecResults = new CodecResult[colorChannelsCount];

                // Bytes to read from each plane: the plane buffer size, but no more than what is
                // left of the strip, that is min(buffer length, blockSize minus bytes already read
                // per plane). Example: buffer 800, blockSize 1200 and 800 already read give 400.
                int pixelCountToRead = planeBlockData[0].length + stripReader.getBytesRead() / colorChannelsCount;
                pixelCountToRead = MathUtil.min(pixelCountToRead, blockSize) - stripReader.getBytesRead() / colorChannelsCount;
                for (int chnIdx = 0; chnIdx < colorChannelsCount; chnIdx++) {

                    if (needsNewStripReader) {
                        // Every plane's table is moved to the row only when a new reader was made;
                        // otherwise each plane continues where its last read stopped.
                        stripDecoders[chnIdx].seekToRow(y);
                    }
                    frame.selectStrip(stripDecoders[chnIdx]);
                    codecResults[chnIdx] = frame.readStrip(planeBlockData[chnIdx], pixelCountToRead);
                    remainingBytes[chnIdx] = codecResults[chnIdx].getBytesRead();
                }

                exactMatcher.setTarget(pixelCountToRead);
                // The block is complete only if every plane returned the requested count.
                boolean readToEnd = ArrayUtil.all(remainingBytes, exactMatcher);
                int finalPixelCount = pixelCountToRead;
                if (!readToEnd) {

                    minMatcher.setThreshold(pixelCountToRead);
                    // MinPredicate skips counts equal to the request and keeps the smallest of the
                    // rest, giving the shortest plane's count.
                    finalPixelCount = ArrayUtil.aggregate(remainingBytes, minMatcher);
                }

                // When every sample is 16 bits wide, the interleave copies two bytes per plane per
                // step; otherwise it copies one byte per plane.
                boolean sixteenBitSamples = true;
                int[] bitsPerSample = getBuffer().bitsPerSampleArray;
                for (int bits : bitsPerSample) {
                    if ((bits & 0xffff) != 16) {
                        sixteenBitSamples = false;
                        break;
                    }
                }

                int index = 0;
                if (sixteenBitSamples) {
                    // Here pixel steps through bytes two at a time, so each plane gives both bytes
                    // of a sample in order. Example for 2 planes: A0 A1 B0 B1 A2 A3 B2 B3.
                    for (int pixel = 0; pixel < finalPixelCount; pixel += 2) {
                        for (int chnIdx = 0; chnIdx < colorChannelsCount; chnIdx++) {
                            blockData[index++] = planeBlockData[chnIdx][pixel];
                            blockData[index++] = planeBlockData[chnIdx][pixel + 1];
                        }
                    }
                } else {
                    // Interleaves the planes byte by byte: with 3 planes the result is R0 G0 B0 R1
                    // G1 B1.
                    for (int pixel = 0; pixel < finalPixelCount; pixel++) {
                        for (int chnIdx = 0; chnIdx < colorChannelsCount; chnIdx++) {
                            blockData[index++] = planeBlockData[chnIdx][pixel];
                        }
                    }
                }

                tempHolder[0] = pixelsDecoded;
                stripReader.decode(blockData, colorChannelsCount * pixelCountToRead, pixels, pixelCount, tempHolder);
                pixelsDecoded = tempHolder[0];

                if (!readToEnd) {

                    int failedPixelCount = finalPixelCount;
                    // The failing plane is the first one whose count equals the shortest count
                    // found above.
                    colorChannelIdx = ArrayUtil.findIndex(remainingBytes, v -> v == failedPixelCount);
                    // With a non-zero recovery mode, the rest of the failing strip becomes
                    // background on the next passes instead of throwing.
                    if (loadOptions != null && loadOptions.getDataRecoveryMode() != 0) {
                        lastRecoveredRow = stripDecoders[colorChannelIdx].getStripEndRow(y);
                        needsReset = true;
                        continue;
                    }

                    throw new ImageDecodeException(StringHelper.format(
                            "The strip {0} in {1} colour plane has Corrupted data and cannot be decoded. Error: {2}",
                            new Object[]{
                                    stripDecoders[colorChannelIdx].getStripIndex(),
                                    colorChannelIdx,
                                    codecResults[colorChannelIdx].getErrorMessage()}));
                }
            }
        }

        if (sixteenBit) {
            long[] long_pixels = TypeUtils.cast(pixels, long[].class);

            // Alpha is unassociated only after all pixels are decoded and, on the int path, after
            // ICC conversion.
            if (frame.isAlphaAssociated()) {
                frame.unassociateAlpha(long_pixels, 0, long_pixels.length);
            }
            ((ImageSink) pixelSink).loadPixels(region, long_pixels, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
        } else {
            int[] int_pixels = TypeUtils.cast(pixels, int[].class);

            // ICC conversion runs only on the 32-bit path, and only when the options allow it and
            // the converter is enabled.
            if (loadOptions == null || loadOptions.getUseIccProfileConversion()) {
                if (iccConverter != null && iccConverter.isEnabled()) {
                    iccConverter.convert(int_pixels, region);
                }
            }

            if (frame.isAlphaAssociated()) {
                frame.unassociateAlpha(int_pixels, 0, int_pixels.length);
            }
            pixelSink.loadPixels(region, int_pixels, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
        }
    }

    /**
     * Uses the same loop as decodeNative, but planes 1 and 2 are read at their subsampled length
     * and expanded by a ChromaUpsampler before interleaving; only 32-bit output is supported.
     */
    private void decodeUpsampled(final Rectangle2 region) {

        boolean sixteenBit = this.sixteenBit;
        if (sixteenBit) {
            throw new NotSupportedException("Upsampling 16-bit TIFF data is not supported at the moment. Please use IPartialArgb32PixelLoader instead.");
        }

        int pixelCount = region.getWidth() * region.getHeight();
        long additionalMemorySize = (long) pixelCount * 4;
        ResourceAllocator resourceAllocator = TypeUtils.tryCast(pixelSink, ResourceAllocator.class);

        if (resourceAllocator != null) {
            additionalMemorySize += resourceAllocator.getAdditionalMemory(additionalMemorySize);
        }
        frame.reserveMemory(additionalMemorySize);

        int[] pixels = new int[pixelCount];
        int colorChannelsCount = getBuffer().planes & 0xffff;
        int pixelsDecoded = 0;
        int colorChannelIdx = 0;

        long planeBlockSize = (long) bytesPerRow * MathUtil.min(rowsPerStrip, frame.getHeight());
        byte[] blockData;

        ArrayAllocator arrayFactory = ArrayFactory.getAllocator(0);
        blockData = (byte[]) arrayFactory.allocate(byte.class, planeBlockSize);

        byte[][] planeBlockData = new byte[colorChannelsCount][];
        for (int k = 0; k < colorChannelsCount; k++) {
            planeBlockData[k] = (byte[]) arrayFactory.allocate(byte.class, planeBlockSize / colorChannelsCount);
        }

        int[] tempHolder = new int[]{0};
        while (pixelsDecoded < pixelCount) {

            int bytesRead = 0;
            int y = pixelsDecoded / region.getWidth() + region.getTop();
            if (y < lastRecoveredRow) {

                if (stripReader != null) {
                    tempHolder[0] = pixelsDecoded;
                    stripReader.drainPixels(pixels, pixelCount, tempHolder);
                    pixelsDecoded = tempHolder[0];

                    if (pixelsDecoded == pixelCount) {
                        continue;
                    }
                }

                // loadOptions is non-null here, since lastRecoveredRow is only raised when options
                // exist with recovery mode on.
                int transparentColor = loadOptions.getBackgroundColor().toArgb();
                int pixelCountToFill = MathUtil.min((stripDecoders[colorChannelIdx].getStripEndRow(y) - region.getTop()) * region.getWidth() - pixelsDecoded,
                        pixelCount - pixelsDecoded);
                for (int i = 0; i < pixelCountToFill; i++) {
                    pixels[pixelsDecoded++] = transparentColor;
                }

                needsReset = true;
                continue;
            }

            boolean isFinished = false;
            if (stripReader != null) {
                bytesRead = stripReader.getBytesRead();
                isFinished = stripReader.isFinished();
            }

            boolean needsNewStripReader = false;
            if (needsReset || bytesRead == blockSize * colorChannelsCount && !isFinished) {

                needsNewStripReader = true;
                int firstRowIndex = stripDecoders[0].seekToRow(y);
                stripReader = frame.createStripReader(getBuffer(), predictorTables, clipRegion, sixteenBit);
                int stripSize = MathUtil.min(frame.getHeight() - firstRowIndex, rowsPerStrip);
                blockSize = stripSize * bytesPerRow / colorChannelsCount;
                stripReader.setStartRow(firstRowIndex);
                needsReset = false;
                // A fresh upsampler is sized to the frame width and this strip's rows, so its
                // subsampled length follows a shorter final strip.
                upsampler = new ChromaUpsampler(frame.getOptions(), frame.getWidth(), stripSize);
            }

            tempHolder[0] = pixelsDecoded;
            stripReader.drainPixels(pixels, pixelCount, tempHolder);
            pixelsDecoded = tempHolder[0];
            if (pixelsDecoded < pixelCount) {

                int[] remainingBytes = new int[colorChannelsCount];
                int[] expectedPixelCounts = new int[colorChannelsCount];
                CodecResult[] codecResults = new CodecResult[colorChannelsCount];

                int pixelCountToRead = 0;
                pixelCountToRead += planeBlockData[0].length + stripReader.getBytesRead() / colorChannelsCount;
                pixelCountToRead = MathUtil.min(pixelCountToRead, blockSize) - stripReader.getBytesRead() / colorChannelsCount;
                for (int chnIdx = 0; chnIdx < colorChannelsCount; chnIdx++) {

                    if (needsNewStripReader) {
                        stripDecoders[chnIdx].seekToRow(y);
                    }
                    frame.selectStrip(stripDecoders[chnIdx]);
                    // Chroma planes (1 and 2) are stored subsampled
                    expectedPixelCounts[chnIdx] = (chnIdx == 1 || chnIdx == 2) ? upsampler.getSubsampledLength() : pixelCountToRead;
                    // Each plane's read is later checked against its own expected count, not the
                    // shared pixelCountToRead.
                    codecResults[chnIdx] = frame.readStrip(planeBlockData[chnIdx], expectedPixelCounts[chnIdx]);
                    remainingBytes[chnIdx] = codecResults[chnIdx].getBytesRead();
                }

                boolean readToEnd = true;
                int failedChannelIdx = 0;
                // Unlike the native path, the first plane whose count differs from its own
                // expected count is taken as the failure, and its count becomes the number of
                // bytes interleaved.
                for (int k = 0; k < colorChannelsCount; k++) {

                    if (remainingBytes[k] != expectedPixelCounts[k]) {
                        failedChannelIdx = k;
                        readToEnd = false;
                        break;
                    }
                }

                int finalPixelCount = readToEnd ? pixelCountToRead : remainingBytes[failedChannelIdx];
                byte[][] upsampledPlaneBlocks = new byte[colorChannelsCount][];
                for (int k = 0; k < colorChannelsCount; k++) {
                    // Chroma planes are expanded to full length before interleaving; the other
                    // planes are used as read.
                    upsampledPlaneBlocks[k] = (k == 1 || k == 2) ? upsampler.upsample(planeBlockData[k]) : planeBlockData[k];
                }

                for (int pixel = 0; pixel < finalPixelCount; pixel++) {
                    for (int chnIdx = 0; chnIdx < colorChannelsCount; chnIdx++) {
                        blockData[pixel * colorChannelsCount + chnIdx] = upsampledPlaneBlocks[chnIdx][pixel];
                    }
                }

                tempHolder[0] = pixelsDecoded;
                stripReader.decode(blockData, colorChannelsCount * pixelCountToRead, pixels, pixelCount, tempHolder);
                pixelsDecoded = tempHolder[0];

                if (!readToEnd) {

                    colorChannelIdx = failedChannelIdx;
                    // Without options, or with recovery mode zero, a short read is fatal;
                    // otherwise the strip's end row is recorded and background filling starts on
                    // the next pass.
                    if (loadOptions == null || loadOptions.getDataRecoveryMode() == 0) {
                        throw new ImageDecodeException(StringHelper.format(
                                "The strip {0} in {1} colour plane has Corrupted data and cannot be decoded. Error: {2}",
                                new Object[]{
                                        stripDecoders[colorChannelIdx].getStripIndex(),
                                        colorChannelIdx,
                                        codecResults[colorChannelIdx].getErrorMessage()}));
                    }

                    lastRecoveredRow = stripDecoders[colorChannelIdx].getStripEndRow(y);
                    needsReset = true;
                }
            }
        }

        if (loadOptions == null || loadOptions.getUseIccProfileConversion()) {
            if (iccConverter != null && iccConverter.isEnabled()) {
                // Unlike decodeNative, the converter is given the region size rather than the
                // region.
                iccConverter.convert(pixels, region.getSize());
            }
        }

        if (frame.isAlphaAssociated()) {
            frame.unassociateAlpha(pixels, 0, pixels.length);
        }
        pixelSink.loadPixels(region, pixels, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
    }

    /**
     * Reducer used on per-plane read counts: combine keeps the accumulator when the next value
     * equals the threshold, and otherwise keeps the smaller of the two.
     */
    private static class MinPredicate implements ArrayUtil.Reducer {

        private int threshold;

        public void setThreshold(int a1) {
            threshold = a1;
        }

        @Override
        public int combine(int i, int i1) {
            if(i1 != threshold) {
                return Math.min(i, i1);
            }
            return i;
        }
    }

    /**
     * Matcher that tests each value for equality with the target set just before use; one instance
     * is reused for every block.
     */
    private static class TargetMatcher implements ArrayUtil.Matcher {
        private int target;

        public void setTarget(int a1) {
            target = a1;
        }

        @Override
        public boolean matches(int i) {
            return i == target;
        }
    }
}
