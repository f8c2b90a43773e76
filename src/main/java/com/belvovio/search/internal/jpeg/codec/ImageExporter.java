/*
 * Exposes decoded JPEG pixels by wrapping one of three decoder kinds and sending requested regions
 * to a matching renderer. initialize, run by every constructor, stores the decoder, may swap its
 * raw header for the advanced load settings, and records a mode from the decoder's runtime type: 2
 * for a baseline scan decoder, 3 for a palette writer and 0 for anything else. render dispatches
 * on that mode. exportImage wraps the output sink, asks for RGB24 lines and runs render with the
 * decoder's high precision turned off.
 */
package com.belvovio.search.internal.jpeg.codec;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.ImageLoadParams;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.engine.core.internal.bytes.DataCache;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.jpeg.scan.JpegScanDecoder;
import com.belvovio.search.internal.jpeg.scan.PaletteWriter;
import com.belvovio.search.internal.jpeg.scan.ProgressiveJpegDecoder;
import com.belvovio.search.internal.jpeg.scan.ScanDecoderBase;
import com.belvovio.search.internal.imaging.engine.core.internal.loadoptions.AdvancedLoadOptions;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.imaging.engine.core.internal.memoryscope.MemoryScopeHolder;
import com.belvovio.search.internal.imaging.engine.core.internal.utils.TypeUtils;

/**
 * JPEG image exporter. Exposes image data decoded by the JPEG codec.
 */
public class ImageExporter implements ImageLoadParams, MemoryScopeHolder {
    private ScanDecoderBase decoder;
    private LoadOptions loadOptions;
    private int mode;
    private Point2 options = new Point2();
    private DataCache cache;
    private MemoryScope memoryScope;
    private boolean flag;

    /**
     * Creates new exporter instance for progressive JPEG.
     *
     * @param decoder  Progressive JPEG decoder.
     * @param flag    Flag passed to the scanline consumer.
     */
    public ImageExporter(ProgressiveJpegDecoder decoder, LoadOptions options, boolean flag) {
        this.initialize(decoder, options);
        this.flag = flag;
    }

    /**
     * Creates new exporter instance for baseline JPEG.
     *
     * @param decoder  Baseline JPEG decoder.
     * @param flag    Flag passed to the scanline consumer.
     */
    public ImageExporter(JpegScanDecoder decoder, LoadOptions options, boolean flag) {
        this.initialize(decoder, options);
        this.flag = flag;
    }

    /**
     * Creates new exporter instance for the palette decoder.
     *
     * @param decoder  The decoder.
     */
    public ImageExporter(PaletteWriter decoder, LoadOptions options) {
        this.initialize(decoder, options);
    }

    public void setOptions(Point2 options) {
        // Keeps a copy so that later changes to the caller's point do not reach this exporter.
        this.options = options.copy();
    }

    public void setCache(DataCache cache) {
        this.cache = cache;
    }

    @Override
    public boolean isRawDataAvailable() {
        // Raw data counts as available for every decoder precision except 5.
        return decoder.getPrecision() != 5;
    }

    @Override
    public RawDataSettings getRawDataSettings() {
        return decoder.getHeader();
    }

    public int getPageCount() {
        // Returns the mode chosen in initialize (0, 2 or 3), not a count derived from the image.
        return this.mode;
    }

    public DecoderState getSourceDocument() {
        return decoder.getFrame();
    }

    @Override
    public final MemoryScope getMemoryScope() {
        return this.memoryScope;
    }

    @Override
    public final void setMemoryScope(MemoryScope memoryScope) {
        this.memoryScope = memoryScope;
    }

    /**
     * Exports image data.
     *
     * @param rect    Area in the image to export.
     * @param output Receiver of the exported scanlines.
     */
    @Override
    public void exportImage(Rectangle2 rect, PixelSink output) {
        ConsumerHolder consumer = new ConsumerHolder(output, this.flag);
        RawDataSettings rawDataSettings = new RawDataSettings();
        rawDataSettings.setPixelFormat(PixelFormat.getRgb24());
        // RGB24 uses three bytes per pixel, so a region 100 pixels wide gives 300-byte lines.
        rawDataSettings.setLineSize(rect.getWidth() * 3);
        // The lock on this exporter keeps two exports from overlapping, so one cannot switch high
        // precision back on while another is still rendering.
        synchronized (this) {
            this.decoder.setHighPrecision(false);
            render(rect, rawDataSettings, consumer);
            this.decoder.setHighPrecision(true);
        }
    }

    @Override
    public void render(Rectangle2 rect, RawDataSettings rawDataSettings, ColorSpace2 consumer) {
        // Read once so the renderer gets the cache that was set at the time of the call.
        DataCache cache = this.cache;
        if (mode == 2) {
            RasterRegionRenderer renderer = new RasterRegionRenderer((JpegScanDecoder)decoder, consumer, rawDataSettings, cache, loadOptions);
            Pipeline.run(rect, renderer, loadOptions);
        }
        else if (mode == 3) {
            RecordHelper renderer = new RecordHelper((PaletteWriter)decoder, consumer, rawDataSettings, cache, loadOptions);
            Pipeline.run(rect, renderer, loadOptions);
        }
        else {
            // Unlike the other two modes, this renderer is driven directly by process and is the
            // only one given the memory scope.
            JpegTileRenderer renderer = new JpegTileRenderer((ProgressiveJpegDecoder)decoder, consumer, rawDataSettings, cache, loadOptions);
            renderer.setMemoryTracker(this.memoryScope);
            renderer.process(rect);
        }
    }

    private void initialize(ScanDecoderBase decoder, LoadOptions loadOptions) {
        this.decoder = decoder;
        AdvancedLoadOptions advData = TypeUtils.as(loadOptions, AdvancedLoadOptions.class);
        RawDataSettings settings = getRawDataSettings();
        if (advData != null) {
            if (settings != null) {
                // The decoder's header is replaced with the advanced settings only when advanced
                // options were passed and the raw data is CMYK above 8 bits per pixel; otherwise
                // the header is left as it is.
                if (settings.getPixelFormat().getPixelFormat() == PixelFormat.CMYK.getPixelFormat() && settings.getPixelFormat().getBitsPerPixel() > 8) {
                    this.decoder.setHeader(advData.getSettings());
                }
            }
        }
        this.loadOptions = loadOptions;
        // JpegScanDecoder is tested first, so a decoder that matches both checks gets mode 2.
        if (TypeUtils.is(decoder, JpegScanDecoder.class)) {
            this.mode = 2;
        }
        else if (TypeUtils.is(decoder, PaletteWriter.class)) {
            this.mode = 3;
        }
        else {
            this.mode = 0;
        }
    }
}
