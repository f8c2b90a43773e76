/*
 * Decodes a rectangular region of a TIFF frame whose colour samples are stored as separate planes,
 * each plane with its own run of strips. The constructor splits the strip offset and byte count
 * arrays into one StripReader per plane, and decodeRegion then picks either a chroma-upsampling
 * path or a plain path. Both paths walk the region's pixel buffer, read matching byte chunks from
 * every plane, interleave them into pixel order and feed them to a StripDecoder. The fields
 * stripDecoder, chunkSize, stripEndRow and needsReset carry that decoder's state between passes of
 * the loop. When a plane returns fewer bytes than requested, the rest of that strip is filled with
 * the background colour or loading fails, and the finished buffer is handed to the output sink at
 * the end.
 */
package com.belvovio.imaging.tiff.strip;

import com.belvovio.internal.imaging.core.engine.api.Argb32PixelSink;
import com.belvovio.internal.imaging.core.engine.api.Argb64PixelSink;
import com.belvovio.internal.imaging.core.engine.api.Color;
import com.belvovio.internal.imaging.core.engine.api.ImageLoadOptions;
import com.belvovio.internal.imaging.core.engine.api.Point;
import com.belvovio.internal.imaging.core.engine.api.RasterSink;
import com.belvovio.internal.imaging.core.engine.api.exceptions.loading.ImageLoadException;
import com.belvovio.internal.imaging.core.engine.api.impl.channels.ChannelMapper;
import com.belvovio.internal.imaging.core.engine.api.impl.collections.IntArrays;
import com.belvovio.internal.imaging.core.engine.api.impl.decoding.PixelPostProcessor;
import com.belvovio.internal.imaging.core.engine.api.impl.decoding.StripDecoder;
import com.belvovio.internal.imaging.core.engine.api.impl.errors.NotSupportedException;
import com.belvovio.internal.imaging.core.engine.api.impl.estimation.MemoryEstimator;
import com.belvovio.internal.imaging.core.engine.api.impl.frames.TiffFrameSource;
import com.belvovio.internal.imaging.core.engine.api.impl.lang.Operators;
import com.belvovio.internal.imaging.core.engine.api.impl.loaders.TiffPixelLoaderBase;
import com.belvovio.internal.imaging.core.engine.api.impl.memory.ArrayPool;
import com.belvovio.imaging.core.common.shared.drawing.internal.memory.MemoryManager;
import com.belvovio.internal.imaging.core.engine.api.impl.pixels.ColorConverter;
import com.belvovio.internal.imaging.core.engine.api.impl.pixels.TiffOptions;
import com.belvovio.internal.imaging.core.engine.api.impl.strips.StripReader;
import com.belvovio.internal.imaging.core.engine.api.impl.system.ArrayHelper;
import com.belvovio.arrays.PageIndexMath;
import com.belvovio.internal.imaging.core.engine.api.impl.system.StringFormatter;
import com.belvovio.internal.imaging.core.engine.api.impl.ycbcr.ChromaUpsampler;
import com.belvovio.internal.imaging.core.engine.api.io.streams.sources.StreamContainer;
import com.belvovio.internal.thirdparty.imaging.api.core.tiff.TiffDirectory;

/**
 * Implements strip-based TIFF image decoding for separately stored colour planes.
 */
public class StripImageLoader extends TiffPixelLoaderBase
{
    private final TiffFrameSource source;

    private final Argb32PixelSink imageSink;

    private final StripReader[] stripReaders;

    /**
     * Rows per strip from the frame source; it is the strip height given to every StripReader and,
     * times bytesPerRow, the size of the interleave buffer.
     */
    private final int planeCount;

    /**
     * Private copy of the constructor's raster region, passed to each decoder created on a strip
     * reset.
     */
    private final RasterSink pixelRegion = new RasterSink();

    /**
     * Packed bytes in one row across all planes, rounded up to whole bytes.
     */
    private final int bytesPerRow;

    private final int[][] channelIndexes;

    private final ImageLoadOptions tiffOptions;

