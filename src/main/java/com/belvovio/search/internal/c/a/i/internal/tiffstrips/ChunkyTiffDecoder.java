/*
 * Decodes strip-organized TIFF data into packed int pixels one strip row at a time, serving as the
 * row source for a tile-driven decoding loop. decodeInto builds a TileDecoder and passes this
 * object to it. decodeRow picks the contiguous or planar path from the buffer's planar
 * configuration. Both paths reserve memory, move the shared StripReader to the wanted strip, bind
 * it to the frame, read the strip bytes and feed them to a row decoder made by the frame. The
 * constructor decides once whether predictor decoding and ICC conversion apply, and
 * releaseManagedResources disposes the converter.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffstrips;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.imaging.internal.bytes.ReadResult;
import com.belvovio.search.internal.imaging.internal.tiles.RowDecoderSource;
import com.belvovio.search.internal.imaging.internal.tiles.TileDecoder;
import com.belvovio.search.internal.imaging.internal.rows.RowDecoder;
import com.belvovio.search.internal.imaging.internal.strips.StripReader;
import com.belvovio.search.internal.imaging.internal.tiffrender.TiffFrame;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.buffers.ByteArrayBuffer;
import com.belvovio.search.internal.raster.AbstractRaster;
import com.belvovio.search.internal.tiff.codec.TiffColorConverter;
import com.belvovio.search.internal.imaging.internal.icc.IccColorConverter;
import com.belvovio.search.internal.imaging.internal.allocation.MemoryDemand;
import com.belvovio.search.internal.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.imaging.internal.predictors.PredictorCodec;
import com.belvovio.search.internal.imaging.internal.predictors.PredictorDecoder;

/**
 * Performs pixel rows decode of strip images with contiguous (1) or planar
 * PlanarConfiguration using strip decompressor class.
 */
public class ChunkyTiffDecoder extends AbstractRaster implements RowDecoderSource {
    private final TiffFrame source;
    private final PixelSink settings;
    private final StripReader stripReader;
    /**
     * Built once from the raster buffer and handed to every row decoder either path creates.
     */
    private final int[][] lookupTables;
    private final LoadOptions iccProfile;
    private final boolean usesPredictor;
    private final PredictorDecoder predictorCodec;
    /**
     * Null when load options exist and turn ICC conversion off; otherwise built once and disposed
     * on release.
     */
    private final IccColorConverter colorConverter;
    /**
     * Replaced on every decodeRow call, so only the decoder of the latest row is held.
     */
    private RowDecoder decompressor;

    /**
     * Initializes a new instance of the {@link ChunkyTiffDecoder} class.
     *
     * @param source      The source frame to process.
     * @param reader      The reader to read tile rows data.
     * @param sink        The pixel instance responsible for image creation.
     * @param region      The rectangle to read pixels from.
     * @param memoryScope The tile results temporary buffer.
     */
    public ChunkyTiffDecoder(TiffFrame source, TiffDataReader reader, PixelSink sink, Rectangle2 region, MemoryScope memoryScope) {
        super(source.getOptions(), memoryScope);
        this.settings = sink;
        this.source = source;

        int rowsPerStrip = source.getRowsPerStrip();
        // One reader over every strip of the frame; each path repositions it with setRow and binds
        // it before reading, so calls share its position.
        stripReader = new StripReader(reader, source.getOptions(), source.getHeight(), source.getStripOffsets(), source.getStripByteCounts(), rowsPerStrip);

        lookupTables = TiffColorConverter.buildLookupTable(getBuffer());
        iccProfile = source.getLoadOptions();
        // Fixed at construction: true only for photometric value 6 with a compression that is
        // neither 6 nor 7.
        usesPredictor = getBuffer().photometric == 6 && this.source.getCompression() != 7 && this.source.getCompression() != 6;
        if (usesPredictor) {
            // Sized from tile width and length, so its input length is what a contiguous read
            // requests.
            predictorCodec = PredictorCodec.create(this.source.getOptions(), this.source.getTileWidth(), this.source.getTileLength(), getSettings());
        } else {
            predictorCodec = null;
        }
        // A missing LoadOptions counts as conversion enabled; the converter is built for the
        // constructor's region bounds.
        if ((iccProfile == null || iccProfile.getUseIccProfileConversion())) {
            colorConverter = createConverter(getBuffer(), region.getBounds(), iccProfile);
        } else {
            colorConverter = null;
        }
    }

    /**
     * Decodes the specified rectangle and shows result on instances.
     *
     * @param region The rectangle to decode.
     */
    @Override
    public void decodeInto(Rectangle2 region) {
        // A new TileDecoder per call, built from frame width and tile size, with this object as
        // its row source.
        new TileDecoder(source.getWidth(), source.getTileWidth(), source.getTileLength(), settings).decode(region.getBounds(), this);
    }

    /**
     * Gets the rectangle bytes per pixel.
     *
     * @return The rectangle bytes per pixel.
     */
    @Override
    public long getBytesPerPixel() {
        // Four bytes match one packed int per pixel, the same figure used when reserving memory.
        return 4;
    }

    /**
     * Processes the rectangle pixels.
     *
     * @param row    The strip row index to decode.
     * @param column The column index.
     * @param band   The band index.
     * @param region The rectangle to decode.
     * @return The processed pixels.
     */
    @Override
    public final int[] decodeRow(int row, int column, int band, Rectangle2 region) {
        // Planar configuration 1 goes to the contiguous path; every other value, not only 2, takes
        // the planar path.
        return getBuffer().planarConfiguration == 1
                ? decodeContiguous(row, region)
                : decodePlanar(row, region);
    }

