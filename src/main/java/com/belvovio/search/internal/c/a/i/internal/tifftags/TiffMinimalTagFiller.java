package com.belvovio.search.internal.c.a.i.internal.tifftags;

import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.embedded.core.imaging.imageoptions.TiffOptions;

/**
 * Filler with minimal TIFF headers.
 */
public class TiffMinimalTagFiller extends RowSink 
{
    /**
     * Creates a new instance of the {@link TiffMinimalTagFiller} class.
     * 
     * @param image The image to load pixels from.
     * @param options The save options.
     * @param sourceRectangle The load context rectangle.
     */
    public TiffMinimalTagFiller(RasterImage image, TiffOptions options, Rectangle2
        sourceRectangle)
    {
        // Overrides no hooks, so every load call does nothing and tagList stays empty. filterTags
        // then returns only the caller's option tags under either strategy.
        super(image, options, sourceRectangle.deepClone());
    }
}
