/*
 * Decodes one TIFF frame's pixels on demand by choosing a reader from the frame's compression code
 * and running it over the shared input stream. The constructor builds one shared codec from the
 * options. Each partial load instead builds a fresh codec, gives it the current reference frame,
 * copies the shared codec's state into it, and decodes the requested rectangle from the stream
 * rewound to its start. Loads lock on the stream's sync root, so concurrent loads over one stream
 * run one at a time. Raw data is not offered.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff;

import com.belvovio.search.internal.lib.imaging.core.exceptions.ArgumentNullException;
import com.belvovio.search.internal.lib.imaging.core.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.lib.imaging.core.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.tiff3.CcittFaxFilter;
import com.belvovio.search.internal.lib.imaging.core.private_.codecs.DeflateCodec;
import com.belvovio.search.internal.lib.imaging.core.private_.codecs.LzwCodec;
import com.belvovio.search.internal.lib.imaging.core.private_.codecs.PackBitsCodec;
import com.belvovio.search.internal.c.a.t.private_.tiff3.StripDecoder;
import com.belvovio.search.internal.c.a.t.private_.tiff3.TiffImageReader;
import com.belvovio.search.internal.c.a.t.private_.tiff3.TiffPage;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.TypeNameUtil;
import com.belvovio.search.internal.c.a.t.private_.tiffmeta.MetadataCopier;
import com.belvovio.search.internal.lib.imaging.core.private_.drawing.Rectangle;
import com.belvovio.search.internal.lib.imaging.core.private_.enums.TiffCompressions;
import com.belvovio.search.internal.lib.imaging.core.private_.io.OutputStream2;
import com.belvovio.search.internal.lib.imaging.core.private_.loading.DataLoader;
import com.belvovio.search.internal.lib.imaging.core.private_.loading.RawDataConsumer;
import com.belvovio.search.internal.lib.imaging.core.private_.loading.TiffLoader;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.imaging.private_.pipeline.RetryingStream;
import com.belvovio.search.internal.lib.imaging.core.private_.streams.ImageStream;
import com.belvovio.search.internal.lib.imaging.core.private_.streams.ImageStreams;

/**
 * Tiff frames decoder.
 */
public class TiffFrameDecoder implements DataLoader

{
    private final int width;
    private final int height;
    private TiffOptions options;
    /**
     * Shared input that every load rewinds to position 0 while holding its sync root lock.
     */
    private final OutputStream2 dataStream;
    private final DecodeOptions dataSource;
    private final TiffImageReaderBase codec;
    /**
     * Last frame given to setReferenceFrame, which is also handed to each fresh codec built for a
     * load.
     */
    private TiffFrameReader referenceFrame;

    public TiffFrameDecoder(TiffOptions dataOptions, int width, int height, OutputStream2 dataStream, DecodeOptions dataSource) {
        if (dataOptions == null) {
            throw new ArgumentNullException("dataOptions");
        }
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        // Options, width and height must be set before createCodec, which reads all three fields.
        setOptions(dataOptions);
        this.dataStream = dataStream;
        this.width = width;
        this.height = height;
        this.dataSource = dataSource;
        this.codec = createCodec(dataSource);
    }

    @Override
    public final boolean isRawDataAvailable() {
        // Matches loadRawData, which always throws.
        return false;
    }

    public final TiffOptions getOptions() {
        return options;
    }

    private void setOptions(TiffOptions value) {
        options = value;
    }

    public final void setReferenceFrame(TiffFrameReader value) {
        // Forwards to the shared codec only when a different instance is given, so setting the
        // same frame again does nothing.
        if (referenceFrame != (value)) {
            referenceFrame = value;
            codec.setReferenceFrame(value);
        }

    }

    public final TiffImageReaderBase getCodec() {
        return codec;
    }

    @Override
    public final void loadPartialPixels(Rectangle rectangle, TiffLoader result)

