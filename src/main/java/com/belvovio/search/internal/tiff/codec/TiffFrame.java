/*
 * Holds one TIFF frame's decoding setup and serves pixel and raw-data reads from its stream. The
 * constructor derives raw pixel settings from the photometric value and bits per sample, then
 * builds a stored codec for the compression code. setTiffImage supplies the image that each load
 * hands to its codec, and it also sets the line size. Each load locks the stream, rewinds it and
 * builds a fresh codec that does the reading. release removes the stream's lock from
 * StreamLockManager and clears the cache.
 */
package com.belvovio.search.internal.tiff.codec;

import com.belvovio.search.internal.imaging.ColorPalettes;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.fileformats.tiff.TiffImage;
import com.belvovio.search.internal.core.lib.imaging.fileformats.tiff.enums.TiffCompressions;
import com.belvovio.search.internal.core.lib.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.core.lib.imaging.fileformats.tiff.filemanagement.TiffReaderFactory;
import com.belvovio.search.internal.core.lib.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.lib.imaging.internal.caching.ResourceCache;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.PackBitsTileRenderer;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.RawTileRenderer;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.ScanlineTileRenderer;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.TiffDecoderRenderer;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.TiffImageRenderer;
import com.belvovio.search.internal.c.a.i.internal.tiffrender.TiffPageInfo;
import com.belvovio.search.internal.core.lib.imaging.internal.converters.UncompressedTileRenderer;
import com.belvovio.search.internal.core.lib.imaging.internal.helpers.TiffDecoder;
import com.belvovio.search.internal.bytes.StreamLock;
import com.belvovio.search.internal.bytes.StreamLockManager;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.lib.imaging.system.io.Stream;

public class TiffFrame implements ImageLoadParams {
    private final int width;
    private final int height;
    private final Stream dataStream;
    private final LoadOptions imageOptions;
    /**
     * Built once in the constructor and otherwise changed only by setTiffImage; every load creates
     * its own codec alongside it.
     */
    private final RawDataConverterBase codec;

    private TiffOptions dataOptions;
    private TiffImage tiffImage;
    /**
     * Built by initPixelFormat. setTiffImage later updates its line size, and loadRawData uses it
     * as the palette source.
     */
    private RawDataSettings rawSettings;
    private final ResourceCache cache = new ResourceCache();


    public TiffFrame(TiffOptions dataOptions, int width, int height, Stream dataStream, LoadOptions imageOptions) {
        if (dataOptions == null) {
            throw new ArgumentNullException("dataOptions");
        }
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // The options must be stored before initPixelFormat, which reads them. width and height
        // must be assigned before createCodec, which passes those fields to the codec.
        // imageOptions is not null-checked.
        setDataOptions(dataOptions);
        initPixelFormat();

        this.dataStream = dataStream;
        this.width = width;
        this.height = height;
        this.imageOptions = imageOptions;
        this.codec = createCodec(imageOptions);
    }

    @Override
    public final boolean isRawDataAvailable() {
        // True only when initPixelFormat matched a photometric value and sample layout; every
        // other case leaves the format null.
        return rawSettings.getPixelFormat() != null;
    }

    @Override
    public final RawDataSettings getRawDataSettings() {
        return rawSettings;
    }


    public final void setTiffImage(TiffImage tiffImage) {
        // Runs only when the image changes, so repeated calls with the same image do nothing.
        if (this.tiffImage != tiffImage) {
            this.tiffImage = tiffImage;
            this.codec.setTiffImage(this.tiffImage);
            // Rounds bits up to whole bytes using the image's width, not the frame's. For example,
            // 1 bit per pixel over 10 pixels gives (10 + 7) / 8 = 2 bytes, and 24 bits over 10
            // pixels gives 247 / 8 = 30.
            this.rawSettings.setLineSize((dataOptions.getBitsPerPixel() * this.tiffImage.getWidth() + 7) / 8);
        }
    }

    public final RawDataConverterBase getCodec() {
        return this.codec;
    }

