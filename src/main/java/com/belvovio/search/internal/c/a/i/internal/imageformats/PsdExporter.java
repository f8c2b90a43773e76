/*
 * Writes images in PSD form. exportImage copies a PSD source's own stream unchanged when its
 * header is valid; otherwise it writes the header, color mode data, resources and layer section,
 * then streams the raster's pixel rows through a RowSink into the encoder that CodecRegistry2
 * returns. For multi-frame export the base class calls prepareFrame first, which builds the
 * in-memory psdImage. writeFrame then fills that image or adds layers to it for each frame.
 * finishFrame writes psdImage to the remembered stream unless exportImage has already produced the
 * output, and then disposes it. renderSource reads psdImage's tag and size, so it needs
 * prepareFrame to have run before it.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.imaging.CachedImage;
import com.belvovio.search.internal.imaging.ColorPalette;
import com.belvovio.search.internal.libs.graphics.imaging.IDisposable;
import com.belvovio.search.internal.libs.graphics.imaging.Image;
import com.belvovio.search.internal.imaging.Image2;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.libs.graphics.imaging.Renderable;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.libs.graphics.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.libs.graphics.imaging.imageoptions.FrameOptions;
import com.belvovio.search.internal.libs.graphics.imaging.imageoptions.PsdSaveOptions;
import com.belvovio.search.internal.libs.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.graphics.imaging.internal.binding.ImageAttacher;
import com.belvovio.search.internal.bytes.IndexedPalette;
import com.belvovio.search.internal.libs.graphics.imaging.internal.bytes.RowSink;
import com.belvovio.search.internal.libs.graphics.imaging.internal.bytes.StreamCopier;
import com.belvovio.search.internal.libs.graphics.imaging.internal.bytes.TransparentKeySink;
import com.belvovio.search.internal.c.a.i.internal.imageio.CodecRegistry2;
import com.belvovio.search.internal.c.a.i.internal.imageio.ColorKey;
import com.belvovio.search.internal.libs.graphics.imaging.internal.imageio.EncodedData;
import com.belvovio.search.internal.c.a.i.internal.imageio.PsdResource;
import com.belvovio.search.internal.libs.graphics.imaging.internal.progress.ProgressReporter;
import com.belvovio.search.internal.libs.graphics.imaging.internal.progress.ProgressTracker;
import com.belvovio.search.internal.imaging.internal.raster2.SourceWrapper;
import com.belvovio.search.internal.libs.graphics.imaging.internal.psd.ChannelEncoder;
import com.belvovio.search.internal.libs.graphics.imaging.internal.psd.ImageDataWriter;
import com.belvovio.search.internal.libs.graphics.imaging.internal.psd.PsdHeader;
import com.belvovio.search.internal.libs.graphics.imaging.internal.psd.PsdHeaderV2;
import com.belvovio.search.internal.psd.internal.layers.PsdLayersWriter;
import com.belvovio.search.internal.libs.graphics.imaging.internal.psdrender.PathImageRenderer;
import com.belvovio.search.internal.c.a.i.internal.raster.BitmapRenderer;
import com.belvovio.search.internal.libs.graphics.imaging.internal.rendering.GraphicsRenderContext;
import com.belvovio.search.internal.libs.graphics.imaging.internal.rendering.RenderContext;
import com.belvovio.search.internal.libs.graphics.imaging.internal.resources.PsdResourceBuilder;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.libs.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.libs.graphics.imaging.progressmanagement.ProgressKind;
import com.belvovio.search.internal.libs.graphics.imaging.sources.DefaultSource;
import com.belvovio.search.internal.libs.graphics.imaging.system.io.Stream;

/**
 * PSD image exporter class.
 */
public class PsdExporter extends RasterExporter
{
    /**
     * In-memory PSD built by prepareFrame for multi-frame export, filled by writeFrame, and
     * written and disposed by finishFrame.
     */
    private com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage psdImage;
    /**
     * True from prepareFrame until the first writeFrame call that does not hand off to exportImage
     * has finished; it picks how a layered frame gets its target.
     */
    private boolean firstFrame;
    /**
     * Whether the save options ask for channels beyond the base count: color mode 3 with more than
     * three channels, or mode 4 with more than four.
     */
    private boolean hasAlpha;
    /**
     * Stream remembered by prepareFrame so that finishFrame can write psdImage to it later.
     */
    private Stream outputStream;
    /**
     * Set by exportImage's outer finally, even when it threw, so finishFrame does not write
     * psdImage over output that exportImage already produced.
     */
    private boolean saved = false;

