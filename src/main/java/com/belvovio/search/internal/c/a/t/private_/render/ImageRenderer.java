/*
 * Drives one of three JPEG row decoders (progressive, lossless or JPEG-LS) to render a region into
 * a target. A constructor stores the decoder and options and picks an integer mode from the
 * decoder's runtime type. setup must then supply the color model, encoder and image that the
 * workers receive. render wraps a TiffLoader in a ForwardingSink, builds a RenderState and hands
 * off to renderRegion. renderRegion creates the worker that matches the mode and either tiles it
 * through TileProcessor or runs it once over the whole rectangle.
 */
package com.belvovio.search.internal.c.a.t.private_.render;

import com.belvovio.search.internal.imaging.predictor.JpegDecoderBase;
import com.belvovio.search.internal.c.a.t.private_.codec.JpegLsDecoder;
import com.belvovio.search.internal.c.a.t.private_.codec.LosslessJpegDecoder;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JpegEncoder;
import com.belvovio.search.internal.c.a.t.private_.lang.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.c.a.t.private_.pipeline.RenderPipeline;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.imaging.private_.pipeline.TileProcessor;
import com.belvovio.search.internal.vendor.imaging.core.private_.jpegdecoder.ProgressiveJpegDecoder;
import com.belvovio.search.internal.c.a.t.private_.target.RenderSource;
import com.belvovio.search.internal.c.a.t.private_.target.RenderTarget;
import com.belvovio.search.internal.c.a.t.private_.target.TiffLoader;
import com.belvovio.search.internal.c.a.t.private_.workers.JpegLsRowWorker;
import com.belvovio.search.internal.c.a.t.private_.workers.LosslessRowWorker;
import com.belvovio.search.internal.c.a.t.private_.workers.ProgressiveRowWorker;

import java.awt.image.BufferedImage;

/**
 * Renders decoded JPEG rows to a target.
 */
public class ImageRenderer implements RenderSource {

    /**
     * Passed unchanged to every worker; it stays null until setPipeline is called.
     */
    private RenderPipeline pipeline;
    /**
     * Decoder given to the constructor; renderRegion casts it to the concrete type that mode
     * selects.
     */
    private JpegDecoderBase source;
    /**
     * Color model from setup; render uses it as the surface and to size each row.
     */
    private ColorModel2 pageSize;
    private JpegEncoder buffer;
    private DecodeOptions settings;
    private BufferedImage image;
    private DrawParams context;
    /**
     * 2 for a lossless decoder, 3 for JPEG-LS and 0 for anything else; set only in configure.
     */
    private int mode;

    /**
     * Sets up the renderer with target image parameters.
     */
    public void setup(ColorModel2 dest, JpegEncoder stream, BufferedImage img) {
        // All three values are handed to the row workers, and render dereferences pageSize, so
        // setup has to run before render.
        this.pageSize = dest;
        this.buffer = stream;
        this.image = img;
    }

    /**
     * Creates a renderer for the given decoder and settings.
     */
    public ImageRenderer(ProgressiveJpegDecoder decoder, DecodeOptions options) {
        this.context = new DrawParams();
        configure(decoder, options);
    }

    /**
     * Creates a renderer for the given decoder and settings.
     */
    public ImageRenderer(LosslessJpegDecoder decoder, DecodeOptions options) {
        this.context = new DrawParams();
        configure(decoder, options);
    }

    /**
     * Creates a renderer for the given decoder and settings.
     */
    public ImageRenderer(JpegLsDecoder decoder, DecodeOptions options) {
        this.context = new DrawParams();
        configure(decoder, options);
    }

    /**
     * Gets the rendering pipeline.
     */
    public final RenderPipeline getPipeline() {
        return this.pipeline;
    }

    /**
     * Sets the rendering pipeline.
     */
    public final void setPipeline(RenderPipeline value) {
        this.pipeline = value;
    }

    /**
     * Gets whether rendering is enabled for the current decoder.
     */
    @Override
    public final boolean isEnabled() {
        // Rendering is off only when the decoder reports status 5; any other status counts as
        // enabled.
        return this.source.getStatus() != 5;
    }

    /**
     * Gets the rendering mode.
     */
    public final int getMode() {
        return this.mode;
    }

    /**
     * Renders rows from the decoder to the target.
     */
    @Override
    public void render(IntRect destinationRect, TiffLoader target) {
        ForwardingSink chainSink = new ForwardingSink(target);
        RenderState clock = new RenderState();
        clock.setSurface(pageSize);
        // Row depth is the width times the channels per pixel, so a 100-pixel row with 4 channels
        // gives 400.
        clock.setDepth(destinationRect.getWidth() * pageSize.getChannelLength());
        // The TiffLoader receives pixels only through ForwardingSink.emit, driven by the worker
        // that renderRegion picks.
        renderRegion(destinationRect.copy(), clock, chainSink);
    }

    /**
     * The casts below hold because configure derived mode from this same decoder's type. Lossless
     * and JPEG-LS workers are driven through TileProcessor, while the progressive worker runs once
     * over the whole rectangle.
     */
    @Override
    public void renderRegion(IntRect destinationRect, RenderState clock, RenderTarget sink) {
        RenderPipeline activePipeline = getPipeline();

        if (getMode() == 2) {
            LosslessRowWorker worker = new LosslessRowWorker((LosslessJpegDecoder) source, sink, clock,
                    activePipeline, settings, buffer, image);
            TileProcessor.process(destinationRect.copy(), worker);
        } else if (getMode() == 3) {
            JpegLsRowWorker worker =
                new JpegLsRowWorker((JpegLsDecoder) source, sink, clock, activePipeline, settings, buffer, image);
            TileProcessor.process(destinationRect.copy(), worker);
        } else {
            ProgressiveRowWorker worker =
                new ProgressiveRowWorker((ProgressiveJpegDecoder) source, sink, clock, activePipeline, settings, buffer, image);
            worker.run(destinationRect.copy());
        }
    }

    /**
     * The lossless check comes first, and a decoder matching neither type, such as a
     * ProgressiveJpegDecoder, falls back to mode 0.
     */
    private void configure(JpegDecoderBase decoder, DecodeOptions options) {
        this.source = decoder;
        this.settings = options;

        if (TypeUtil.isType(decoder, LosslessJpegDecoder.class)) {
            this.mode = 2;
        } else if (TypeUtil.isType(decoder, JpegLsDecoder.class)) {
            this.mode = 3;
        } else {
            this.mode = 0;
        }
    }
}