    @Override
    public final void loadPartialPixels(Rectangle2 area, PixelSink sink) {
        // Locking on the stream's sync root serializes loads that share the stream, since each one
        // seeks to the start and reads through it.
        synchronized (StreamLock.getSyncRoot(this.dataStream)) {
            this.dataStream.seek(0L, 0);
            WrappedStream wrappedStream = new WrappedStream(this.dataStream);
            try {
                TiffDataReader tiffDataReader = TiffReaderFactory.createReader(wrappedStream, dataOptions.getByteOrder());
                // A fresh codec per load keeps reads from altering the stored codec. It gets the
                // current image and is passed along with the stored codec to TiffDecoder.copyState
                // before reading.
                RawDataConverterBase loadCodec = createCodec(imageOptions);
                loadCodec.setTiffImage(tiffImage);
                TiffDecoder.copyState(loadCodec, this.codec, null, null);
                loadCodec.readRows(tiffDataReader, area, sink);
            } finally {
                wrappedStream.close();
            }
        }
    }

    @Override
    public final void loadRawData(Rectangle2 area, RawDataSettings settings, ColorSpace2 colorSpace) {
        synchronized (StreamLock.getSyncRoot(this.dataStream)) {
            this.dataStream.seek(0L, 0);
            WrappedStream wrappedStream = new WrappedStream(this.dataStream);
            try {
                TiffDataReader tiffDataReader = TiffReaderFactory.createReader(wrappedStream, dataOptions.getByteOrder());
                RawDataConverterBase loadCodec = createCodec(imageOptions);
                loadCodec.setTiffImage(tiffImage);
                // Unlike loadPartialPixels, this hands the frame's raw settings over as the
                // palette source before the state copy.
                loadCodec.setPalette(this.rawSettings);
                TiffDecoder.copyState(loadCodec, this.codec, null, null);
                loadCodec.readRowsWithPalette(tiffDataReader, area, settings, colorSpace);
            } finally {
                wrappedStream.close();
            }
        }
    }

    public final void release() {
        // Only a stream that is a StreamLock is removed from the manager. For any other stream
        // nothing happens, and the cache is not cleared either.
        StreamLock lock = getStreamLock();
        if (lock != null) {
            StreamLockManager.getInstance().remove(lock);
            this.cache.clear();
        }
    }

    private RawDataConverterBase createCodec(LoadOptions options) {
        RawDataConverterBase codec;

        // Uses the same code groups as DecoderFactory, but builds renderers that also receive
        // LoadOptions. Here 6 and 7 get different renderers, and no memory scope is set.
        switch (dataOptions.getCompression()) {
            case 1:
                codec = new UncompressedTileRenderer(dataOptions, width, height, options);
                break;
            case 2:
            case 3:
            case 4:
                codec = new TiffImageRenderer(dataOptions, width, height, options);
                break;
            case 5:
                ScanlineTileRenderer lzw = new ScanlineTileRenderer(dataOptions, width, height, options);
                lzw.setPredictor(dataOptions.getPredictor());
                lzw.setSamplesPerPixel(dataOptions.getSamplesPerPixel() & 0xffff);
                lzw.setBitsPerSample(dataOptions.getBitsPerSample()[0] & 0xffff);
                // Width times samples per pixel, for example 100 × 3 = 300. The deflate and
                // PackBits renderers get the same layout values.
                lzw.setSamplesPerRow(width * (dataOptions.getSamplesPerPixel() & 0xffff));
                lzw.setPageIndex(8);
                codec = lzw;
                break;
            case 6:
                codec = new TiffPageInfo(dataOptions, width, height, options);
                break;
            case 7:
                codec = new RawTileRenderer(dataOptions, width, height, options);
                break;
            case 8:
            case 32946:
                TiffDecoderRenderer deflate = new TiffDecoderRenderer(dataOptions, width, height, options, true);
                deflate.setPredictor(dataOptions.getPredictor());
                deflate.setSamplesPerPixel(dataOptions.getSamplesPerPixel() & 0xffff);
                deflate.setBitsPerSample(dataOptions.getBitsPerSample()[0] & 0xffff);
                deflate.setSamplesPerRow(width * (dataOptions.getSamplesPerPixel() & 0xffff));
                codec = deflate;
                break;
            case 32773:
                PackBitsTileRenderer packBits = new PackBitsTileRenderer(dataOptions, width, height, options);
                packBits.setPredictor(dataOptions.getPredictor());
                packBits.setSamplesPerPixel(dataOptions.getSamplesPerPixel() & 0xffff);
                packBits.setBitsPerSample(dataOptions.getBitsPerSample()[0] & 0xffff);
                packBits.setSamplesPerRow(width * (dataOptions.getSamplesPerPixel() & 0xffff));
                codec = packBits;
                break;
            default:
                // Because the constructor calls this method, a frame with an unlisted code cannot
                // be created.
                throw new ArgumentException2(StringHelper.concat(new String[]{"Compression codec is not supported: ",
                        TiffCompressions.toString(TiffCompressions.class, dataOptions.getCompression())}));
        }

        return codec;
    }