    /**
     * Null when the load options forbid post-processing, so every later use checks for null.
     */
    private final PixelPostProcessor postProcessor;

    /**
     * Absolute row up to which rows are filled with background after a short plane read; it starts
     * at zero and is set only when truncated data is tolerated.
     */
    private int stripEndRow;

    private StripDecoder stripDecoder;

    /**
     * Bytes of the current strip held by one plane; the decoder is replaced once it has consumed
     * chunkSize bytes from each plane.
     */
    private int chunkSize;

    /**
     * Set after a short read or after background filling so that the next pass seeks the readers
     * again and builds a fresh decoder.
     */
    private boolean needsReset;

    /**
     * Built on each strip reset in the subsampled path only; it gives the shorter read length for
     * planes 1 and 2 and expands their bytes.
     */
    private ChromaUpsampler horizontalPredictor;

    /**
     * True when the sink and source call for 64-bit pixels, which selects long[] buffers and the
     * 64-bit sink.
     */
    private final boolean is16Bit;

    public StripImageLoader(TiffFrameSource imageSource, StreamContainer codec,
            Argb32PixelSink outputSink, RasterSink rasterSink, MemoryManager memoryManager)
    {
        super(imageSource.getDirectory(), memoryManager);
        rasterSink.copyTo(pixelRegion);
        imageSink = outputSink;
        source = imageSource;

        TiffDirectory directory = imageSource.getDirectory();
        long[] stripOffsets = directory.getCachedLongArray(273);
        long[] stripByteCounts = directory.getCachedLongArray(279);

        planeCount = imageSource.getRowsPerStrip();
        int bitsPerSample = getFrameOptions().bitsPerPixel;
        // Rounds the bit count up to whole bytes, e.g. width 10 at 12 bits gives (120 + 7) / 8 =
        // 15 bytes.
        bytesPerRow = (source.getWidth() * bitsPerSample + 7) / 8;
        int planes = getFrameOptions().samplesPerPixel & 0xFFFF;
        int samplesPerPixel = directory.getSamplesPerPixel();
        if (planes == 0)
        {
            throw new ImageLoadException(StringFormatter
                    .format("Invalid samples count {0}",
                            new Object[] { samplesPerPixel }));
        }
        // The product is checked in long arithmetic because bytesPerRow * planeCount later sizes a
        // byte array and must fit in an int.
        if (planeCount <= 0 || (long) bytesPerRow * planeCount > Integer.MAX_VALUE)
        {
            throw new ImageLoadException(StringFormatter
                    .format("Invalid rows per strip value {0}",
                            new Object[] { planeCount }));
        }
        // Both arrays must divide evenly by the plane count, since each plane owns an equal,
        // consecutive share of the strips.
        int stripsPerImage = (stripOffsets.length / planes);
        if (stripOffsets.length % planes != 0)
        {
            throw new ImageLoadException(StringFormatter
                    .format("Invalid strip offsets value {0} for samples count {1}",
                            new Object[] { stripOffsets.length, samplesPerPixel }));
        }
        if (stripByteCounts.length % planes != 0)
        {
            throw new ImageLoadException(StringFormatter
                    .format("Invalid strip bytes count {0} for samples count {1}",
                            new Object[] { stripByteCounts.length, samplesPerPixel }));
        }

        // Plane k gets entries k * stripsPerImage up to (k + 1) * stripsPerImage; for example 12
        // offsets over 3 planes gives plane 1 entries 4 to 7.
        stripReaders = new StripReader[planes];
        for (int plane = 0; plane < planes; plane++)
        {
            long[] offsets = new long[stripsPerImage];
            long[] byteCounts = new long[stripsPerImage];
            System.arraycopy(directory.getCachedLongArray(273),
                    plane * stripsPerImage,
                    offsets, 0, stripsPerImage);
            System.arraycopy(directory.getCachedLongArray(279),
                    plane * stripsPerImage,
                    byteCounts, 0, stripsPerImage);
            stripReaders[plane] = new StripReader(codec, directory,
                    imageSource.getHeight(),
                    offsets,
                    byteCounts,
                    planeCount);
        }
        channelIndexes = ChannelMapper.createChannelMap(getFrameOptions());
        tiffOptions = imageSource.getLoadOptions();

        is16Bit = TiffPixelLoaderBase.uses64BitPixels(imageSink, source);

        // A post-processor is built when there are no options or the options allow
        // post-processing, which is the same test used before it runs.
        if (tiffOptions == null || tiffOptions.isPostProcessingAllowed())
            postProcessor = createPostProcessor(getFrameOptions(), rasterSink, tiffOptions);
        else
            postProcessor = null;
    }

