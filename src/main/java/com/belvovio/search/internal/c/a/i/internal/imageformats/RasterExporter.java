/*
 * renderFrame turns each source into a RasterImage and passes it to the subclass's writeFrame.
 * Renderable sources are rasterized through the overridable renderSource; animated export takes a
 * GifFrame's raster; every other source is cast directly. Container listeners are told before and
 * after rendering, and multi-page containers before and after the frame is written. Any raster
 * created here is closed once the frame is done.
 */
package com.belvovio.search.internal.c.a.i.internal.imageformats;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.GifFrame;
import com.belvovio.search.internal.libs.graphics.imaging.Image;
import com.belvovio.search.internal.imaging.ImageOptionsBase;
import com.belvovio.search.internal.imaging.MultiPageImage;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.libs.graphics.imaging.RenderListener;
import com.belvovio.search.internal.libs.graphics.imaging.Renderable;
import com.belvovio.search.internal.c.a.i.imageoptions.RenderOptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.raster.BitmapRenderer;
import com.belvovio.search.internal.libs.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.libs.graphics.imaging.system.io.Stream;

/**
 * Exporter that writes raster frames; renderable sources are rasterized first.
 */
public abstract class RasterExporter extends ExporterBase
{
    @Override
    protected void renderFrame(ExportContext exportContext, Image source, Stream outputStream, ImageOptionsBase options, Rectangle2 rectangle, Rectangle2 rectangle2)
    {
        RasterImage image;
        if (source instanceof Renderable)
        {
            // Render options are built only when there is no options provider or it is a
            // RenderOptions. They work on a copy of the options, seeded with an empty color and
            // the source size; the exporter's defaults come first, then the source's own, and then
            // the provider is applied.
            if (options.getOptionsProvider() == null || TypeHelper.typeOf(options.getOptionsProvider()) == TypeUtils.typeId(RenderOptions.class))
            {
                options = options.copyOptions();
                RenderOptions that = (RenderOptions) getDefaultOptionsSource().getDefaultOptions(new Object[]{Color2.empty(), source.getWidth(), source.getHeight()});
                if (that == null)
                    that = (RenderOptions) source.getDefaultOptions(new Object[]{Color2.empty(), source.getWidth(), source.getHeight()});
                
                if (options.getOptionsProvider() != null)
                    options.getOptionsProvider().apply(that);
                
                options.setRenderOptions(that);
            }

            Renderable renderable = (Renderable) source;
            notifyBeforeRender(exportContext, renderable);
            image = renderSource(options, rectangle2, renderable);
            notifyAfterRender(exportContext, renderable);
        }
        else if (options.isAnimated() && source instanceof GifFrame)
        {
            image = ((GifFrame) source).getRaster();
        }
        else
        {
            // Any other source must be a RasterImage, or this cast throws.
            image = (RasterImage) source;
        }

        try
        {
            notifyBeforeFrame(exportContext, image);
            // A placeholder rectangle is replaced by the full image bounds.
            if (Rectangle2.isPlaceholder(rectangle, getExportRegion()))
                rectangle = image.getBounds();

            writeFrame(exportContext, image, outputStream, options, rectangle);
            notifyAfterFrame(exportContext, image);
        }
        finally
        {
            // Only a raster created here, whether rendered or taken from a GIF frame, is closed; a
            // source passed in is left open. The after-frame notice is skipped if writeFrame
            // throws.
            if (image != source)
                image.close();
        }
    }

    protected RasterImage renderSource(ImageOptionsBase options, Rectangle2 rectangle2, Renderable source)
    {
        return BitmapRenderer.renderPage(source, options, rectangle2);
    }

    protected abstract void writeFrame(ExportContext exportContext, RasterImage image, Stream outputStream, ImageOptionsBase options, Rectangle2 rectangle);

    private static void notifyBeforeRender(ExportContext exportContext, Renderable source)
    {
        // Only a container that implements RenderListener is notified; otherwise nothing happens.
        RenderListener listener = TypeUtils.tryCast(source.getContainer(), RenderListener.class);
        if (listener != null)
            listener.beforeRender(exportContext.getRenderTarget(), source);
    }

    private static void notifyAfterRender(ExportContext exportContext, Renderable source)
    {
        RenderListener listener = TypeUtils.tryCast(source.getContainer(), RenderListener.class);
        if (listener != null)
            listener.afterRender(exportContext.getRenderTarget(), source);
    }

    private static void notifyBeforeFrame(ExportContext exportContext, RasterImage image)
    {
        // Only a container that is a MultiPageImage is notified, so frames without such a
        // container skip this step.
        MultiPageImage multiPageImage = TypeUtils.tryCast(image.getContainer(), MultiPageImage.class);
        if (multiPageImage != null)
            multiPageImage.firePageChanged(exportContext.getRenderTarget(), image);
    }

    private static void notifyAfterFrame(ExportContext exportContext, RasterImage image)
    {
        MultiPageImage multiPageImage = TypeUtils.tryCast(image.getContainer(), MultiPageImage.class);
        if (multiPageImage != null)
            multiPageImage.disposeReplacedPage(exportContext.getRenderTarget(), image);
    }
}