    @Override
    protected boolean allowsMultipleFrames()
    {
        return false;
    }

    @Override
    protected String getFormatName()
    {
        return "Psd";
    }

    @Override
    protected boolean canRender(Image image, ImageOptionsBase optionsBase)
    {
        // Only PSD images qualify, and only when there are no frame options or their mode is 4.
        if (!TypeUtils.isInstance(image, com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage.class))
            return false;

        FrameOptions frameOptions = optionsBase.getFrameOptions();
        return frameOptions == null || frameOptions.getMode() == 4;
    }

    @Override
    protected boolean isSingleFrame()
    {
        return false;
    }

    @Override
    protected void exportImage(Image source, Stream outputStream, ImageOptionsBase optionsBase, Rectangle2 rectangle2)
    {
        PsdSaveOptions options = TypeUtils.tryCast(optionsBase, PsdSaveOptions.class);
        if (options == null)
        {
            throw new InvalidArgumentException("Expected PsdSaveOptions", "optionsBase");
        }
        
        ColorPalette palette = options.getPalette();

        // Modes 2 and 8 need a palette; this is checked before anything reaches the output.
        if (palette == null && (options.getColorMode() == 2 || options.getColorMode() == 8))
        {
            throw new InvalidArgumentException("When exporting to duotone or indexed color mode the color palette must be specified.");
        }

        // An empty rectangle stands for the whole source.
        if (rectangle2.isEmpty())
        {
            rectangle2 = source.getBounds();
        }

        WrappedStream sourceStream = source.getSourceStream();
        // Locks on the source stream's sync root when there is one, so other users of that stream
        // are excluded while it is read; without a source stream the lock is a fresh object and
        // excludes no one.
        Object syncRoot = sourceStream != null ? sourceStream.getSyncRoot() : new Object();

        synchronized (syncRoot)
        {
            // The source must be a RasterImage; any other type fails here with ClassCastException.
            RasterImage raster = (RasterImage) source;

            WrappedStream wrappedStream = new WrappedStream(outputStream);
            try
            {
                synchronized (wrappedStream.getSyncRoot())
                {
                    // A PSD source whose header allows it is copied unchanged.
                    com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage psd = TypeUtils.tryCast(source, com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage.class);
                    if (psd != null && psd.getHeader().isValid() && sourceStream != null)
                    {
                        // The source stream is rewound because it may already have been read. This
                        // path ignores color mode and the other options, and its return still runs
                        // the outer finally, which closes the wrapper and sets saved.
                        sourceStream.setPosition(0);
                        StreamCopier.copy(sourceStream, wrappedStream);
                        return;
                    }
                    
                    // The tracker is created for six steps, and the RelativeProgress reports below
                    // advance it as each section is finished.
                    int total = 6;
                    ProgressTracker tracker = SourceWrapper.wrap(total, optionsBase.getProgressParent());
                    ProgressReporter.report(tracker, ProgressKind.RelativeProgress);
    
                    PsdHeader header = createHeader(options);
                    // Header size comes from the export rectangle, not the source: a 100x50
                    // rectangle on a 200x200 source gives a 100x50 file.
                    header.setHeight(rectangle2.getHeight());
                    header.setWidth(rectangle2.getWidth());
                    header.write(wrappedStream);
    
                    // Sections after the header: color mode data, image resources, layer and mask information, image data
    
                    ImageDataWriter imageData = new ImageDataWriter();
                    // For palette modes the palette becomes an indexed color table written as
                    // color mode data. palette is replaced so that resources, layers and pixels
                    // all use the indexed form; in other modes no colors are set.
                    if (options.getColorMode() == 2 || options.getColorMode() == 8)
                    {
                        IndexedPalette indexedPalette = PsdResourceBuilder.toIndexed(options.getPalette());
                        imageData.setColors(indexedPalette.getColorTable());
                        palette = indexedPalette;
                    }
    
                    imageData.write(wrappedStream); // color mode data
                    ProgressReporter.report(tracker, ProgressKind.RelativeProgress);
    
                    ResourceBlockWriter resourceBlockWriter = new ResourceBlockWriter();
                    resourceBlockWriter.setResources(PsdResourceBuilder.build(options.getResourceSettings(), palette, options.getVersion())
                                                   .toArray(new PsdResource[0]));
                    // Resources are built from the resource settings, the possibly indexed palette
                    // and the format version, and are written with that same version.
                    resourceBlockWriter.write(wrappedStream, options.getVersion());
    
                    PsdLayersWriter layerContainerWriter = new PsdLayersWriter();
                    // The source's own layer and mask info is reused only for a PSD source in a
                    // mode other than 2 or 8; otherwise a newly created PsdLayersWriter is
                    // written.
                    if (TypeUtils.isInstance(source, com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage.class) && options.getColorMode() != 2 && options.getColorMode() != 8)
                    {
                        layerContainerWriter = ((com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage) source).getLayerAndMaskInfo();
                    }
                    
                    // This runs after the source's layer writer has been fetched above; psd is
                    // non-null only when the source is a PsdImage.
                    if (options.isRemoveLayerInfo() && psd != null)
                    {
                        ((com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage) source).removeLayerInfo();
                    }

                    ProgressReporter.report(tracker, ProgressKind.RelativeProgress);
    
                    layerContainerWriter.write(wrappedStream, options.getChannelBitsCount(), palette, header, options.getCompressionMethod());
                    ProgressReporter.report(tracker, ProgressKind.RelativeProgress);
    
                    ChannelEncoder encoder = new ChannelEncoder();
                    // Compression method 1 maps to encoder compression 1, and every other value
                    // maps to 0.
                    encoder.setCompression(options.getCompressionMethod() == 1
                                               ? (short) 1
                                               : (short) 0);
                    encoder.setOutput(wrappedStream);
    
                    // The encoder is chosen by header version, channel data and color mode, and it
                    // begins writing at the current position, right after the layer section.
                    EncodedData encodedData = CodecRegistry2.encode(new ColorKey(header.getVersion(), encoder.getChannelData(), header.getColorMode()), wrappedStream,
                                                                    wrappedStream.getPosition(), header, palette);
                    // Records whether a LayerRenderer was created here and must be closed;
                    // exporter starts as encodedData, which is disposed separately below.
                    boolean disposeExporter = false;

                    Object exporter = encodedData;
                        
                    try
                    {
                        if (source instanceof com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage)
                        {
                            com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage psdImage = (com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage) source;
                            // Layers are rendered only when the options ask for it and the source
                            // has raw layers. The renderer gets the full source bounds and its own
                            // tracker sized to the layer count.
                            if (options.isExportLayers() && psdImage.getRawLayers().length > 0)
                            {
                                PsdLayer[] layers = psdImage.getLayers();
                                ProgressTracker ptk = SourceWrapper.wrap(layers.length, optionsBase.getProgressParent());
                                exporter = new PsdLayerSupport.LayerRenderer(layers, source.getBounds(), psdImage.getHeader(), encodedData, ptk);
                                disposeExporter = true;
                                ((PsdLayerSupport.LayerRenderer) exporter).setContext(psdImage.getTag());
                            }
                        }

                        ProgressReporter.report(tracker, ProgressKind.RelativeProgress);
    
                        // Pixels are read only where the source and the export rectangle overlap;
                        // for example, source 0,0,100,100 and rectangle 50,50,100,100 yield 50x50
                        // pixels at 50,50.
                        Rectangle2 targetRectange = Rectangle2.intersect(source.getBounds(), rectangle2);
                        // The sink itself is given the whole export rectangle, not just the
                        // overlap.
                        RowSink sink = new RowSink(raster, rectangle2, encodedData, palette, true);
    
                        try
                        {
                            // With no overlap nothing is read, but finish is still called so the
                            // sink can complete its output.
                            if (targetRectange.getWidth() > 0 && targetRectange.getHeight() > 0)
                            {
                                // With a transparent color set, rows pass through a
                                // TransparentKeySink built from the default and transparent ARGB
                                // values before they reach the sink.
                                if (raster.hasTransparentColor())
                                {
                                    int defClr = raster.getDefaultColor().toArgb();
                                    int transparentClr = raster.getTransparentColor().toArgb();
                                    raster.readPixelsInto(targetRectange, new TransparentKeySink(defClr, transparentClr, sink));
                                }
                                else
                                {
                                    raster.readPixelsInto(targetRectange, sink);
                                }
                            }
                            // finish runs only when reading succeeded, while close runs on every
                            // path.
                            sink.finish();
                        }
                        finally
                        {
                            sink.close();
                        }
                    }
                    finally
                    {
                        // The layer renderer is closed before encodedData is disposed.
                        if (disposeExporter)
                        {
                            ((IDisposable) exporter).close();
                        }

                        if (encodedData != null)
                        {
                            encodedData.dispose();
                        }
                    }
                }
            }
            finally
            {
                // This runs on every exit, including the copy path and exceptions.
                wrappedStream.close();
                this.saved = true;
            }
        }
    }

