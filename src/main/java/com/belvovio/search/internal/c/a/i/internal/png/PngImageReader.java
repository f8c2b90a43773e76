/*
 * Decodes PNG image data, held in a list of data chunks, into pixel sinks for the whole image or
 * for a requested rectangle. The constructor copies the bytes of every chunk into one buffer. Each
 * decode opens a stream over that buffer and picks a decoder by the header's color type. When the
 * requested pixel format differs from the raw one, it wraps the target in a converting sink.
 * Non-interlaced images are read in row blocks, and a lock-guarded cache keeps one stream per sink
 * so later calls for that sink continue from where earlier ones stopped. Adam7-interlaced images
 * are read pass by pass and assembled in a region buffer or in per-row streams before being
 * written out.
 */
package com.belvovio.search.internal.c.a.i.internal.png;

import com.belvovio.search.internal.external.graphics.imaging.ColorModel;
import com.belvovio.search.internal.external.graphics.imaging.ColorSpace;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.external.graphics.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.external.graphics.imaging.coreexceptions.ImageDecodeException;
import com.belvovio.search.internal.external.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.external.graphics.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.external.graphics.imaging.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.external.graphics.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.external.graphics.imaging.internal.Exceptions.InvalidImageException;
import com.belvovio.search.internal.external.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.external.graphics.imaging.internal.buffers.BufferStream;
import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverter;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert.PixelConverterRegistry;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.external.graphics.imaging.internal.pngbits.PixelDecoderFactory;
import com.belvovio.search.internal.external.graphics.imaging.internal.pngchunks.DataChunk;
import com.belvovio.search.internal.c.a.i.internal.pixelcodec.AbstractDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixelcodec.Argb64Decoder;
import com.belvovio.search.internal.c.a.i.internal.pixelcodec.GrayAlphaDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixelcodec.GrayDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixelcodec.IndexedDecoder;
import com.belvovio.search.internal.c.a.i.internal.pixelcodec.RgbDecoder;
import com.belvovio.search.internal.external.graphics.imaging.internal.pngdata.ConvertingSink;
import com.belvovio.search.internal.external.graphics.imaging.internal.pngdata.PngRawSettings;
import com.belvovio.search.internal.external.graphics.imaging.internal.pngdata.PngStreamCache;
import com.belvovio.search.internal.external.graphics.imaging.internal.pngheader.PngHeader;
import com.belvovio.search.internal.external.graphics.imaging.internal.pnginterlace.InterlacePass;
import com.belvovio.search.internal.external.graphics.imaging.internal.processing.BitCopier;
import com.belvovio.search.internal.external.graphics.imaging.internal.processing.ClipSink;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.external.graphics.imaging.internal.processing.RegionSink;
import com.belvovio.search.internal.external.graphics.imaging.internal.processing.RowCallback;
import com.belvovio.search.internal.external.graphics.imaging.internal.processing.StreamFactory;
import com.belvovio.search.internal.external.graphics.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.external.graphics.imaging.multithreading.CancellationContext;
import com.belvovio.search.internal.external.graphics.imaging.multithreading.CancellationToken;
import com.belvovio.search.internal.external.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.external.graphics.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.external.graphics.imaging.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.external.graphics.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.external.graphics.imaging.system.io.Stream;

import java.util.Iterator;

/**
 * The reader owns imageData and every cached stream, and releaseManagedResources disposes both, so
 * decode calls must finish before the reader is disposed.
 */
public class PngImageReader extends DisposableBase implements ImageLoadParams {
    /**
     * Built once from the header in the constructor; decode compares the pixel format a caller
     * requests against this one.
     */
    private final PngRawSettings rawSettings;
    /**
     * Checked for null before its context is read in decode; it is also passed on to Pipeline.run
     * and to the sink writes in RowDecoder.
     */
    private final LoadOptions conversionContext;
    /**
     * Allocates imageData and the interlace plane buffer; a positive effective limit switches on
     * band splitting in decodeBlocks and garbage collection after each row callback.
     */
    private final MemoryScope memoryManager;
    /**
     * Every access to streamCache in this class happens inside a synchronized block on this
     * object.
     */
    private final Object lock = new Object();
    /**
     * The bytes of all chunks, back to back in list order; every stream from openStream reads from
     * it.
     */
    private final ByteBuffer2 imageData;
    /**
     * Holds one open stream per sink for non-interlaced images, so successive decode calls with
     * the same sink keep reading from where the previous call stopped.
     */
    private final Dictionary2<PixelSink, PngStreamCache> streamCache = new Dictionary2<PixelSink, PngStreamCache>();
    /**
     * Bottom row at which decodeBlock drops the sink's cached stream; it is -1 until the first
     * decode call sets it.
     */
    private int releaseRow = -1;
    private PngHeader header;