    {
        Object syncRoot = RetryingStream.getSyncRoot(dataStream);
        synchronized (syncRoot) {
            // Each load starts from position 0, whatever earlier loads left behind.
            dataStream.seek(0L, 0);
            DataStream retryingStream = new DataStream(dataStream);
            boolean stopTransaction = false;
            try {
                ImageStream decoderStream = ImageStreams.createReader(retryingStream, options.getByteOrder());
                TiffImageReaderBase codecCopy = null;
                {
                    // decode with a fresh codec that takes over the shared codec's state
                    codecCopy = createCodec(dataSource);
                    codecCopy.setReferenceFrame(referenceFrame);
                    // The shared codec is only read from here, through MetadataCopier with both
                    // extra arguments null, and the decode runs on the copy.
                    MetadataCopier.copy(codecCopy, getCodec(), null, null);
                }
                // The decoder gets a copy of the rectangle, not the caller's instance.
                codecCopy.decode(decoderStream, rectangle.copy(), result);
                // Marks success; if decode throws, the finally block calls discard(true) on the
                // wrapper before disposing it.
                stopTransaction = true;
            } finally {
                if (retryingStream != null) {
                    if (!stopTransaction) {
                        retryingStream.discard(true);
                    }
                    retryingStream.dispose();
                }
            }

        }

    }

    @Override
    public final void loadRawData(Rectangle rectangle, RenderState state, RawDataConsumer consumer) {
        // Always fails, and callers can tell in advance because isRawDataAvailable reports false.
        throw new EvalException();
    }

    private TiffImageReaderBase createCodec(DecodeOptions dataSource) {

        TiffImageReaderBase result = null;
        // Maps the compression code from the options to a reader: codes 2 to 4 share one reader,
        // and 8 and 32946 share the deflate reader. Any other code throws
        // ArgumentOutOfRangeException, naming the code through TiffCompressions.
        switch (options.getCompression()) {
            case 1:
                result = new TiffImageReader(options, width, height, dataSource);
                break;
            case 2:
            case 3:
            case 4:
                result = new CcittFaxFilter(options, width, height, dataSource);
                break;
            case 6:
                result = new TiffPage(options, width, height, dataSource);
                break;
            case 7:
                result = new StripDecoder(options, width, height, dataSource);
                break;
            case 8:
            case 32946: {
                boolean ifCompression = true;
                DeflateCodec ifFilter = new DeflateCodec(options, width, height, dataSource, ifCompression);
                ifFilter.setPredictor(options.getPredictor());
                // Sample fields are masked with 65535 so they are read as unsigned 16-bit, and
                // only the first bitsPerSample entry is used.
                ifFilter.setSamplesPerPixel(options.getSamplesPerPixel() & 65535);
                ifFilter.setBitsPerSample(options.getBitsPerSample()[0] & 65535);
                // Samples per row is width times samples per pixel; for example, width 640 with 3
                // samples gives 1920.
                ifFilter.setSamplesPerRow(width * (options.getSamplesPerPixel() & 65535));
                result = ifFilter;
                break;
            }
            case 32773: {
                PackBitsCodec byteRun = new PackBitsCodec(options, width, height, dataSource);
                byteRun.setPredictor(options.getPredictor());
                byteRun.setSamplesPerPixel(options.getSamplesPerPixel() & 65535);
                byteRun.setBitsPerSample(options.getBitsPerSample()[0] & 65535);
                byteRun.setSamplesPerRow(width * (options.getSamplesPerPixel() & 65535));
                result = byteRun;
                break;
            }
            case 5: {
                LzwCodec lzw = new LzwCodec(options, width, height, dataSource);
                lzw.setPredictor(options.getPredictor());
                lzw.setSamplesPerPixel(options.getSamplesPerPixel() & 65535);
                lzw.setBitsPerSample(options.getBitsPerSample()[0] & 65535);
                lzw.setSamplesPerRow(width * (options.getSamplesPerPixel() & 65535));
                // Only the LZW reader also gets a code size, fixed at 8.
                lzw.setCodeSize(8);
                result = lzw;
                break;
            }
            default:
                throw new ArgumentOutOfRangeException(StringMethods.concat(new String[]{"codec not supported - Codec #", TypeNameUtil.getEnumName(TiffCompressions.class, options.getCompression())}));
        }

        return result;
    }

}