    @Override
    protected void writeFrame(ExportContext exportContext, RasterImage image, Stream stream, ImageOptionsBase options, Rectangle2 rectangle)
    {
        // The first frame of a PSD image goes straight to exportImage, which writes the output and
        // sets saved. Because of the return, firstFrame stays true.
        if (TypeUtils.isInstance(image, com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage.class) && exportContext.getFrameIndex() == 1)
        {
            exportImage(image, stream, options, rectangle);
            return;
        }

        CachedImage layer;
        // The first frame draws into the base image, resized to the rectangle if the sizes differ,
        // when the options have no alpha, the frame has no alpha, or it is a PSD. Otherwise it
        // gets a layer.
        if (exportContext.getFrameIndex() == 1 && (!this.hasAlpha || !image.hasAlpha() || TypeUtils.isInstance(image, com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage.class)))
        {
            if (!ImageSize.areEqual(psdImage.getSize(), rectangle.getSize()))
            {
                psdImage.resize(rectangle.getWidth(), rectangle.getHeight());
            }

            layer = psdImage;
        }
        else
        {
            if (firstFrame)
            {
                // On the first layered frame only the first layer is kept; a second layer, when
                // one exists, is disposed, and the layer list is reset to the first one.
                psdImage.addNewLayer(); // to add another layer.
                layer = psdImage.getLayers()[0];
                PsdLayer[] layers = psdImage.getLayers();
                if (layers.length > 1)
                {
                    layers[1].dispose();
                    psdImage.setLayers(new PsdLayer[]{layers[0]});
                }
            }
            else
            {
                // Every later frame adds its own new layer.
                layer = psdImage.addNewLayer();
            }
        }

        ImageAttacher.attachTo(image, layer);

        // Only the overlap of the frame bounds and the rectangle is copied, through a
        // LayerPixelSource over the chosen target.
        Rectangle2 bounds = Rectangle2.intersect(image.getBounds(), rectangle);
        if (bounds.getWidth() > 0 && bounds.getHeight() > 0)
        {
            com.belvovio.search.internal.libs.graphics.imaging.internal.adapters.LayerPixelSource pixelSource = new com.belvovio.search.internal.libs.graphics.imaging.internal.adapters.LayerPixelSource(layer);
            RowSink sink = new RowSink(image, rectangle, pixelSource, null, true);
            try
            {
                image.readPixelsInto(bounds, sink);
                sink.finish();
            }
            finally
            {
                sink.close();
            }
        }

        // Later calls no longer take the first-layer branch.
        firstFrame = false;
    }