    /**
     * The header must be set first, because createRawSettings, called next, reads this.header. The
     * chunk lengths are summed in a first pass so the buffer is allocated once at its final size;
     * for example, chunks of 8192, 8192 and 1000 bytes give a 17384-byte buffer.
     */
    public PngImageReader(PngHeader hdr, ObjectList<DataChunk> dataStreams, LoadOptions context, MemoryScope memoryManager) {
        setHeader(hdr);
        this.conversionContext = context;
        this.memoryManager = memoryManager;
        this.rawSettings = createRawSettings();
        int outputSize = 0;
        {
            Iterator iterator = dataStreams.iterator();
            try {
                while (iterator.hasNext()) {
                    outputSize += ((DataChunk) iterator.next()).getLength();
                }
            } finally {
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    Disposable.class.cast(iterator).dispose();
                }
            }
        }
        this.imageData = this.memoryManager.allocateBuffer(outputSize);
        BufferStream fullStream = new BufferStream(this.imageData);
        try {
            fullStream.setPosition(0L);
            {
                Iterator iterator2 = dataStreams.iterator();
                try {
                    while (iterator2.hasNext()) {
                        DataChunk sourceChunk = (DataChunk) iterator2.next();
                        // The source stream is seeked to the chunk's offset on every iteration, so
                        // the copy does not depend on where an earlier read left that stream.
                        sourceChunk.getStream().setPosition(sourceChunk.getOffset());
                        // Copies exactly getLength() bytes, and fullStream's position moves on by
                        // that amount, so the next chunk lands right after this one.
                        fullStream.copyFrom(sourceChunk.getStream(), sourceChunk.getLength());
                    }
                } finally {
                    Disposable.class.cast(iterator2).dispose();
                }
            }
        } finally {
            // Only the writing stream is disposed here; imageData itself is disposed in
            // releaseManagedResources.
            fullStream.dispose();
        }
    }

    /**
     * Scatters one Adam7 pass row of whole-byte pixels into the region buffer. Pixel i of the pass
     * sits at image column (i << lineStride) + offset, and only columns in [left, right) are kept,
     * at destinationOffset + (column - left) * pixelSize. For example, with lineStride 3, offset
     * 4, left 16 and pixelSize 3, pass pixel 2 is column 20 and lands 12 bytes into the row.
     */
    private static void copyPixels(int srcSize, int lineStride, int offset, int pixelSize, int destinationOffset, Rectangle2 rectangle, byte[] srcLine, ByteSource destinationBuffer) {
        int left = rectangle.getLeft();
        int right = rectangle.getRight();
        for (int i = 0; i < srcSize; ++i) {
            int sourceX = (i << lineStride) + offset;
            if ((sourceX >= left) && (sourceX < right)) {
                ByteBuffer2.copyBytes(srcLine, (long) i * pixelSize, destinationBuffer, destinationOffset + (long) (sourceX - left) * pixelSize, pixelSize);
            }
        }
    }

    /**
     * Uses the same column mapping as the buffer overload, but the destination stream holds a
     * single row, so the write position is just (column - left) * pixelSize and no row offset is
     * added.
     */
    private static void copyPixels(int srcSize, int lineStride, int offset, int pixelSize, Rectangle2 rectangle, byte[] srcLine, WrappedStream destinationBuffer) {
        int right = rectangle.getRight();
        int left = rectangle.getLeft();
        for (int i = 0; i < srcSize; ++i) {
            int sourceX = (i << lineStride) + offset;
            if ((sourceX >= left) && (sourceX < right)) {
                destinationBuffer.setPosition((long) (sourceX - left) * pixelSize);
                destinationBuffer.write(srcLine, i * pixelSize, pixelSize);
            }
        }
    }

    /**
     * Bit-level variant used for every depth other than 8: pixelSize and destinationOffset count
     * bits, since decodePass passes depth * channelCount and index * lineSize * 8, and the source
     * bit position is i * pixelSize.
     */
    private static void copyPacked(int srcSize, int lineStride, int offset, int pixelSize, int destinationOffset, Rectangle2 rectangle, byte[] srcLine, ByteSource destinationBuffer) {
        int left = rectangle.getLeft();
        int right = rectangle.getRight();
        for (int i = 0; i < srcSize; ++i) {
            int sourceX = (i << lineStride) + offset;
            if ((sourceX >= left) && (sourceX < right)) {
                BitCopier.copyBits(srcLine, i * pixelSize, destinationBuffer, destinationOffset + (sourceX - left) * pixelSize, pixelSize);
            }
        }
    }

    @Override
    public boolean isRawDataAvailable() {
        return false;
    }

    @Override
    public RawDataSettings getRawSettings() {
        return rawSettings;
    }

    /**
     * Takes the release row from the bottom of the clip rectangle when the sink is a ClipSink or
     * RegionSink. Otherwise it uses the full image height, read as unsigned. For 8-bit data, or
     * 16-bit data going to an ImageSink, the color decoder receives rows directly. Every other
     * depth goes through a sink from PixelDecoderFactory wrapped around that decoder.
     */
    @Override
    public void decode(Rectangle2 rectangle, PixelSink sink) {
        ClipSink clipSink = TypeUtils.as(sink, ClipSink.class);
        if (clipSink != null) {
            releaseRow = clipSink.getClipRect().getBottom();
        } else {
            RegionSink regionSink = TypeUtils.as(sink, RegionSink.class);
            if (regionSink != null) {
                releaseRow = regionSink.getClipRect().getBottom();
            } else {
                releaseRow = (int) (header.getHeight() & 0xffffffffL);
            }
        }
        // Fresh settings on each call, so the cached stream set below is not stored on the shared
        // rawSettings field.
        PngRawSettings settings = createRawSettings();

        // Only non-interlaced images use the per-sink cache; interlaced decoding opens its own
        // stream in decodePass.
        if ((header.getInterlaceMethod() & 0xff) == 0) /*PngInterlaceTypeNone*/ {
            PngStreamCache stream;
            // Lookup and insert happen under one lock, so two calls for the same sink cannot each
            // open and register a stream.
            synchronized (lock) {
                if (!streamCache.containsKey(sink)) {
                    stream = openStream();
                    streamCache.addItem(sink, stream);
                } else {
                    stream = streamCache.get_Item(sink);
                }
            }
            settings.setCachedStream(stream);
        }
        AbstractDecoder decoder = createDecoder(sink);
        {
            // Masking with 0xff reads the byte as 0 to 255.
            int encoderDepth = header.getBitDepth() & 0xff;
            if ((encoderDepth == 8) || ((encoderDepth == 16) && (TypeUtils.isAssignable(sink, ImageSink.class)))) {
                decode(rectangle, settings, decoder);
            } else {
                // The palette flag is true only for color type 3.
                ColorSpace2 pixelDecoder = PixelDecoderFactory.create(encoderDepth, header.getColorType() == 3/*PngColorTypePalette*/, decoder);
                decode(rectangle, settings, pixelDecoder);
            }
        }
    }

    /**
     * Maps the PNG color type to a decoder writing into sink: 0 is gray, 2 is RGB, 3 is palette
     * (given the header palette), 4 is gray with alpha and 6 is RGB with alpha. Any other value
     * throws ImageFormatException, as createRawSettings does.
     */
    private AbstractDecoder createDecoder(PixelSink sink) {
        AbstractDecoder decoder;
        switch (header.getColorType()) {
            case 0: /*PngColorTypeGray*/
            {
                decoder = new GrayDecoder(sink, header);
                break;
            }
            case 3: /*PngColorTypePalette*/
            {
                decoder = new IndexedDecoder(sink, header.getPalette(), header);
                break;
            }
            case 2: /*PngColorTypeRgb*/
            {
                decoder = new RgbDecoder(sink, header);
                break;
            }
            case 4: /*PngColorTypeGrayAlpha*/
            {
                decoder = new GrayAlphaDecoder(sink, header);
                break;
            }
            case 6: /*PngColorTypeArgb*/
            {
                decoder = new Argb64Decoder(sink, header);
                break;
            }
            default: {
                throw new ImageFormatException("Unsupported color mode.", new ArgumentException2("Unsupported color mode."));
            }
        }
        return decoder;
    }

    /**
     * Decodes rectangle into sink in the pixel format given by settings. A converter is inserted
     * only when the format id, bits per pixel or channel count differ from the raw format.
     * Otherwise rows go to sink unchanged. Non-interlaced data is read in blocks, and interlace
     * method 1 goes through decodePass.
     */
    @Override
    public void decode(Rectangle2 rectangle, RawDataSettings settings, ColorSpace2 sink) {
        RawDataSettings rawSettings = getRawSettings();
        PngHeader header = this.header;
        PixelFormat rawPixelFormat = rawSettings.getPixelFormat();
        PixelFormat targetPixelFormat = settings.getPixelFormat();
        ColorSpace2 decoderSink;
        if ((rawPixelFormat.getPixelFormat() != targetPixelFormat.getPixelFormat()) || (rawPixelFormat.getBitsPerPixel() != targetPixelFormat.getBitsPerPixel()) || (rawPixelFormat.getChannelsCount() != targetPixelFormat.getChannelsCount())) {
            Object context = null;
            if (conversionContext != null) {
                context = conversionContext.getContext();
            }
            // The converter reads raw rows at the stride of the whole image width for the
            // rectangle's height. It writes rows of width * target bits per pixel / 8 bytes; for
            // example, a 30-pixel rectangle at 24 bits per pixel gives 90-byte target rows.
            PixelConverter converter = PixelConverterRegistry.convert((int) (header.getWidth() & 0xffffffffL), rectangle.getHeight(),
                    this.header.getLineSize((int) (this.header.getWidth() & 0xffffffffL)), header.getPalette(), rawPixelFormat, rectangle,
                    settings.getPalette(), targetPixelFormat, rectangle.getWidth() * targetPixelFormat.getBitsPerPixel() / 8,
                    settings.getDitheringMethod(), settings.getColorModel(), settings.getColorSpace(), settings.getFallbackIndex(), context);
            decoderSink = new ConvertingSink(converter, sink);
        } else {
            decoderSink = sink;
        }
        switch (header.getInterlaceMethod()) {
            case 0: {
                PngStreamCache stream = null;
                // Only PngRawSettings can carry a cached stream; other settings, or settings
                // without a stream, get a new stream over imageData.
                PngRawSettings pngSettings = TypeUtils.as(settings, PngRawSettings.class);
                if (pngSettings != null) {
                    stream = pngSettings.getCachedStream();
                }
                if (stream == null) {
                    stream = openStream();
                }
                decodeBlocks(rectangle, decoderSink, stream);
                break;
            }
            case 1: {
                try {
                    // The first attempt assembles the region in one buffer from memoryManager. On
                    // OutOfMemoryError it is retried with per-row streams, up to twice, and a
                    // third failure becomes a RasterDataException with the last error as its
                    // cause.
                    decodePass(rectangle, decoderSink, false);
                } catch (OutOfMemoryError e) {
                    try {
                        decodePass(rectangle, decoderSink, true);
                    } catch (OutOfMemoryError e1) {
                        try {
                            decodePass(rectangle, decoderSink, true);
                        } catch (OutOfMemoryError e2) {
                            throw new RasterDataException("PNG decoder out of memory.", e2);
                        }
                    }
                }
                break;
            }
            default:
                // Interlace values other than 0 and 1 are rejected here.
                throw new RasterDataException(StringHelper.format("This interlace {0} method is not supported yet.",
                        new Object[]{Byte.valueOf(this.header.getInterlaceMethod())}), new NotSupportedException2());
        }
    }

    /**
     * Cached streams are disposed before imageData because they read from it; passing null makes
     * releaseStream dispose every cached stream.
     */
    @Override
    protected void releaseManagedResources() {
        releaseStream(null);
        imageData.dispose();
        super.releaseManagedResources();
    }

    /**
     * Each call creates an independent stream over imageData and seeks it 2 bytes in, past the
     * two-byte zlib header that begins the concatenated PNG image data.
     */
    private PngStreamCache openStream() {
        Stream stream = new BufferStream(imageData);
        stream.seek(2L, 0);
        return new PngStreamCache(stream, header);
    }

    /**
     * Counts the bytes of stored image data for the rectangle's height at full image width, with
     * one extra byte per row for the PNG filter type. For a non-interlaced image this is height *
     * (lineSize + 1); for example, 10 rows of a 100-pixel 8-bit RGB image give 10 * 301 = 3010.
     * For an interlaced image it is the same sum taken over the seven Adam7 passes, each with its
     * own row and column count.
     */
    private int computeRawSize(Rectangle2 rectangle) {
        PngHeader header = this.header;
        int width = (int) (header.getWidth() & 0xffffffffL);
        int height = rectangle.getHeight();
        if ((header.getInterlaceMethod() & 0xff) == 0) {
            return height * (this.header.getLineSize(width) + 1);
        } else if ((header.getInterlaceMethod() & 0xff) == 1) {
            int requiredRawSize = 0;
            for (int pass = 0; pass < 7; ++pass) {
                int passWidth = InterlacePass.getColumnCount(width, pass);
                requiredRawSize += InterlacePass.getRowCount(height, pass) * (this.header.getLineSize(passWidth) + 1);
            }
            return requiredRawSize;
        }
        // Reached for any interlace method other than 0 or 1.
        throw new RasterDataException("Interlace not supported.", new ImageFormatException(StringHelper.format("Interlace {0} method is not supported.", new Object[]{Byte.valueOf(header.getInterlaceMethod())})));
    }

    private void setHeader(PngHeader value) {
        this.header = value;
    }

    // Disposes the given cached stream, or every cached stream when null is passed.
    private void releaseStream(PngStreamCache releaseStream) {
        // Holding the lock for the whole body keeps decode from fetching or adding an entry while
        // one is being removed or the cache is cleared.
        synchronized (lock) {
            Iterator iterator = streamCache.entries();
            if (releaseStream != null) {
                try {
                    while (iterator.hasNext()) {
                        DictionaryEntry entry = (DictionaryEntry) iterator.next();
                        // Entries are matched by the identity of the cached stream. Only the first
                        // match is removed, and the loop stops right after the removal.
                        if (entry.getValue() == releaseStream) {
                            ((Dictionary2) streamCache).removeItemByKey(entry.getKey());
                            break;
                        }
                    }
                } finally {
                    if (TypeUtils.isInstance(iterator, Disposable.class)) {
                        Disposable.class.cast(iterator).dispose();
                    }
                }
                // The given stream is disposed even when no cache entry held it.
                releaseStream.dispose();
            } else {
                try {
                    while (iterator.hasNext()) {
                        ((PngStreamCache) ((DictionaryEntry) iterator.next()).getValue()).dispose();
                    }
                } finally {
                    if (TypeUtils.isInstance(iterator, Disposable.class)) {
                        Disposable.class.cast(iterator).dispose();
                    }
                }
                // Cleared after all values are disposed, so later decode calls open new streams.
                streamCache.clear();
            }
        }
    }

    /**
     * Builds settings that describe the raw PNG pixels: the header palette, the full-width line
     * size, and a pixel format chosen by color type at the header bit depth. Palette images get
     * the indexed format whatever their depth. Color space and color model stay null, and the
     * fallback index is 0.
     */
    private PngRawSettings createRawSettings() {
        PngHeader header = this.header;
        PngRawSettings settings = new PngRawSettings();
        settings.setPalette(header.getPalette());
        settings.setColorSpace((ColorSpace) null);
        settings.setFallbackIndex(0);
        settings.setColorModel((ColorModel) null);
        settings.setLineSize(header.getLineSize((int) (this.header.getWidth() & 0xffffffffL)));

        int pixelDepth = this.header.getBitDepth() & 0xff;
        switch (header.getColorType()) {
            case 0: /*PngColorTypeGray*/
            {
                settings.setPixelFormat(PixelFormat.grayscale(pixelDepth));
                break;
            }
            case 3: /*PngColorTypePalette*/
            {
                settings.setPixelFormat(PixelFormat.indexed());
                break;
            }
            case 2: /*PngColorTypeRgb*/
            {
                settings.setPixelFormat(PixelFormat.rgb(pixelDepth));
                break;
            }
            case 4: /*PngColorTypeGrayAlpha*/
            {
                settings.setPixelFormat(PixelFormat.grayAlpha(pixelDepth));
                break;
            }
            case 6: /*PngColorTypeArgb*/
            {
                settings.setPixelFormat(PixelFormat.argb(pixelDepth));
                break;
            }
            default: {
                throw new ImageFormatException("Unsupported color mode.", new ArgumentException2("Unsupported color mode."));
            }
        }
        return settings;
    }

    /**
     * releaseStreamAction frees the stream only if its version changed after this method read it.
     * ok is cleared only after every block has decoded, so the finally block runs the release
     * action whenever an exception escapes. The two catches also run it before wrapping the error
     * in ImageDecodeException: Integer.MAX_VALUE for memory, 4 for arithmetic overflow.
     */
    private void decodeBlocks(final Rectangle2 rectangle, ColorSpace2 sink, final PngStreamCache stream) {
        boolean ok = true;
        int pixelCount = rectangle.getWidth() * rectangle.getHeight();
        int width = (int) header.getWidth();
        int height = (int) header.getHeight();

        final long version = stream.getVersion();
        Runnable releaseStreamAction = new Runnable() {
            @Override
            public void run() {
                if (stream.getVersion() != version) {
                    releaseStream(stream);
                }
            }
        };

        try {
            // Raw size of the whole image, passed to every decodeBlock call as the stream's
            // overall size.
            int requiredRawSize = computeRawSize(new Rectangle2(0, 0, width, height));

            // With a memory limit, large regions are decoded in horizontal blocks of limited pixel count.
            if ((memoryManager.getEffectiveLimit() > 0) && (pixelCount > 87040)) {
                // Bands are max(1, 87040 / width) rows high. For example, a region 1000 wide and
                // 200 high gives bands of 87, 87 and 26 rows, the last trimmed by the check below.
                // A region wider than 87040 gets one-row bands.
                int blockStep = Math.max(1, 87040 / rectangle.getWidth());
                int i = 0;
                while (i < rectangle.getHeight()) {
                    if (blockStep + i > rectangle.getHeight()) {
                        blockStep = rectangle.getHeight() - i;
                    }
                    Rectangle2 blockRect = new Rectangle2(rectangle.getX(), rectangle.getY() + i, rectangle.getWidth(), blockStep);
                    i += blockStep;
                    decodeBlock(blockRect, sink, stream, width, requiredRawSize);
                }
            } else {
                decodeBlock(rectangle, sink, stream, width, requiredRawSize);
            }
            // Reached only when every block decoded without throwing.
            ok = false;
        } catch (OutOfMemoryError exception) {
            releaseStreamAction.run();
            throw new ImageDecodeException("Out of memory", exception, Integer.MAX_VALUE);
        } catch (ArithmeticException exception) {
            releaseStreamAction.run();
            throw new ImageDecodeException("Buffer overflow", exception, 4);
        } finally {
            if (ok) {
                releaseStreamAction.run();
            }
        }
    }

    /**
     * Reads the stored rows for one block, each lineSize + 1 bytes, and has Pipeline run a
     * RowDecoder over the returned data.
     */
    private void decodeBlock(Rectangle2 rectangle, ColorSpace2 sink, PngStreamCache stream, int width, int rawSize) {
        int requiredRawSize = computeRawSize(rectangle);
        // A negative size, such as one from int overflow in computeRawSize, is reported as an
        // invalid image.
        if (requiredRawSize < 0) {
            throw new InvalidImageException();
        }
        byte[] data = stream.nextRow(header.getLineSize(width) + 1, rectangle.getStride(), rawSize, requiredRawSize);
        // Released after nextRow, so this block's rows are already in data; a later decode call
        // for the same sink then finds no cache entry and opens a new stream.
        if (rectangle.getBottom() >= releaseRow) {
            releaseStream(stream);
        }
        Pipeline.run(rectangle, new RowDecoder(data, rectangle, header, conversionContext, sink, memoryManager), conversionContext);
    }

    /**
     * Every pass row is read from one fresh stream so its position stays in step. Only rows inside
     * [top, bottom) are scattered into the region. They go into planeBuffer at lineSize bytes per
     * region row, or, when useStream is true, into one lazily created stream per region row. After
     * all seven passes the assembled rows are written to sink from top to bottom.
     */
    private void decodePass(final Rectangle2 region, final ColorSpace2 sink, final boolean useStream) {
        int pass;
        final int width = (int) (header.getWidth() & 0xffffffffL);
        final int height = (int) (header.getHeight() & 0xffffffffL);
        int rectHeight = region.getHeight();
        int depth = header.getBitDepth() & 0xff;
        int channelCount = header.getChannelCount();
        // Bits per pixel; for example, 16-bit RGB gives 48.
        int pixelSize = depth * channelCount;
        int verticalOffset = 0;
        // Line size for the region width rather than the image width, since the region holds only
        // the requested columns.
        int lineSize = header.getLineSize(region.getWidth());
        ByteBuffer2 planeBuffer = null;
        WrappedStream[] fileAccessors = null;
        ArrayRegion regionData;
        CancellationToken cancelToken = CancellationContext.getToken();
        try {
            if (useStream) {
                fileAccessors = new WrappedStream[rectHeight];
            } else {
                planeBuffer = memoryManager.allocateBuffer(new Rectangle2(Point2.getEmpty(), new ImageSize(lineSize, rectHeight)));
            }

            PngStreamCache passStream = openStream();
            int top = region.getTop();
            int bottom = region.getBottom();
            try {

                for (pass = 0; pass < 7; ++pass) {
                    int rowCount = InterlacePass.getRowCount(height, pass);
                    int columnCount = InterlacePass.getColumnCount(width, pass);
                    int columnSize = header.getLineSize(columnCount);
                    // One more than the pixel bytes, for the filter-type byte that begins every
                    // PNG row.
                    int rowLineSize = columnSize + 1;
                    int rowShift = InterlacePass.getRowShift(pass);
                    int rowOffset = InterlacePass.getRowOffset(pass);
                    int columnShift = InterlacePass.getColumnShift(pass);
                    int columnOffset = InterlacePass.getColumnOffset(pass);
                    // Vertical spacing of this pass's rows; for example, 8 for rowShift 3.
                    int blockSize = 1 << rowShift;

                    // Passes without rows inside the region are only skipped in the stream.
                    if ((rectHeight < blockSize) && ((top > (bottom - ((bottom % blockSize) - rowOffset))))) {
                        // bottom - (bottom % blockSize) + rowOffset is this pass's row in the band
                        // that holds bottom. For blockSize 8, rowOffset 0, top 3 and bottom 6 it
                        // is 0, which is below top, so the pass has no row in [3, 6) and its bytes
                        // join the pending skip.
                        verticalOffset += rowLineSize * rowCount;
                        continue;
                    }
                    if (verticalOffset > 0) {
                        // verticalOffset holds rowLineSize * rowCount summed over the skipped
                        // passes, and it is skipped in one call before this pass is read.
                        passStream.skipRows(verticalOffset);
                        verticalOffset = 0;
                    }
                    // Empty Adam7 passes store no rows, so nothing is read; any pending skip has
                    // already been applied above.
                    if ((rowCount == 0) || (columnCount == 0)) {
                        continue;
                    }
                    // Set per pass, because each pass has its own row byte size.
                    passStream.configure(columnSize, depth, channelCount);
                    for (int i = 0; i < rowCount; ++i) {
                        // The cancellation token is checked only every 100 rows.
                        if (((i % 100) == 0) && cancelToken.isCancellationRequested()) {
                            throw new OperationInterruptedException("The operation has been interrupted.");
                        }
                        // Maps pass row i to its image row (i << rowShift) + rowOffset; for
                        // example, pass row 2 with rowShift 3 and rowOffset 4 is image row 20.
                        int index = (i << rowShift) + rowOffset;
                        // Every row is read, even outside the region, so the stream stays aligned
                        // with the next row.
                        byte[] passData = passStream.nextRow(rowLineSize);
                        if ((index >= top) && (index < bottom)) {
                            // Turns the image row into a row index within the region.
                            index -= top;
                            if (!useStream) {
                                if (depth == 8) {
                                    // At depth 8 one pixel is channelCount bytes, so the byte copy
                                    // is used. Every other depth, 16 included, uses the bit copy
                                    // at bit offset index * lineSize * 8.
                                    copyPixels(columnCount, columnShift, columnOffset, channelCount, index * lineSize, region, passData, planeBuffer);
                                } else {
                                    copyPacked(columnCount, columnShift, columnOffset, pixelSize, index * lineSize * 8, region, passData, planeBuffer);
                                }
                            } else {
                                if (fileAccessors[index] == null) {
                                    // Created on the first write to that row.
                                    fileAccessors[index] = StreamFactory.createStream(lineSize);
                                }
                                if (depth == 8) {
                                    copyPixels(columnCount, columnShift, columnOffset, channelCount, region, passData, fileAccessors[index]);
                                } else {
                                    // Packed pixels go through copyToStream, which keeps the
                                    // neighbouring bits in each shared byte.
                                    copyToStream(columnCount, columnShift, columnOffset, pixelSize, region, passData, fileAccessors[index]);
                                }
                            }
                        }

                    }
                }
            } finally {
                // Disposed even when cancellation or an error ends the pass loop.
                passStream.dispose();
            }
            if (useStream) {
                // One buffer is reused: each row is read back from its stream and written as a
                // one-row rectangle, starting at the region top with Y advancing by one.
                byte[] bytes = new byte[lineSize];
                Rectangle2 pngRegion = new Rectangle2(region.getX(), top, region.getWidth(), 1);
                for (int i = 0; i < rectHeight; ++i) {
                    fileAccessors[i].setPosition(0L);
                    fileAccessors[i].getInnerStream().read(bytes, 0, lineSize);
                    sink.write(pngRegion, bytes, pngRegion.getLocation(), new Point2(pngRegion.getRight(), pngRegion.getBottom()));
                    // Disposed and set to null here, so the finally block does not dispose it
                    // again.
                    fileAccessors[i].dispose();
                    fileAccessors[i] = null;
                    pngRegion.setY(pngRegion.getY() + 1);
                }
            } else {
                int passLoc = 0;

                // Blocks are written in order with their own heights; passLoc adds up those
                // heights, so each block lands directly under the previous one.
                Iterator iterator = planeBuffer.getAllBlocks(true).regions();
                try {
                    while (iterator.hasNext()) {
                        regionData = (ArrayRegion) iterator.next();
                        Rectangle2 pngRegion = new Rectangle2(region.getX(), region.getY() + passLoc, region.getWidth(), regionData.region.getHeight());
                        sink.write(pngRegion, regionData.asBytes(), pngRegion.getLocation(), new Point2(pngRegion.getRight(), pngRegion.getBottom()));
                        passLoc += regionData.region.getHeight();
                    }
                } finally {
                    if (TypeUtils.isInstance(iterator, Disposable.class)) {
                        Disposable.class.cast(iterator).dispose();
                    }
                }
            }
        } catch (ArithmeticException ex) {
            // Uses the same code, 4, that decodeBlocks uses for arithmetic overflow.
            throw new ImageDecodeException("Buffer overflow", ex, 4);
        } finally {
            // Disposes whichever row streams remain, as happens when an exception interrupts the
            // passes or the write-out.
            if (fileAccessors != null) {
                for (WrappedStream f : fileAccessors) {
                    if (f != null) {
                        f.dispose();
                    }
                }
            }

            if (planeBuffer != null) {
                planeBuffer.dispose();
            }
        }
    }

    // Copies packed (sub-byte or multi-byte) pixels bit by bit into a row stream.
    private static void copyToStream(int srcSize, int lineStride, int offset, int pixelSize, Rectangle2 rectangle, byte[] srcLine, WrappedStream destinationBuffer) {
        // Several packed pixels can share a byte, so each pixel is written by read-modify-write.
        // The bytes covering its bit range are read, the pixel bits are copied in at bit dstIndex
        // % 8, and the same bytes are written back. For 4-bit pixels at column left + 3, dstIndex
        // is 12 and dstEnd is 16, so size is (16 + 7) / 8 - 1 + 1 = 2 bytes read from byte 1, and
        // the pixel goes in at bit 4.
        byte[] sequence = new byte[1 + (pixelSize + 7) / 8];

        int right = rectangle.getRight();
        int left = rectangle.getLeft();
        for (int i = 0; i < srcSize; i++) {
            int pos = (i << lineStride) + offset;
            if (pos >= left && pos < right) {
                int srcIndex = i * pixelSize;
                int dstIndex = (pos - left) * pixelSize;
                int dstEnd = dstIndex + pixelSize;
                int fromByte = dstIndex / 8;
                int size = (dstEnd + 7) / 8 - fromByte + 1;
                destinationBuffer.setPosition(fromByte);
                destinationBuffer.read(sequence, 0, size);
                BitCopier.copyBits(srcLine, srcIndex, sequence, dstIndex % 8, pixelSize);
                destinationBuffer.setPosition(fromByte);
                destinationBuffer.write(sequence, 0, size);
            }
        }
    }

    /**
     * A callback that cuts rectangles out of one block's rows and writes them to sink. process
     * treats rowData as rows of getLineSize(image width) bytes, starting at the block's top row,
     * which is why rowBounds keeps the block rectangle.
     */
    private static class RowDecoder implements RowCallback {
        private final byte[] rowData;
        private final Rectangle2 rowBounds = new Rectangle2();
        private final PngHeader header;
        private final LoadOptions conversionContext;
        private final ColorSpace2 sink;
        private final MemoryScope memoryManager;

        public RowDecoder(byte[] rowData, Rectangle2 bounds, PngHeader header, LoadOptions context, ColorSpace2 conversionTarget, MemoryScope memoryManager) {
            this.rowData = rowData;
            // Copied into a private rectangle, so the offsets in process do not follow later
            // changes to the caller's object.
            bounds.copyTo(rowBounds);
            this.header = header;
            this.conversionContext = context;
            this.sink = conversionTarget;
            this.memoryManager = memoryManager;
        }

        /**
         * A rectangle that is the whole image at the origin is written straight from rowData; any
         * other rectangle has its rows copied into a packed array first. The start is (y - block
         * y) * sourceLineSize + getLineSize(x). For example, at 3 bytes per pixel in a 100-pixel
         * image, a 20-pixel rectangle at x 10, two rows into the block, starts at 600 + 30 = 630
         * and copies 60 bytes per row.
         */
        @Override
        public void process(Rectangle2 rectangle) {
            int width = (int) (header.getWidth() & 0xffffffffL);
            int height = (int) (header.getHeight() & 0xffffffffL);
            int rectHeight = rectangle.getHeight();
            if (((rectHeight == height) && (rectangle.getWidth() == width)) && ((rectangle.getX() == 0) && (rectangle.getY() == 0))) {
                sink.write(rectangle, rowData, new Point2(rectangle.getX(), rectangle.getY()), new Point2(rectangle.getRight(), rectangle.getBottom()), conversionContext);
            } else {
                byte[] pixels = new byte[rectHeight * header.getLineSize(rectangle.getWidth())];
                int sourceLineSize = header.getLineSize(width);
                int rectLineSize = header.getLineSize(rectangle.getWidth());
                int offsetY = ((rectangle.getY() - rowBounds.getY()) * sourceLineSize) + header.getLineSize(rectangle.getX());
                int p = 0;
                for (int i = 0; i < rectHeight; i++) {
                    System.arraycopy(rowData, offsetY, pixels, p, rectLineSize);
                    offsetY += sourceLineSize;
                    p += rectLineSize;
                }
                sink.write(rectangle, pixels, new Point2(rectangle.getX(), rectangle.getY()), new Point2(rectangle.getRight(), rectangle.getBottom()), conversionContext);
            }

            // Under a memory limit, asks the memory scope to collect garbage after each rectangle
            // is written.
            if (memoryManager.getEffectiveLimit() > 0) {
                memoryManager.collectGarbage();
            }
        }
    }
}