    @Override
    protected void releaseManagedResources() {
        // The converter exists only when ICC conversion was enabled; the base release runs after
        // it.
        if (colorConverter != null) {
            colorConverter.dispose();
        }
        super.releaseManagedResources();
    }

    private int[] decodeContiguous(int row, Rectangle2 region) {
        int pixelCount = region.getWidth() * region.getHeight();

        // Memory is reserved before allocating: four bytes per pixel plus any extra the sink
        // reports when it is a MemoryDemand, e.g. 6400 bytes plus the demand for a 100 by 16
        // region.
        long bufferBytes = pixelCount * 4L;
        MemoryDemand demand = TypeUtils.tryCast(settings, MemoryDemand.class);
        if (demand != null) {
            bufferBytes += demand.computeDemand(bufferBytes);
        }
        source.reserveMemory(bufferBytes);

        int[] pixels = new int[pixelCount];
        // One full strip, tile length times tile width times bytes per pixel: 16 by 256 at 3 bytes
        // gives 12288.
        long stripBytes = (long) source.getTileLength() * source.getTileWidth() * source.getBytesPerPixel();
        byte[] bytes = (byte[]) ArrayFactory.createAllocator(0).allocate(byte.class, stripBytes);
        // The row picks the strip, and the reader must be bound before readBytes, which takes no
        // reader argument.
        stripReader.setRow(row);
        source.bindStripReader(stripReader);
        // With a predictor only the codec's input length is read into the strip buffer; otherwise
        // the whole buffer is requested.
        int byteCount = usesPredictor ? (int) predictorCodec.getInputLength() : bytes.length;
        ReadResult result = source.readBytes(bytes, byteCount);
        // A failed read stops decoding with the read error instead of decoding partial bytes.
        if (!result.isSuccess()) {
            throw new ImageDecodeException(result.getErrorMessage());
        }
        ByteSource data = usesPredictor ? predictorCodec.decodeToSource(bytes) : new ByteArrayBuffer(bytes);
        // A fresh decoder per row, started at 0, so no decoder state carries over between strips.
        decompressor = source.createDecoder(getBuffer(), lookupTables, region.getBounds(), false);
        decompressor.begin(0);
        int[] consumed = {0};
        decompressor.decode(data, data.length(), pixels, pixelCount, consumed);
        // Conversion runs only when a converter exists and reports it is needed; unpremultiplying
        // then applies to the converted values when alpha is associated.
        if (colorConverter != null && colorConverter.needsConversion()) {
            colorConverter.convert(pixels, region);
        }

        if (source.isAlphaAssociated()) {
            source.unpremultiply(pixels, 0, pixels.length);
        }

        return pixels;
    }

    private int[] decodePlanar(int row, Rectangle2 region) {
        int pixelCount = region.getWidth() * region.getHeight();

        long bufferBytes = pixelCount * 4L;
        MemoryDemand demand = TypeUtils.tryCast(settings, MemoryDemand.class);
        if (demand != null) {
            bufferBytes += demand.computeDemand(bufferBytes);
        }
        source.reserveMemory(bufferBytes);

        int[] pixels = new int[pixelCount];
        // Each plane holds one sample per pixel, so a plane strip is tileArea bytes, except planes
        // 1 and 2 under a predictor.
        int tileArea = source.getTileLength() * source.getTileWidth();

        // Masked to read the count as unsigned 16 bits; zero is rejected before it can divide the
        // strip count.
        int planeCount = getBuffer().samplesPerPixel & 0xffff;
        if (planeCount == 0) {
            throw new ImageDecodeException("Invalid samples per pixel value 0");
        }
        byte[][] planes = new byte[planeCount][];
        PredictorCodec predictor = null;
        if (usesPredictor) {
            predictor = new PredictorCodec(source.getOptions(), source.getTileWidth(), source.getTileLength());
        }
        // Strips run plane by plane, so row r of plane p is strip p times stripsPerPlane plus r:
        // with 30 strips and 3 planes, row 4 of plane 2 is strip 24.
        int stripsPerPlane = source.getStripOffsets().length / planeCount;
        for (int plane = 0; plane < planeCount; plane++) {
            stripReader.setRow(plane * stripsPerPlane + row);
            source.bindStripReader(stripReader);

            // Under a predictor planes 1 and 2 read the codec's row byte count and are decoded
            // through it; other planes keep the bytes as read.
            int bytesLength = (plane == 1 || plane == 2)
                    ? (usesPredictor ? predictor.getRowBytes() : tileArea)
                    : tileArea;
            byte[] buffer = (byte[]) ArrayFactory.createAllocator(0).allocate(byte.class, bytesLength);
            ReadResult result = source.readBytes(buffer, bytesLength);
            if (!result.isSuccess()) {
                throw new ImageDecodeException(result.getErrorMessage());
            }
            planes[plane] = (plane == 1 || plane == 2)
                    ? (usesPredictor ? predictor.decode(buffer) : buffer)
                    : buffer;
        }

        // Rebuilds contiguous order: pixel i's samples occupy i*planeCount onward, so with 3
        // planes pixel 2's plane 1 sample lands at index 7.
        byte[] interleaved = (byte[]) ArrayFactory.createAllocator(0).allocate(byte.class, (long) tileArea * planeCount);

        for (long pixel = 0; pixel < tileArea; pixel++) {
            for (long sample = 0; sample < planeCount; sample++) {
                interleaved[(int) ((pixel * planeCount) + sample)] = planes[(int) sample][(int) pixel];
            }
        }

        // Unlike the contiguous path, this path applies no ICC conversion or unpremultiplying.
        decompressor = source.createDecoder(getBuffer(), lookupTables, region, false);
        decompressor.begin(0);
        int[] consumed = {0};
        decompressor.decode(interleaved, interleaved.length, pixels, pixelCount, consumed);

        return pixels;
    }
}