    private void setDataOptions(TiffOptions dataOptions) {
        this.dataOptions = dataOptions;
    }

    private void initPixelFormat() {
        RawDataSettings settings = new RawDataSettings();
        // The palette comes from the options first. Only one-bit grayscale swaps it for black and
        // white, and the final palette decides the dithering method.
        settings.setPalette(dataOptions.getColorPalette());

        int photometric = dataOptions.getPhotometric();
        int[] bitsPerSample = dataOptions.getBitsPerSample();
        int alphaStorage = dataOptions.getAlphaStorage();

        // Photometric 0 and 1 are handled alike. Grayscale accepts one or two samples, with the
        // second being alpha; any other count leaves no format.
        switch (photometric) {
            case 0:
            case 1:
                if (bitsPerSample.length == 2) {
                    settings.setPixelFormat(PixelFormat.createGrayscaleAlpha(bitsPerSample[0] & 0xffff, bitsPerSample[1] & 0xffff));
                } else if (bitsPerSample.length == 1) {
                    // One-bit grayscale becomes monochrome with a black-and-white palette. Deeper
                    // samples, for example 8 bits, become plain grayscale.
                    if ((bitsPerSample[0] & 0xffff) == 1) {
                        settings.setPixelFormat(PixelFormat.getMonochrome());
                        settings.setPalette(ColorPalettes.getBlackAndWhite());
                    } else {
                        settings.setPixelFormat(PixelFormat.createGrayscale(bitsPerSample[0] & 0xffff));
                    }
                }
                break;
            case 2:
                // Four or more samples give RGBA from the first four, exactly three give RGB, and
                // fewer give no format.
                if (bitsPerSample.length >= 4) {
                    settings.setPixelFormat(PixelFormat.createRgba(bitsPerSample[0] & 0xffff, bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff, bitsPerSample[3] & 0xffff));
                } else if (bitsPerSample.length == 3) {
                    settings.setPixelFormat(PixelFormat.createRgb(bitsPerSample[0] & 0xffff, bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff));
                }
                break;
            case 3:
                // Indexed color needs exactly one sample and a palette from the options; otherwise
                // no format is set.
                if (bitsPerSample.length == 1 && settings.getPalette() != null) {
                    settings.setPixelFormat(PixelFormat.createIndexed(bitsPerSample[0] & 0xffff));
                }
                break;
            case 5:
                // CMYK formats are built only when the options have no ink names. Five or more
                // samples give CMYKA from the first five, and exactly four give CMYK.
                if (dataOptions.getInkNames() == null) {
                    if (bitsPerSample.length >= 5) {
                        settings.setPixelFormat(PixelFormat.createCmyka(bitsPerSample[0] & 0xffff, bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff, bitsPerSample[3] & 0xffff, bitsPerSample[4] & 0xffff));
                    } else if (bitsPerSample.length == 4) {
                        settings.setPixelFormat(PixelFormat.createCmyk(bitsPerSample[0] & 0xffff, bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff, bitsPerSample[3] & 0xffff));
                    }
                }
                break;
            case 6:
                // YCbCr, like CIELab below, needs at least three samples and an alpha storage of
                // 0; any extra samples are ignored.
                if (bitsPerSample.length >= 3 && alphaStorage == 0) {
                    settings.setPixelFormat(PixelFormat.createYCbCr(bitsPerSample[0] & 0xffff, bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff));
                }
                break;
            case 8:
                if (bitsPerSample.length >= 3 && alphaStorage == 0) {
                    settings.setPixelFormat(PixelFormat.createCieLab(bitsPerSample[0] & 0xffff, bitsPerSample[1] & 0xffff, bitsPerSample[2] & 0xffff));
                }
                break;
            default:
                break;
        }

        // The dithering method is 1 when any palette is present, including the black-and-white
        // one, and 0 otherwise.
        settings.setDitheringMethod(settings.getPalette() != null ? 1 : 0);
        rawSettings = settings;
    }

    private StreamLock getStreamLock() {
        // Yields the stream as a StreamLock, and release treats a null result as meaning there is
        // no lock.
        return TypeUtils.tryCast(dataStream, StreamLock.class);
    }
}