    @Override
    protected RasterImage renderSource(ImageOptionsBase optionsBase, Rectangle2 rectangle, Renderable source)
    {
        RasterImage raster;
        PsdSaveOptions psdOptions = TypeUtils.tryCast(optionsBase, PsdSaveOptions.class);
        
        // Without PSD options or render settings, the source is rendered as a plain bitmap, the
        // same as in the base class.
        if (psdOptions == null || psdOptions.getRenderSettings() == null)
        {
            raster = BitmapRenderer.renderPage(source, optionsBase, rectangle);
            return raster;
        }

        // A fresh PsdImage is built with psdImage's tag and size, so psdImage must already be set
        // by prepareFrame.
        com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage psd = createPsdImage(psdImage.getTag(), psdOptions, psdImage.getWidth(), psdImage.getHeight());

        // The render context is disposed in finally even if raster creation fails; it must be a
        // GraphicsRenderContext.
        RenderContext context = source.render(optionsBase, 1, rectangle);
        try
        {
            PathImageRenderer graphics = new PathImageRenderer(psd,psdOptions);
            graphics.setRoot((GraphicsRenderContext) context);
            raster = graphics.createRaster();
        }
        finally
        {
            context.dispose();
        }

        return raster;
    }

    @Override
    protected void prepareFrame(Image image, Stream stream, ImageOptionsBase options, ExportContext context, Rectangle2 rectangle2, boolean isSingleFrame)
    {
        int width = rectangle2.getWidth();
        int height = rectangle2.getHeight();
        // When the rectangle size is contained in an Image2's size, the size comes from one page.
        // That is page 0 unless exactly one frame index is given; for example, indexes {2} pick
        // pages[2].
        if (TypeUtils.isInstance(image, Image2.class) && ImageSize.isContained(rectangle2.getSize(), image.getSize()))
        {
            int frame = 0;
            FrameOptions frameOptions = options.getFrameOptions();
            if (frameOptions != null && frameOptions.getFrameIndexes() != null && frameOptions.getFrameIndexes().length == 1)
            {
                frame = frameOptions.getFrameIndexes()[0];
            }

            Image[] images = ((Image2) image).getPages();
            if (images != null && images.length > 0)
            {
                width = images[frame].getWidth();
                height = images[frame].getHeight();
            }
        }

        // The in-memory PSD is built only for multi-frame export; single-frame export goes through
        // exportImage.
        if (!isSingleFrame)
        {
            outputStream = stream;
            PsdSaveOptions psdOptions = (PsdSaveOptions) options;
            psdImage = new com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage(width,
                                                                                                     height,
                                                                                                     psdOptions.getPalette(),
                                                                                                     psdOptions.getColorMode(),
                                                                                                     psdOptions.getChannelBitsCount(),
                                                                                                     psdOptions.getChannelsCount(),
                                                                                                     psdOptions.getVersion(),
                                                                                                     psdOptions.getCompressionMethod());
            psdImage.setXmpData(psdOptions.getXmpData());
            firstFrame = true;
            // For example, mode 3 with 4 channels gives true, mode 3 with 3 channels gives false,
            // and mode 4 with 5 channels gives true.
            hasAlpha = (psdOptions.getColorMode() == 3 && psdOptions.getChannelsCount() > 3)
                || (psdOptions.getColorMode() == 4 && psdOptions.getChannelsCount() > 4);
        }
    }