    /**
     * Routes frames with photometric interpretation 6 and a compression other than 6 or 7 to the
     * chroma-upsampling path; all other frames use the plain interleaving path.
     */
    @Override
    public void decodeRegion(RasterSink rasterSink)
    {
        if (getFrameOptions().photometricInterpretation == 6
                && source.getCompression() != 7
                && source.getCompression() != 6)
        {
            decodeSubsampledStrips(rasterSink);
        }
        else {
            decodeStrips(rasterSink);
        }
    }

    /**
     * Reports the size of one buffer entry: a long for 64-bit pixels, an int otherwise.
     */
    @Override
    public long getBytesPerSample()
    {
        return is16Bit ? 8 : 4;
    }

    /**
     * Disposes the post-processor before the base class releases its own resources.
     */
    @Override
    protected void releaseResources()
    {
        if (postProcessor != null) {
            postProcessor.dispose();
        }
        super.releaseResources();
    }

    /**
     * Fills one int or long entry per region pixel, strip by strip, and sends the whole buffer to
     * the sink only after the loop ends.
     */
    private void decodeStrips(RasterSink rasterSink)
    {
        boolean wide = is16Bit;
        int pixelCount = rasterSink.getWidth() * rasterSink.getHeight();

        if (wide)
        {
            long memoryRequired = pixelCount * 8L;
        }
        else
        {
            // For 32-bit output the memory check covers the pixel buffer plus any overhead the
            // sink reports through MemoryEstimator.
            long memoryRequired = pixelCount * 4L;
            MemoryEstimator limiter = Operators.as(imageSink, MemoryEstimator.class);
            if (limiter != null)
                memoryRequired += limiter.estimateOverhead(memoryRequired);
            source.checkMemory(memoryRequired);
        }

        Object pixels;
        if (wide)
        {
            pixels = new long[pixelCount];
        }
        else {
            pixels = new int[pixelCount];
        }

        int planes = getFrameOptions().samplesPerPixel & 0xFFFF;
        int pos = 0;
        int planeIndex = 0;

        int stripBufferSize = bytesPerRow * planeCount;
        // The interleave buffer holds a full strip, and each plane buffer takes an equal share of
        // it, so one pass reads at most that share per plane.
        byte[] interleaved = (byte[]) ArrayPool.getInstance(0).allocate(byte.class, stripBufferSize);
        byte[][] planeBuffers = new byte[planes][];
        for (int k = 0; k < planes; k++)
        {
            planeBuffers[k] = (byte[]) ArrayPool.getInstance(0).allocate(byte.class, stripBufferSize / planes);
        }

        // Rows lost to truncated strips are painted with the options' background colour, or the
        // default background when there are no options.
        final int fillValue = tiffOptions != null ?
                tiffOptions.getBackgroundColor().toArgb() :
                Color.getDefaultBackground().toArgb();
        final long fillLong = ColorConverter.toArgb64(fillValue);

        // pos is the index of the next unwritten pixel in the region buffer, and each pass either
        // fills rows with background or decodes one chunk.
        while (pos < pixelCount)
        {
            int decoderPosition = 0;
            // Maps the buffer index to an image row, e.g. width 100, top 50 and pos 250 give row
            // 52.
            int absoluteRow = (pos / rasterSink.getWidth()) + rasterSink.getTop();
            // Rows before stripEndRow belong to a strip whose data ran short; pixels the decoder
            // still holds are flushed first, then the rest of that strip is filled.
            if (absoluteRow < stripEndRow)
            {
                if (stripDecoder != null)
                {
                    int[] cursor = new int[] { pos };
                    stripDecoder.writePending(pixels, pixelCount, cursor);
                    pos = cursor[0];
                    if (pos == pixelCount) {
                        continue;
                    }
                }

                // Fills up to the end row of the failed plane's strip, converted to a buffer
                // index, but never past the region; e.g. end row 60, top 50, width 100 stops at
                // pos 1000.
                int count = PageIndexMath.min((stripReaders[planeIndex].getStripEndRow(absoluteRow) - rasterSink.getTop())
                        * rasterSink.getWidth()
                        - pos,
                pixelCount - pos);

                if (wide)
                {
                    long[] longPixels = Operators.cast(pixels, long[].class);
                    for (int k = 0; k < count; k++)
                        longPixels[pos++] = fillLong;
                }
                else
                {
                    int[] intPixels = Operators.cast(pixels, int[].class);
                    for (int k = 0; k < count; k++)
                        intPixels[pos++] = fillValue;
                }
                // Forces a seek and a new decoder so that decoding resumes cleanly at the next
                // strip.
                needsReset = true;
                continue;
            }

            boolean decoderFinished = false;
            if (stripDecoder != null)
            {
                decoderPosition = stripDecoder.getPosition();
                decoderFinished = stripDecoder.isFinished();
            }

            int resetFlag = 0;
            // A reset happens after a short read, or when the decoder has consumed a full chunk
            // from every plane without reporting that it has finished.
            if (needsReset
                    || decoderPosition == chunkSize * planes && !decoderFinished)
            {
                resetFlag = 1;
                // The first plane's reader supplies the starting row of the strip that holds
                // absoluteRow; the decoder is told to start there.
                int startRow = stripReaders[0].seekToRow(absoluteRow);
                stripDecoder = source.createDecoder(getFrameOptions(), channelIndexes, pixelRegion, wide);
                // The last strip may be shorter; e.g. height 100, start row 96 and 8 rows per
                // strip give 4 rows, and with 30 bytes per row over 3 planes chunkSize is 40.
                int stripRowsPerPlane = PageIndexMath.min(source.getHeight() - startRow, planeCount);
                chunkSize = (stripRowsPerPlane * bytesPerRow) / planes;
                stripDecoder.setStartRow(startRow);
                needsReset = false;
            }

            // Before reading more input, any pixels the decoder already holds are written, and the
            // cursor array carries the updated position back.
            int[] cursor = new int[] { pos };
            stripDecoder.writePending(pixels, pixelCount, cursor);
            pos = cursor[0];

            if (pos < pixelCount)
            {
                int[] planeLengths = new int[planes];
                TiffOptions[] planeResults = (TiffOptions[]) ArrayHelper.toObjectArray(
                        ArrayHelper.createInstance(Operators.typeOf(TiffOptions.class), planes));

                // Bytes to read from each plane for this chunk
                final int targetLength = PageIndexMath.min((stripDecoder.getPosition() / planes + planeBuffers[0].length),
                        chunkSize) - (stripDecoder.getPosition() / planes);

                // targetLength is the rest of this plane's chunk, capped by the buffer; e.g.
                // decoder position 60 over 3 planes, chunkSize 40 and buffer 80 give min(100, 40)
                // - 20 = 20.
                for (int k = 0; k < planes; k++)
                {
                    // Plane readers seek only on a reset pass; otherwise each one continues from
                    // where its last read stopped.
                    if (resetFlag != 0)
                        stripReaders[k].seekToRow(absoluteRow);
                    source.setStripReader(stripReaders[k]);
                    // The shared source is pointed at each plane's reader in turn before reading
                    // into that plane's buffer.
                    source.readStrip(planeBuffers[k], targetLength).copyTo(planeResults[k]);
                    planeLengths[k] = planeResults[k].getBytesRead();
                }

                boolean allPlanesOK = IntArrays
                        .all(planeLengths,
                                new IntArrays.IntPredicate()
                                {
                                    @Override
                                    public boolean test(int value)
                                    {
                                        return value == targetLength;
                                    }
                                });

                final int[] commonLength = new int[] { targetLength };
                if (!allPlanesOK)
                {
                    // When a read comes up short, the reducer keeps a running value and takes the
                    // minimum with every length that differs from targetLength, so only bytes
                    // present in all planes are interleaved.
                    commonLength[0] = IntArrays
                            .aggregate(planeLengths,
                                    new IntArrays.IntReducer()
                                    {
                                        @Override
                                        public int apply(int x, int y)
                                        {
                                            return (y != targetLength)
                                                    ? Math.min(x, y)
                                                    : x;
                                        }
                                    });
                }
                // This local is true only when every entry of bitsPerSample is 16.
                boolean is16Bit = true;
                int[] bitsArray = getFrameOptions().bitsPerSample;
                for (int bitDepth : bitsArray)
                {
                    if ((bitDepth & 0xFFFF) != 16)
                    {
                        is16Bit = false;
                        break;
                    }
                }

                int index;
                // 16-bit samples are interleaved as byte pairs so each sample stays whole, e.g.
                // with 3 planes the order is A0 A1 B0 B1 C0 C1.
                if (is16Bit)
                {
                    index = 0;
                    for (int i = 0; i < commonLength[0]; i += 2)
                    {
                        for (int plane = 0; plane < planes; plane++)
                        {
                            interleaved[index++] = planeBuffers[plane][i];
                            interleaved[index++] = planeBuffers[plane][i + 1];
                        }
                    }
                }
                else {
                    // Otherwise one byte is taken from each plane in turn: A B C A B C.
                    index = 0;
                    for (int i = 0; i < commonLength[0]; i++)
                    {
                        for (int plane = 0; plane < planes; plane++)
                        {
                            interleaved[index++] = planeBuffers[plane][i];
                        }
                    }
                }

                cursor[0] = pos;
                // The decoder receives planes * commonLength bytes, one share per plane.
                stripDecoder.decode(interleaved, planes * commonLength[0], pixels, pixelCount, cursor);
                pos = cursor[0];

                if (!allPlanesOK)
                {
                    // Records the first plane whose read equals the shortest length; its strip end
                    // row limits the background fill that follows.
                    planeIndex = IntArrays
                            .findIndex(planeLengths,
                                    new IntArrays.IntPredicate()
                                    {
                                        @Override
                                        public boolean test(int value)
                                        {
                                            return value == commonLength[0];
                                        }
                                    });
                    // Without options, or with truncated data mode 0, a short plane read stops
                    // loading with an error naming the strip, the plane and the reader's error.
                    if (tiffOptions == null
                            || tiffOptions.getTruncatedDataMode() == 0)
                    {
                        throw new ImageLoadException(StringFormatter
                                .format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}",
                                        new Object[] {
                                                stripReaders[planeIndex].getStripIndex(),
                                                planeIndex,
                                                planeResults[planeIndex].getError() }));
                    }
                    // Rows from the current row up to the end of this strip are filled with
                    // background on the next passes.
                    stripEndRow = stripReaders[planeIndex].getStripEndRow(absoluteRow);
                    needsReset = true;
                }
            }
        } // while

        // writing
        if (wide)
        {
            final long[] longPixels = Operators.cast(pixels, long[].class);
            // The 64-bit branch converts pixels if the source requires it and writes through the
            // 64-bit sink, without post-processing.
            if (source.requiresPixelConversion()) {
                source.convertPixels64(longPixels, 0, longPixels.length);
            }

            ((Argb64PixelSink) imageSink).process(rasterSink,
                    longPixels,
                    rasterSink.getLocation(),
                    new Point(rasterSink.getRight(), rasterSink.getBottom()));
        }
        else {
            final int[] intPixels = Operators.cast(pixels, int[].class);
            // Post-processing runs on the whole 32-bit buffer before any source pixel conversion
            // and before the sink call.
            if (tiffOptions == null || tiffOptions.isPostProcessingAllowed())
            {
                if (postProcessor != null && postProcessor.isRequired()) {
                    postProcessor.process(intPixels, rasterSink);
                }
            }

            if (source.requiresPixelConversion()) {
                source.convertPixels32(intPixels, 0, intPixels.length);
            }

            // The sink receives the region and its corners, from its location to its right and
            // bottom edges.
            imageSink.process(rasterSink,
                    intPixels,
                    rasterSink.getLocation(),
                    new Point(rasterSink.getRight(), rasterSink.getBottom()));
        }
    }

    /**
     * Same loop as decodeStrips, but planes 1 and 2 are read at their subsampled length and
     * expanded before interleaving; only 32-bit output is handled.
     */
    private void decodeSubsampledStrips(RasterSink rasterSink)
    {
        int pixelCount = rasterSink.getWidth() * rasterSink.getHeight();
        final boolean wide = is16Bit;
        if (wide)
            throw new NotSupportedException("Upsampling 16-bit TIFF data is not supported at the moment."
                    + " Please use IPartialArgb32PixelLoader instead.");

        // The memory check covers the int buffer plus any overhead the sink reports through
        // MemoryEstimator.
        long memoryRequired = pixelCount * 4L;
        MemoryEstimator limiter = Operators.as(imageSink, MemoryEstimator.class);
        if (limiter != null)
            memoryRequired += limiter.estimateOverhead(memoryRequired);
        source.checkMemory(memoryRequired);

        int[] intPixels = new int[pixelCount];
        int planes = getFrameOptions().samplesPerPixel & 0xFFFF;
        int pos = 0;
        int planeIndex = 0;

        int stripBufferSize = bytesPerRow * planeCount;
        byte[] interleaved = (byte[]) ArrayPool.getInstance(0).allocate(byte.class, stripBufferSize);
        byte[][] planeBuffers = new byte[planes][];
        for (int k = 0; k < planes; k++)
        {
            planeBuffers[k] = (byte[]) ArrayPool.getInstance(0).allocate(byte.class, stripBufferSize / planes);
        }

        while (pos < pixelCount)
        {
            int decoderPosition = 0;
            int absoluteRow = (pos / rasterSink.getWidth()) + rasterSink.getTop();

            // Rows of a truncated strip are filled with the background colour
            if (absoluteRow < stripEndRow)
            {
                if (stripDecoder != null)
                {
                    int[] cursor = new int[] { pos };
                    stripDecoder.writePending(intPixels, pixelCount, cursor);
                    pos = cursor[0];
                    if (pos == pixelCount)
                        continue;
                }

                // The background colour is read from tiffOptions directly on this path.
                final int fillValue = tiffOptions.getBackgroundColor().toArgb();
                int count = PageIndexMath.min((stripReaders[planeIndex].getStripEndRow(absoluteRow)
                        - rasterSink.getTop()) * rasterSink.getWidth() - pos, pixelCount - pos);
                for (int k = 0; k < count; k++)
                    intPixels[pos++] = fillValue;
                needsReset = true;
                continue;
            }

            boolean decoderFinished = false;
            if (stripDecoder != null)
            {
                decoderPosition = stripDecoder.getPosition();
                decoderFinished = stripDecoder.isFinished();
            }

            int resetFlag = 0;
            if (needsReset || decoderPosition == chunkSize * planes && !decoderFinished)
            {
                resetFlag = 1;
                int startRow = stripReaders[0].seekToRow(absoluteRow);
                stripDecoder = source.createDecoder(getFrameOptions(), channelIndexes, pixelRegion, wide);
                int rowCount = PageIndexMath.min(source.getHeight() - startRow, planeCount);
                chunkSize = rowCount * bytesPerRow / planes;
                stripDecoder.setStartRow(startRow);
                needsReset = false;
                // A new ChromaUpsampler is sized to the image width and the row count of the strip
                // just started.
                horizontalPredictor = new ChromaUpsampler(source.getDirectory(),
                        source.getWidth(),
                        rowCount);
            }

            int[] cursor = new int[] { pos };
            stripDecoder.writePending(intPixels, pixelCount, cursor);
            pos = cursor[0];

            // Try to decode the remaining row chunk
            if (pos < pixelCount)
            {
                int[] planeLengths = new int[planes];
                int[] planeTargets = new int[planes];
                TiffOptions[] planeResults = new TiffOptions[planes];

                // Bytes to read from each plane for this chunk
                int targetLength = PageIndexMath.min(
                        stripDecoder.getPosition() / planes + planeBuffers[0].length, chunkSize)
                        - (stripDecoder.getPosition() / planes);

                for (int k = 0; k < planes; k++)
                {
                    if (resetFlag != 0)
                        stripReaders[k].seekToRow(absoluteRow);
                    source.setStripReader(stripReaders[k]);
                    // Planes 1 and 2 request the upsampler's subsampled length, and every other
                    // plane requests the full targetLength.
                    planeTargets[k] = k == 1 || k == 2
                            ? horizontalPredictor.getSubsampledLength()
                            : targetLength;
                    planeResults[k] = source.readStrip(planeBuffers[k], planeTargets[k]);
                    planeLengths[k] = planeResults[k].getBytesRead();
                }
                // Each plane's read is compared with its own target; the first plane that differs
                // is recorded as the failed plane.
                boolean allPlanesOK = true;
                int failedPlane = 0;
                for (int k = 0; k < planes; k++)
                {
                    if (planeLengths[k] != planeTargets[k])
                    {
                        allPlanesOK = false;
                        failedPlane = k;
                        break;
                    }
                }

                // On a short read, the failed plane's byte count limits how much of every plane is
                // interleaved.
                final int commonLength = allPlanesOK
                        ? targetLength
                        : planeLengths[failedPlane];

                // Planes 1 and 2 are replaced by their upsampled bytes, and other planes are used
                // as read.
                byte[][] correctedData = new byte[planes][];
                for (int k = 0; k < planes; k++)
                    correctedData[k] = k == 1 || k == 2 ? horizontalPredictor
                            .upsample(planeBuffers[k])
                            : planeBuffers[k];

                // Interleave the plane bytes
                for (int i = 0; i < commonLength; i++)
                    for (int plane = 0; plane < planes; plane++)
                        interleaved[i * planes + plane] = correctedData[plane][i];

                cursor[0] = pos;
                // Samples are always interleaved one byte per plane here, then planes *
                // commonLength bytes are decoded.
                stripDecoder.decode(interleaved,
                        planes * commonLength,
                        intPixels,
                        pixelCount,
                        cursor);
                pos = cursor[0];

                if (!allPlanesOK)
                {
                    planeIndex = failedPlane;
                    if (tiffOptions == null
                            || tiffOptions.getTruncatedDataMode() == 0)
                        throw new ImageLoadException(StringFormatter
                                .format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}",
                                        new Object[] {
                                                stripReaders[planeIndex].getStripIndex(),
                                                planeIndex,
                                                planeResults[planeIndex].getError() }));
                    // As in decodeStrips, the failed plane's strip end row bounds the background
                    // fill, and the next pass builds a fresh decoder.
                    stripEndRow = stripReaders[planeIndex].getStripEndRow(absoluteRow);
                    needsReset = true;
                }
            }

        } // while

        // This step runs once, after the loop, over the whole region buffer.
        if (tiffOptions == null || tiffOptions.isPostProcessingAllowed())
        {
            // This path post-processes by region size through processArea rather than through
            // process.
            if (postProcessor != null && postProcessor.isRequired())
                postProcessor.processArea(intPixels, rasterSink.getSize());
        }

        if (source.requiresPixelConversion())
            source.convertPixels32(intPixels, 0, intPixels.length);

        imageSink.process(rasterSink,
                intPixels,
                rasterSink.getLocation(),
                new Point(rasterSink.getRight(), rasterSink.getBottom()));
    }
}