    @Override
    protected void finishFrame(boolean isSingleFrame, ExportContext exportContext)
    {
        if (psdImage != null)
        {
            // psdImage is written only for multi-frame export that exportImage has not already
            // written, but it is disposed whenever it exists.
            if (!isSingleFrame && !this.saved)
                psdImage.writeTo(outputStream);

            psdImage.dispose();
        }
    }

    private static PsdHeader createHeader(PsdSaveOptions options)
    {
        PsdHeader header;
        // Header version 1 gives PsdHeader and 2 gives PsdHeaderV2. Any other value throws before
        // the header is written.
        switch (options.getHeaderVersion())
        {
            case 1:
                header = new PsdHeader();
                break;
            case 2:
                header = new PsdHeaderV2();
                break;
            default:
                throw new InvalidTypeException("Unknown PSD Header version");
        }

        // Width and height are left for the caller to set from the export rectangle.
        header.setChannelBitsCount(options.getChannelBitsCount());
        header.setChannelsCount(options.getChannelsCount());
        header.setColorMode(options.getColorMode());
        return header;
    }

    private static com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage createPsdImage(Object tag, PsdSaveOptions options, int width, int height)
    {
        com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage psdImage;
        // Source and preserve-state are set on the object copyOptions returns, and that object is
        // closed whether Image.create returns or throws.
        ImageOptionsBase optionsBase = options.copyOptions();
        try
        {
            optionsBase.setSource(new DefaultSource());
            optionsBase.setPreserveState(true);
            psdImage = (com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage) Image.create(optionsBase, width, height);
        }
        finally
        {
            optionsBase.close();
        }

        // Tag and the initialized flag are set only after creation succeeds.
        psdImage.setTag(tag);
        psdImage.setInitialized(true);
        return psdImage;
    }
}
